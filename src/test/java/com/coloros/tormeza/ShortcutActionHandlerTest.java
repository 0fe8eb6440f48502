package com.coloros.tormeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.oplus.screenshot.OplusLongshotUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.shortcut2.ShortcutOperation;
import app.shortcut3.ActionHandler;

@RunWith(RobolectricTestRunner.class)
public class ShortcutActionHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        FloatWindowState.instance = null;
    }

    @Test
    public void oneHandModeOpensTheSystemSettingWhileItIsOff() {
        Settings.Secure.putInt(app.getContentResolver(), "one_handed_mode_enabled", 0);
        run("shortcut_one_hand_mode");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("oplus.intent.action.settings.ONE_HANDED_SETTINGS", intent.getAction());
        assertEquals("com.android.settings", intent.getPackage());
    }

    @Test
    public void screenshotTellsTheOrientation() {
        RuntimeEnvironment.setQualifiers("+land");
        List<Bundle> requests = OplusLongshotUtils.getScreenshotManager(app).getRequests();
        int before = requests.size();
        run("shortcut_screenshot");
        assertEquals(before + 1, requests.size());
        assertTrue(requests.get(before).getBoolean("screenshot_orientation"));
    }

    private void run(String shortcut) {
        ShortcutOperation op = new ShortcutOperation("slide", "long_press", 0, shortcut, shortcut);
        assertTrue(ActionHandler.create(app, op).handleAction());
    }
}
