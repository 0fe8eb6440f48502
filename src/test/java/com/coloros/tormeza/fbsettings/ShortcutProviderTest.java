package com.coloros.tormeza.fbsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.shortcut.ShortcutContract;
import app.shortcut2.ActiveSettingsLoader;

@RunWith(RobolectricTestRunner.class)
public class ShortcutProviderTest {
    static final String AUTHORITY = "com.coloros.floatingwindow.settings.ShortcutContentProvider";
    private final Application app = RuntimeEnvironment.getApplication();

    static Uri uri(String path) {
        return Uri.withAppendedPath(ShortcutContract.CONTENT_URI, path);
    }

    /** mode:type -> action of the active settings, read through the provider. */
    static Map<String, String> activeSettings(Application app) {
        Map<String, String> rows = new HashMap<>();
        try (Cursor c = app.getContentResolver().query(uri("active_settings"), ShortcutContract.SETTING_COLUMNS,
                null, null, null)) {
            while (c.moveToNext()) {
                rows.put(c.getString(0) + ":" + c.getString(1), c.getString(4));
            }
        }
        return rows;
    }

    @Test
    public void activeSettingsHoldTheSeededRows() {
        Map<String, String> rows = activeSettings(app);
        assertEquals(8, rows.size());
        assertEquals("shortcut_back", rows.get("slide:single_click"));
        assertEquals("shortcut_multi_task", rows.get("slide:double_click"));
        assertEquals("shortcut_screenshot", rows.get("click:click_button2"));
        assertEquals(8, ActiveSettingsLoader.queryActiveSettings(app).size());
        try (Cursor c = app.getContentResolver().query(uri("property"), new String[]{"property_value"},
                "property_name=?", new String[]{"idle_transparency"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("60", c.getString(0));
        }
    }

    @Test
    public void clickCandidatesLeaveOutNone() {
        int slide = 0;
        int click = 0;
        boolean noneInClick = false;
        try (Cursor c = app.getContentResolver().query(uri("candidate_shortcuts"), ShortcutContract.SHORTCUT_COLUMNS,
                "click_candidate=?", new String[]{"1"}, null)) {
            while (c.moveToNext()) {
                click++;
                noneInClick |= "shortcut_none".equals(c.getString(2));
            }
        }
        try (Cursor c = app.getContentResolver().query(uri("candidate_shortcuts"), null,
                "slide_candidate=?", new String[]{"1"}, null)) {
            slide = c.getCount();
        }
        assertFalse(noneInClick);
        assertEquals(slide - 1, click);
    }

    @Test
    public void updateOfSettingsNotifiesSettingPath() {
        final boolean[] changed = {false};
        app.getContentResolver().registerContentObserver(uri("setting"), false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changed[0] = true;
            }
        });
        ContentValues values = new ContentValues();
        values.put("shortcut_action", "shortcut_lock_screen");
        assertEquals(0, app.getContentResolver().update(uri("settings"), values,
                "operation_mode=? AND operation_type=?", new String[]{"slide", "no_such_gesture"}));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(changed[0]);
        assertEquals(1, app.getContentResolver().update(uri("settings"), values,
                "operation_mode=? AND operation_type=?", new String[]{"slide", "long_press"}));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(changed[0]);
        assertEquals("shortcut_lock_screen", activeSettings(app).get("slide:long_press"));
    }

    @Test
    public void failedBatchLeavesNoChange() throws Exception {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newUpdate(uri("settings"))
                .withSelection("operation_mode=? AND operation_type=?", new String[]{"slide", "single_click"})
                .withValue("shortcut_action", "shortcut_home").build());
        ops.add(ContentProviderOperation.newUpdate(uri("property"))
                .withSelection("property_name=?", new String[]{"idle_transparency"})
                .withValue("property_value", "80").withExpectedCount(2).build());
        try {
            app.getContentResolver().applyBatch(AUTHORITY, ops);
            fail("count mismatch must fail the batch");
        } catch (OperationApplicationException expected) {
            // the whole batch is rolled back
        }
        assertEquals("shortcut_back", activeSettings(app).get("slide:single_click"));

        ops.remove(1);
        app.getContentResolver().applyBatch(AUTHORITY, ops);
        assertEquals("shortcut_home", activeSettings(app).get("slide:single_click"));
    }
}
