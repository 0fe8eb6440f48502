/*
 * Quick Settings tile that shows and toggles the floating ball. updateTileState maps the
 * floating-ball flag and the customization check onto the standard Tile states. onBind and
 * onStartListening capture the tile and refresh it. A ContentObserver on the floating_ball_switch
 * system setting refreshes the tile whenever that setting changes. onClick flips the setting on a
 * worker thread, and the observer then repaints the tile. observerRegistered keeps the observer
 * registered at most once between onBind and onUnbind.
 */
package com.coloros.tormeza;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.coloros.common.utils.MultiSettings;

import customize.CustomFloatUtil;

import tormeza.AccessibilityUtil;
import tormeza.DeviceFeatures;
import tormeza.FloatFeatureOption;
import tormeza.FloatLogger;

public class TormeZaTileService extends TileService {

    /**
     * Handler is built without an explicit Looper, so it binds to the thread constructing the
     * service and onChange runs there.
     */
    public final ContentObserver settingsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            TormeZaTileService.onSettingsChanged(TormeZaTileService.this);
        }
    };
    /**
     * Stays null until onBind or onStartListening gets a tile. updateTileState does nothing while it is null.
     */
    public volatile Tile tile;
    /**
     * Set by onBind and cleared by onUnbind so a rebind does not register the same observer twice.
     */
    public boolean observerRegistered;

    public static void onSettingsChanged(TormeZaTileService service) {
        service.updateTileState();
    }

    /**
     * Enables or disables the tile's component without killing the app.
     */
    public static void setTileEnabled(Context context, boolean enabled) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, TormeZaTileService.class);
        FloatLogger.log("TormeZaTileService", "setTileServiceEnable() enable = " + enabled + ", state = " + packageManager.getComponentEnabledSetting(componentName));
        // DONT_KILL_APP lets the running process, including the caller, survive the component
        // state change.
        packageManager.setComponentEnabledSetting(componentName, enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    public final void updateTileState() {
        if (this.tile != null) {
            boolean isFloatBallEnabled = DeviceFeatures.isFloatBallEnabled(getApplicationContext());
            // Disabled customization wins: the tile becomes unavailable (state 0) and an enabled
            // ball is switched off. Otherwise the ball flag selects active (2) or inactive (1).
            if (CustomFloatUtil.isCustomizeFloatDisabled(getApplicationContext())) {
                if (isFloatBallEnabled) {
                    DeviceFeatures.setFloatBallEnabled(getApplicationContext(), false);
                }
                this.tile.setState(0);
            } else if (isFloatBallEnabled) {
                this.tile.setState(2);
            } else {
                this.tile.setState(1);
            }
            // Pushes both the new state and any label set earlier to the system UI.
            this.tile.updateTile();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        FloatLogger.log("TormeZaTileService", "onBind");
        try {
            // super.onBind runs first, and the tile is read right after it.
            IBinder onBind = super.onBind(intent);
            this.tile = getQsTile();
            if (this.tile != null) {
                this.tile.setLabel(getResources().getString(com.coloros.common.R.string.app_name));
                this.tile.updateTile();
            }
            ContentResolver contentResolver = getContentResolver();
            updateTileState();
            if (!this.observerRegistered) {
                // Observes the system-table setting for descendants too; its changes reach
                // onSettingsChanged.
                contentResolver.registerContentObserver(MultiSettings.outer.getSystem().getUriFor("floating_ball_switch"), true, this.settingsObserver);
                this.observerRegistered = true;
            }
            return onBind;
        } catch (Exception e) {
            FloatLogger.log("TormeZaTileService", "onBind +" + e.getMessage());
            return null;
        }
    }

    @Override
    public void onClick() {
        FloatLogger.log("TormeZaTileService", "onClick");
        final Context context = getApplicationContext();
        // Setting reads and writes run on a separate thread; super.onClick is called right away
        // without waiting for them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!FloatFeatureOption.isTormeZaDisabled()) {
                    ContentResolver contentResolver = context.getContentResolver();
                    // Turning the ball off is always allowed; turning it on requires customization
                    // not to be disabled, else the click returns without collapsing the panel.
                    if (DeviceFeatures.isFloatBallEnabled(context)) {
                        DeviceFeatures.setFloatBallEnabled(context, false);
                    } else if (!CustomFloatUtil.isCustomizeFloatDisabled(TormeZaTileService.this.getApplicationContext())) {
                        DeviceFeatures.setFloatBallEnabled(context, true);
                    } else {
                        return;
                    }
                    // The panel is collapsed only after the setting actually changed.
                    if (DeviceFeatures.isSupported()) {
                        AccessibilityUtil.collapseStatusBarPanels(context);
                    }
                }
            }
        }).start();
        super.onClick();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        com.oplus.epona.Epona.init(this);
        // Loads the options that onClick's isTormeZaDisabled check reads.
        FloatFeatureOption.loadFeatureOption(this);
    }

    @Override
    public void onDestroy() {
        FloatLogger.log("TormeZaTileService", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        FloatLogger.log("TormeZaTileService", "onStartListening");
        Tile qsTile = getQsTile();
        if (qsTile != null) {
            // A null tile keeps the previous reference instead of clearing it.
            this.tile = qsTile;
            qsTile.setLabel(getResources().getString(com.coloros.common.R.string.app_name));
        }
        // Also commits the label just set, since updateTileState ends with updateTile.
        updateTileState();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        FloatLogger.log("TormeZaTileService", "onUnbind");
        // Removes the observer so it stops firing while unbound; the next onBind registers it
        // again.
        if (this.observerRegistered) {
            ContentResolver contentResolver = getContentResolver();
            contentResolver.unregisterContentObserver(this.settingsObserver);
            this.observerRegistered = false;
        }
        return super.onUnbind(intent);
    }
}
