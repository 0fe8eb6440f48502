/*
 * Singleton that owns a fixed set of observers and drives their lifecycle together. register
 * attaches each observer in list order, at most once per instance, guarded by the registered flag.
 * unregister detaches each one and tries to unregister a window-state observer through the Oplus
 * or Oppo API, chosen by OsUtils.isUpperR. It then calls reset, which empties the list and drops
 * the singleton, so the next getInstance builds a fresh set.
 */
package seldalin.observer;

import android.content.Context;
import android.view.IOplusWindowStateObserver;
import android.view.IOppoWindowStateObserver;
import android.view.OplusWindowManager;
import android.view.OppoWindowManager;

import seldalin.Logger;
import seldalin.WorkHandler;

import com.coloros.common.utils.OsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class SeldaLinObserverManager {
    private static final String TAG = "SeldaLinObserverManager";
    public static volatile SeldaLinObserverManager sInstance;
    /**
     * Static, so it is shared by every instance. reset clears it, and a new instance refills it in
     * its constructor.
     */
    public static final List observers = new ArrayList();
    public boolean registered;
    public Object windowManager;
    public Object windowStateObserver;

    public static SeldaLinObserverManager getInstance() {
        if (sInstance == null) {
            synchronized (SeldaLinObserverManager.class) {
                if (sInstance == null) {
                    sInstance = new SeldaLinObserverManager();
                }
            }
        }
        return sInstance;
    }

    public SeldaLinObserverManager() {
        initObservers();
    }

    public final void initObservers() {
        observers.add(new SeldaLinToggleObserver(WorkHandler.getHandler()));
        observers.add(new SeldaLinSplitScreenToggleObserver(WorkHandler.getHandler()));
        observers.add(new AppsToggleObserver(WorkHandler.getHandler()));
        observers.add(new DebugSwitcherObserver(WorkHandler.getHandler()));
        observers.add(new SuperPowerSaveObserver(WorkHandler.getHandler()));
        // Unlike the other entries, this is a shared singleton, so the same ProcessObserverManager
        // and its callbacks remain after a reset.
        observers.add(ProcessObserverManager.getInstance());
    }

    public void register(final Context context) {
        Logger.logDebug(TAG, "register");
        if (this.registered) {
            Logger.logDebug(TAG, "register failed. because already registered");
            return;
        }
        this.registered = true;
        observers.forEach(new Consumer() {
            @Override
            public void accept(Object obj) {
                ((SeldaLinObserverBase) obj).attach(context);
            }
        });
    }

    public final void reset() {
        observers.clear();
        sInstance = null;
    }

    public void unregister(final Context context) {
        if (!this.registered) {
            return;
        }
        this.registered = false;
        Logger.logDebug(TAG, "unregister");
        observers.forEach(new Consumer() {
            @Override
            public void accept(Object obj) {
                ((SeldaLinObserverBase) obj).detach(context);
            }
        });
        // Any exception here is only logged as a warning, so reset below still runs.
        try {
            if (OsUtils.isUpperR()) {
                ((OplusWindowManager) this.windowManager).unregisterOplusWindowStateObserver((IOplusWindowStateObserver) this.windowStateObserver);
            } else {
                ((OppoWindowManager) this.windowManager).unregisterOppoWindowStateObserver((IOppoWindowStateObserver) this.windowStateObserver);
            }
        } catch (Exception e) {
            Logger.logWarn(TAG, "registerOppoWindowStateObserver e = " + e.getMessage());
        }
        // After this call, this instance's list is empty. Working observers require calling
        // getInstance again.
        reset();
    }
}
