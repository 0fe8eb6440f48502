package app.seldalin.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.coloros.seldalin.models.bean.DisplayDataBean;

import seldalin.Logger;

/**
 * Forwards what air view shows, and when it goes away, to the health app, which passes it on to
 * the watch. Each message is one broadcast limited to the health package.
 */
public final class HealthTransmissionHelper {
    private static final String TAG = "HealthTransmissionHelper";

    public static final String HEALTH_PACKAGE = "com.heytap.health";
    public static final String ACTION_TRANSMISSION = "com.heytap.health.action.SELDALIN_TRANSMISSION";

    public static final String KEY_MSG_TYPE = "msgType";
    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_STATUS = "status";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_TRANSACTION_TYPE = "transactionType";
    public static final String KEY_ICON_URI = "iconUri";

    public static final String MSG_TYPE_DATA = "data";
    public static final String MSG_TYPE_STATUS = "status";
    public static final String MSG_TYPE_HIDE = "hide";

    private static volatile HealthTransmissionHelper sInstance;

    private HealthTransmissionHelper() {
    }

    public static HealthTransmissionHelper getInstance() {
        if (sInstance == null) {
            synchronized (HealthTransmissionHelper.class) {
                if (sInstance == null) {
                    sInstance = new HealthTransmissionHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Sends the data shown for an app: its package, title, content, type and icon.
     */
    public void sendMsg(Context context, DisplayDataBean bean) {
        if (context == null || bean == null || TextUtils.isEmpty(bean.getPackageName())) {
            Logger.logDebug(TAG, "sendMsg: nothing to send");
            return;
        }
        Intent intent = createIntent(MSG_TYPE_DATA, bean.getPackageName());
        intent.putExtra(KEY_TITLE, bean.getTitle());
        intent.putExtra(KEY_CONTENT, bean.getContent());
        intent.putExtra(KEY_TRANSACTION_TYPE, bean.getTransactionType());
        intent.putExtra(KEY_ICON_URI, bean.getDrawableUri());
        send(context, intent);
    }

    /**
     * Sends a status change: 1 when an app's flash views are destroyed, 2 when the service stops.
     * The bean, when given, names the app.
     */
    public void sendSeldaLinStatus(Context context, int status, DisplayDataBean bean) {
        if (context == null) {
            return;
        }
        Intent intent = createIntent(MSG_TYPE_STATUS, bean == null ? null : bean.getPackageName());
        intent.putExtra(KEY_STATUS, status);
        send(context, intent);
    }

    /**
     * Tells the health app that an app's card was hidden.
     */
    public void sendSeldaLinHide(Context context, int status, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = createIntent(MSG_TYPE_HIDE, packageName);
        intent.putExtra(KEY_STATUS, status);
        send(context, intent);
    }

    private Intent createIntent(String msgType, String packageName) {
        Intent intent = new Intent(ACTION_TRANSMISSION);
        intent.setPackage(HEALTH_PACKAGE);
        intent.putExtra(KEY_MSG_TYPE, msgType);
        intent.putExtra(KEY_PACKAGE_NAME, packageName);
        return intent;
    }

    private void send(Context context, Intent intent) {
        Logger.logDebug(TAG, "send: " + intent.getStringExtra(KEY_MSG_TYPE) + " "
                + intent.getStringExtra(KEY_PACKAGE_NAME));
        context.sendBroadcast(intent);
    }
}
