/*
 * Gates Android log calls by level. Flags for each level are read once at class load for the
 * "COUI" tag, and each log method prints when the static logLevel threshold, the caller's own tag
 * or that flag allows it.
 */
package v3;

import android.util.Log;

public abstract class Logger {
    public static final boolean verboseEnabled = isLoggable("COUI", 2);
    public static final boolean debugEnabled = isLoggable("COUI", 3);
    public static final boolean infoEnabled = isLoggable("COUI", 4);
    public static final boolean warnEnabled = isLoggable("COUI", 5);
    public static final boolean errorEnabled = isLoggable("COUI", 6);
    public static final boolean assertEnabled = isLoggable("COUI", 7);
    /**
     * True only when none of the six levels is loggable for "COUI".
     */
    public static final boolean noLevelEnabled;
    public static Boolean cachedEnabled = null;
    /**
     * Uses Log level numbers, from 2 for verbose through 7 for assert; at the default of 4, info,
     * warn and error always print, while debug and verbose need their tag or flag enabled.
     */
    public static int logLevel = 4;

    public static boolean isLoggable(String str, int i) {
        return Log.isLoggable(str, i);
    }

    static {
        boolean z = false;
        if (!verboseEnabled && !debugEnabled && !infoEnabled && !warnEnabled && !errorEnabled && !assertEnabled) {
            z = true;
        }
        noLevelEnabled = z;
    }

    public static void logDebug(String str, String str2) {
        if (logLevel <= 3 || Log.isLoggable(str, 3) || debugEnabled) {
            Log.d(str, str2);
        }
    }

    /**
     * Prints unconditionally, unlike logDebug.
     */
    public static void logDebugWithThrowable(String str, String str2, Throwable th) {
        Log.d(str, str2, th);
    }

    /**
     * Gated only by the caller's flag.
     */
    public static void logDebugIf(boolean z, String str, String str2) {
        if (z) {
            Log.d(str, str2);
        }
    }

    public static void logError(String str, String str2) {
        if (logLevel <= 6 || Log.isLoggable(str, 6) || errorEnabled) {
            Log.e(str, str2);
        }
    }

    public static void logInfo(String str, String str2) {
        if (logLevel <= 4 || Log.isLoggable(str, 4) || infoEnabled) {
            Log.i(str, str2);
        }
    }

    public static void logVerbose(String str, String str2) {
        if (logLevel <= 2 || Log.isLoggable(str, 2) || verboseEnabled) {
            Log.v(str, str2);
        }
    }

    public static void logWarn(String str, String str2) {
        if (logLevel <= 5 || Log.isLoggable(str, 5) || warnEnabled) {
            Log.w(str, str2);
        }
    }
}
