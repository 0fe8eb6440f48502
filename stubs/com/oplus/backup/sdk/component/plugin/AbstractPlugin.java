// Stand-in for the backup SDK's plugin base: holds the context and handler the backup host hands
// a plugin and opens the files under the host's root folders.
package com.oplus.backup.sdk.component.plugin;

import android.content.Context;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.oplus.backup.sdk.common.host.BREngineConfig;
import com.oplus.backup.sdk.component.BRPluginHandler;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;

public abstract class AbstractPlugin {
    private Context context;
    private BRPluginHandler pluginHandler;

    public void onCreate(Context context, BRPluginHandler pluginHandler, BREngineConfig config) {
        this.context = context;
        this.pluginHandler = pluginHandler;
    }

    public Context getContext() {
        return context;
    }

    public BRPluginHandler getPluginHandler() {
        return pluginHandler;
    }

    /** Opens the file for writing, creating it and its folders. */
    public FileDescriptor getFileDescriptor(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return getFileDescriptor(path, ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE
                | ParcelFileDescriptor.MODE_TRUNCATE);
    }

    public FileDescriptor getFileDescriptor(String path, int mode) {
        try {
            return ParcelFileDescriptor.open(new File(path), mode).getFileDescriptor();
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public abstract Bundle onPreview(Bundle bundle);

    public abstract Bundle onPrepare(Bundle bundle);

    public abstract void onPause(Bundle bundle);

    public abstract void onContinue(Bundle bundle);

    public abstract void onCancel(Bundle bundle);

    public abstract Bundle onDestroy(Bundle bundle);
}
