/*
 * Singleton that turns process-death notifications from the activity manager into package-level
 * events. The constructor picks one of two observer forms by OsUtils.isOsdkOS15Compatible, and
 * attach and detach register or unregister that same object through the matching API. On a death,
 * handleProcessDied maps the uid to a package name and treats it as new only when the package's
 * main process is reported not alive. It then runs app-specific resets and events, and notifies
 * each registered ProcessDiedCallback.
 */
package seldalin.observer;

import android.content.Context;

import seldalin.SeldaLinUtils;
import seldalin.EventBus;
import seldalin.BitmapUtils;
import seldalin.Logger;

import meldavel.GameAppManager;

import app.seldalin.helper.ConfigsHelper;
import app.seedling.data.SeedlingDataController;

import com.coloros.common.CommonAppHook;
import com.coloros.common.utils.OsUtils;
import com.oplus.compat.app.ActivityManagerNative;
import com.oplus.compat.app.ProcessObserverCompat;
import com.oplus.wrapper.app.IActivityManager;
import com.oplus.wrapper.app.IProcessObserver;
import com.oplus.wrapper.os.ServiceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ProcessObserverManager extends SeldaLinObserverBase {
    private static final String TAG = "ProcessObserver";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile ProcessObserverManager sInstance;
    /**
     * Guarded by synchronizing on the list itself in addCallback, removeCallback and the notify
     * loop.
     */
    public List callbacks;
    /**
     * Set by attach. Until then, handleProcessDied returns at once and deaths are ignored.
     */
    public WeakReference contextRef;
    /**
     * Exactly one of these two fields becomes non-null, chosen in initProcessObserver by the same
     * OS check that attach and detach use.
     */
    public IProcessObserver processObserver = null;
    public ProcessObserverCompat processObserverCompat = null;

    public interface ProcessDiedCallback {
        void onProcessNameDied(String pkgName);
    }

    public static ProcessObserverManager getInstance() {
        if (sInstance == null) {
            synchronized (ProcessObserverManager.class) {
                if (sInstance == null) {
                    sInstance = new ProcessObserverManager();
                }
            }
        }
        return sInstance;
    }

    public ProcessObserverManager() {
        this.callbacks = new ArrayList();
        // Built once here, so attach and detach hand the identical observer object to register and
        // unregister.
        initProcessObserver();
    }

    @Override
    public void attach(Context context) {
        super.attach(context);
        this.contextRef = new WeakReference(context.getApplicationContext());
        // Failures are only logged. The base registered flag has already been set by super.attach
        // by this point.
        try {
            if (OsUtils.isOsdkOS15Compatible()) {
                IActivityManager.Stub.asInterface(ServiceManager.getService("activity")).registerProcessObserver(this.processObserver);
            } else {
                ActivityManagerNative.registerProcessObserver(this.processObserverCompat);
            }
            Logger.logDebug(TAG, "register ProcessObserver successfully");
        } catch (Exception e) {
            Logger.logError(TAG, "Fail to register Process Observer " + e.getMessage());
        }
    }

    @Override
    public void detach(Context context) {
        super.detach(context);
        try {
            if (OsUtils.isOsdkOS15Compatible()) {
                IActivityManager.Stub.asInterface(ServiceManager.getService("activity")).unregisterProcessObserver(this.processObserver);
            } else {
                ActivityManagerNative.unregisterProcessObserver(this.processObserverCompat);
            }
            Logger.logDebug(TAG, "unregister ProcessObserver successfully");
        } catch (Exception e) {
            Logger.logError(TAG, "Fail to unregister Process Observer " + e.getMessage());
        }
    }

    public void addCallback(ProcessDiedCallback callback) {
        synchronized (this.callbacks) {
            this.callbacks.add(callback);
        }
    }

    public final void initProcessObserver() {
        if (OsUtils.isOsdkOS15Compatible()) {
            // Only process deaths are acted on; the foreground callbacks do nothing.
            this.processObserver = new IProcessObserver() {
                public void onForegroundActivitiesChanged(int pid, int uid, boolean foregroundActivities) {
                }

                public void onForegroundServicesChanged(int pid, int uid, int serviceTypes) {
                }

                public void onProcessDied(int pid, int uid) {
                    ProcessObserverManager.this.handleProcessDied(pid, uid);
                }
            };
        } else {
            this.processObserverCompat = new ProcessObserverCompat() {
                @Override
                public void onForegroundActivitiesChanged(int firstPid, int lastPid, boolean forTheFirst) {
                }

                @Override
                public void onForegroundServicesChanged(int pid, int uid, int fgServiceTypes) {
                }

                @Override
                public void onProcessDied(int pid, int uid) {
                    ProcessObserverManager.this.handleProcessDied(pid, uid);
                }
            };
        }
    }

    public final void handleProcessDied(int pid, int uid) {
        Context context;
        if (this.contextRef == null) {
            return;
        }
        Context cachedContext = (Context) this.contextRef.get();
        // Falls back to the CommonAppHook application context when the weakly held one has been
        // collected.
        if (cachedContext == null) {
            context = CommonAppHook.getAppContext();
        } else {
            context = cachedContext;
        }
        String pkgName = context.getPackageManager().getNameForUid(uid);
        // Both the app-specific work and the callbacks below depend on
        // SeldaLinUtils.isMainProcessAlive returning false for the resolved package.
        boolean isNewProcessDied = !SeldaLinUtils.isMainProcessAlive(context, pkgName);
        // App-specific handling additionally needs a resolved package name and
        // SeldaLinUtils.shouldShowSeldaLin to be true.
        if (pkgName != null && isNewProcessDied && SeldaLinUtils.shouldShowSeldaLin()) {
            Logger.logDebug(TAG, pkgName + " process is died, so show toast");
            // These two packages get an extra state reset before the generic handling.
            if (pkgName.equals("com.tencent.tmgp.sgame")) {
                GameAppManager.getInstance().resetRespawning();
            } else if (pkgName.equals("com.tencent.tmgp.pubgmhd")) {
                BitmapUtils.resetPubgDensity();
            }
            // Event 8 is sent only for packages present in the supported-apps config.
            if (ConfigsHelper.getInstance().getSupportApps().containsKey(pkgName)) {
                EventBus.sendMessage(8, pkgName);
            }
            SeedlingDataController.stopSeedlingIfActive(context, pkgName);
        }
        // Callbacks depend only on isNewProcessDied, so they also run when shouldShowSeldaLin is
        // false.
        if (isNewProcessDied) {
            // Callbacks run while the list lock is held. A callback must not add or remove
            // callbacks during notification, because ArrayList.forEach would throw
            // ConcurrentModificationException.
            synchronized (this.callbacks) {
                this.callbacks.forEach(new Consumer() {
                    @Override
                    public void accept(Object obj) {
                        ProcessObserverManager.notifyCallback(pkgName, (ProcessDiedCallback) obj);
                    }
                });
            }
        }
    }

    public static void notifyCallback(String pkgName, ProcessDiedCallback callback) {
        callback.onProcessNameDied(pkgName);
    }

    public void removeCallback(ProcessDiedCallback callback) {
        synchronized (this.callbacks) {
            this.callbacks.remove(callback);
        }
    }
}
