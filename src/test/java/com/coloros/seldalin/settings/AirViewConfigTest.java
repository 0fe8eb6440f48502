package com.coloros.seldalin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.coloros.seldalin.AirViewTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.seldalin.helper.ConfigsHelper;
import app.seldalin.receiver.RomUpdateReceiver;
import com.coloros.seldalin.models.bean.SupportApp;
import seldalin.VersionUtils;

@RunWith(RobolectricTestRunner.class)
public class AirViewConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConfigsHelper configs = ConfigsHelper.getInstance();

    @Before
    public void setUp() throws Exception {
        AirViewTestSupport.reset(app);
    }

    private void romUpdate() {
        app.sendBroadcast(new Intent("oplus.intent.action.ROM_UPDATE_CONFIG_SUCCESS")
                .putStringArrayListExtra("ROM_UPDATE_CONFIG_LIST",
                        new ArrayList<>(Collections.singletonList("apps_seldalin_configs"))));
    }

    @Test
    public void bundledConfigGivesTheSupportedApps() {
        AirViewTestSupport.install(AirViewTestSupport.BAIDU, "Baidu", "15.0.0", null);
        configs.loadConfigs(app, false);

        assertEquals(Arrays.asList("com.sdu.didi.psnger", "me.ele", "com.xunmeng.pinduoduo",
                AirViewTestSupport.BAIDU, "com.autonavi.minimap", "com.tencent.tmgp.sgame",
                "com.tencent.tmgp.pubgmhd"), new ArrayList<>(configs.getSupportApps().keySet()));
        assertTrue(configs.isEnabled());
        assertTrue(configs.getSupportApps().get(AirViewTestSupport.BAIDU).isValid());
        assertFalse(configs.getSupportApps().get("me.ele").isValid());
        // bindable apps join the jump apps, beside the game assistants
        assertTrue(configs.getDisplayAreas().keySet().containsAll(
                Arrays.asList("com.coloros.gamespace", "com.oplus.cosa", "me.ele")));
        assertEquals(101, configs.getDiscernAreas().get("com.tencent.tmgp.sgame").getImageType());
    }

    @Test
    public void newerConfigFromTheProviderReplacesTheBundledOne() throws Exception {
        configs.loadConfigs(app, false);
        AirViewTestSupport.serve(app, AirViewTestSupport.config("2.0", true, "com.example.first"));
        romUpdate();
        // the first download is applied at once
        AirViewTestSupport.waitFor(() -> configs.getSupportApps().containsKey("com.example.first"));
        assertFalse(configs.getSupportApps().containsKey(AirViewTestSupport.BAIDU));

        AirViewTestSupport.serve(app, AirViewTestSupport.config("2.1", false, "com.example.second"));
        romUpdate();
        AirViewTestSupport.waitFor(() -> configs.getSupportApps().containsKey("com.example.second"));
        assertEquals(1, configs.getSupportApps().size());
        assertFalse(configs.isEnabled());

        // a config older than the kept one is not taken
        AirViewTestSupport.serve(app, AirViewTestSupport.config("1.5", true, "com.example.older"));
        RomUpdateReceiver.updateSeldaLinConfigs(app);
        assertEquals(Collections.singleton("com.example.second"), configs.getSupportApps().keySet());
    }

    @Test
    public void anExcludedBoundRulesOutTheInstalledVersion() {
        AirViewTestSupport.install(AirViewTestSupport.BAIDU, "Baidu", "15.0.0", null);
        SupportApp baidu = new SupportApp();
        baidu.setPkg(AirViewTestSupport.BAIDU);
        baidu.setMinVersion("10.0");
        baidu.setMaxVersion("15.0.0");
        assertTrue(VersionUtils.isAppVersionSupported(app, baidu));
        baidu.setExcludeMaxVersion(true);
        assertFalse(VersionUtils.isAppVersionSupported(app, baidu));
    }

    @Test
    public void keptConfigOlderThanTheBundledOneGivesWayToIt() throws Exception {
        AirViewTestSupport.serve(app, AirViewTestSupport.config("0.9", true, "com.example.old"));
        configs.loadConfigs(app, false);
        configs.clearConfigs();
        // at the next start the kept 0.9 is older than the bundled 1.0.0
        configs.loadConfigs(app, false);
        assertFalse(configs.getSupportApps().containsKey("com.example.old"));
        assertTrue(configs.getSupportApps().containsKey(AirViewTestSupport.BAIDU));
    }
}
