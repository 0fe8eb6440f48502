// Stand-in for the backup SDK's engine configuration: what the backup host hands a plugin, the
// root folders it backs up into and restores from.
package com.oplus.backup.sdk.common.host;

public class BREngineConfig {
    private final String backupRootPath;
    private final String restoreRootPath;

    public BREngineConfig(String backupRootPath, String restoreRootPath) {
        this.backupRootPath = backupRootPath;
        this.restoreRootPath = restoreRootPath;
    }

    public String getBackupRootPath() {
        return backupRootPath;
    }

    public String getRestoreRootPath() {
        return restoreRootPath;
    }

    @Override
    public String toString() {
        return "BREngineConfig{backup=" + backupRootPath + ", restore=" + restoreRootPath + "}";
    }
}
