/*
 * Restores the floating ball defaults during a settings recovery. It turns the ball off, enables
 * both slide and click modes, clears the custom button icons, and then rewrites the shortcut
 * provider rows. The provider step builds one update per gesture entry and one per button entry
 * from ShortcutConfig, setting each matching row's tag and action to its mapped shortcut. It adds
 * a reset of the idle transparency property to "60" and sends everything in a single applyBatch
 * call.
 */
package com.coloros.tormeza.proxies;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import app.shortcut.ShortcutContract;

import com.coloros.common.recoverysettings.AbsRecoveryProxy;

import app.shortcut2.ShortcutConfig;

import java.util.ArrayList;
import java.util.Map;

import tormeza.DeviceFeatures;
import tormeza.FloatLogger;

public class TormeZaRecoveryProxy extends AbsRecoveryProxy {

    private static final String TAG = "TormeZaRecoveryProxy";

    @Override
    public void doRecoveryOperation(Context context) {
        FloatLogger.debug(TAG, "doRecoveryOperation()");
        ContentResolver resolver = context.getContentResolver();

        // reset shortcut's settings
        DeviceFeatures.setFloatBallEnabled(context, false);
        DeviceFeatures.setSlideModeEnabled(context, true);
        DeviceFeatures.setClickModeEnabled(context, true);
        DeviceFeatures.setCustomButtonIcons(context, null);
        // This runs after the flag changes, so if the provider cannot be reached the flags are
        // still reset but the rows are not.
        restoreFloatOperationSettings(resolver);
    }

    private void restoreFloatOperationSettings(ContentResolver resolver) {
        Uri uri = Uri.withAppendedPath(ShortcutContract.CONTENT_URI,
                "settings");
        // An unstable client is null when the provider cannot be resolved. In that case the method
        // returns without building or sending any operation.
        ContentProviderClient client =
                resolver.acquireUnstableContentProviderClient(uri);
        if (client == null) {
            return;
        }
        ArrayList<ContentProviderOperation> tmpList = new ArrayList<>();
        for (Map.Entry<String, String> entry : ShortcutConfig.GESTURE_TO_SHORTCUT.entrySet()) {
            String tag = entry.getValue();
            // Each update matches rows whose mode is "slide" and whose operation type is the map
            // key. It sets shortcut_type to 0 and writes the mapped value into both shortcut_tag
            // and shortcut_action.
            tmpList.add(ContentProviderOperation.newUpdate(uri)
                    .withSelection("operation_mode=? AND operation_type=?",
                            new String[]{"slide", entry.getKey()})
                    .withValue("shortcut_type", 0)
                    .withValue("shortcut_tag", tag)
                    .withValue("shortcut_action", tag)
                    .build());
        }
        for (Map.Entry<String, String> entry : ShortcutConfig.BUTTON_TO_SHORTCUT.entrySet()) {
            String tag = entry.getValue();
            // The same update is applied to "click" mode rows, keyed by the button names in
            // BUTTON_TO_SHORTCUT.
            tmpList.add(ContentProviderOperation.newUpdate(uri)
                    .withSelection("operation_mode=? AND operation_type=?",
                            new String[]{"click", entry.getKey()})
                    .withValue("shortcut_type", 0)
                    .withValue("shortcut_tag", tag)
                    .withValue("shortcut_action", tag)
                    .build());
        }

        // reset idle transparency
        tmpList.add(ContentProviderOperation.newUpdate(Uri.withAppendedPath(
                ShortcutContract.CONTENT_URI, "property"))
                .withSelection("property_name=?",
                        new String[]{"idle_transparency"})
                .withValue("property_value", "60")
                .build());
        // Any exception from the batch is logged and swallowed, so the recovery call never fails.
        // The finally block closes the client on both the success and the failure path.
        try {
            client.applyBatch("com.coloros.floatingwindow.settings.ShortcutContentProvider", tmpList);
        } catch (Exception e) {
            FloatLogger.error(TAG, " Exception " + e.getMessage());
        } finally {
            client.close();
        }
    }
}
