/*
 * Answers platform version questions for the other utilities. Android API checks read
 * Build.VERSION.SDK_INT, and vendor checks read OplusBuild's OS version number or its SDK_VERSION.
 * Each answer sits in a static Kotlin Lazy, so its compute method runs on first use and later
 * calls return the cached value. Public static methods forward to the Companion instance, whose
 * getters read those Lazy fields, which in turn call the private compute methods. The checks that
 * read the OS version number catch lookup failures, log them and answer false (or -1 for the raw
 * number).
 */
package com.coloros.common.utils;

import android.os.Build;

import com.oplus.os.OplusBuild;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class OsUtils {

    public static final String TAG = "OsUtils";

    public static final int OPLUS_OS_14_1 = 33;

    // Android 15 (API 35)
    public static final int VANILLA_ICE_CREAM = 35;

    // OS16
    public static final int OS16_0 = 37;

    /**
     * Single holder for the getters; the outer static methods forward here, so both entry points
     * share the same cached answers.
     */
    public static final Companion Companion = new Companion();

    /**
     * Each Kotlin lazy runs its initializer on the first getValue() and reuses the result
     * afterwards, so a system value read here is not re-read if it changes later in the process.
     */
    private static final Lazy<Boolean> isUpperR$delegate = LazyKt.lazy(() -> computeIsUpperR());
    private static final Lazy<Boolean> isUpperS$delegate = LazyKt.lazy(() -> computeIsUpperS());
    private static final Lazy<Boolean> isUpperT$delegate = LazyKt.lazy(() -> computeIsUpperT());
    private static final Lazy<Boolean> isUpperV$delegate = LazyKt.lazy(() -> computeIsUpperV());
    private static final Lazy<Boolean> isAboveOs1130$delegate = LazyKt.lazy(() -> computeIsAboveOs1130());
    private static final Lazy<Boolean> isAboveOs1120$delegate = LazyKt.lazy(() -> computeIsAboveOs1120());
    /**
     * Raw vendor OS version, or -1 when the lookup failed; only computeIsAboveOs1120 reads it,
     * through the private Companion getter.
     */
    private static final Lazy<Integer> oPLUSOSVersion$delegate = LazyKt.lazy(() -> computeOplusOsVersion());
    private static final Lazy<Boolean> isAboveOs1200$delegate = LazyKt.lazy(() -> computeIsAboveOs1200());
    private static final Lazy<Boolean> isAboveOs1210$delegate = LazyKt.lazy(() -> computeIsAboveOs1210());
    private static final Lazy<Boolean> isAtLeastOs1410$delegate = LazyKt.lazy(() -> computeIsAtLeastOs1410());
    private static final Lazy<Boolean> isAtLeastOs16$delegate = LazyKt.lazy(() -> computeIsAtLeastOs16());
    private static final Lazy<Boolean> isQ$delegate = LazyKt.lazy(() -> computeIsQ());
    private static final Lazy<Boolean> isOsdkCompatible$delegate = LazyKt.lazy(() -> computeIsOsdkCompatible());
    private static final Lazy<Boolean> isOsdkOS15Compatible$delegate =
            LazyKt.lazy(() -> computeIsOsdkOS15Compatible());

    // Android 11(API30)或更高版本
    public static final boolean isUpperR() {
        return Companion.isUpperR();
    }

    // Android 12(API31)或更高版本
    public static final boolean isUpperS() {
        return Companion.isUpperS();
    }

    // Android 13(API33)或更高版本
    public static final boolean isUpperT() {
        return Companion.isUpperT();
    }

    // Android 15(API35)或更高版本
    public static final boolean isUpperV() {
        return Companion.isUpperV();
    }

    public static final boolean isAboveOs1130() {
        return Companion.isAboveOs1130();
    }

    public static final boolean isAboveOs1200() {
        return Companion.isAboveOs1200();
    }

    public static final boolean isAboveOs1210() {
        return Companion.isAboveOs1210();
    }

    public static final boolean isAtLeastOs1410() {
        return Companion.isAtLeastOs1410();
    }

    /**
     * OS 16.0 或更高版本.
     */
    public static final boolean isAtLeastOs16() {
        return Companion.isAtLeastOs16();
    }

    public static final boolean isQ() {
        return Companion.isQ();
    }

    public static final boolean isOsdkCompatible() {
        return Companion.isOsdkCompatible();
    }

    public static final boolean isOsdkOS15Compatible() {
        return Companion.isOsdkOS15Compatible();
    }

    public static final class Companion {

        public final boolean isUpperR() {
            return isUpperR$delegate.getValue();
        }

        public final boolean isUpperS() {
            return isUpperS$delegate.getValue();
        }

        public final boolean isUpperT() {
            return isUpperT$delegate.getValue();
        }

        public final boolean isUpperV() {
            return isUpperV$delegate.getValue();
        }

        /**
         * No static method on the outer class mirrors this one, so callers reach it through
         * OsUtils.Companion.
         */
        public final boolean isAboveOs1120() {
            return isAboveOs1120$delegate.getValue();
        }

        public final boolean isAboveOs1130() {
            return isAboveOs1130$delegate.getValue();
        }

        private final int getOPLUSOSVersion() {
            return oPLUSOSVersion$delegate.getValue();
        }

        public final boolean isAboveOs1200() {
            return isAboveOs1200$delegate.getValue();
        }

        public final boolean isAboveOs1210() {
            return isAboveOs1210$delegate.getValue();
        }

        public final boolean isAtLeastOs1410() {
            return isAtLeastOs1410$delegate.getValue();
        }

        public final boolean isAtLeastOs16() {
            return isAtLeastOs16$delegate.getValue();
        }

        public final boolean isQ() {
            return isQ$delegate.getValue();
        }

        public final boolean isOsdkCompatible() {
            return isOsdkCompatible$delegate.getValue();
        }

        public final boolean isOsdkOS15Compatible() {
            return isOsdkOS15Compatible$delegate.getValue();
        }

        /**
         * The private constructor leaves the Companion field as the only instance.
         */
        private Companion() {
        }
    }

    /**
     * True only when getOplusOSVERSION() reports 23 or more. Any Throwable, such as
     * NoClassDefFoundError when the class is absent, leaves the answer false, and the result is
     * logged either way.
     */
    private static final boolean computeIsAboveOs1200() {
        boolean z = false;
        try {
            if (OplusBuild.getOplusOSVERSION() >= 23) {
                z = true;
            }
        } catch (Throwable th) {
            LogUtils.e(TAG, "isAboveOs1200: get oplus version failed.");
        }
        LogUtils.d(TAG, "isAboveOs1200: result = " + z);
        return z;
    }

    /**
     * Same pattern with a threshold of 24: a device reporting 23 gets true from isAboveOs1200 but
     * false here.
     */
    private static final boolean computeIsAboveOs1210() {
        boolean z = false;
        try {
            if (OplusBuild.getOplusOSVERSION() >= 24) {
                z = true;
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, "isAboveOs1210 error : " + e);
        }

        LogUtils.d(TAG, "isAboveOs1210 result : " + z);
        return z;
    }


    /**
     * Threshold 33, the same value as OPLUS_OS_14_1; failures fall back to false.
     */
    private static final boolean computeIsAtLeastOs1410() {
        boolean z = false;
        try {
            if (OplusBuild.getOplusOSVERSION() >= 33) {
                z = true;
            }
        } catch (Throwable th) {
            LogUtils.e(TAG, "isAtLeastOs1410: get oplus version error.");
        }
        LogUtils.d(TAG, "isAtLeastOs1410: result = " + z);
        return z;
    }

    /**
     * Threshold 37, the same value as OS16_0: a reported 36 returns false, and 37 or more returns
     * true.
     */
    private static final boolean computeIsAtLeastOs16() {
        boolean z = false;
        try {
            if (OplusBuild.getOplusOSVERSION() >= 37) {
                z = true;
            }
        } catch (Throwable th) {
            LogUtils.e(TAG, "isAtLeastOs1410: get oplus version error.");
        }
        LogUtils.d(TAG, "isAtLeastOs1410: result = " + z);
        return z;
    }

    /**
     * Exact match on Q (API 29), so API 30 and later return false here while isUpperR returns
     * true.
     */
    private static final boolean computeIsQ() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.Q;
    }

    /**
     * Requires both Android 13+ (TIRAMISU) and a vendor SDK_VERSION of at least 30. The &&
     * short-circuits, so SDK_VERSION is not read on older Android. Example: API 34 with
     * SDK_VERSION 30 passes.
     */
    private static final boolean computeIsOsdkCompatible() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && OplusBuild.VERSION.SDK_VERSION >= 30;
    }

    /**
     * Stricter variant that needs SDK_VERSION 34, so the API 34, SDK_VERSION 30 device above fails
     * here; a true result here implies isOsdkCompatible, but not the reverse.
     */
    private static final boolean computeIsOsdkOS15Compatible() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && OplusBuild.VERSION.SDK_VERSION >= 34;
    }

    private static final boolean computeIsUpperS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    private static final boolean computeIsUpperT() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    private static final boolean computeIsUpperR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Compares against the local VANILLA_ICE_CREAM constant (35) rather than a Build.VERSION_CODES
     * field.
     */
    private static final boolean computeIsUpperV() {
        return Build.VERSION.SDK_INT >= VANILLA_ICE_CREAM;
    }

    /**
     * Returns -1 only for the three caught linkage or reflection failures; any other throwable
     * propagates to whoever first reads the Lazy.
     */
    private static final int computeOplusOsVersion() {
        int i = -1;
        try {
            i = OplusBuild.getOplusOSVERSION();
        } catch (NoClassDefFoundError e) {
            String str = TAG;
            LogUtils.e(str, "getOplusVersion NoClassDefFoundError : " + e);
        } catch (NoSuchMethodError e2) {
            String str2 = TAG;
            LogUtils.e(str2, "getOplusVersion NoSuchMethodError : " + e2);
        } catch (NoSuchMethodException e3) {
            String str3 = TAG;
            LogUtils.e(str3, "getOplusVersion NoSuchMethodException : " + e3);
        }
        return i;
    }

    /**
     * Threshold 22, the lowest of the checks that call getOplusOSVERSION directly; the result is
     * logged at debug level.
     */
    private static final boolean computeIsAboveOs1130() {
        boolean z = false;
        try {
            if (OplusBuild.getOplusOSVERSION() >= 22) {
                z = true;
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, "isAboveOs1130 error : " + e);
        }

        LogUtils.d(TAG, "isAboveOs1130 result : " + z);
        return z;
    }

    /**
     * Unlike the sibling checks, this goes through the cached raw version. A failed lookup
     * therefore arrives as -1, which is below 21 and yields false without reaching the catch
     * blocks.
     */
    private static final boolean computeIsAboveOs1120() {
        boolean z = false;
        try {
            // Keeps the NoSuchFieldException handler valid for the Java compiler.
            if (false) {
                throw (NoSuchFieldException) null;
            }
            if (Companion.getOPLUSOSVersion() >= 21) {
                z = true;
            }
        } catch (NoSuchFieldException e) {
            LogUtils.e(TAG, "isAboveOs1120 NoSuchFieldException : " + e);
        } catch (NoSuchFieldError e2) {
            LogUtils.e(TAG, "isAboveOs1120 NoSuchFieldError : " + e2);
        } catch (NoClassDefFoundError e3) {
            LogUtils.e(TAG, "isAboveOs1120 NoClassDefFoundError : " + e3);
        }
        LogUtils.d(TAG, "isAboveOs1120 result : " + z);
        return z;
    }
}
