package com.coloros.common.utils;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * The game strengthen service (COSA): whether the user has it on.
 */
public final class CosaUtils {
    /** The secure setting the strengthen service screen keeps its switch in (row key of the same name). */
    private static final String KEY_COSA = "key_com_oplus_cosa";

    private CosaUtils() {
    }

    public static boolean isCOSAEnable(ContentResolver resolver) {
        return Settings.Secure.getInt(resolver, KEY_COSA, 0) == 1;
    }
}
