/*
 * Backs up and restores the air-view settings: the global toggle plus one integer setting per
 * supported app package. onBackup reads the current values into beans and stores them in the
 * shared backup map under AIR_VIEW. writeIntoXml turns that list into XML, readFromXml rebuilds
 * one bean per entry element, and onRestore writes each bean back into settings. Setting names
 * double as keys, so a package name is itself the settings key for that app.
 */
package com.coloros.seldalin.backuprestore;

import android.content.Context;

import seldalin.Logger;
import seldalin.SettingsHelper;

import app.seldalin.helper.ConfigsHelper;

import com.coloros.common.backuprestore.AbsBRProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import backup.AirViewBackupBean;

public class SeldaLinBRProxy extends AbsBRProxy<AirViewBackupBean> {
    private static final String TAG = "SeldaLinBRProxy";

    public static final String KEY_AV_NAME = "key_av_name";
    public static final String KEY_AV_VALUE = "key_av_value";

    public static final String SETTINGS_PARSE = "AIR_VIEW";
    public static final String SETTINGS_ROOT = "AIR_VIEW_ROOT";
    public static final String SETTINGS_TAG = "AIR_VIEW";

    /**
     * Matches the element name writeIntoXml uses for each entry.
     */
    @Override
    public String getTagRoot() {
        return SETTINGS_ROOT;
    }

    @Override
    public void onBackup(Context context, Map<String, List<?>> backupMap) {
        Logger.logDebug(TAG, "onBackup() map = " + backupMap.toString());
        // With an empty supported-app list the loop below would add nothing, so configs are loaded
        // first; otherwise the backup would hold only the toggle.
        if (ConfigsHelper.getInstance().isSupportAppsEmpty()) {
            ConfigsHelper.getInstance().loadConfigs(context, false);
        }
        List<AirViewBackupBean> list = new ArrayList<>();
        int seldaLin = SettingsHelper.getSettingValue(context, "air_view_toggle");
        AirViewBackupBean bean = new AirViewBackupBean("air_view_toggle", seldaLin);
        list.add(bean);
        // Each supported package adds one bean whose value is read from the setting named after
        // that package.
        ConfigsHelper.getInstance().getSupportApps().forEach((pkgName, app) -> {
            list.add(new AirViewBackupBean(pkgName, SettingsHelper.getSettingValue(context, pkgName)));
        });
        backupMap.put(SETTINGS_TAG, list);
    }

    @Override
    public void onRestore(Context context, List<?> list) {
        Logger.logDebug(TAG, "onRestore() list = " + list.toString());
        list.forEach(o -> {
            if (o instanceof AirViewBackupBean) {
                final AirViewBackupBean bean = (AirViewBackupBean) o;
                SettingsHelper.putSettingValue(context, bean.getName(), bean.getValue());
            }
        });
    }

    @Override
    public void writeIntoXml(XmlSerializer serializer, List<?> list) {
        Logger.logDebug(TAG, "writeIntoXml() list = " + list.toString());
        try {
            serializer.startTag("", SETTINGS_TAG);
            // Each bean becomes one empty AIR_VIEW_ROOT element inside AIR_VIEW. For example, name
            // air_view_toggle with value 1 gives key_av_name="air_view_toggle" key_av_value="1".
            // Items of other types are skipped.
            list.forEach(o -> {
                if (o instanceof AirViewBackupBean) {
                    final AirViewBackupBean bean = (AirViewBackupBean) o;
                    try {
                        serializer.startTag("", SETTINGS_ROOT);
                        serializer.attribute("", KEY_AV_NAME, bean.getName());
                        serializer.attribute("", KEY_AV_VALUE, Integer.toString(bean.getValue()));
                        serializer.endTag("", SETTINGS_ROOT);
                    } catch (Exception e) {
                        Logger.logError(TAG, "writeIntoXml" + e.getMessage());
                    }
                }
            });
            serializer.endTag("", SETTINGS_TAG);
        } catch (Exception e) {
            Logger.logError(TAG, "writeIntoXml" + e.getMessage());
        }
    }

    @Override
    public AirViewBackupBean readFromXml(XmlPullParser parser) {
        AirViewBackupBean bean = new AirViewBackupBean();
        int count = parser.getAttributeCount();
        for (int index = 0; index < count; index++) {
            String key = parser.getAttributeName(index);
            String value = parser.getAttributeValue(index);

            switch (key) {
                case KEY_AV_NAME:
                    bean.setName(value);
                    break;
                case KEY_AV_VALUE:
                    // A value that does not parse as an integer is stored as -1. Attributes other
                    // than the two keys are ignored.
                    int iValue = -1;
                    try {
                        iValue = Integer.parseInt(value);
                    } catch (NumberFormatException ignored) {
                    }
                    bean.setValue(iValue);
                    break;
                default:
                    break;
            }

        }
        Logger.logDebug(TAG, "readFromXml() bean = " + bean.toString());
        return bean;
    }
}
