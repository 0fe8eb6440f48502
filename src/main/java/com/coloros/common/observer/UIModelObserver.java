/*
 * Process-wide singleton that tracks whether the device is in unfolded mode by watching a
 * Settings.Global folding-mode key. The constructor reads the current value through
 * CommonUtils.getFoldModel, stores true when it equals 1, and registers a ContentObserver. Each
 * later change re-reads the value, logs it and passes it to the optional uiModelChangedListener.
 * release drops the singleton and unregisters the observer, so the next getInstance builds a fresh
 * one.
 */
package com.coloros.common.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.provider.Settings;

import com.coloros.common.utils.CommonUtils;
import com.coloros.common.utils.LogUtils;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;

import kotlin.reflect.KProperty;

public final class UIModelObserver {

    private static final String TAG = "StatusHelper";
    /**
     * Volatile so the unlocked first read in getInstance sees a fully constructed object; writes
     * happen only while the Companion monitor is held.
     */
    private static volatile UIModelObserver instance;
    private final ContentObserver mUIStateContentObserver;
    private Context context;
    private Function1 uiModelChangedListener;

    static final /* synthetic */ KProperty[] $$delegatedProperties =
            {Reflection.mutableProperty1(new MutablePropertyReference1Impl(UIModelObserver.class, "isUnfoldModel", "isUnfoldModel()Z", 0))};

    /**
     * A Delegates.notNull delegate, which throws if read before its first set; the constructor
     * sets it before registering the observer, so reads through isUnfoldModel find a value.
     */
    private final ReadWriteProperty isUnfoldModel$delegate;

    public final Context getContext() {
        return this.context;
    }

    public final Function1 getUiModelChangedListener() {
        return this.uiModelChangedListener;
    }

    public final boolean isUnfoldModel() {
        return ((Boolean) this.isUnfoldModel$delegate.getValue(this, $$delegatedProperties[0])).booleanValue();
    }

    public final void release() {
        // This is the same monitor as getInstance's synchronized(this), so clearing cannot
        // interleave with creation. The identity check stops a stale object from clearing a newer
        // singleton.
        synchronized (Companion) {
            if (UIModelObserver.instance == this) {
                UIModelObserver.instance = null;
            }
        }
        this.context.getContentResolver().unregisterContentObserver(this.mUIStateContentObserver);
    }

    public final void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.context = context;
    }

    public final void setUiModelChangedListener(Function1 uiModelChangedListener) {
        this.uiModelChangedListener = uiModelChangedListener;
    }

    public final void setUnfoldModel(boolean unfoldModel) {
        this.isUnfoldModel$delegate.setValue(this, $$delegatedProperties[0], Boolean.valueOf(unfoldModel));
    }

    private UIModelObserver(Context context) {
        this.context = context;
        this.isUnfoldModel$delegate = Delegates.INSTANCE.notNull();
        // With a null Handler the platform calls onChange directly on the notifying thread instead
        // of posting to a looper, so the listener runs off the main thread.
        this.mUIStateContentObserver = new ContentObserver(null) {
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                UIModelObserver uIModelObserver = UIModelObserver.this;
                // Any fold-model value other than 1 is stored as false; for example, 0 and 2 both
                // give false.
                uIModelObserver.setUnfoldModel(CommonUtils.getFoldModel(uIModelObserver.getContext()) == 1);
                LogUtils.d(UIModelObserver.TAG, "UI model changed: " + UIModelObserver.this.isUnfoldModel());
                Function1 uiModelChangedListener = UIModelObserver.this.getUiModelChangedListener();
                if (uiModelChangedListener != null) {
                    uiModelChangedListener.invoke(Boolean.valueOf(UIModelObserver.this.isUnfoldModel()));
                }
            }
        };
        // The value is set before registering, so isUnfoldModel has a value even if no change is
        // ever observed.
        setUnfoldModel(CommonUtils.getFoldModel(this.context) == 1);
        this.context.getContentResolver().registerContentObserver(Settings.Global.getUriFor("oplus_system_folding_mode"), false, this.mUIStateContentObserver);
    }

    public /* synthetic */ UIModelObserver(Context context, DefaultConstructorMarker defaultConstructorMarker) {
        this(context);
    }

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final UIModelObserver getInstance(Context context) {
            UIModelObserver newInstance;
            UIModelObserver uIModelObserver;
            Intrinsics.checkNotNullParameter(context, "context");
            // Fast path without locking; the second read inside the block stops racing threads
            // from building two instances.
            UIModelObserver uIModelObserver2 = UIModelObserver.instance;
            if (uIModelObserver2 != null) {
                return uIModelObserver2;
            }
            synchronized (this) {
                uIModelObserver = UIModelObserver.instance;
                if (uIModelObserver == null) {
                    // The application context is kept rather than the caller's, since the
                    // singleton outlives any Activity passed in.
                    Context applicationContext = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    newInstance = new UIModelObserver(applicationContext, (DefaultConstructorMarker) null);
                    UIModelObserver.instance = newInstance;
                } else {
                    newInstance = uIModelObserver;
                }
            }
            return newInstance;
        }
    }
}
