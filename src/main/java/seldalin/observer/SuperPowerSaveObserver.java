package seldalin.observer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import seldalin.EventBus;
import seldalin.LogUtils2;

import com.coloros.common.utils.MultiSettings;

import java.lang.ref.WeakReference;

import la.g_2;
import la.l_2;

/**
 * Watches the system setting "super_powersave_mode_state". On each change it posts message 16
 * carrying the key.
 */
public final class SuperPowerSaveObserver extends AbsSettingsSingleObserver {
    public static final Companion COMPANION = new Companion(null);
    private static final String TAG = "SuperPowerSaveObserver";
    public WeakReference contextRef;

    public SuperPowerSaveObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void attach(Context context) {
        l_2.e(context, "context");
        this.contextRef = new WeakReference(context);
        super.attach(context);
    }

    @Override
    public Uri getUri() {
        Uri uriFor = MultiSettings.outer.getSystem().getUriFor(getSettingKey());
        l_2.b(uriFor);
        return uriFor;
    }

    @Override
    public void onChange2(boolean selfChange) {
        LogUtils2.logDebug(TAG, "onChange");
        // The context itself is not used here. The null check only drops changes that arrive
        // before attach.
        if (this.contextRef == null) {
            return;
        }
        EventBus.sendMessage(16, getSettingKey());
    }

    public String getSettingKey() {
        return "super_powersave_mode_state";
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(g_2 marker) {
            this();
        }
    }
}
