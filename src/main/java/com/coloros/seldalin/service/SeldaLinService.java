/*
 * Runs a bound Android service that lets approved client apps show and hide an overlay, and
 * forwards the same data to optional glass and health channels. onBind hands out mBinder, and
 * getProxyBinder on it can return mExtendBinder instead. Every incoming transaction on either
 * binder first passes verifyCaller, which checks the calling package and its signature against
 * ConfigsHelper. Show requests become a DisplayDataBean, are filtered by canShowSeldaLin and
 * shouldSkipCosa, and are then posted to the main-thread handler for SeldaLinController. The
 * static sIsInit flag is set at the end of init and cleared in onDestroy, and most entry points do
 * nothing while it is false. Show and hide results are broadcast to registered callbacks only for
 * packages in mRegisteredPackages.
 */
package com.coloros.seldalin.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.LocaleList;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import seldalin.SeldaLinFeatureOption;
import seldalin.SeldaLinUtils;
import seldalin.PackageUtils;
import seldalin.DisplayDensityUtils;
import seldalin.EventBus;
import seldalin.GameNumberOcr;
import seldalin.Logger;
import seldalin.SauHelper;
import seldalin.SettingsHelper;
import seldalin.WindowUtils;
import seldalin.WorkHandler;

import com.coloros.seldalin.jni.ImageDiscernHelper;
import com.coloros.seldalin.models.bean.DisplayDataBean;
import com.coloros.seldalin.models.bean.SupportApp;
import com.coloros.common.R;
import com.coloros.common.observer.UIModelObserver;
import com.coloros.common.utils.CommonUtils;
import com.coloros.common.utils.SignatureUtils;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import coloros.seldalin.SeldaLinCallback;
import coloros.seldalin.SeldaLinInterface;
import coloros.seldalin.SeldaLinProxy;

import meldavel.SeldaLinController;
import meldavel.FlashViewsController;
import meldavel.GameAppManager;

import navi.GlassTransmissionManager;

import app.seldalin.helper.ConfigsHelper;
import app.seldalin.helper.HealthTransmissionHelper;

import seldalin.observer.SeldaLinObserverManager;
import seldalin.observer.AppSwitchObserver;

import app.seldalin.receiver.AppInstallReceiver;

import app.seedling.data.SeedlingDataController;

import activity.ActivityManagerHelper;

import ocr.OcrServiceConnector;
import ocr.OcrServiceListener;

public class SeldaLinService extends Service {
    private static final String TAG = "SeldaLinService";

    private static final String PACKAGE_NAME_KEY = "packageName";

    private static final String RESULT_KEY = "result";

    private static final String TYPE_KEY = "type";

    private static final String CANCEL_BY_APP_CLIENT_TAG = "CANCEL_BY_APP_CLIENT";

    private static final String CLIENT_APPLICATION_TAG = "client_application";

    private static final String NOT_INIT_TAG = "system service error";

    /**
     * Delay in milliseconds between onDestroy and the killProcessIfNotInit check, so 4000 gives a
     * new instance four seconds to set sIsInit again before the process is killed.
     */
    private static final long KILL_PROCESS_DELAY_TIME = 4000L;

    /**
     * Holds a density-adjusted, themed wrapper built in onCreate. It stays null until onCreate
     * runs, so the binder paths that pass it on depend on the service having been created.
     */
    public Context mContext;

    /**
     * Handler on the main looper. Controller updates, cancels and game-bundle handling are posted
     * here, so they run on the main thread even though binder calls arrive on binder threads.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Static and volatile so that binder threads and the static killProcessIfNotInit see the value
     * written by init and onDestroy. It is true only from the end of init until onDestroy runs.
     */
    public static volatile boolean sIsInit = false;

    /**
     * Created in onCreate and set to null at the end of onDestroy. Posted work copies it to a
     * local and null-checks it, because that work can run after destroy.
     */
    public SeldaLinController mSeldaLinController;

    /**
     * Holds callbacks added through mBinder. RemoteCallbackList drops an entry when its client
     * process dies. Every broadcast reaches all entries, whichever package the result is about.
     */
    public RemoteCallbackList<SeldaLinCallback> mCallbackList = new RemoteCallbackList<>();

    /**
     * Changed by addTips and removeTips on both binders. It is a synchronized set because binder
     * threads can write to it at the same time.
     */
    public Set<String> mNotifiedPackages = Collections.synchronizedSet(new HashSet<>());

    /**
     * Holds package names passed to registerListener; show and hide results are broadcast only
     * while the affected package is in here. Because it is a set, one unregisterListener call
     * removes a package however many times it was registered.
     */
    public Set<String> mRegisteredPackages = Collections.synchronizedSet(new HashSet<>());

    /**
     * Primary locale language last seen in onConfigurationChanged. It starts null, so the first
     * configuration with a locale always counts as a change.
     */
    public String mLanguage;

