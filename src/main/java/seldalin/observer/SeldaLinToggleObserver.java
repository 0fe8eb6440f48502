/*
 * Watches the secure air_view_toggle setting, seeds it to 1 when it is unset, and posts event 1
 * with the key on each change.
 */
package seldalin.observer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import seldalin.EventBus;

import com.coloros.common.utils.MultiSettings;

public class SeldaLinToggleObserver extends AbsSettingsSingleObserver {
    private static final String AIR_VIEW_TOGGLE = "air_view_toggle";

    public SeldaLinToggleObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void initValue(Context context) {
        MultiSettings.ISettings outer = MultiSettings.outer;
        // The -1 default marks a missing value, so an existing 0 is kept.
        if (outer.getSecure().getInt(context, getSettingKey(), -1) == -1) {
            outer.getSecure().putInt(context, getSettingKey(), 1);
        }
    }

    @Override
    public Uri getUri() {
        return MultiSettings.outer.getSecure().getUriFor(getSettingKey());
    }

    @Override
    public void onChange2(boolean selfChange) {
        EventBus.sendMessage(1, AIR_VIEW_TOGGLE);
    }

    public String getSettingKey() {
        return AIR_VIEW_TOGGLE;
    }
}
