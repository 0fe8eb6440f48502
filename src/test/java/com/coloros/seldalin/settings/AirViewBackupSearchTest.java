package com.coloros.seldalin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.coloros.app.BackupHost;
import com.oplus.backup.sdk.common.plugin.BRPluginConfig;
import com.oplus.backup.sdk.component.plugin.BackupPlugin;
import com.oplus.backup.sdk.component.plugin.RestorePlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AirViewBackupSearchTest {
    private static final String DIDI = "com.sdu.didi.psnger";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @Before
    public void setUp() throws Exception {
        AirViewTests.reset(app);
    }

    private void put(int toggle, int baidu, int didi) {
        Settings.Secure.putInt(resolver, "air_view_toggle", toggle);
        Settings.Secure.putInt(resolver, AirViewTests.BAIDU, baidu);
        Settings.Secure.putInt(resolver, DIDI, didi);
    }

    private void assertSettings(int toggle, int baidu, int didi) {
        assertEquals(toggle, Settings.Secure.getInt(resolver, "air_view_toggle", -1));
        assertEquals(baidu, Settings.Secure.getInt(resolver, AirViewTests.BAIDU, -1));
        assertEquals(didi, Settings.Secure.getInt(resolver, DIDI, -1));
    }

    @Test
    public void backupThenRestoreReturnsTheSwitches() throws Exception {
        File root = new File(app.getFilesDir(), "backup");
        put(0, 0, 1);
        BackupPlugin backup = (BackupPlugin) BackupHost.loadPlugin(app, BRPluginConfig.TYPE_BACKUP, "backup_plugin", root);
        backup.onPrepare(new Bundle());
        backup.onBackup(new Bundle());
        backup.onDestroy(new Bundle());

        put(1, 1, 3);
        RestorePlugin restore = (RestorePlugin) BackupHost.loadPlugin(app, BRPluginConfig.TYPE_RESTORE, "restore_plugin", root);
        restore.onPrepare(new Bundle());
        restore.onRestore(new Bundle());
        restore.onDestroy(new Bundle());
        assertSettings(0, 0, 1);
    }

    @Test
    public void recoveryResetsTheSwitches() throws Exception {
        put(0, 0, 1);
        assertEquals(2, BackupHost.recover());
        // Didi's switch is a mode, whose default is 3
        assertSettings(1, 1, 3);
    }

    @Test
    public void settingsSearchHasTheAirViewRow() {
        Settings.Secure.putInt(resolver, "air_view_toggle", 1);
        String base = "content://com.oplus.common.settings.search.SettingsSearchIndexablesProvider/settings/";
        List<String> actions = new ArrayList<>();
        try (Cursor cursor = resolver.query(Uri.parse(base + "indexables_xml_res"), null, null, null, null)) {
            while (cursor.moveToNext()) {
                actions.add(cursor.getString(4) + " " + cursor.getString(6));
            }
        }
        assertTrue(actions.toString(), actions.contains("oplus.intent.action.AIR_VIEW_MAIN_SETTINGS "
                + SeldaLinMainSettingsActivity.class.getName()));
        List<String> keys = new ArrayList<>();
        try (Cursor cursor = resolver.query(Uri.parse(base + "non_indexables_key"), null, null, null, null)) {
            while (cursor.moveToNext()) {
                keys.add(cursor.getString(0));
            }
        }
        // the switch is on but no supported app is installed
        assertTrue(keys.toString(), keys.contains("air_view_apps_category;disable"));
    }
}