    /**
     * Second binder, returned by getProxyBinder(1). It shares the show and hide paths with
     * mBinder, but it keeps no callbacks and its state query always returns null.
     */
    public final IBinder mExtendBinder = new SeldaLinInterface.SeldaLinInterfaceStub() {
        /**
         * show air view api
         */
        @Override
        public void showTips(final Bundle bundle) {
            Logger.logDebug(TAG, "showSeldaLin mExtendBinder");
            showSeldaLinInternal(bundle);
        }

        /**
         * hide air view message
         */
        @Override
        public void hideTips(final Bundle bundle) {
            Logger.logDebug(TAG, "hideSeldaLin mExtendBinder");
            hideSeldaLinInternal(bundle);
        }

        /**
         * only logs, callbacks are not kept for the extend binder
         */
        @Override
        public void registerCallback(SeldaLinCallback seldaLinCallback) {
            Logger.logDebug(TAG, "registerCallback mExtendBinder");
        }

        /**
         * only logs, callbacks are not kept for the extend binder
         */
        @Override
        public void unregisterCallback(SeldaLinCallback seldaLinCallback) {
            Logger.logDebug(TAG, "unRegisterCallback mExtendBinder");
        }

        /**
         * get air view state, always null
         */
        @Override
        public String queryState(Bundle bundle) {
            Logger.logDebug(TAG, "getSeldaLinState mExtendBinder");
            return null;
        }

        // Records the package in mNotifiedPackages; adding it again leaves one entry.
        @Override
        public void addTips(String packageName) {
            Logger.logDebug(TAG, "notifyBind mExtendBinder " + packageName);
            addNotifiedPackage(packageName);
        }

        @Override
        public void removeTips(String packageName) {
            Logger.logDebug(TAG, "notifyUnbind mExtendBinder");
            removeNotifiedPackage(packageName);
        }

        // Only logs; the bundle is not read.
        @Override
        public void onConfigChanged(Bundle level) {
            Logger.logDebug(TAG, "transact mExtendBinder");
        }

        // Runs verifyCaller before dispatching. Returning false leaves the transaction unhandled,
        // so no stub method runs for a caller whose package or signature fails the config check.
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (verifyCaller(code, data, reply, flags)) {
                Logger.logDebug(TAG, "onTransact mExtendBinder success");
                return super.onTransact(code, data, reply, flags);
            } else {
                Logger.logDebug(TAG, "onTransact mExtendBinder fail");
                return false;
            }

        }
    };

    /**
     * Primary binder returned by onBind. It also gives out the extended binder and keeps client
     * callbacks.
     */
    public final IBinder mBinder = new SeldaLinProxy.SeldaLinProxyStub() {
        @Override
        public IBinder getProxyBinder(int queryType) {
            // Query 0 returns this binder and 1 returns mExtendBinder. Any other value leaves
            // binder null, so the client gets null.
            IBinder binder = null;
            switch (queryType) {
                case 0:
                    Logger.logDebug(TAG, "queryBinder: SUPPORT_ORIGIN_AIR_VIEW");
                    binder = SeldaLinService.this.mBinder;
                    break;
                case 1:
                    Logger.logDebug(TAG, "queryBinder: SUPPORT_EXTEND_AIR_VIEW");
                    binder = SeldaLinService.this.mExtendBinder;
                    break;
                default:
                    break;
            }
            return binder;
        }

        @Override
        public void registerListener(String pkgName, SeldaLinCallback callback) {
            Logger.logDebug(TAG, "registerCallback mBinder");
            // Keeps the callback for later broadcasts and tracks the package, so that show and
            // hide results for it are delivered from now on.
            mCallbackList.register(callback);
            mRegisteredPackages.add(pkgName);
        }

        @Override
        public void unregisterListener(String pkgName, SeldaLinCallback callback) {
            Logger.logDebug(TAG, "unRegisterCallback mBinder");
            // Removes the callback and the package together. After this, results for the package
            // are no longer broadcast even if other callbacks remain.
            mCallbackList.unregister(callback);
            mRegisteredPackages.remove(pkgName);
        }

        @Override
        public void addTips(String pkgName) {
            Logger.logDebug(TAG, "notifyBind mBinder packageName: " + pkgName);
            addNotifiedPackage(pkgName);
        }

        @Override
        public void removeTips(String pkgName) {
            Logger.logDebug(TAG, "notifyUnbind: " + pkgName);
            removeNotifiedPackage(pkgName);
        }

        @Override
        public void bindProxy(final String pkgName, String data) {
            // Builds a bean from the caller's JSON data and forwards it to glass when that is
            // supported. If the bean passes the display checks, the update is posted to the main
            // thread. Nothing happens before init, and a null bean skips the display path.
            Logger.logDebug(TAG, "display packageName: " + pkgName);

            if (!isInit()) {
                Logger.logDebug(TAG, "display not init");
                return;
            }

            DisplayDataBean dataBean = SeldaLinUtils.createBeanFromJson(mContext,
                    pkgName, data,
                    0);
            // Becomes true only when the bean is non-null and both canShowSeldaLin and
            // shouldSkipCosa allow it.
            boolean allowed = false;

            // Glass forwarding is posted before the display checks and the null check. Glass can
            // therefore receive data for an overlay that is never shown, including a null bean.
            if (SeldaLinFeatureOption.isGlassTransmissionSupported()) {
                Logger.logDebug(TAG, "display send to glass");
                final DisplayDataBean sendBean = dataBean;
                WorkHandler.post(() -> sendDataToGlass(sendBean));
            }

            if (dataBean != null) {
                if (!canShowSeldaLin(pkgName, dataBean, false)) {
                    return;
                }

                if (shouldSkipCosa(pkgName, dataBean)) {
                    Logger.logDebug(TAG, "display: isNotSupportCosa");
                    return;
                }

                allowed = true;
            }

            if (allowed) {
                mHandler.post(() -> updateSeldaLinForPackage(pkgName, dataBean));
            }
        }

        // Runs on the main handler and reads the controller at run time, because onDestroy may
        // have cleared it after the post. When updateSeldaLin returns true, a SauHelper update
        // check follows. The rest only builds a log line.
        public final void updateSeldaLinForPackage(String pkgName, DisplayDataBean dataBean) {
            SeldaLinController controller = mSeldaLinController;

            if (controller == null) {
                Logger.logDebug(TAG, " do not display somethings for " + pkgName
                        + " because mSeldaLinController is null");
                return;
            }

            Logger.logDebug(TAG, "updateSeldaLin: ");
            if (controller.updateSeldaLin(dataBean)) {
                SauHelper.checkUpdate(SeldaLinService.this, false);
            }
            // If content is empty, the log uses the title plus an ellipsis instead; for example,
            // title "Trip" gives "Trip...".
            String content = dataBean.getContent();
            if (TextUtils.isEmpty(content)) {
                content = dataBean.getTitle() + "...";
            }
            Logger.logDebug(TAG, "updateAirViewContent:{\"title\":\""
                    + dataBean.getTitle() + "\",\"content\":\"" + content + "\"}");
        }

        // Always returns null; the bundle is ignored.
        @Override
        public String queryStatus(Bundle bundle) {
            Logger.logDebug(TAG, "getSeldaLinState mBinder");
            return null;
        }

        @Override
        public void releaseProxy(String pkgName) {
            // Goes through onHideSeldaLin, which can send a discern-area event and end glass
            // navigation, then queues a cancel with reason CANCEL_BY_APP_CLIENT.
            Logger.logDebug(TAG, "cancel mBinder packageName: " + pkgName);
            onHideSeldaLin(pkgName);
        }

        @Override
        public void showTips(Bundle bundle) {
            Logger.logDebug(TAG, "showSeldaLin mBinder");
            showSeldaLinInternal(bundle);
        }

        @Override
        public void hideTips(Bundle bundle) {
            Logger.logDebug(TAG, "hideSeldaLin mBinder");
            hideSeldaLinInternal(bundle);
        }

        @Override
        public void setConfig(Bundle bundle) {
            // Acts only when the service is initialized, the bundle is non-null and its package
            // name equals the one hard-coded package. Bundles naming any other package are ignored
            // without logging an error.
            if (!isInit()) {
                Logger.logError(TAG, "specialTransact: service is not created");
                return;
            }
            if (bundle == null) {
                Logger.logError(TAG, "specialTransact: Bundle is invalid");
                return;
            }

            String pkgName = bundle.getString(PACKAGE_NAME_KEY);
            Logger.logDebug(TAG, "transact specialTransact: packageName " + pkgName);

            if ("com.coloros.gamespace".equals(pkgName)) {
                // GameAppManager handles the bundle on the main thread, not on the binder thread.
                mHandler.post(() -> handleGameBundle(bundle));
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {

            // Applies the same package and signature check as the extended binder before any stub
            // method is dispatched.
            if (verifyCaller(code, data, reply, flags)) {
                Logger.logDebug(TAG, "onTransactResult mBinder success");
                return super.onTransact(code, data, reply, flags);
            } else {
                Logger.logDebug(TAG, "onTransactResult mBinder fail");
                return false;
            }
        }

        public void handleGameBundle(Bundle bundle) {
            GameAppManager.getInstance().handleBundle(bundle);
        }

        public void sendDataToGlass(DisplayDataBean dataBean) {
            GlassTransmissionManager.INSTANCE.sendData(dataBean);
        }
    };

    /**
     * When a package comes to the foreground, the controller's cancel record for it is cleared, so
     * the package can show again later. Its current overlay is then cancelled.
     */
    public AppSwitchObserver.SwitchListener mAppSwitchListener = new AppSwitchObserver.SwitchListener() {
        @Override
        public void onAppEntered(String pkgName) {
            Logger.logDebug(TAG, "onAppSwitchChanged: pkgName = " + pkgName);
            if (mSeldaLinController != null) {
                mSeldaLinController.clearCanceledPackage(pkgName);
            }

            // The one package compared here, ignoring case, keeps its overlay on entry; entering
            // any other package cancels that package's overlay with reason CANCEL_ENTER_APP.
            if(!pkgName.equalsIgnoreCase("com.baidu.BaiduMap")) {
                cancelSeldaLin(pkgName, "CANCEL_ENTER_APP");
            }
        }
    };

    /**
     * Action applied to each broadcast callback; it takes Object so one broadcast loop can serve
     * both onUpdate and onStateChanged.
     */
    public interface ResultAction {
        void accept(Object obj) throws RemoteException;
    }

    public static boolean isInit() {
        return sIsInit;
    }

    /**
     * service binder, null when air view is not supported
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null when shouldShowSeldaLin is false, so the client gets no binder. Otherwise
        // it always returns mBinder and, under three conditions, first prepares the glass channel
        // on the work thread.
        String packageName = null;
        if (!SeldaLinUtils.shouldShowSeldaLin()) {
            return null;
        }

        // The extra is read inside try, so an extra of the wrong type only logs and leaves
        // packageName null.
        try {
            packageName = intent.getStringExtra(CLIENT_APPLICATION_TAG);
        } catch (Exception e) {
            Logger.logError(TAG, "APP_BIND_EXTRA_KEY class cast exception");
        }

        // Glass preparation needs glass support and a completed permission check, plus either the
        // intent type or the client extra matching the hard-coded identifiers.
        if (SeldaLinFeatureOption.isGlassTransmissionSupported()
                && GlassTransmissionManager.INSTANCE.isPermissionChecked()
                && ("com.baidu.BaiduMap".equals(intent.getType()) || "baidu_map".equals(packageName))) {
            Logger.logDebug(TAG, "onBind baidu map bind service");
            WorkHandler.post(() -> prepareBaiduMapBind());
        }

        return mBinder;
    }

    public static void prepareBaiduMapBind() {
        GlassTransmissionManager.INSTANCE.onBaiduMapBound();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logDebug(TAG, "onCreate: ");

        // The density-adjusted context is wrapped in the theme, and the controller gets this
        // themed context. The controller exists even when the service then stops itself.
        mContext = DisplayDensityUtils.createAdjustedContext(this);
        mContext = new ContextThemeWrapper(mContext, R.style.ColorSupportTheme);
        mSeldaLinController = new SeldaLinController(mContext, this);
        SauHelper.initInService(this);
        ActivityManagerHelper.getInstance().init(mContext);
        SeldaLinFeatureOption.loadFeatureOption(this);

        // Stopping here skips init, so sIsInit stays false. Binder calls then bail out, and
        // onDestroy skips teardown but still schedules the process kill.
        if (!SeldaLinUtils.shouldShowSeldaLin()) {
            Logger.logDebug(TAG, "air view are not support");
            stopSelf();
            return;
        }

        init(mContext);
    }

    /**
     * Wires up all collaborators and sets sIsInit last, so entry points proceed only after
     * listeners and receivers are attached. The flag can become true before an async config load
     * has finished.
     */
    public final void init(Context context) {
        Logger.logDebug(TAG, "init");

        initOcrSdk(context);

        // load the configs first if the supported apps are not known yet
        if (ConfigsHelper.getInstance().isSupportAppsEmpty()) {
            Logger.logDebug(TAG, "Support Apps is Empty");
            ConfigsHelper.getInstance().loadConfigsWithCallback(mContext, true,
                    () -> onInitCallback(context));
        } else {
            AppSwitchObserver.getInstance().register(context);
        }
        // Creates the controller only if onCreate did not already do so, so an existing one is
        // kept.
        if (mSeldaLinController == null) {
            mSeldaLinController = new SeldaLinController(context, this);
        }
        GameAppManager.getInstance().init(mContext);
        AppSwitchObserver.getInstance().addListener(mAppSwitchListener);
        SeldaLinObserverManager.getInstance().register(mContext);

        // Install and remove events go to the controller. The TAG key lets onDestroy remove
        // exactly this callback.
        AppInstallReceiver.getInstance().addCallback(TAG, (integer, s) ->
                onServiceEvent(integer, s));

        sIsInit = true;
        SeldaLinUtils.setEnabled(sIsInit);
    }

    /**
     * Uses the controller without a null check. It relies on onDestroy removing the receiver
     * callback before it clears mSeldaLinController.
     */
    public final void onServiceEvent(Integer event, String packageName) {
        mSeldaLinController.onAppInstalledOrRemoved(event, packageName);
    }

    /**
     * Runs after the async config load. If the config turns the feature off while the user setting
     * "air_view_toggle" is on, the setting is written to 0. In both cases the app-switch observer
     * is registered.
     */
    public static void onInitCallback(Context context) {
        Logger.logDebug(TAG, "call back run");
        if (!ConfigsHelper.getInstance().isEnabled() &&
                SettingsHelper.
                        isSettingEnabled(context, "air_view_toggle")) {
            Logger.logDebug(TAG, "init -> air view must be closed, so" +
                    " turn off the switch");
            SettingsHelper.putSettingValue(context, "air_view_toggle",
                    0);
        }
        AppSwitchObserver.getInstance().register(context);
    }

    /**
     * When game-time recognition applies, it connects to the OCR service and sets GameNumberOcr
     * active only while connected. Connect failure, disconnect, or no OCR support at all each load
     * the native image libraries as the fallback.
     */
    public final void initOcrSdk(Context context) {
        if (GameNumberOcr.shouldRecognizeGameTime(context)) {
            OcrServiceConnector.connect(context, new OcrServiceListener() {
                @Override
                public void onServiceConnect() {
                    Logger.logDebug(TAG, "initOCRSdk: onServiceConnect");
                    GameNumberOcr.setActive(true);
                }

                @Override
                public void onServiceConnectFailed(int error) {
                    Logger.logDebug(TAG, "initOCRSdk: onServiceConnectFailed: error = " + error);
                    GameNumberOcr.setActive(false);
                    ImageDiscernHelper.getInstance().loadNativeLibraries();
                }

                @Override
                public void onServiceDisconnect() {
                    Logger.logDebug(TAG, "initOCRSdk: onServiceDisconnect");
                    GameNumberOcr.setActive(false);
                    ImageDiscernHelper.getInstance().loadNativeLibraries();
                }
            });
        } else {
            Logger.logDebug(TAG, "initOCRSdk: not support AIUnit");
            ImageDiscernHelper.getInstance().loadNativeLibraries();
        }
    }

    /**
     * Applies only to the three listed packages and only when the transaction type is not 301. The
     * first package is skipped when regionIsIN is false, and the other two when it is true. For
     * example, type 101 from the second package with regionIsIN true returns true, so nothing is
     * shown.
     */
    public final boolean shouldSkipCosa(String pkgName, DisplayDataBean dataBean) {
        if ("com.pubg.imobile".equals(pkgName) && dataBean.getTransactionType() != 301) {
            return !CommonUtils.regionIsIN();
        } else if ("com.tencent.ig".equals(pkgName) && dataBean.getTransactionType() != 301) {
            return CommonUtils.regionIsIN();
        } else if ("com.tencent.igce".equals(pkgName) && dataBean.getTransactionType() != 301) {
            return CommonUtils.regionIsIN();
        }
        return false;
    }

    public final boolean isRegisteredPackage(String pkgName) {
        return mRegisteredPackages.contains(pkgName);
    }

    /**
     * Decides whether a bean may be displayed. An existing seedling card limits display to the
     * assist-specific types. Otherwise every condition in the long check must hold, and
     * isPlayOnlyTts can replace the per-package setting.
     */
    public final boolean canShowSeldaLin(String pkgName, DisplayDataBean dataBean,
            boolean isPlayOnlyTts) {
        boolean isSplitScreenOpen = WindowUtils.getEnabled();

        // Null when the package has no config entry, which fails the main check.
        SupportApp supportApp = ConfigsHelper.getInstance().getSupportApps().get(pkgName);

        // With a seedling card present, only these two assist whitelists matter, and split screen
        // and settings are not consulted. For example, type 601 passes only while navigation
        // assist is open.
        if (FlashViewsController.hasSeedlingCard()) {
            if (FlashViewsController.isGameAssistOpen() &&
                    (dataBean.getTransactionType() == 301 || dataBean.getTransactionType() == 101
                            || dataBean.getTransactionType() == 302)) {
                return true;
            }

            if (FlashViewsController.isNavigationAssistOpen() &&
                    (dataBean.getTransactionType() == 601)) {
                return true;
            }
            Logger.logDebug(TAG, "don't show seedling card. packageName = " +
                    pkgName + ", transactionType = " + dataBean.getTransactionType());
            return false;
        }
        // The main check needs all of these: no split screen, a valid config entry, the feature
        // not disabled, the package not in the foreground unless the type is 302, the global
        // toggle on, config enabled, the per-package setting or isPlayOnlyTts, and the type
        // available.
        if(!isSplitScreenOpen
                && supportApp != null && supportApp.isValid() && !SeldaLinFeatureOption.isSeldaLinDisabled()
                && (!AppSwitchObserver.getInstance().isPackageMatched(pkgName)
                || dataBean.getTransactionType() == 302)
                && SettingsHelper.isSettingEnabled(getApplicationContext(), "air_view_toggle")
                && ConfigsHelper.getInstance().isEnabled()
                && (SettingsHelper.isSettingEnabled(getApplicationContext(), pkgName) || isPlayOnlyTts)
                && isFunctionAvailableForType(dataBean.getTransactionType())) {
            return true;
        }

        Logger.logDebug(TAG, " do not display somethings for " + pkgName + "  isSplitScreenOpen: "
                + isSplitScreenOpen +
                " supportApp= " + supportApp
                + " isSeldaLinDisable=" + SeldaLinFeatureOption.isSeldaLinDisabled()
                + " isInPackage=" + AppSwitchObserver.getInstance().isPackageMatched(pkgName)
                + " isToggleOn=" + !SettingsHelper.isSettingEnabled(getApplicationContext(), "air_view_toggle")
                + " isFunctionAvailable=" + !ConfigsHelper.getInstance().isEnabled());
        // Extra log detail when the entry exists but the check failed, showing whether that entry
        // is valid.
        if (supportApp != null) {
            Logger.logDebug(TAG, "support app valid: " + supportApp.isValid());
        }
        return false;
    }

    /**
     * Only type 301 also needs the remote switch. For example, 301 with remote disabled gives
     * false, while 101 always gives true.
     */
    public final boolean isFunctionAvailableForType(int transactionType) {
        // only type 301 depends on the remote configs
        return transactionType != 301 || ConfigsHelper.getInstance().isRemoteEnabled();
    }

    /**
     * Stops the seedling data for the package first, so that step still happens when the
     * controller has already been cleared.
     */
    public final void cancelSeldaLinNow(String pkgName, String reason) {
        Logger.logDebug(TAG, "cancelSeldaLin: SeedlingDataController.stopSeedlingByPkg");
        SeedlingDataController.stopSeedlingByPkg(mContext, pkgName);
        SeldaLinController controller = mSeldaLinController;
        if (controller == null) {
            Logger.logDebug(TAG, "cancelSeldaLin, mSeldaLinController is null.");
            return;
        }
        controller.cancelSeldaLin(pkgName, reason);
    }

    /**
     * Does nothing before init; otherwise the cancel runs on the main thread through mHandler.
     */
    public final void cancelSeldaLin(final String pkgName, final String reason) {
        if (!isInit()) {
            Logger.logDebug(TAG, "cancelSeldaLin, it is not init.");
            return;
        }

        mHandler.post(() -> cancelSeldaLinNow(pkgName, reason));
    }

    public final void cancelByAppClient(String pkgName) {
        cancelSeldaLin(pkgName, CANCEL_BY_APP_CLIENT_TAG);
    }

    /**
     * Same update as updateSeldaLinForPackage, minus the content log, and used by the bundle-based
     * show path.
     */
    public final void updateSeldaLinNow(DisplayDataBean bd) {
        Logger.logDebug(TAG, "updateSeldaLin: ");
        SeldaLinController controller = mSeldaLinController;
        if (controller == null) {
            Logger.logDebug(TAG, "updateSeldaLin, mSeldaLinController is null.");
            return;
        }
        if (controller.updateSeldaLin(bd)) {
            SauHelper.checkUpdate(this, false);
        }
    }

    public final void addNotifiedPackage(String packageName) {
        mNotifiedPackages.add(packageName);
    }

    public final void removeNotifiedPackage(String packageName) {
        mNotifiedPackages.remove(packageName);
    }
    /**
     * cared apps hide callback
     *
     * @param pkgName cared apps pkg name
     */

    public void onHideSeldaLin(String pkgName) {
        Logger.logDebug(TAG, "onHideSeldaLin cancel: \n packageName: " + pkgName);
        if (!ConfigsHelper.getInstance().isDiscernAreasEmpty()
                && ConfigsHelper.getInstance().getDiscernAreas().containsKey(pkgName)) {
            EventBus.sendMessage(9, pkgName);
        }

        SupportApp supportApp = ConfigsHelper.getInstance().
                getSupportApps().get(pkgName);
        if (supportApp != null && supportApp.isSupportGlass()) {
            Logger.logDebug(TAG, "onHideSeldaLin: glass end navi");
            GlassTransmissionManager.INSTANCE.endNavi(pkgName);
        }

        mHandler.post(() -> cancelByAppClient(pkgName));
    }

    /**
     * Always holds the boolean result and adds the type only when it is non-null. For example,
     * (false, NOT_INIT_TAG) gives result=false and type="system service error".
     */
    public final Bundle createResultBundle(boolean result, String type) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(RESULT_KEY, result);
        if (type != null) {
            bundle.putString(TYPE_KEY, type);
        }
        return bundle;
    }

    /**
     * Hide results go to every callback through onStateChanged.
     */
    public final void notifyHideCallbacks(final Bundle bundle) {
        Logger.logDebug(TAG, "onHideResult:" + bundle.getBoolean(RESULT_KEY));
        broadcastCallbacks(bundle,
                (callback) -> ((SeldaLinCallback) callback).onStateChanged(bundle));
    }

    /**
     * Show results go to every callback through onUpdate.
     */
    public final void notifyShowCallbacks(final Bundle bundle) {
        Logger.logDebug(TAG, "onShowResult:" + bundle.getBoolean(RESULT_KEY));
        broadcastCallbacks(bundle,
                (callback) -> ((SeldaLinCallback) callback).onUpdate(bundle));
    }

    /**
     * Synchronized because RemoteCallbackList allows only one active broadcast, and each
     * beginBroadcast must be paired with finishBroadcast. A RemoteException from one client is
     * logged and the loop moves on to the rest.
     */
    public final synchronized void broadcastCallbacks(Bundle bundle, ResultAction action) {
        int beginCount = mCallbackList.beginBroadcast();
        for (int i = 0; i < beginCount; i++) {
            SeldaLinCallback iSeldaLinCallback = mCallbackList.getBroadcastItem(i);
            if (iSeldaLinCallback != null && action != null) {
                try {
                    action.accept(iSeldaLinCallback);
                } catch (RemoteException e) {
                    Logger.logError(TAG, "can not find iSeldaLinCallback " +
                            e.getMessage());
                }
            }
        }

        mCallbackList.finishBroadcast();
    }

    /**
     * Takes the first package of the calling uid, or null if there is none. Configs are loaded
     * synchronously if still empty. It returns true only when the walk-guide check does not reject
     * the package, the display-area entry exists and is valid, and the signature matches that
     * entry.
     */
    public boolean verifyCaller(int code, Parcel data, Parcel reply, int flags) {
        String[] packagesForUid = getPackageManager().getPackagesForUid(Binder.getCallingUid());
        String pkgName = null;
        // When several packages share the uid, only the first one is checked.
        if (packagesForUid != null && packagesForUid.length > 0) {
            pkgName = packagesForUid[0];
        }

        if (PackageUtils.isBaiduWalkGuideAvailable(mContext, pkgName)) {
            Logger.logDebug(TAG, "onTransactResult seldalin not support baidu map ");
            return false;
        }

        String signature = SignatureUtils.INSTANCE.getSignature(mContext, pkgName);
        Logger.logDebug(TAG, "onTransact: packageName: " + pkgName + "\n signature: "
                + signature);

        ConfigsHelper configsHelper = ConfigsHelper.getInstance();
        if (configsHelper.isSupportAppsEmpty()) {
            configsHelper.loadConfigs(mContext, false);
        }

        SupportApp supportApps = configsHelper.getDisplayAreas().get(pkgName);
        if (supportApps == null || !supportApps.isValid()) {
            Logger.logDebug(TAG, "onTransact -> supportApp is " + supportApps + " so " +
                    "packageName: " + pkgName + " are not allow use air view");
            return false;
        }
        if(!supportApps.verifySignature(signature)) {
            Logger.logDebug(TAG, "onTransact -> package: " + pkgName + "signature is not same as "
                    + "config, so not allow use air view");
            return false;
        }

        return true;
    }

    /**
     * Turns a client bundle into a bean and posts the update. An empty package name returns
     * without any callback. Every exception is caught and logged, so the binder caller never sees
     * a failure.
     */
    public final void showSeldaLinInternal(Bundle bundle) {
        try {
            String pkgName = bundle.getString(PACKAGE_NAME_KEY);
            Logger.logDebug(TAG, "showSeldaLin package: " + pkgName);

            if (TextUtils.isEmpty(pkgName)) {
                return;
            }

            // Before init, a registered caller gets result false with "system service error".
            if (!isInit()) {
                if (isRegisteredPackage(pkgName)) {
                    notifyShowCallbacks(createResultBundle(false, NOT_INIT_TAG));
                }
                Logger.logDebug(TAG, "Service is not initialized yet.");
                return;
            }

            Logger.logDebug(TAG, "showSeldaLin:bundle->: " + bundle.toString());
            DisplayDataBean displayDataBean = SeldaLinUtils.createBeanFromBundle(mContext,
                    pkgName, bundle, 0);

            if (SeldaLinFeatureOption.isGlassTransmissionSupported()) {
                Logger.logDebug(TAG, "showSeldaLinInternal: send to glass");
                // As in bindProxy, glass receives the bean before the display checks decide
                // whether to show it.
                WorkHandler.post(() -> sendToGlass(displayDataBean));
            }

            // A rejected package gets result false with "do not support air view", but only if it
            // is registered.
            if (!canShowSeldaLin(pkgName, displayDataBean, false)) {
                if (isRegisteredPackage(pkgName)) {
                    notifyShowCallbacks(createResultBundle(false, "do not support air view"));
                }

                return;
            }

            // This rejection sends no callback, so even a registered client gets no result.
            if (shouldSkipCosa(pkgName, displayDataBean)) {
                Logger.logDebug(TAG, "showSeldaLinInternal: isNotSupportCosa");
                return;
            }

            mHandler.post(() -> updateSeldaLinNow(displayDataBean));

            // True is broadcast right after the update is posted, so it means the update is
            // queued, not that the controller has displayed it.
            if (isRegisteredPackage(pkgName)) {
                notifyShowCallbacks(createResultBundle(true, null));
            }
        } catch (Exception exception) {
            Logger.logDebug(TAG, "ShowSeldaLin error: " + exception.getMessage());
        }

    }

    public static void sendToGlass(DisplayDataBean bean) {
        GlassTransmissionManager.INSTANCE.sendData(bean);
    }

    /**
     * Before init, a registered package gets false with NOT_INIT_TAG. Otherwise onHideSeldaLin
     * queues the cancel and true is broadcast before that cancel runs.
     */
    public final void hideSeldaLinInternal(Bundle bundle) {
        String pkgName = bundle.getString(PACKAGE_NAME_KEY);
        if (!isInit()) {
            if (isRegisteredPackage(pkgName)) {
                notifyHideCallbacks(createResultBundle(false, NOT_INIT_TAG));
            }

            Logger.logDebug(TAG, "hideSeldaLinInternal not init");
            return;
        }

        onHideSeldaLin(pkgName);

        if (isRegisteredPackage(pkgName)) {
            notifyHideCallbacks(createResultBundle(true, null));
        }
    }

    @Override
    public void dump(FileDescriptor fd, final PrintWriter writer, final String[] args) {
        // Needs at least an option and an integer. For example, "bmp 1" turns on flag D, "bmp 2"
        // turns on flag E, and "bmp 0" clears both.
        if (args == null || args.length < 2) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder(getClass().getSimpleName());
        for (String arg : args) {
            stringBuilder.append(" ");
            stringBuilder.append(arg);
        }

        Logger.logDebug(TAG, "Dumping service with dumpsys " + stringBuilder.toString());

        int arg = 0;
        int argv = 0;
        String opt = args[arg++];

        // A second argument that is not an integer is logged and nothing changes.
        try {
            argv = Integer.parseInt(args[arg++]);
        } catch (NumberFormatException e) {
            Logger.logError(TAG, "parseInt NumberFormatException " + e.getMessage());
            return;
        }

        if ("bmp".equals(opt)) {
            switch (argv) {
                case 0:
                    //do not save bitmap
                    SeldaLinUtils.setFlagD(false);
                    SeldaLinUtils.setFlagE(false);
                    writer.println("not save bitmap");
                    break;
                // Leaves flag E as it was, so "bmp 2" followed by "bmp 1" leaves both flags set.
                case 1:
                    // save bitmap
                    SeldaLinUtils.setFlagD(true);
                    writer.println("save origin bitmap");
                    break;
                case 2:
                    // save bitmap
                    SeldaLinUtils.setFlagE(true);
                    writer.println("save clip bitmap");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Compares only the primary locale's language. Going from "en" to "zh" refreshes all messages,
     * while en-US to en-GB does not, because getLanguage returns "en" for both.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig == null) {
            return;
        }

        LocaleList localeList = newConfig.getLocales();
        if (localeList == null || localeList.isEmpty()) {
            return;
        }

        Locale locale = localeList.get(0);
        if (locale == null) {
            return;
        }

        String newLanguage = locale.getLanguage();
        if (!TextUtils.equals(mLanguage, newLanguage)) {
            mLanguage = newLanguage;
            SeedlingDataController.updateAllMessage();
        }
    }

    @Override
    public void onDestroy() {
        // Tears down only what init set up: status 2 to health, glass disconnect, observers, the
        // receiver callback, configs, controller and the work thread. sIsInit is cleared before
        // the controller reference is set to null.
        Logger.logDebug(TAG, "onDestroy: sIsInit = " + sIsInit);
        if (isInit()) {
            if (SeldaLinFeatureOption.isHealthTransmissionSupported()) {
                HealthTransmissionHelper.getInstance().sendSeldaLinStatus(mContext,
                        2, null);
            }

            if (SeldaLinFeatureOption.isGlassTransmissionSupported()) {
                GlassTransmissionManager.INSTANCE.disconnect();
            }

            SeldaLinObserverManager.getInstance().unregister(mContext);
            AppSwitchObserver.getInstance().unregister();
            AppInstallReceiver.getInstance().removeCallback(TAG);
            ConfigsHelper.getInstance().clearConfigs();
            mSeldaLinController.destroy();
            GameAppManager.getInstance().resetRespawning();
            WorkHandler.quit();
            SauHelper.saveOtaUpdateTimeSetting(mContext);
            sIsInit = false;
            SeldaLinUtils.setEnabled(sIsInit);
            mSeldaLinController = null;
            SeldaLinUtils.setFlagD(false);
            SeldaLinUtils.setFlagE(false);
            UIModelObserver.Companion.getInstance(mContext).release();
            GameNumberOcr.releaseEngine();
        }
        super.onDestroy();
        // Scheduled even when init never ran, so a service that stopped itself in onCreate also
        // ends its process after the delay.
        Runnable runnable = () -> killProcessIfNotInit();
        mHandler.postDelayed(runnable, KILL_PROCESS_DELAY_TIME);
    }

    /**
     * kills the process unless the service has been initialized again
     */
    public static void killProcessIfNotInit() {
        // If a new instance sets sIsInit again within the delay, the process is kept alive;
        // otherwise the process kills itself.
        if (!sIsInit) {
            Logger.logDebug(TAG, "kill SeldaLin process manually");
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}
