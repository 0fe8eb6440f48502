/*
 * Base for dynamically registered broadcast receivers that pass each received Intent on to
 * listeners. register builds an IntentFilter from getActions and lets the subclass adjust it in
 * beforeRegister. It then registers the single mReceiver as exported, sets mHasRegister and calls
 * afterRegister. unregister undoes the registration only when registered.
 */
package com.coloros.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.coloros.common.utils.OsUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractReceiver {
    protected final String TAG = getClass().getSimpleName();

    protected static final String OPLUS_COMPONENT_SAFE = "oplus.permission.OPLUS_COMPONENT_SAFE";
    protected static final String OPPO_COMPONENT_SAFE = "oppo.permission.OPPO_COMPONENT_SAFE";

    private final List<IReceiverListener> mListeners = new ArrayList<>();

    private volatile Object mLock = new Object();

    protected boolean mHasRegister;

    public static void unregister(Context context, AbstractReceiver... receivers) {
        for (AbstractReceiver receiver : receivers) {
            if (receiver != null) {
                receiver.unregister(context);
            }
        }
    }

    /**
     * One instance per object, so unregister removes exactly the receiver that register added.
     */
    protected final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive()");
            AbstractReceiver.this.onReceive(context, intent);
        }
    };

    public void register(Context context) {
        register(context, null, false);
    }

    /**
     * Unlike the one-argument overload, this variant requires senders to hold a permission and
     * delivers onReceive on the given Handler; a null Handler means the main thread.
     */
    public void register(Context context, Handler handler) {
        register(context, handler, true);
    }

    private void register(Context context, Handler handler, boolean needPermission) {
        Log.d(TAG, "register()");
        if (mHasRegister) {
            return;
        }
        String[] actions = getActions();
        // A null or empty action list registers nothing and leaves mHasRegister false.
        if (actions == null || actions.length <= 0) {
            return;
        }

        IntentFilter actionFilter = new IntentFilter();
        for (String action : actions) {
            actionFilter.addAction(action);
        }
        beforeRegister(actionFilter);
        if (needPermission) {
            String permission;
            // The required permission name depends on the OS version reported by
            // OsUtils.isAboveOs1130.
            if (OsUtils.isAboveOs1130()) {
                permission = OPLUS_COMPONENT_SAFE;
            } else {
                permission = OPPO_COMPONENT_SAFE;
            }
            context.registerReceiver(mReceiver, actionFilter, permission, handler, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(mReceiver, actionFilter, Context.RECEIVER_EXPORTED);
        }
        // Set only after registerReceiver returns; if that call throws, the flag stays false and
        // afterRegister is not run.
        mHasRegister = true;
        afterRegister(context);
    }

    public void unregister(Context context) {
        Log.d(TAG, "unregister()");
        if (mHasRegister) {
            context.unregisterReceiver(mReceiver);
            mHasRegister = false;
        }
    }

    public void addListener(IReceiverListener listener) {
        synchronized (mLock) {
            mListeners.add(listener);
        }
    }

    public void removeListener(IReceiverListener listener) {
        synchronized (mLock) {
            mListeners.remove(listener);
        }
    }

    public void beforeRegister(IntentFilter filter) {

    }

    public void afterRegister(Context context) {
    }

    public abstract String[] getActions();

    public void onReceive(Context context, Intent intent) {
        // Listeners run while mLock is held, so they must not add or remove listeners from inside
        // onReceive.
        synchronized (mLock) {
            mListeners.forEach(iReceiverListener -> iReceiverListener.onReceive(context, intent));
        }
    }
}
