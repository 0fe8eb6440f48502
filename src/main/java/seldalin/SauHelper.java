/*
 * Runs the app's self-update flow and keeps a settings version row in step with it. initInService
 * and initInSetting load persisted state (last check time, updating flag) and, for the system user
 * only, register an AppStatusObserver with the shared SauAgent. checkUpdate, checkVersionStatus
 * and startUpdate all go through requestUpdate, which builds a SauSelfUpdateAgent whose
 * UpdateDialogListener stores the new version and then calls checkVersion to update the row. All
 * state is static and shared: the updating flag is persisted under "is_updating" and mirrored to
 * CommonAppHook. initInSetting must run before any method that touches versionPreference, because
 * none of them null-check it.
 */
package seldalin;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import java.util.Objects;

import meldavel.SeldaLinTimerManager;
import meldavel.FlashViewsController;
import app.seedling.data.SeedlingDataController;
import coloros.seldalin.SeldaLinColorRes;
import com.coloros.seldalin.settings.VersionPreference;
import com.coloros.common.CommonAppHook;
import com.coloros.common.R;
import com.coloros.common.utils.MultiSettings;
import com.coloros.common.utils.OsUtils;
import com.oplus.wrapper.os.UserHandle;

import sau.AppUpdateObserver;
import sau.SauAgent;
import sau.SauSelfUpdateAgent;
import sau.UpdateDialogCallback;

/**
 * 气泡的OTA升级有关逻辑类
 */

public final class SauHelper {
    private static final String TAG = "SauHelper";

    /**
     * Milliseconds of the last check result, persisted under "key_last_time"; the default 0 makes
     * shouldCheckNow true at once.
     */
    public static long lastCheckTime = 0;

    public static AppUpdateObserver appUpdateObserver;

    /**
     * Set true when the user accepts the download and false when the observer reports download
     * status 8 or 16; resetUpdateState persists it.
     */
    public static boolean updating = false;

    /**
     * 小气泡更新有关内容
     */
    public static VersionPreference versionPreference;

    /**
     * Replaced on every requestUpdate, so it holds only the most recent request's builder and
     * agent.
     */
    public static SauSelfUpdateAgent.Builder builder;

    public static SauSelfUpdateAgent sauSelfUpdateAgent;

    /**
     * Stays null unless supportSeldaLinSauUpdate held during init, which is why every use checks
     * it first.
     */
    public static SauAgent sauAgent;

    public static final SauHelper INSTANCE = new SauHelper();

    private SauHelper() {
    }

    /**
     * 取消小气泡更新监听
     */
    public static void unregisterSauAgentObserver() {
        Logger.logDebug(TAG, "unregisterSauAgentObserver");
        // Outside the system user no observer was registered, so there is nothing to remove.
        if (INSTANCE.supportSeldaLinSauUpdate()) {
            if (sauAgent != null) {
                sauAgent.unregisterAppUpdateObserver();
            }
        }
    }

    /**
     * While an update runs, the row shows a spinner with no status text, and a tap only shows the
     * "updating" toast instead of starting another request.
     */
    public void refreshVersionPreference() {
        VersionPreference current = versionPreference;
        current.setStatusText(null);
        current.setLoadingVisible(true);
        current.setOnPreferenceClickListener(preference -> {
            Toast.makeText(current.getContext(), current.getContext().getResources().getString(
                    R.string.coloros_air_view_updating), Toast.LENGTH_SHORT).show();
            return true;
        });
    }

    /**
     * 检查更新入口
     */
    public static void checkUpdate(Context context, boolean resetUpdateState) {
        if (context == null) {
            Logger.logDebug(TAG, "checkUpdate context is null");
            return;
        }
        Logger.logDebug(TAG, "checkUpdate");
        // resetUpdateState bypasses the 24-hour throttle, and it is also forwarded as
        // requestUpdate's last argument.
        if (INSTANCE.shouldCheckNow() || resetUpdateState) {
            INSTANCE.requestUpdate(context, false, false, resetUpdateState);
        } else {
            Logger.logDebug(TAG, "checkUpdate not show dialog");
        }
    }

    public void checkVersion(Context context, boolean restartSystem) {
        String version = UpdateDialogListener.getNewVersion();
        Logger.logDebug(TAG, "checkVersion, version = " + version);
        // A null newVersion means no check result has arrived, so the row shows up to date.
        // Example: new "2.1" against installed "2.0" shows "update immediately", and a tap calls
        // startUpdate.
        if (version != null && !version.equals(VersionUtils.getVersionName(context, context.getPackageName()))) {
            updateVersionSummary(context, true);
            versionPreference.setOnPreferenceClickListener(preference -> {
                startUpdate(context, restartSystem);
                return true;
            });
        } else {
            updateVersionSummary(context, false);
        }
    }

