/*
 * Watches the log_switch_type system setting and, on each change, sets both the panic flag and
 * FloatLogger's debug switch from it: any non-zero value turns them on, and a missing setting
 * reads as 0 and turns them off.
 */
package tormeza;

import android.content.Context;
import android.database.ContentObserver;
import android.provider.Settings;

public final class LogSwitchObserver extends ContentObserver {
    private final Context context;

    public LogSwitchObserver(Context context) {
        super(null);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        FloatFeatureOption.setPanicVersion(Settings.System.getInt(this.context.getContentResolver(), "log_switch_type", 0) != 0);
        FloatLogger.debugEnabled = FloatFeatureOption.isPanicVersion();
    }
}
