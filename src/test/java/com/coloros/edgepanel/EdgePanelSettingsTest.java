package com.coloros.edgepanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.coloros.edgepanel.utils.EdgePanelFeatureOption;
import com.coloros.edgepanel.utils.EdgePanelSettingsValueProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EdgePanelSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settersAndGettersKeepTheirRanges() {
        assertEquals(EdgePanelSettingsValueProxy.TOGGLE_UNSET, EdgePanelSettingsValueProxy.getToggleState(app));
        EdgePanelSettingsValueProxy.setToggleState(app, 5);
        assertEquals(EdgePanelSettingsValueProxy.TOGGLE_UNSET, EdgePanelSettingsValueProxy.getToggleState(app));
        EdgePanelSettingsValueProxy.setHideFloatBarEnable(app, 2);
        assertEquals(0, EdgePanelSettingsValueProxy.getHideFloatBarEnable(app));
        EdgePanelSettingsValueProxy.setFloatBarAlpha(app, 95);
        assertEquals(EdgePanelSettingsValueProxy.FLOAT_BAR_ALPHA_DEFAULT, EdgePanelSettingsValueProxy.getFloatBarAlpha(app));
        assertEquals(1, EdgePanelSettingsValueProxy.getResizeableScreenState(app));
    }

    @Test
    public void featureOptionsFollowDevice() {
        EdgePanelFeatureOption.loadFeatureOption(app);
        assertFalse(EdgePanelFeatureOption.isVersionExp());
        assertFalse(EdgePanelFeatureOption.isLightOS());
        shadowOf(app.getPackageManager()).setSystemFeature("oppo.version.exp", true);
        EdgePanelFeatureOption.loadFeatureOption(app);
        assertTrue(EdgePanelFeatureOption.isVersionExp());
        shadowOf(app.getPackageManager()).setSystemFeature("oppo.sys.light.func", true);
        EdgePanelFeatureOption.loadFeatureOption(app);
        assertTrue(EdgePanelFeatureOption.isLightOS());
    }
}