    /**
     * 获取VersionPreference初始的状态
     */
    public void checkVersionStatus(Context context) {
        Logger.logDebug(TAG, "checkVersionStatus");
        String version = VersionUtils.getVersionName(context, context.getPackageName());
        versionPreference.setSummary(version);
        // If an update is already underway, the row shows the loading state and no request is
        // made.
        if (updating) {
            refreshVersionPreference();
        } else {
            if (NetworkUtils.isNetworkAvailable(context)) {
                // All three flags true makes the listener store isMainLooper=true and
                // restartSystem=true. The check result then refreshes the row, and accepting the
                // download switches it to loading.
                requestUpdate(context, true, true, true);
            } else {
                updateVersionSummary(context, false);
            }
        }
    }

    /**
     * 监听气泡更新状态
     */
    public static final class AppStatusObserver extends AppUpdateObserver {

        /**
         * Only logs the result. Each read re-checks sauAgent because it may be null, for example
         * for a non-system user.
         */
        @Override
        public void onAppCheckUpdateResult(String packageName, int rst) {
            Integer versionCode = null;
            SauAgent versionCodecInterface = sauAgent;
            if (versionCodecInterface != null) {
                versionCode = versionCodecInterface.getVersionCode(packageName);
            }

            String versionName = null;
            SauAgent versionNameInterface = sauAgent;
            if (versionNameInterface != null) {
                versionName = versionNameInterface.getVersionName(packageName);
            }

            String description = null;
            SauAgent descriptionInterface = sauAgent;
            if (descriptionInterface != null) {
                description = descriptionInterface.getDescription(packageName);
            }

            Long totalSize = null;
            SauAgent totalSizeInterface = sauAgent;
            if (totalSizeInterface != null) {
                totalSize = totalSizeInterface.getTotalSize(packageName);
            }

            Logger.logDebug(TAG, "onAppCheckUpdateResult\n"
                    + " packageName:" + packageName + ",result:" + rst
                    + "\nversionCode = " + versionCode
                    + ",\nversionName = " + versionName
                    + ",\ndescription = " + description
                    + ",\ntotalSize = " + totalSize
                    + "\nresult = " + rst);
        }

        @Override
        public void onAppInstallResult(String rst, int val) {
            super.onAppInstallResult(rst, val);
            Logger.logDebug(TAG, "onAppInstallResult\n" + "packageName:" + rst + ",result:" + val);
        }

        @Override
        public void onAppUpdateDownloadSize(String pkgName, long currSize, long totalSize, long deltaSize, int status) {
            super.onAppUpdateDownloadSize(pkgName, currSize, totalSize, deltaSize, status);
            Logger.logDebug(TAG, "onAppUpdateDownloadSize\n"
                    + " packageName = " + pkgName
                    + ",currentSize = " + currSize
                    + ",totalSize = " + totalSize
                    + ",speed = " + deltaSize
                    + ",status = " + status);
            // Both statuses end the updating state; only status 8 also cancels all timers, stops
            // any open game or navigation seedling and destroys every flash view.
            if (status == 8 || status == 16) {
                setUpdatingState(INSTANCE, CommonAppHook.getAppContext(), false);
            }
            if (status == 8) {
                SeldaLinTimerManager.getInstance().cancelAll();
                if (FlashViewsController.isGameAssistOpen()) {
                    SeedlingDataController.stopGameSeedling(CommonAppHook.getAppContext());
                }
                if (FlashViewsController.isNavigationAssistOpen()) {
                    SeedlingDataController.stopNavigationSeedling(CommonAppHook.getAppContext());
                }
                FlashViewsController.INSTANCE.destroyAllFlashViews();
            }
        }
    }


    public boolean readUpdatingState(Context context) {
        // An unwritten setting reads as 0, so the state starts as not updating.
        return 1 == MultiSettings.inner.getSystem().getInt(context, "is_updating", 0);
    }

    /**
     * Sets the field first so CommonAppHook and the saved setting both receive the new value.
     */
    public void resetUpdateState(Context context, boolean isUpdating) {
        updating = isUpdating;
        CommonAppHook.setSauUpdating(updating);
        saveUpdatingState(context);
    }

    public void saveUpdatingState(Context context) {
        MultiSettings.inner.getSystem().putInt(context, "is_updating", updating ? 1 : 0);
    }


