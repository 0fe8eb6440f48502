package com.coloros.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.coloros.app.backuprestore.BaseXmlParser;
import com.oplus.backup.sdk.common.plugin.BRPluginConfig;
import com.oplus.backup.sdk.component.plugin.BackupPlugin;
import com.oplus.backup.sdk.component.plugin.RestorePlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @Test
    public void backupThenRestoreReturnsEachModulesSettings() throws Exception {
        File root = new File(app.getFilesDir(), "backup");
        Settings.Secure.putInt(resolver, "edge_panel_toggle", 1);
        Settings.Secure.putInt(resolver, "edge_panel_float_bar_alpha", 40);
        Settings.Secure.putInt(resolver, "edge_panel_hide_float_bar", 1);
        Settings.System.putInt(resolver, "floating_ball_switch", 1);
        Settings.Secure.putInt(resolver, "air_view_toggle", 0);

        BackupPlugin backup = (BackupPlugin) BackupHost.loadPlugin(app, BRPluginConfig.TYPE_BACKUP, "backup_plugin", root);
        assertEquals(1, backup.onPreview(new Bundle()).getInt("max_count"));
        backup.onPrepare(new Bundle());
        backup.onBackup(new Bundle());
        assertEquals(1, backup.onDestroy(new Bundle()).getInt("br_result"));
        String xml = new String(Files.readAllBytes(new File(root, "Setting/TormeZa/tormeZa.xml").toPath()));
        assertTrue(xml, xml.contains("<shortcut version=\"1\">") && xml.contains("EDGE_PANEL_ROOT"));
        assertEquals(3, BaseXmlParser.parse(xml).get("EDGE_PANEL").size());

        Settings.Secure.putInt(resolver, "edge_panel_toggle", 0);
        Settings.Secure.putInt(resolver, "edge_panel_float_bar_alpha", 90);
        Settings.Secure.putInt(resolver, "edge_panel_hide_float_bar", 0);
        Settings.System.putInt(resolver, "floating_ball_switch", 0);
        Settings.Secure.putInt(resolver, "air_view_toggle", 1);

        RestorePlugin restore = (RestorePlugin) BackupHost.loadPlugin(app, BRPluginConfig.TYPE_RESTORE, "restore_plugin", root);
        assertTrue(restore.onPrepare(new Bundle()).getInt("max_count") > 0);
        restore.onRestore(new Bundle());
        assertEquals(1, restore.onDestroy(new Bundle()).getInt("br_result"));
        assertEquals(1, Settings.Secure.getInt(resolver, "edge_panel_toggle", -1));
        assertEquals(40, Settings.Secure.getInt(resolver, "edge_panel_float_bar_alpha", -1));
        assertEquals(1, Settings.Secure.getInt(resolver, "edge_panel_hide_float_bar", -1));
        assertEquals(1, Settings.System.getInt(resolver, "floating_ball_switch", -1));
        assertEquals(0, Settings.Secure.getInt(resolver, "air_view_toggle", -1));
    }

    @Test
    public void restoreWithoutBackupFileRestoresNothing() throws Exception {
        RestorePlugin restore = (RestorePlugin) BackupHost.loadPlugin(app, BRPluginConfig.TYPE_RESTORE, "restore_plugin",
                new File(app.getFilesDir(), "empty"));
        assertEquals(0, restore.onPrepare(new Bundle()).getInt("max_count"));
        restore.onRestore(new Bundle());
        assertEquals(0, restore.onDestroy(new Bundle()).getInt("completed_count"));
    }

    @Test
    public void settingsSearchAnswersWithTheModulesRows() {
        String base = "content://com.oplus.common.settings.search.SettingsSearchIndexablesProvider/settings/";
        List<String> classes = new ArrayList<>();
        try (Cursor cursor = resolver.query(Uri.parse(base + "indexables_xml_res"), null, null, null, null)) {
            while (cursor.moveToNext()) {
                assertTrue(cursor.getInt(1) != 0);
                classes.add(cursor.getString(6));
            }
        }
        assertTrue(classes.toString(), classes.size() >= 2);
        try (Cursor keys = resolver.query(Uri.parse(base + "non_indexables_key"), null, null, null, null)) {
            assertTrue(keys.moveToFirst());
            assertTrue(keys.getString(0).matches(".+;(enable|disable)"));
        }
        try (Cursor raw = resolver.query(Uri.parse(base + "indexables_raw"), null, null, null, null)) {
            assertEquals(0, raw.getCount());
        }
    }

    @Test
    public void recoveryRepliesReadyAfterResettingTheModulesSettings() throws Exception {
        Settings.System.putInt(resolver, "floating_ball_switch", 1);
        Settings.Secure.putInt(resolver, "air_view_toggle", 0);
        assertEquals(2, BackupHost.recover());
        assertEquals(0, Settings.System.getInt(resolver, "floating_ball_switch", -1));
        assertEquals(1, Settings.Secure.getInt(resolver, "air_view_toggle", -1));
    }
}
