@file:JvmName("LoggerKt")

package seldalin

fun logDebug(tag: String, message: String) = Logger.logDebug(tag, message)

fun logError(tag: String, message: String) = Logger.logError(tag, message)

fun logD(tag: String, message: String) = Logger.logDebug(tag, message)

fun logI(tag: String, message: String) = Logger.logInfo(tag, message)

fun logE(tag: String, message: String) = Logger.logError(tag, message)
