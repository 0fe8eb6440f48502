/*
 * Watches one secure setting per supported app package and reports each change as EventBus message
 * 1 carrying the changed key. registerKeys writes a default to any of these settings that has no
 * value yet: 3 for one specific package and 1 for all others. The key list and the default-filling
 * both build on AbsSettingsListObserver.
 */
package seldalin.observer;

import android.content.Context;
import android.os.Handler;

import seldalin.EventBus;
import seldalin.Logger;

import app.seldalin.helper.ConfigsHelper;

import com.coloros.common.utils.MultiSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppsToggleObserver extends AbsSettingsListObserver {

    public AppsToggleObserver(Handler handler) {
        super(handler);
    }

    @Override
    public List getSettingKeys(Context context) {
        // Each key is a package name taken from ConfigsHelper's supported-app map.
        return new ArrayList(ConfigsHelper.getInstance().getSupportApps().keySet());
    }

    @Override
    public void registerKeys(Context context, Object object) {
        Logger.logDebug("AppsToggleObserver", "handleSpecial start: ");
        if (object instanceof Map) {
            Logger.logDebug("AppsToggleObserver", "handleSpecial, object instanceof map");
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) object).entrySet()) {
                int value = MultiSettings.outer.getSecure().getInt(context, (String) entry.getKey(), -1);
                Logger.logDebug("AppsToggleObserver", "handleSpecial: the value is '" + value + "' and the key is '" + ((String) entry.getKey()) + "'");
                if (value == -1) {
                    int defaultValue = 1;
                    if ("com.sdu.didi.psnger".equals(entry.getKey())) {
                        defaultValue = 3;
                    }
                    Logger.logDebug("AppsToggleObserver", "handleSpecial set default value, key: " + ((String) entry.getKey()) + "\nvalue: " + defaultValue);
                    MultiSettings.outer.getSecure().putInt(context, (String) entry.getKey(), defaultValue);
                }
            }
        }
    }

    @Override
    public void onSettingChanged(boolean selfChange, String key) {
        EventBus.sendMessage(1, key);
    }
}
