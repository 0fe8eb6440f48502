// Stand-in for the self-update SDK's agent: per package it answers the size (a), version code (b),
// version name (c) and description (d) of an available update; e registers and f unregisters a
// status observer, which is never told anything here. It knows of no update unless one is put in.
package z8;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class c_2 {
    private static c_2 sInstance;

    private final Context mAppContext;
    private final Map<String, Object[]> mUpdates = new HashMap<>();

    private c_2(Context appContext) {
        mAppContext = appContext;
    }

    /** The agent of the application the context belongs to. */
    public static synchronized c_2 g(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mAppContext != appContext) {
            sInstance = new c_2(appContext);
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

    public synchronized Long a(String packageName) {
        Object[] update = mUpdates.get(packageName);
        return update == null ? null : (Long) update[3];
    }

    public synchronized Integer b(String packageName) {
        Object[] update = mUpdates.get(packageName);
        return update == null ? null : (Integer) update[0];
    }

    public synchronized String c(String packageName) {
        Object[] update = mUpdates.get(packageName);
        return update == null ? null : (String) update[1];
    }

    public synchronized String d(String packageName) {
        Object[] update = mUpdates.get(packageName);
        return update == null ? null : (String) update[2];
    }

    public synchronized void e(a_2 observer) {
    }

    public synchronized void f() {
    }
}
