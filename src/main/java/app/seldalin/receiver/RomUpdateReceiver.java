/*
 * Listens for the two ROM config-update success broadcasts. When the list of updated configs
 * includes apps_seldalin_configs, it reloads that config in the background through
 * RomUpdateParserUtils. The singleton is created lazily under a lock, and onReceive forwards
 * straight to the handler.
 */
package app.seldalin.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import seldalin.Logger;
import seldalin.RomUpdateParserUtils;

import com.coloros.common.receiver.AbstractReceiver;

import java.util.List;

public class RomUpdateReceiver extends AbstractReceiver {
    /**
     * volatile makes the instance written inside the synchronized block visible to threads that
     * read it outside the lock.
     */
    public static volatile RomUpdateReceiver instance = null;

    public static RomUpdateReceiver getInstance() {
        if (instance == null) {
            synchronized (RomUpdateReceiver.class) {
                if (instance == null) {
                    instance = new RomUpdateReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * Only reloads when the updated list names "apps_seldalin_configs"; other config updates are
     * ignored.
     */
    private void handleRomUpdate(final Context context, Intent intent) {
        String action = intent.getAction();
        Logger.logDebug("RomUpdateReceiver", "receive intent: " + intent);
        // Intents without an action are dropped before the extra is read.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        List stringArrayListExtra = intent.getStringArrayListExtra("ROM_UPDATE_CONFIG_LIST");
        if (stringArrayListExtra == null || stringArrayListExtra.isEmpty()) {
            Logger.logDebug("RomUpdateReceiver", "list null or empty");
        } else if (stringArrayListExtra.contains("apps_seldalin_configs")) {
            Logger.logDebug("RomUpdateReceiver", "changeTableNameList contians apps_seldalin_configs");
            // AsyncTask.execute runs the download on a background executor, so onReceive returns
            // without blocking the main thread.
            AsyncTask.execute(() -> RomUpdateReceiver.updateSeldaLinConfigs(context));
        }
    }

    /**
     * It is static and public, so the same reload can be started without a broadcast.
     */
    public static void updateSeldaLinConfigs(final Context context) {
        RomUpdateParserUtils.downloadDataFromDb(context, "apps_seldalin_configs");
    }

    @Override
    public String[] getActions() {
        return new String[]{"oppo.intent.action.ROM_UPDATE_CONFIG_SUCCESS", "oplus.intent.action.ROM_UPDATE_CONFIG_SUCCESS"};
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handleRomUpdate(context, intent);
    }
}
