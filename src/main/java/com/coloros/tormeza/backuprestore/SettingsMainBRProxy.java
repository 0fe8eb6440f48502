/*
 * Backs up and restores the floating ball's main settings: three integer system settings plus the
 * idle transparency level. onBackup reads each one into a name/count ConfigItem and files the list
 * under the SETTINGS_PROVIDER key. writeIntoXml turns that list into one outer element holding a
 * child element per item, and readFromXml rebuilds one item from such a child's attributes.
 * onRestore gathers the parsed items into a FloatingBallConfig and writes its fields back, where
 * -1 marks a value to leave untouched. Both onBackup and onRestore return early while the feature
 * option reports the feature disabled.
 */
package com.coloros.tormeza.backuprestore;

import android.content.Context;
import android.os.Build;

import com.coloros.common.backuprestore.AbsBRProxy;
import com.coloros.common.utils.MultiSettings;
import com.coloros.tormeza.FloatPersistence;

import tormeza.AppManagerProviderUtils;
import tormeza.FloatFeatureOption;
import tormeza.FloatLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import app.seldalin.model.ConfigItem;
import app.seldalin.model.FloatingBallConfig;

public class SettingsMainBRProxy extends AbsBRProxy<ConfigItem> {
    /**
     * SETTINGS_PROVIDER is both the key of this proxy's list in the backup map and the outer XML
     * element name; SETTINGS_PROVIDER_ROOT names each per-item element written inside it.
     */
    public static final String SETTINGS_PROVIDER_PARSE = "SETTINGS_PROVIDER";
    private static final String SETTINGS_PROVIDER_TAG = SETTINGS_PROVIDER_PARSE;
    private static final String SETTINGS_PROVIDER_ROOT = SETTINGS_PROVIDER_TAG + "_ROOT";
    private static final String KEY_XML_NAME = "key_xml_name";
    private static final String KEY_XML_VALUE = "key_xml_value";
    private static final String TAG = "SettingsMainBRProxy";
    /**
     * Scale between the stored transparency fraction and the integer kept in the backup, so a
     * level of 0.45 is saved as 45.
     */
    private static final int PROGRESS_MAX = 100;

    @Override
    public String getTagRoot() {
        return SETTINGS_PROVIDER_ROOT;
    }

    @Override
    public ConfigItem readFromXml(XmlPullParser parser) {
        ConfigItem floatXmlRecord = new ConfigItem();
        int attrCount = parser.getAttributeCount();
        for (int i = 0; i < attrCount; i++) {
            String attrName = parser.getAttributeName(i);
            String attrValue = parser.getAttributeValue(i);
            // Unknown attributes are ignored, while KEY_XML_VALUE must be a decimal integer,
            // because Integer.parseInt throws NumberFormatException otherwise and that exception
            // leaves this method uncaught.
            switch (attrName) {
                case KEY_XML_NAME:
                    floatXmlRecord.setName(attrValue);
                    break;
                case KEY_XML_VALUE:
                    floatXmlRecord.setCount(Integer.parseInt(attrValue));
                    break;
                default:
                    break;
            }
        }
        FloatLogger.info(TAG, "readFromXml() floatXmlRecord = " + floatXmlRecord.toString());
        return floatXmlRecord;
    }

    @Override
    public void onBackup(Context context, Map<String, List<?>> allList) {
        FloatLogger.info(TAG, "onBackup");
        if (FloatFeatureOption.isTormeZaDisabled()) {
            return;
        }

        List<ConfigItem> list = new ArrayList<>();

        // The switch defaults to 0 when absent and the other two system settings default to 1 (see
        // getSettingsProvider); the transparency is read through FloatPersistence instead of
        // system settings.
        list.add(getSettingsProvider(context, "floating_ball_switch"));
        list.add(getSettingsProvider(context, "floating_ball_slide_mode"));
        list.add(getSettingsProvider(context, "fb_hide_in_fullscreen"));
        list.add(getPropertyProvider(context, "idle_transparency"));
        allList.put(SETTINGS_PROVIDER_TAG, list);
    }

