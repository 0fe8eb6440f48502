/*
 * attach keeps a weak reference to the context before the base class registers, so onChange2 can
 * read the setting later. On each change it re-reads the log switch through SettingsHelper and
 * passes the resulting boolean on. The Uri is resolved in the system namespace of MultiSettings,
 * under the same key that onChange2 reads.
 */
package seldalin.observer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import seldalin.SeldaLinFeatureOption;
import seldalin.Logger;
import seldalin.SettingsHelper;

import com.coloros.common.utils.MultiSettings;

import java.lang.ref.WeakReference;

/**
 * Watches the system setting "log_switch_type" and passes its enabled state to
 * SeldaLinFeatureOption.setPanicVersion.
 */
public class DebugSwitcherObserver extends AbsSettingsSingleObserver {
    private static final String LOG_SWITCH_TYPE = "log_switch_type";
    private static final String TAG = "DebugSwitcherObserver";
    public WeakReference contextRef;

    public DebugSwitcherObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void attach(Context context) {
        this.contextRef = new WeakReference(context);
        super.attach(context);
    }

    @Override
    public Uri getUri() {
        return MultiSettings.outer.getSystem().getUriFor(getSettingKey());
    }

    public String getSettingKey() {
        return LOG_SWITCH_TYPE;
    }

    @Override
    public void onChange2(boolean selfChange) {
        Logger.logDebug(TAG, "onChange");
        // A null reference means attach was never called, so the change is ignored.
        if (this.contextRef == null) {
            return;
        }
        boolean isLogToggleOn = SettingsHelper.isSettingEnabled((Context) this.contextRef.get(), LOG_SWITCH_TYPE);
        Logger.logDebug(TAG, "onChange: isLogToggleOn = " + isLogToggleOn);
        SeldaLinFeatureOption.setPanicVersion(isLogToggleOn);
    }
}
