// Stand-in for the backup SDK's plugin service: the backup host binds it and asks, through
// onLoad, for the plugin of the type it runs among the configurations it read.
package com.oplus.backup.sdk.component;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.oplus.backup.sdk.common.plugin.BRPluginConfig;

public class BRPluginService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    public BRPluginConfig onLoad(BRPluginConfig[] configs, int pluginType) {
        if (configs != null) {
            for (BRPluginConfig config : configs) {
                if (config != null && config.getPluginType() == pluginType) {
                    return config;
                }
            }
        }
        return null;
    }
}
