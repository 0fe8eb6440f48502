/*
 * Plugin service entry point for the backup SDK; it logs onCreate, onDestroy and onLoad and
 * otherwise defers to BRPluginService, returning whatever config the superclass picks in onLoad.
 */
package com.coloros.app.backuprestore;

import com.coloros.common.utils.LogUtils;
import com.oplus.backup.sdk.common.plugin.BRPluginConfig;
import com.oplus.backup.sdk.component.BRPluginService;

public class CommonBRPluginService extends BRPluginService {
    private static final String TAG = "CommonBRPluginService";

    @Override
    public void onCreate() {
        LogUtils.d(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogUtils.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public BRPluginConfig onLoad(BRPluginConfig[] configs, int pluginType) {
        LogUtils.d(TAG, "onLoad ");
        return super.onLoad(configs, pluginType);
    }
}
