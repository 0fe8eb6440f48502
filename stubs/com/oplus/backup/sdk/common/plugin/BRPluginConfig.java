// Stand-in for the backup SDK's plugin configuration: one plugin class of a plugin service, for
// backup or for restore, as the backup host reads it from the service's declaration.
package com.oplus.backup.sdk.common.plugin;

public class BRPluginConfig {
    public static final int TYPE_BACKUP = 0;
    public static final int TYPE_RESTORE = 1;

    private final int pluginType;
    private final String pluginClass;

    public BRPluginConfig(int pluginType, String pluginClass) {
        this.pluginType = pluginType;
        this.pluginClass = pluginClass;
    }

    public int getPluginType() {
        return pluginType;
    }

    public String getPluginClass() {
        return pluginClass;
    }
}
