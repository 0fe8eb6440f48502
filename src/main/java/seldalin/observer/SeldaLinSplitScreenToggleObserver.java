/*
 * Tracks split-screen state and keeps WindowUtils enabled only while split screen is active,
 * announcing each change as event 1 with the toggle key. On OsUtils.isUpperR devices it listens
 * through an OplusSplitScreenManager observer and bypasses the base settings observer entirely. On
 * other devices it uses the base class to watch the secure air_view_split_screen_toggle setting,
 * seeding that setting from the docked-stack state.
 */
package seldalin.observer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;

import seldalin.EventBus;
import seldalin.Logger;
import seldalin.WindowUtils;
import seldalin.WorkHandler;

import com.coloros.common.utils.OsUtils;
import com.oplus.app.OplusSplitScreenObserver;
import com.oplus.splitscreen.OplusSplitScreenManager;

import compaterror.CompatException;

import splitcompat.SplitScreenCompat;

public class SeldaLinSplitScreenToggleObserver extends AbsSettingsSingleObserver {
    private static final String AIR_VIEW_SPLIT_SCREEN_TOGGLE = "air_view_split_screen_toggle";
    private static final String TAG = "SeldaLinSplitScreenToggleObserver";
    public OplusSplitScreenObserver splitScreenObserver;

    public SeldaLinSplitScreenToggleObserver(Handler handler) {
        super(handler);
        // On isUpperR devices the observer is built and the current state applied once here,
        // before any register call.
        if (OsUtils.isUpperR()) {
            this.splitScreenObserver = new OplusSplitScreenObserver() {
                @Override
                public void onStateChanged(String key, Bundle inputData) {
                    super.onStateChanged(key, inputData);
                    // Only the splitScreenModeChange key triggers a refresh. Other keys go to
                    // super and are otherwise ignored.
                    if ("splitScreenModeChange".equals(key)) {
                        SeldaLinSplitScreenToggleObserver.this.onChange2(false);
                    }
                }
            };
            updateState();
        }
    }

    @Override
    public void register(Context context, boolean notifyForDescendants) {
        // On isUpperR, super.register is skipped. The registered flag, initValue and the settings
        // ContentObserver are therefore all unused on this path.
        if (OsUtils.isUpperR()) {
            WorkHandler.post(new Runnable() {
                @Override
                public final void run() {
                    SeldaLinSplitScreenToggleObserver.this.registerSplitScreenObserver2();
                }
            });
        } else {
            super.register(context, notifyForDescendants);
        }
    }

    @Override
    public void detach(Context context) {
        // Mirrors register: on isUpperR, only the split-screen observer is unregistered, and
        // super.detach is not called.
        if (OsUtils.isUpperR()) {
            WorkHandler.post(new Runnable() {
                @Override
                public final void run() {
                    SeldaLinSplitScreenToggleObserver.this.unregisterSplitScreenObserver2();
                }
            });
        } else {
            super.detach(context);
        }
    }

    @Override
    public void initValue(Context context) {
        int i = 0;
        // Seeds the setting only when it is missing, which reads as the -1 default. It writes 1 if
        // split screen is active and 0 otherwise, and leaves an existing value untouched.
        if (Settings.Secure.getInt(context.getContentResolver(), getSettingKey(), -1) == -1) {
            if (OsUtils.isUpperR()) {
                if (OplusSplitScreenManager.getInstance().isInSplitScreenMode()) {
                    i = 1;
                }
            } else {
                try {
                    // A docked stack side other than -1 counts as split screen. If the query
                    // throws, the seeded value stays 0.
                    if (SplitScreenCompat.getDockedStackSide() != -1) {
                        i = 1;
                    }
                } catch (RemoteException | CompatException e) {
                    Logger.logDebug(TAG, "checkValidity : " + e.getMessage());
                }
            }
            Settings.Secure.putInt(context.getContentResolver(), getSettingKey(), i);
        }
    }

    @Override
    public Uri getUri() {
        return Settings.Secure.getUriFor(getSettingKey());
    }

    @Override
    public void onChange2(boolean selfChange) {
        Logger.logDebug(TAG, "SeldaLinSplitScreenToggleObserver onChange");
        EventBus.sendMessage(1, AIR_VIEW_SPLIT_SCREEN_TOGGLE);
        updateState();
    }

    public String getSettingKey() {
        return AIR_VIEW_SPLIT_SCREEN_TOGGLE;
    }

    public final void registerSplitScreenObserver2() {
        OplusSplitScreenManager.getInstance().registerSplitScreenObserver(this.splitScreenObserver);
    }

    public final void unregisterSplitScreenObserver2() {
        OplusSplitScreenManager.getInstance().unregisterSplitScreenObserver(this.splitScreenObserver);
    }

    /**
     * Recomputes the state from the platform rather than from the setting. Any error leaves it
     * false, which disables WindowUtils.
     */
    public final void updateState() {
        boolean inSplitScreenMode = false;
        if (OsUtils.isUpperR()) {
            inSplitScreenMode = OplusSplitScreenManager.getInstance().isInSplitScreenMode();
        } else {
            try {
                if (SplitScreenCompat.getDockedStackSide() != -1) {
                    inSplitScreenMode = true;
                }
            } catch (Exception e) {
                Logger.logDebug(TAG, "updateState : " + e.getMessage());
            }
        }
        WindowUtils.setEnabled(inSplitScreenMode);
    }
}
