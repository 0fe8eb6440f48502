package com.coloros.common.utils;

import java.io.File;

/**
 * File helpers.
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /**
     * Creates the folder and any missing parents. Returns whether the folder exists afterwards.
     */
    public static boolean mkdirs(File dir) {
        if (dir.isDirectory() || dir.mkdirs()) {
            return true;
        }
        LogUtils.e(TAG, "mkdirs failed: " + dir);
        return false;
    }
}