    /**
     * The static fields are shared by every listener instance, so the latest check result
     * overwrites earlier ones and getNewVersion returns it.
     */
    public static final class UpdateDialogListener extends UpdateDialogCallback {
        public static String newVersion;
        public static long newSize;
        public static String newDescription;
        private final Context context;
        private final boolean isMainLooper;
        private final boolean restartSystem;
        private final Runnable checkRunnable;
        private final Runnable refreshRunnable;

        public UpdateDialogListener(Context context, boolean isMainLooper, boolean restartSystem) {
            this.context = context;
            this.isMainLooper = isMainLooper;
            this.restartSystem = restartSystem;
            // Built once, so posted runs keep this listener's context and restartSystem value.
            this.checkRunnable = () -> INSTANCE.checkVersion(context, restartSystem);
            this.refreshRunnable = INSTANCE::refreshVersionPreference;
        }

        @Override
        public void onCheckResultBack(int result, int popResult, boolean isMainLooper) {
            SauAgent agent = SauHelper.sauAgent;
            if (agent != null) {
                newVersion = agent.getVersionName(context.getPackageName());
            }

            newVersion = SauAgent.getInstance(context).getVersionName(context.getPackageName());
            newDescription = SauAgent.getInstance(context).getDescription(context.getPackageName());
            Logger.logDebug(TAG, "onCheckResultBack"
                    + ", result=" + result
                    + ", newVersion=" + newVersion
                    + ", popResult=" + isMainLooper
                    + ", newSize = " + newSize);
            // Here isMainLooper is the callback argument, which shadows the field. When true, the
            // check time is stamped and persisted, so shouldCheckNow stays false for the next 24
            // hours.
            if (isMainLooper) {
                lastCheckTime = System.currentTimeMillis();
                Logger.logDebug(TAG, "onCheckResultBack lastShowTime:" + lastCheckTime);
                saveOtaUpdateTimeSetting(context);
            }
            // This reads the constructor field, which decides whether checkVersion refreshes the
            // row, either inline on the main thread or posted.
            if (this.isMainLooper) {
                INSTANCE.runOnMainLooperOrBackground(checkRunnable);
            }
        }

        @Override
        public void onDownloadAndInstallNegativeClick() {
            Logger.logDebug(TAG, "download and install negative button clicked");
        }

        @Override
        public void onDownloadAndInstallPositiveClick() {
            Logger.logDebug(TAG, "download and install positive button clicked");
            // Accepting the dialog marks the update as started and persists the flag before any
            // download status arrives.
            setUpdatingState(INSTANCE, context, true);
            // Only listeners built with restartSystem true switch the row to its loading state,
            // via a posted refreshVersionPreference.
            if (restartSystem) {
                EventBus.postRunnable(refreshRunnable);
            }
        }

        @Override
        public void d() {
            Logger.logDebug(TAG, "install positive button clicked");
        }

        @Override
        public void e() {
            Logger.logDebug(TAG, "install positive button clicked");
        }

        public static String getNewVersion() {
            return newVersion;
        }
    }

    public static void saveOtaUpdateTimeSetting(Context context) {
        MultiSettings.inner.getSystem().putLong(context, "key_last_time", lastCheckTime);
    }

    public long getOtaUpdateTimeSetting(Context context) {
        return MultiSettings.inner.getSystem().getLong(context, "key_last_time", 0);
    }

    /**
     * Compares the current user id with the system user, through the wrapper UserHandle when
     * OsUtils reports compatibility and through the platform class otherwise.
     */
    public boolean supportSeldaLinSauUpdate() {
        if (OsUtils.Companion.isOsdkCompatible()) {
            return UserHandle.myUserId() == UserHandle.USER_SYSTEM;
        } else {
            return android.os.UserHandle.myUserId() == android.os.UserHandle.USER_SYSTEM;
        }
    }

    /**
     * 86400000 ms is 24 hours. With lastCheckTime 1,000, a check is allowed once the clock reaches
     * 86,401,000; with 0 it is always allowed.
     */
    public boolean shouldCheckNow() {
        // at most one check per day
        boolean ret = System.currentTimeMillis() >= lastCheckTime + 86400000L;
        return ret;
    }

