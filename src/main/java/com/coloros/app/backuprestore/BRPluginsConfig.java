/*
 * Holds the fixed names used to find the backup/restore XML file: the file name constant and a
 * relative folder path built once in the static initializer. Both plugins join the backup or
 * restore root, COMMON_BR_PATH and the file name, so they reach the same file.
 */
package com.coloros.app.backuprestore;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class BRPluginsConfig {
    public static final String COMMON_BR_FILE = "tormeZa.xml";
    public static String COMMON_BR_PATH;
    public static final BRPluginsConfig INSTANCE = new BRPluginsConfig();
    private static final String SYSTEM_SETTING_FOLDER = "Setting";
    public static final String UID = "910";

    private BRPluginsConfig() {
    }

    static {
        StringBuilder sb = new StringBuilder();
        sb.append("Setting");
        sb.append(File.separator);
        sb.append("TormeZa");
        // This runs at class load. With a '/' separator the path is "Setting/TormeZa".
        INSTANCE.setCOMMON_BR_PATH(sb.toString());
    }

    /**
     * Returns the path, or throws through Intrinsics when it was never set; the trailing return is
     * never reached.
     */
    public final String getCOMMON_BR_PATH() {
        String str = COMMON_BR_PATH;
        if (str != null) {
            return str;
        }
        // throws because the property has not been initialized
        Intrinsics.throwUninitializedPropertyAccessException("COMMON_BR_PATH");
        return null;
    }

    public final void setCOMMON_BR_PATH(String path) {
        Intrinsics.checkNotNullParameter(path, "<set-?>");
        COMMON_BR_PATH = path;
    }
}
