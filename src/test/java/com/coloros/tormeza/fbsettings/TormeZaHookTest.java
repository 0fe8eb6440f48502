package com.coloros.tormeza.fbsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.coloros.app.App;
import com.coloros.common.IApplicationHook;
import com.coloros.tormeza.TormeZaApplication;
import com.coloros.tormeza.TormeZaTileService;
import com.coloros.tormeza.proxies.FloatBallSettingsSearchProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import feature.SettingsFeatureUtils;
import tormeza.FloatFeatureOption;

@RunWith(RobolectricTestRunner.class)
public class TormeZaHookTest {
    private static final String DISABLE = "com.oplus.tormeza.assistive_ball_disable";

    @Test
    public void hookRunsAtStartAndTurnsTheTileOffWhenTheBallIsDisabled() {
        App app = (App) RuntimeEnvironment.getApplication();
        IApplicationHook hook = null;
        for (Object h : app.hooks) {
            if (h instanceof TormeZaApplication) {
                hook = (IApplicationHook) h;
            }
        }
        assertFalse(FloatFeatureOption.isTormeZaDisabled());
        ComponentName tile = new ComponentName(app, TormeZaTileService.class);
        SettingsFeatureUtils.setFeature(DISABLE, true);
        try {
            hook.onCreate(app);
            assertTrue(FloatFeatureOption.isTormeZaDisabled());
            assertFalse(new FloatBallSettingsSearchProxy().isEnable(app));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    app.getPackageManager().getComponentEnabledSetting(tile));
        } finally {
            SettingsFeatureUtils.setFeature(DISABLE, false);
            FloatFeatureOption.loadFeatureOption(app);
        }
        assertFalse(FloatFeatureOption.isTormeZaDisabled());
    }
}
