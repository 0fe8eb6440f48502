package com.coloros.tormeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.service.quicksettings.IQSService;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import tormeza.DeviceFeatures;

@RunWith(RobolectricTestRunner.class)
public class TormeZaTileServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void clickFlipsTheSwitch() throws Exception {
        DeviceFeatures.setFloatBallEnabled(app, false);
        TormeZaTileService service = bind();
        service.onClick();
        waitFor(true);
        assertEquals(Tile.STATE_ACTIVE, service.tile.getState());
        service.onClick();
        waitFor(false);
        assertEquals(Tile.STATE_INACTIVE, service.tile.getState());
    }

    @Test
    public void customizationShowsTheTileUnavailableAndTurnsTheBallOff() throws Exception {
        DeviceFeatures.setFloatBallEnabled(app, true);
        ShadowSystemProperties.override("persist.sys.custom_float.disable", "1");
        try {
            TormeZaTileService service = bind();
            assertEquals(Tile.STATE_UNAVAILABLE, service.tile.getState());
            assertFalse(DeviceFeatures.isFloatBallEnabled(app));
            service.onClick();
            Thread.sleep(200);
            assertFalse(DeviceFeatures.isFloatBallEnabled(app));
        } finally {
            ShadowSystemProperties.override("persist.sys.custom_float.disable", "0");
        }
    }

    /**
     * Binds as the system does, handing over its tile service.
     */
    private TormeZaTileService bind() {
        IQSService system = new IQSService.Default() {
            @Override
            public Tile getTile(IBinder token) {
                return new Tile();
            }
        };
        Binder binder = new Binder();
        binder.attachInterface(system, "android.service.quicksettings.IQSService");
        Bundle extras = new Bundle();
        extras.putBinder(TileService.EXTRA_SERVICE, binder);
        Intent intent = new Intent(app, TormeZaTileService.class).putExtras(extras);
        TormeZaTileService service = Robolectric.buildService(TormeZaTileService.class, intent).create().bind().get();
        assertTrue(service.observerRegistered);
        return service;
    }

    private void waitFor(boolean on) throws InterruptedException {
        for (int i = 0; i < 200 && DeviceFeatures.isFloatBallEnabled(app) != on; i++) {
            Thread.sleep(10);
        }
        assertEquals(on, DeviceFeatures.isFloatBallEnabled(app));
        // The settings provider tells the observers of the switch.
        app.getContentResolver().notifyChange(Settings.System.getUriFor("floating_ball_switch"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
