package newfeature;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 新功能入口基类
 **/
public abstract class NewFeatureItem {
    public final String tag = getClass().getSimpleName();

    /**
     * 保存设置项到SharedPreferences中.
     */
    public void saveEnabled(Context context, boolean enabled) {
        SharedPreferences sp = context
                .getSharedPreferences("sp_settings_feature", Context.MODE_PRIVATE);
        // The flag is stored under getKey(), so two items that return the same key share one
        // setting.
        sp.edit().putBoolean(getKey(), enabled).apply();
    }

    public abstract String getKey();

}