    public void requestUpdate(
            Context context,
            boolean isMainLooper,
            boolean restartSystem,
            boolean fromSauCallback) {
        Logger.logDebug(TAG, "requestForSau");
        // When isMainLooper is true the builder uses the application context, otherwise the
        // caller's context; both use the same centred dialog style.
        builder = isMainLooper ? new SauSelfUpdateAgent.Builder(context.getApplicationContext(), com.coloros.tormeza.R.style.COUIAlertDialog_Center)
                : new SauSelfUpdateAgent.Builder(context, com.coloros.tormeza.R.style.COUIAlertDialog_Center);
        builder.q(1);
        // The listener's isMainLooper slot receives restartSystem, and its restartSystem slot
        // receives fromSauCallback, so callers set the listener's behaviour through the last two
        // arguments.
        builder.setUpdateDialogListener(new UpdateDialogListener(context, restartSystem, fromSauCallback));
        sauSelfUpdateAgent = builder.build();
        SauSelfUpdateAgent agent = sauSelfUpdateAgent;
        // Starts the request; the outcome comes back through the listener's onCheckResultBack and
        // click callbacks.
        agent.requestForSau();
        Logger.logDebug(TAG, "sauSelfUpdateAgent isSupportSauRequest:" + agent.isSupportSauRequest());
    }


    /**
     * Picks both the status text and its colour from hasNew; versionPreference must already be
     * set.
     */
    public void updateVersionSummary(Context context, boolean hasNew) {
        VersionPreference preference = SauHelper.versionPreference;
        if (hasNew) {
            preference.setStatusText(context.getResources().getString(
                    R.string.coloros_air_view_update_immediately));
            preference.setTextColor(
                    context.getResources().getColor(
                            SeldaLinColorRes.coloros_air_view_version_text_color_enabled));
        } else {
            preference.setStatusText(context.getResources().getString(
                    R.string.coloros_air_view_already_up_to_date));
            preference.setTextColor(
                    context.getResources().getColor(
                            SeldaLinColorRes.coloros_air_view_version_text_color_disabled));
        }
    }

    public void startUpdate(Context context, boolean restartSystem) {
        Logger.logDebug(TAG, "startUpdate");
        // Without a network the tap is ignored, with no message.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        // restartSystem lands in the fromSauCallback slot and so becomes the new listener's
        // restartSystem.
        requestUpdate(context, false, false, restartSystem);
    }

    public void runOnMainLooperOrBackground(Runnable runnable) {
        // Runs the task inline on the main thread; from any other thread it is posted through
        // EventBus instead.
        if (Objects.equals(Looper.myLooper(), Looper.getMainLooper())) {
            runnable.run();
        } else {
            EventBus.postRunnable(runnable);
        }
    }

    public void setVersionPreference(VersionPreference versionPreference) {
        SauHelper.versionPreference = versionPreference;
        // Non-persistent, so the row never writes its own value to shared preferences; its state
        // is rebuilt from the update flow each time.
        versionPreference.setPersistent(false);
    }

    /**
     * 用户判断、记录，气泡更新状态
     */
    private static void setUpdatingState(SauHelper helper, Context context, boolean isUpdating) {
        helper.resetUpdateState(context, isUpdating);
    }

    public static boolean isUpdating() {
        return updating;
    }

    /**
     * Restores lastCheckTime so the throttle survives restarts, then registers the observer only
     * for the system user.
     */
    public static void initInService(Context context) {
        Logger.logDebug(TAG, "initInService");
        if (context == null) {
            Logger.logDebug(TAG, "initInService context is null");
            return;
        }
        lastCheckTime = INSTANCE.getOtaUpdateTimeSetting(context);
        appUpdateObserver = new AppStatusObserver();
        if (INSTANCE.supportSeldaLinSauUpdate()) {
            sauAgent = SauAgent.getInstance(context);
            if (sauAgent != null) {
                sauAgent.registerAppUpdateObserver(appUpdateObserver);
            }
        }
    }

    /**
     * The updating flag must be loaded and the preference stored before checkVersionStatus, which
     * reads both.
     */
    public static void initInSetting(Context context, VersionPreference versionPreference) {
        Logger.logDebug(TAG, "initInSetting");
        if (context == null) {
            Logger.logDebug(TAG, "initInSetting context is null");
            return;
        }
        updating = INSTANCE.readUpdatingState(context);
        CommonAppHook.setSauUpdating(updating);
        appUpdateObserver = new AppStatusObserver();
        if (INSTANCE.supportSeldaLinSauUpdate()) {
            sauAgent = SauAgent.getInstance(context);
            if (sauAgent != null) {
                sauAgent.registerAppUpdateObserver(appUpdateObserver);
            }
        }
        INSTANCE.setVersionPreference(versionPreference);
        INSTANCE.checkVersionStatus(context);
    }
}
