package com.coloros.tormeza.fbsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.provider.Settings;

import com.coloros.app.backuprestore.BaseXmlComposer;
import com.coloros.app.backuprestore.BaseXmlParser;
import com.coloros.tormeza.FloatPersistence;
import com.coloros.tormeza.backuprestore.SettingsMenuBRProxy;
import com.coloros.tormeza.proxies.FloatBallSettingsSearchProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.seldalin.model.AppInfo;
import backup.BackupRestoreManager;
import recovery.RecoveryManager;

@RunWith(RobolectricTestRunner.class)
public class FloatBallBackupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private int system(String key, int def) {
        return Settings.System.getInt(app.getContentResolver(), key, def);
    }

    private void setAction(String mode, String type, String tag, String action) {
        ContentValues values = new ContentValues();
        values.put("shortcut_tag", tag);
        values.put("shortcut_action", action);
        app.getContentResolver().update(ShortcutProviderTest.uri("settings"), values,
                "operation_mode=? AND operation_type=?", new String[]{mode, type});
    }

    @Test
    public void backupThenRestoreRoundTrips() {
        Settings.System.putInt(app.getContentResolver(), "floating_ball_switch", 1);
        Settings.System.putInt(app.getContentResolver(), "floating_ball_slide_mode", 0);
        Settings.System.putInt(app.getContentResolver(), "fb_hide_in_fullscreen", 0);
        FloatPersistence.setIdleTransparencyProperty(app, 100);
        // a row without a tag is backed up whole
        setAction("slide", "single_click", null, "shortcut_lock_screen");

        BaseXmlComposer composer = new BaseXmlComposer();
        composer.startCompose();
        composer.writeIntoXml(BackupRestoreManager.getInstance().getBackupData(app));
        composer.endCompose();
        String xml = composer.getXmlInfo();

        // settings recovery puts the defaults back
        RecoveryManager.getInstance().recover(app);
        assertEquals(0, system("floating_ball_switch", 1));
        assertEquals(1, system("floating_ball_slide_mode", 0));
        assertEquals(0.6f, FloatPersistence.getIdleTransparency(app), 0.001f);
        assertEquals("shortcut_back", ShortcutProviderTest.activeSettings(app).get("slide:single_click"));

        BackupRestoreManager.getInstance().restoreData(app, BaseXmlParser.parse(xml));
        assertEquals(1, system("floating_ball_switch", 0));
        assertEquals(0, system("floating_ball_slide_mode", 1));
        assertEquals(0, system("fb_hide_in_fullscreen", 1));
        assertEquals(1.0f, FloatPersistence.getIdleTransparency(app), 0.001f);
        assertEquals("shortcut_lock_screen", ShortcutProviderTest.activeSettings(app).get("slide:single_click"));
    }

    @Test
    public void restoreGivesUnlistedOperationsFreeShortcuts() {
        AppInfo record = new AppInfo();
        record.setAppName("slide");
        record.setPackageName("single_click");
        record.setVersion(0);
        record.setDescription("shortcut_home");
        record.setLabel("shortcut_home");
        AppInfo unsupported = new AppInfo();
        unsupported.setAppName("click");
        unsupported.setPackageName("click_button1");
        unsupported.setVersion(0);
        unsupported.setDescription("shortcut_gone");
        unsupported.setLabel("shortcut_gone");
        new SettingsMenuBRProxy().onRestore(app, Arrays.asList(record, unsupported));

        Map<String, String> rows = ShortcutProviderTest.activeSettings(app);
        assertEquals("shortcut_home", rows.get("slide:single_click"));
        List<String> free = Arrays.asList("shortcut_back", "shortcut_multi_task");
        assertTrue(rows.toString(), free.contains(rows.get("slide:double_click")));
        assertTrue(rows.toString(), free.contains(rows.get("slide:long_press")));
        assertNotEquals(rows.get("slide:double_click"), rows.get("slide:long_press"));
        assertTrue(rows.toString(), rows.get("click:click_button1").startsWith("shortcut_"));
    }

    @Test
    public void searchHidesTheRowsOfTheOtherMode() {
        FloatBallSettingsSearchProxy search = new FloatBallSettingsSearchProxy();
        assertTrue(search.isEnable(app));
        assertEquals("com.coloros.tormeza.settings.FloatingActionSettingsActivity", search.getTargetClass());
        Map<String, Boolean> slide = search.getKeyMap(app);
        Settings.System.putInt(app.getContentResolver(), "floating_ball_slide_mode", 0);
        Map<String, Boolean> click = search.getKeyMap(app);
        assertTrue(slide.containsKey("single_click") && !slide.containsKey("button_settings"));
        assertTrue(click.containsKey("button_settings") && !click.containsKey("single_click"));
    }
}
