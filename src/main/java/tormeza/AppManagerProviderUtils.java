/*
 * Records this app's start state in the app manager's settings table through its content provider,
 * choosing the provider authority once at class load by OS version. putStartState checks its
 * arguments on the caller's thread and hands the insert to AsyncTask's executor. The write
 * therefore happens later, and a failed write is only logged.
 */
package tormeza;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.coloros.common.utils.OsUtils;

public final class AppManagerProviderUtils {
    public static final AppManagerProviderUtils INSTANCE = new AppManagerProviderUtils();

    public static final Uri APP_MANAGER_URI = OsUtils.Companion.isAboveOs1130() ? Uri.parse("content://com.oplus.appmanager.provider.db/settings_table") : Uri.parse("content://com.coloros.appmanager.provider.db/settings_table");

    public static final boolean isValidState(int state) {
        // Only 0 and 1 are accepted; a value such as 2 or -1 makes putStartState log and return
        // without writing.
        return state == 1 || state == 0;
    }

    public static final void putStartState(Context context, int startState) {
        String packageName;
        if (context == null) {
            FloatLogger.debug("AppManagerProviderUtils", "put: context is null ");
            return;
        }
        packageName = context.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            FloatLogger.debug("AppManagerProviderUtils", "put: error !! packageName is null");
            return;
        }
        if (!isValidState(startState)) {
            FloatLogger.debug("AppManagerProviderUtils", "put: error !! startState is illegal");
            return;
        }
        AsyncTask.execute(() -> {
            insertStartState(packageName, startState, context);
        });
        // This log can appear before the insert has run, since the insert is queued just above.
        FloatLogger.debug("AppManagerProviderUtils", "put: packageName = " + packageName + ", startState = " + startState);
    }

    public static final void insertStartState(String packageName, int startState, Context context) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("packageName", packageName);
            contentValues.put("startState", Integer.valueOf(startState));
            // Each call inserts one row with packageName and startState columns; any exception,
            // including a missing provider, is caught and logged.
            context.getContentResolver().insert(APP_MANAGER_URI, contentValues);
        } catch (Exception e) {
            FloatLogger.error("AppManagerProviderUtils", "put: error !! can not insert !!");
        }
    }
}
