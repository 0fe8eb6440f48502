// Stand-in for the self-update SDK's agent: per package it answers the size, version code, version
// name and description of an available update, and takes a status observer, which is never told
// anything here. It knows of no update unless one is put in.
package sau;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SauAgent {
    private static SauAgent sInstance;

    private final Context mAppContext;
    private final Map<String, Object[]> mUpdates = new HashMap<>();

    private SauAgent(Context appContext) {
        mAppContext = appContext;
    }

    /** The agent of the application the context belongs to. */
    public static synchronized SauAgent getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mAppContext != appContext) {
            sInstance = new SauAgent(appContext);
        }
        return sInstance;
    }

    /** Makes an update of the package known: what the update server would have answered. */
    public synchronized void putUpdate(String packageName, int versionCode, String versionName,
            String description, long size) {
        mUpdates.put(packageName, new Object[]{versionCode, versionName, description, size});
    }

    public synchronized boolean hasUpdate(String packageName) {
        return mUpdates.containsKey(packageName);
    }

    public synchronized Long getTotalSize(String packageName) {
        Object[] update = mUpdates.get(packageName);
        return update == null ? null : (Long) update[3];
    }

    public synchronized Integer getVersionCode(String packageName) {
        Object[] update = mUpdates.get(packageName);
        return update == null ? null : (Integer) update[0];
    }

    public synchronized String getVersionName(String packageName) {
        Object[] update = mUpdates.get(packageName);
        return update == null ? null : (String) update[1];
    }

    public synchronized String getDescription(String packageName) {
        Object[] update = mUpdates.get(packageName);
        return update == null ? null : (String) update[2];
    }

    public synchronized void registerAppUpdateObserver(AppUpdateObserver observer) {
    }

    public synchronized void unregisterAppUpdateObserver() {
    }
}
