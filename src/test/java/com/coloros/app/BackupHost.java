package com.coloros.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.coloros.app.backuprestore.CommonBRPluginService;
import com.coloros.app.settings.recovery.RecoverySettingsService;
import com.oplus.backup.sdk.common.host.BREngineConfig;
import com.oplus.backup.sdk.common.plugin.BRPluginConfig;
import com.oplus.backup.sdk.component.BRPluginHandler;
import com.oplus.backup.sdk.component.plugin.BackupPlugin;
import com.oplus.backup.sdk.component.plugin.RestorePlugin;

import org.robolectric.Robolectric;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/** The system's side of the shell's jobs in tests: the backup host, and the settings app asking for recovery. */
public final class BackupHost {
    private BackupHost() {
    }

    /** Loads the plugin that the plugin service declares under metaKey, and hands it its root folder. */
    public static Object loadPlugin(Context app, int type, String metaKey, File root) throws Exception {
        ComponentName service = new ComponentName(app, CommonBRPluginService.class);
        Bundle meta = app.getPackageManager().getServiceInfo(service, PackageManager.GET_META_DATA).metaData;
        BRPluginConfig[] configs = {new BRPluginConfig(type, meta.getString(metaKey))};
        CommonBRPluginService plugins = Robolectric.buildService(CommonBRPluginService.class).create().get();
        Object plugin = Class.forName(plugins.onLoad(configs, type).getPluginClass()).getDeclaredConstructor().newInstance();
        BREngineConfig config = new BREngineConfig(root.getPath(), root.getPath());
        if (plugin instanceof BackupPlugin) {
            ((BackupPlugin) plugin).onCreate(app, new BRPluginHandler(), config);
        } else {
            ((RestorePlugin) plugin).onCreate(app, new BRPluginHandler(), config);
        }
        return plugin;
    }

    /** Binds the recovery service, asks for a recovery and returns the reply's what (0: none came). */
    public static int recover() throws Exception {
        Messenger service = new Messenger(Robolectric.buildService(RecoverySettingsService.class).create().get()
                .onBind(new Intent()));
        int[] reply = {0};
        Message request = Message.obtain(null, 1);
        request.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.what;
            }
        });
        service.send(request);
        for (int i = 0; i < 100 && reply[0] == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return reply[0];
    }
}
