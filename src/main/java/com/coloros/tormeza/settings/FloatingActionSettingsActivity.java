/*
 * Hosts the floating action settings fragment and decides whether to kill its own process when it
 * is destroyed. The static killUiOnDestroy flag is cleared in onCreate and set by finish or back
 * navigation. onDestroy kills the process only when that flag is set, no SAU update is running,
 * and the screen was not opened from the quick settings tile preferences action. A per-instance
 * binder token is registered with the tile manager in onCreate and cleared with null in onDestroy.
 */
package com.coloros.tormeza.settings;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.coloros.common.CommonAppHook;
import com.coloros.common.settings.BaseSettingsActivity;
import com.coloros.common.utils.UiProcessManager;
import com.oplus.quicksettings.OplusTileManager;

import app.tormeza.settings.FloatingActionSettingsFragment;

import tormeza.FloatLogger;

/**
 * Activity of setting up Floating Action interaction.
 */
public class FloatingActionSettingsActivity extends BaseSettingsActivity  {

    private static final String TAG = "FloatingActionSettingsActivity";
    /**
     * Static, so it is shared by every instance; each onCreate resets it to false.
     */
    public static boolean killUiOnDestroy;
    public boolean fromQuickSettings;
    public FloatingActionSettingsFragment settingsFragment;
    public UiProcessManager uiProcessManager;
    public ComponentName componentName;
    /**
     * A new Binder per activity instance, passed to the tile manager together with componentName.
     */
    public final IBinder token = new Binder();

    public static void setKillUiOnDestroy(boolean killUiOnDestroy) {
        FloatingActionSettingsActivity.killUiOnDestroy = killUiOnDestroy;
    }

    @Override
    public void finish() {
        super.finish();
        // Setting the flag here makes the following onDestroy kill the process. A destroy without
        // finish or back, such as a recreation, keeps the flag false and leaves the process alive.
        setKillUiOnDestroy(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setKillUiOnDestroy(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here: the package name needs the base context, which field initializers lack.
        componentName = new ComponentName(this.getPackageName(), this.getClass().getName());
        uiProcessManager = UiProcessManager.getInstance();
        uiProcessManager.removeKillUiProcess();
        settingsFragment = FloatingActionSettingsFragment.newInstance();
        switchToFragment(settingsFragment);
        setKillUiOnDestroy(false);
        fromQuickSettings = false;
        Intent intent = this.getIntent();
        // When opened from the tile preferences action, onDestroy never kills the process,
        // whatever the flag says.
        if (intent != null && "android.service.quicksettings.action.QS_TILE_PREFERENCES".equals(intent.getAction())) {
            fromQuickSettings = true;
        }
        // Must run after componentName is assigned above, because registration passes it along
        // with the token.
        registerDeathRecipientToken(token);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (settingsFragment != null) {
            // A null or empty key is ignored, because TextUtils.isEmpty treats both alike.
            String highlightKey = intent.getStringExtra(":settings:fragment_args_key");
            if (!TextUtils.isEmpty(highlightKey)) {
                settingsFragment.setHighlightAgain(highlightKey);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (killUiOnDestroy && !CommonAppHook.isSauUpdating() && !fromQuickSettings) {
            FloatLogger.debug(TAG, "kill ui process float");
            // This ends the whole app process, not just the activity.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // This is reached only when the process was not killed above.
        registerDeathRecipientToken(null);
    }

    /**
     * A RemoteException is logged and not rethrown, so a failed registration does not stop
     * creation or destruction.
     */
    public final void registerDeathRecipientToken(IBinder token) {
        try {
            OplusTileManager.getInstance().setDeathRecipientToken(token, componentName);
        } catch (RemoteException e) {
            FloatLogger.error(TAG, " setDeathRecipientToken error");
        }
    }
}
