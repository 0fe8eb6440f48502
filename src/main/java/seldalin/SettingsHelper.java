package seldalin;

import android.content.Context;

import com.coloros.common.utils.MultiSettings;

/**
 * Helper for accessing settings from either {@link android.provider.Settings.Secure} or
 * {@link android.provider.Settings.System}
 */
public abstract class SettingsHelper {

    /**
     * Get the current value of a setting
     * <p>
     * By default it reads from {@link android.provider.Settings.Secure}
     * <p>
     * Some special settings are read from {@link android.provider.Settings.System}
     *
     * @param context The context
     * @param setting The setting to read
     * @return The value of the setting
     */
    public static int getSettingValue(Context context, String setting) {
        // Starts as 1, meaning enabled.
        int result = 1;
        switch (setting) {
            // This key defaults to 3 when unset, so isSettingEnabled reports false for it until a
            // value is stored.
            case "com.sdu.didi.psnger":
                result = MultiSettings.outer.getSecure().getInt(context,setting, 3);
                break;

            // The only key read from Settings.System. Every other key is read from Secure.
            case "log_switch_type":
                result = MultiSettings.outer.getSystem().getInt(context, setting, 1);
                break;

            default:
                result = MultiSettings.outer.getSecure().getInt(context, setting, 1);
        }
        return result;
    }

    /**
     * Check whether enabled for the switch setting
     *
     * @param context The context
     * @return True if enabled, false otherwise
     */
    public static boolean isSettingEnabled(Context context, String switchSetting) {
        // Only exactly 1 counts as enabled. Values such as 0 or 3 count as off.
        return getSettingValue(context, switchSetting) == 1;
    }

    /**
     * Put the setting value into {@link android.provider.Settings.Secure}.
     */
    public static void putSettingValue(Context cr, String name, int value) {
        MultiSettings.outer.getSecure().putInt(cr, name, value);
    }
}
