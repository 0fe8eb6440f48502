/*
 * Wraps one ContentObserver for a subclass-supplied Uri and passes each change on to registered
 * listeners. register asks the subclass for its key and Uri, builds the platform observer once,
 * registers it and then calls the onRegister hook. A notification reaches onChange on the chosen
 * Handler, which calls every listener under mLock. register and unregister are both guarded by
 * mHasRegister, so a repeated call in the same state does nothing.
 */
package com.coloros.common.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.coloros.common.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractObserver {
    protected final String TAG = getClass().getSimpleName();

    private final List<IObserverListener> mListeners = new ArrayList<>();

    /**
     * Guards mListeners for both changes and dispatch. Listeners are called while it is held, so a
     * listener must not add or remove listeners from inside onChange, because ArrayList.forEach
     * would then throw ConcurrentModificationException.
     */
    private volatile Object mLock = new Object();

    protected String mKey;
    protected Uri mUri;
    /**
     * Held weakly so that keeping the observer does not keep the registering Context reachable.
     */
    protected WeakReference<Context> mWeakCtx;

    private boolean mHasRegister;
    private ContentObserver mObserver;

    public static void unregister(Context context, AbstractObserver... observers) {
        for (AbstractObserver observer : observers) {
            if (observer != null) {
                observer.unregister(context);
            }
        }
    }

    public void register(Context context) {
        Log.d(TAG, "register()");
        register(context, false);
    }

    public void unregister(Context context) {
        Log.d(TAG, "unregister()");
        if (mHasRegister && mObserver != null ) {
            context.getContentResolver().unregisterContentObserver(mObserver);
            mHasRegister = false;
        }
    }

    public void register(Context context, boolean notifyForDescendants) {
        Log.d(TAG, "register() notifyForDescendants = " + notifyForDescendants);
        if (mHasRegister) {
            return;
        }

        mWeakCtx = new WeakReference<>(context);
        mKey = getKey();
        mUri = getUri(context);
        // With no Uri nothing is registered and mHasRegister stays false, so a later register call
        // asks getUri again.
        if (mUri == null) {
            return;
        }
        Handler handler = getHandler();
        // The base getHandler returns null, which puts change callbacks on the main thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Created once and reused across register/unregister cycles, so unregister always removes
        // the same instance that was registered.
        if (mObserver == null) {
            mObserver = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    Log.d(TAG, "onChange() selfChange = " + selfChange);
                    AbstractObserver.this.onChange(selfChange);
                }
            };
        }
        // A registration failure is only logged; mHasRegister stays false and onRegister is not
        // called, so a later call tries again with the same observer.
        try {
            context.getContentResolver().registerContentObserver(mUri, notifyForDescendants, mObserver);
            mHasRegister = true;
            onRegister(context);
        }catch (Exception e){
            LogUtils.e(TAG, "onChange() register e = " + e.getMessage());
        }
    }

    public void addListener(IObserverListener listener) {
        synchronized (mLock) {
            mListeners.add(listener);
        }
    }

    public void removeListener(IObserverListener listener) {
        synchronized (mLock) {
            mListeners.remove(listener);
        }
    }

    public Handler getHandler() {
        return null;
    }

    public abstract String getKey();

    public abstract Uri getUri(Context context);

    public void onChange(boolean selfChange) {
        Log.d(TAG, "onChange() selfChange = " + selfChange);
        synchronized (mLock) {
            mListeners.forEach(iObserverListener -> iObserverListener.onChange(selfChange));
        }
    }

    public void onRegister(Context context) {
        Log.d(TAG, "onRegister()");
    }
}