    @Override
    public void writeIntoXml(XmlSerializer serializer, List<?> lists) {
        try {
            serializer.startTag("", SETTINGS_PROVIDER_TAG);
            // Entries that are not ConfigItem are skipped, and a failure on one item is logged
            // without stopping the loop, so the remaining items are still written.
            lists.forEach(bean -> {
                if (bean instanceof ConfigItem) {
                    ConfigItem record = (ConfigItem) bean;
                    try {
                        serializer.startTag("", SETTINGS_PROVIDER_ROOT);
                        serializer.attribute("", KEY_XML_NAME, record.getName());
                        serializer.attribute("", KEY_XML_VALUE, Integer.toString(record.getCount()));
                        serializer.endTag("", SETTINGS_PROVIDER_ROOT);
                    } catch (Exception e) {
                        FloatLogger.error(TAG, "addOneFloatRecord db exception");
                    }
                }
            });
            serializer.endTag("", SETTINGS_PROVIDER_TAG);
        } catch (Exception e) {
            FloatLogger.error(TAG, " Exception " + e.getMessage());
        }
    }

    @Override
    public void onRestore(Context context, List<?> list) {
        FloatLogger.info(TAG, "onRestore list = " + list);
        if (FloatFeatureOption.isTormeZaDisabled() || list == null || list.isEmpty()) {
            return;
        }
        // Non-ConfigItem entries are dropped before the config is built from the rest.
        List<ConfigItem> recordList = list.stream()
                .filter(o -> o instanceof ConfigItem)
                .map(o -> (ConfigItem) o)
                .collect(Collectors.toList());
        FloatingBallConfig config = new FloatingBallConfig();
        config.applyConfigs(recordList);
        setSettingsProvider(context, config);
    }

    private static void setSettingsProvider(Context context, FloatingBallConfig config) {
        // Idle transparency is applied outside the feature check, while the three system settings
        // are written only when the feature is enabled.
        setPropertyState(context, "idle_transparency", config.idleTransparency);
        if (!FloatFeatureOption.isTormeZaDisabled()) {
            setSystemState(context, "floating_ball_switch", config.floatingBallSwitch);
            // On releases newer than Android 10 (Q) the restored switch value is also pushed
            // through AppManagerProviderUtils, right after the system setting.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                AppManagerProviderUtils.putStartState(context, config.floatingBallSwitch);
            }
            setSystemState(context, "floating_ball_slide_mode", config.slideMode);
            setSystemState(context, "fb_hide_in_fullscreen", config.hideInFullscreen);
        }
    }

    private static void setSystemState(Context context, String permission, int value) {
        // -1 means no value was restored for this setting, so the device's current value is kept.
        if (value == -1) {
            return;
        }
        MultiSettings.outer.getSystem().putInt(context, permission, value);
    }

    private static void setPropertyState(Context context, String permission, int value) {
        if (value == -1) {
            return;
        }
        // Always writes the idle transparency property, whatever name is passed in.
        FloatPersistence.setIdleTransparencyProperty(context, value);
    }

    private ConfigItem getSettingsProvider(Context context, String permission) {
        ConfigItem item = new ConfigItem();
        item.setName(permission);
        // Absent settings back up as 1 for these two names and as 0 for any other, such as
        // floating_ball_switch.
        if ("floating_ball_slide_mode".equals(permission)
                || "fb_hide_in_fullscreen".equals(permission)) {
            item.setCount(MultiSettings.outer.getSystem().getInt(context, permission, 1));
        } else {
            item.setCount(MultiSettings.outer.getSystem().getInt(context, permission, 0));
        }
        return item;
    }

    private ConfigItem getPropertyProvider(Context context, String permission) {
        ConfigItem item = new ConfigItem();
        item.setName(permission);
        if ("idle_transparency".equals(permission)) {
            // The fraction is scaled by PROGRESS_MAX and truncated by the int cast: 0.456 becomes
            // 45.6 and is stored as 45. Any other name leaves the count as ConfigItem sets it by
            // default.
            item.setCount((int) (FloatPersistence.getIdleTransparency(context) * PROGRESS_MAX));
        }
        return item;
    }
}
