/*
 * Backs up and restores three edge-panel settings: the toggle state, hiding the float bar, and the
 * float bar's alpha. onBackup reads them through the settings proxy into key/value beans stored
 * under one map key, and writeIntoXml nests one element per bean, with name and value attributes,
 * inside an outer EDGE_PANEL element. readFromXml rebuilds a bean from the current element's
 * attributes, getTagRoot names that per-bean element, and onRestore writes back only beans with
 * the three known keys.
 */
package com.coloros.edgepanel.backuprestore;

import android.content.Context;

import com.coloros.common.backuprestore.AbsBRProxy;
import com.coloros.common.utils.LogUtils;
import com.coloros.edgepanel.utils.EdgePanelSettingsValueProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class EdgePanelBackupRestoreProxy extends AbsBRProxy<EdgePanelSettingsBean> {
    private static final String TAG = "EdgePanelBackupRestoreProxy";

    /**
     * Map key under which onBackup stores its bean list.
     */
    public static final String SETTINGS_PARSE = "EDGE_PANEL";

    private static final String SETTINGS_TAG = "EDGE_PANEL";

    private static final String SETTINGS_ROOT = "EDGE_PANEL_ROOT";

    private static final String KEY_EP_NAME = "key_ep_name";

    private static final String KEY_EP_VALUE = "key_ep_value";

    @Override
    public void onBackup(Context context, Map<String, List<?>> map) {
        LogUtils.d(TAG, "onBackup() map = " + map.toString());
        List<EdgePanelSettingsBean> list = new ArrayList<>();
        list.add(new EdgePanelSettingsBean("edge_panel_toggle",
                EdgePanelSettingsValueProxy.getToggleState(context)));
        list.add(new EdgePanelSettingsBean("edge_panel_hide_float_bar",
                EdgePanelSettingsValueProxy.getHideFloatBarEnable(context)));
        list.add(new EdgePanelSettingsBean("edge_panel_float_bar_alpha",
                EdgePanelSettingsValueProxy.getFloatBarAlpha(context)));
        map.put(SETTINGS_PARSE, list);
    }

    @Override
    public void onRestore(Context context, List<?> list) {
        LogUtils.d(TAG, "onRestore() list = " + list.toString());
        list.forEach(object -> {
            if (object instanceof EdgePanelSettingsBean) {
                EdgePanelSettingsBean bean = (EdgePanelSettingsBean)object;
                switch (bean.getKey()) {
                    case "edge_panel_toggle":
                        EdgePanelSettingsValueProxy.setToggleState(context, bean.getValue());
                        break;
                    case "edge_panel_hide_float_bar":
                        EdgePanelSettingsValueProxy.setHideFloatBarEnable(context, bean.getValue());
                        break;
                    case "edge_panel_float_bar_alpha":
                        EdgePanelSettingsValueProxy.setFloatBarAlpha(context, bean.getValue());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * A failure while writing one bean is logged and skipped so the others are still written; a
     * failure on the outer tag abandons the whole block.
     */
    @Override
    public void writeIntoXml(XmlSerializer serializer,
                             List<?> list) {
        LogUtils.d(TAG, "writeIntoXml() list = " + list.toString());
        try {
            serializer.startTag("", SETTINGS_TAG);
            list.forEach(object -> {
                if (object instanceof EdgePanelSettingsBean) {
                    EdgePanelSettingsBean bean = (EdgePanelSettingsBean)object;
                    try {
                        serializer.startTag("", SETTINGS_ROOT);
                        serializer.attribute("", KEY_EP_NAME, bean.getKey());
                        // The value is stored as a decimal string, which readFromXml parses back
                        // to an int.
                        serializer.attribute("", KEY_EP_VALUE, Integer.toString(bean.getValue()));
                        serializer.endTag("", SETTINGS_ROOT);
                    } catch (Exception ex) {
                        LogUtils.e("writeIntoXml" + ex.getMessage());
                    }
                }
            });
            serializer.endTag("", SETTINGS_TAG);
        } catch (Exception ex) {
            LogUtils.e("writeIntoXml" + ex.getMessage());
        }
    }

    @Override
    public EdgePanelSettingsBean readFromXml(XmlPullParser parser) {
        EdgePanelSettingsBean edgePanelSettingsBean = new EdgePanelSettingsBean();
        int attrCount = parser.getAttributeCount();
        for (int i = 0; i < attrCount; i++) {
            String key = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            switch (key) {
                case KEY_EP_NAME:
                    edgePanelSettingsBean.setKey(value);
                    break;
                case KEY_EP_VALUE:
                    int eValue;
                    try {
                        eValue = Integer.parseInt(value);
                    } catch (NumberFormatException ex) {
                        // An unparsable value such as "abc" becomes -1 instead of failing the
                        // restore.
                        eValue = -1;
                    }
                    edgePanelSettingsBean.setValue(eValue);
                    break;
                default:
                    break;
            }
        }
        LogUtils.d(TAG, "readFromXml() bean = " + edgePanelSettingsBean.toString());
        return edgePanelSettingsBean;
    }

    @Override
    public String getTagRoot() {
        return SETTINGS_ROOT;
    }
}
