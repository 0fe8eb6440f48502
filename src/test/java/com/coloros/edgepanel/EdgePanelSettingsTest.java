package com.coloros.edgepanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.util.Xml;

import com.coloros.common.backuprestore.AbsBRProxy;
import com.coloros.edgepanel.utils.EdgePanelFeatureOption;
import com.coloros.edgepanel.utils.EdgePanelSettingsValueProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import router.ComponentRequest;

@RunWith(RobolectricTestRunner.class)
public class EdgePanelSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @SuppressWarnings("unchecked")
    @Test
    public void backupThenRestoreThroughRoutedProxy() throws Exception {
        AbsBRProxy<Object> proxy = (AbsBRProxy<Object>) new ComponentRequest.ComponentFactory(
                "EDGE_PANEL", AbsBRProxy.class).build().getInstance();
        EdgePanelSettingsValueProxy.setToggleState(app, 1);
        EdgePanelSettingsValueProxy.setHideFloatBarEnable(app, 1);
        EdgePanelSettingsValueProxy.setFloatBarAlpha(app, 65);

        Map<String, List<?>> data = new HashMap<>();
        proxy.onBackup(app, data);
        StringWriter out = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out);
        serializer.startDocument(null, false);
        proxy.writeIntoXml(serializer, data.get("EDGE_PANEL"));
        serializer.endDocument();

        EdgePanelSettingsValueProxy.setToggleState(app, 0);
        EdgePanelSettingsValueProxy.setHideFloatBarEnable(app, 0);
        EdgePanelSettingsValueProxy.setFloatBarAlpha(app, 0);

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(out.toString()));
        List<Object> records = new ArrayList<>();
        for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
            if (e == XmlPullParser.START_TAG && proxy.getTagRoot().equals(parser.getName())) {
                records.add(proxy.readFromXml(parser));
            }
        }
        assertEquals(3, records.size());
        proxy.onRestore(app, records);

        assertEquals(1, EdgePanelSettingsValueProxy.getToggleState(app));
        assertEquals(1, EdgePanelSettingsValueProxy.getHideFloatBarEnable(app));
        assertEquals(65, EdgePanelSettingsValueProxy.getFloatBarAlpha(app));
    }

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
        assertTrue(EdgePanelFeatureOption.isVersionExp());
        assertFalse(EdgePanelFeatureOption.isLightOS());
        shadowOf(app.getPackageManager()).setSystemFeature("oppo.sys.light.func", true);
        EdgePanelFeatureOption.loadFeatureOption(app);
        assertTrue(EdgePanelFeatureOption.isLightOS());
    }
}
