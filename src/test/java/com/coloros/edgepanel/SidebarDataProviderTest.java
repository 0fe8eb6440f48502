package com.coloros.edgepanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SidebarDataProviderTest {
    private static final String USER_FILE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<resources version=\"2\">\n"
            + "  <list type=\"normal\"><item type=\"0\" pkg=\"com.n\" clone=\"0\" alias=\"N\">n1</item></list>\n"
            + "  <list type=\"exp\"><item type=\"0\" pkg=\"com.b\" clone=\"1\" alias=\"B\">e1</item>\n"
            + "    <item type=\"1\" pkg=\"com.c\" clone=\"0\" extra=\"x\">e2</item></list>\n"
            + "  <list type=\"light\"><item type=\"2\" pkg=\"com.l\">l1</item></list>\n"
            + "  <list type=\"exp\"><item pkg=\"com.later\">e3</item></list>\n"
            + "</resources>\n";

    private final Application app = RuntimeEnvironment.getApplication();

    private Bundle call(String provider, String method) {
        return app.getContentResolver().call(
                Uri.parse("content://com.coloros.edgepanel." + provider), method, null, null);
    }

    private void writeUserFile(String name) throws IOException {
        File dir = new File(app.getFilesDir(), "edge_panel");
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, name))) {
            writer.write(USER_FILE);
        }
    }

    private void installSidebar(String pkg, String otaMeta) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("ota_meta", otaMeta);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> userList(Bundle bundle) {
        return (List<Map<String, String>>) bundle.getSerializable("userList");
    }

    @Test
    public void servesFirstListOfDeviceTypeOnceThenKillsProcess() throws IOException {
        writeUserFile("coloros_ep_entry_user.xml");
        shadowOf(app.getPackageManager()).setSystemFeature("oppo.version.exp", true);

        List<Map<String, String>> list = userList(call("SidebarDataProvider", "getSidebarUserData"));

        assertEquals(2, list.size());
        assertEquals(Map.of("type", "0", "pkg", "com.b", "clone", "1", "alias", "B", "value", "e1"), list.get(0));
        assertEquals(Map.of("type", "1", "pkg", "com.c", "clone", "0", "value", "e2"), list.get(1));
        // no sidebar package with the OTA mark: the first answer used up the request
        assertFalse(call("SidebarDataProvider", "getSidebarUserData").containsKey("userList"));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void otaMarkedSidebarKeepsServingUntilUpdateFloatProvider() throws IOException {
        writeUserFile("oplus_ep_entry_user.xml");
        installSidebar("com.oplus.smartsidebar", "ota_q_r");

        // a device without the export feature gets the normal list
        assertEquals(List.of("com.n"), userList(call("OplusSidebarDataProvider", "getSidebarUserData"))
                .stream().map(item -> item.get("pkg")).toList());
        assertEquals(1, userList(call("OplusSidebarDataProvider", "getSidebarUserData")).size());
        assertTrue(call("OplusSidebarDataProvider", "updateFloatProvider").isEmpty());
        assertFalse(call("OplusSidebarDataProvider", "getSidebarUserData").containsKey("userList"));
    }

    @Test
    public void lightOsTakesLightList() throws IOException {
        writeUserFile("coloros_ep_entry_user.xml");
        shadowOf(app.getPackageManager()).setSystemFeature("oppo.sys.light.func", true);

        List<Map<String, String>> list = userList(call("SidebarDataProvider", "getSidebarUserData"));

        assertEquals(1, list.size());
        assertEquals("com.l", list.get(0).get("pkg"));
    }

    @Test
    public void missingFileGivesNullListAndUnknownMethodNull() {
        Bundle bundle = call("SidebarDataProvider", "getSidebarUserData");
        assertTrue(bundle.containsKey("userList"));
        assertNull(bundle.getSerializable("userList"));
        assertNull(call("SidebarDataProvider", "other"));
    }
}
