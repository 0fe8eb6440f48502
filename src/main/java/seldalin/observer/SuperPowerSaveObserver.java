/*
 * Watches the system super_powersave_mode_state setting and, once attached, posts event 16 with
 * that key on each change. attach requires a non-null context and stores it weakly before the base
 * class registers.
 */
package seldalin.observer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import seldalin.EventBus;
import seldalin.Logger;

import com.coloros.common.utils.MultiSettings;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SuperPowerSaveObserver extends AbsSettingsSingleObserver {
    /**
     * Companion with no members; this single instance is all it provides.
     */
    public static final Companion COMPANION = new Companion(null);
    private static final String TAG = "SuperPowerSaveObserver";
    public WeakReference contextRef;

    public SuperPowerSaveObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void attach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.contextRef = new WeakReference(context);
        super.attach(context);
    }

    @Override
    public Uri getUri() {
        Uri uriFor = MultiSettings.outer.getSystem().getUriFor(getSettingKey());
        // Throws NullPointerException if MultiSettings returns no Uri, instead of returning null
        // to the registration.
        Intrinsics.checkNotNull(uriFor);
        return uriFor;
    }

    @Override
    public void onChange2(boolean selfChange) {
        Logger.logDebug(TAG, "onChange");
        // Only checks that attach ran; the weakly held context itself is never read.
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

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
