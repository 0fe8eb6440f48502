package seldalin;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志输出类
 */
public abstract class Logger {

    private static final String TAG = "SeldaLinLogUtils";

    /**
     * 敏感信息脱敏
     */
    public static String maskString(String text) {
        // Null or empty gives an empty string, and one or two characters come back unmasked.
        // Otherwise the first two and the last character are kept: abcdef becomes ab********f.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        int length = text.length();
        if (length >= 3) {
            String firstSub = text.substring(0, 2);
            String lastSub = text.substring(length-1);
            text = firstSub + "********" + lastSub;
        }
        return text;
    }

    /**
     * 输出debug日志
     *
     * @param tag     输出标签
     * @param message 输出信息
     */
    public static void logDebug(String tag, String message) {
        // Every level, errors included, is silent unless isPanicVersion holds. Tags are prefixed
        // with SeldaLinLogUtils and a dot.
        if (!SeldaLinFeatureOption.isPanicVersion()) {
            return;
        }
        Log.d(TAG + "." + tag, message);
    }

    /**
     * 输出info日志
     *
     * @param tag     输出标签
     * @param message 输出信息
     */
    public static void logInfo(String tag, String message) {
        if (!SeldaLinFeatureOption.isPanicVersion()) {
            return;
        }
        Log.i(TAG + "." + tag, message);
    }

    /**
     * 输出warn日志
     *
     * @param tag     输出标签
     * @param message 输出信息
     */
    public static void logWarn(String tag, String message) {
        if (!SeldaLinFeatureOption.isPanicVersion()) {
            return;
        }
        Log.w(TAG + "." + tag, message);
    }

    /**
     * 输出error日志
     *
     * @param tag     输出标签
     * @param message 输出信息
     */
    public static void logError(String tag, String message) {
        if (!SeldaLinFeatureOption.isPanicVersion()) {
            return;
        }
        Log.e(TAG + "." + tag, message);
    }
}
