/*
 * Decides whether per-app floating views and seedling cards are shown, timed out or removed when
 * display data arrives. The constructor registers event-bus callbacks that send toggle, countdown,
 * refresh, removal and power-save events into this controller's methods. updateSeldaLin is the
 * main entry point: it rejects empty or user-dismissed packages, defaults the transaction type,
 * loads the icon, and then routes the data to the timer manager, a guidance transform or
 * updateSeldaLinInternal2. That method checks the foreground app, the settings and split screen,
 * hands the data to FlashViewsController, may start seedling cards, and can arm a per-package
 * timeout on a main-looper Handler keyed by PackageIdCache ids. Shared state is the set of
 * dismissed packages, one pending-view slot and the static id map.
 */
package meldavel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;

import seldalin.SeldaLinFeatureOption;
import seldalin.SeldaLinUtils;
import seldalin.VersionUtils;
import seldalin.EventBus;
import seldalin.BitmapUtils;
import seldalin.Logger;
import seldalin.SauHelper;
import seldalin.SettingsHelper;
import seldalin.WindowUtils;

import com.coloros.seldalin.models.bean.SeldaLinInfo;
import com.coloros.seldalin.models.bean.DisplayDataBean;
import com.coloros.seldalin.models.bean.SupportApp;
import com.coloros.common.settingsvalue.CommonSettingsValueProxy;
import com.coloros.common.utils.OsUtils;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

import app.seldalin.helper.ConfigsHelper;

import seldalin.observer.AppSwitchObserver;

import app.seedling.data.SeedlingDataController;

import transform.BaseTransform;

import transform.GuidanceManager;

public class SeldaLinController {
    protected static final String CANCEL_ENTER_APP = "CANCEL_ENTER_APP";
    protected static final String CANCEL_ENTER_SPLIT_SCREEN = "CANCEL_ENTER_SLPIT_SCREEN";
    /**
     * Upper bound of 180000 ms, which is three minutes. calculateTimeout also returns it when no
     * positive timeout is supplied.
     */
    private static final long MAX_TIMEOUT = 180000L;
    /**
     * Copy-on-write, so updateSeldaLin can check membership without locking while other threads
     * change it. In this class entries are only removed, by cancelSeldaLin with CANCEL_ENTER_APP
     * and by clearCanceledPackage.
     */
    public final CopyOnWriteArraySet<String> canceledByUserSet = new CopyOnWriteArraySet<>();
    protected static final String TAG = "SeldaLinController";
    /**
     * A single slot filled at most once through compareAndSet in setPendingView. destroy clears it
     * only when the held object is Closeable and closes without throwing.
     */
    public final AtomicReference<Object> pendingView = new AtomicReference<>();
    public final Context context;
    /**
     * Set only by the two-argument constructor and null otherwise. onCountDownUpdate passes it to
     * SauHelper.checkUpdate.
     */
    public Context appContext;
    public GuidanceManager guidanceManager;
    /**
     * A shared singleton. init binds it to this controller's context and to this instance.
     */
    public final SeldaLinTimerManager timerManager;

    /**
     * Delegates first, so the listeners and managers exist before appContext is assigned.
     */
    public SeldaLinController(Context context, Context appContext) {
        this(context);
        this.appContext = appContext;
    }

    /**
     * Listeners are registered before timerManager and guidanceManager are assigned, so no event
     * may reach this instance until the constructor returns.
     */
    public SeldaLinController(Context context) {
        this.context = context;
        registerListeners();
        timerManager = SeldaLinTimerManager.getInstance();
        timerManager.init(context, this);
        guidanceManager = new GuidanceManager(context,this);
    }

    /**
     * The data is a settings key. Turning the main toggle off tears down all timers, cards and
     * views. Any change to the split-screen toggle, on or off, cancels every timer and destroys
     * every flash view.
     */
    public final void onToggleChanged(Object data) {
        if (data instanceof String) {
            String pkg = (String)data;
            Logger.logDebug(TAG, "toggleChange pkg: " + data);
            boolean enable = SettingsHelper.isSettingEnabled(context, pkg);
            if (pkg.equals("air_view_toggle") && !enable) {
                removeAllViews();
            }
            if (pkg.equals("air_view_split_screen_toggle")) {
                removeAllSeldaLinByType(CANCEL_ENTER_SPLIT_SCREEN);
            }
        }
    }

    /**
     * Returns false for null data, an empty package or a dismissed package. Otherwise it returns
     * whatever the chosen route returns.
     */
    public boolean updateSeldaLin(DisplayDataBean data) {
        if(data==null) {
            Logger.logDebug(TAG, "updateSeldaLin but bean is null");
            return false;
        }
        String dataPkg = data.getPackageName();

        if(TextUtils.isEmpty(dataPkg)) {
            Logger.logDebug(TAG, "mCanceledByUserSet:" + canceledByUserSet);
            return false;
        }

        // Packages the user dismissed stay blocked until cancelSeldaLin with CANCEL_ENTER_APP or
        // clearCanceledPackage removes them.
        if(canceledByUserSet.contains(dataPkg)) {
            Logger.logDebug(TAG, "mCanceledByUserSet:" + canceledByUserSet);
            return false;
        }

        int transactionType = data.getTransactionType();
        Logger.logDebug(TAG, "updateSeldaLin: transactionType = " + transactionType);
        // An unset type 0 becomes 100, which the switch below sends to the default branch. For
        // example, a bean with type 0 ends up in updateSeldaLinInternal2.
        if (transactionType == 0) {
            data.setTransactionType(100);
        }

        // loadIcon returns null for a null URI, a missing file or undecodable data, and in those
        // cases any icon already on the bean is kept.
        Bitmap bitmap = loadIcon(data.getIconUri());
        if (bitmap != null) {
            Logger.logDebug(TAG, "updateSeldaLin: bitmap is not null");
            data.setIcon(BitmapUtils.toDrawable(context, bitmap));
        }

        // Type 201 starts a timer of type 1 and type 202 starts one of type 2, both through
        // timerManager.startCountDown. Type 302 goes to the package's guidance transform and
        // yields false when no transform exists.
        switch (data.getTransactionType()) {
            case 201:
                return scheduleTimer(data);
            case 202:
                return scheduleCountdownTimer(data);
            case 302:
                BaseTransform transform = guidanceManager.getTransform(dataPkg);
                return transform != null && transform.handleSeldaLin(data);
            default:
                return updateSeldaLinInternal2(data);
        }
    }

    /**
     * The event must be a DisplayDataBean or null. A null is rejected inside
     * updateSeldaLinInternal2.
     */
    public void updateSeldaLinEvent(Object event) {
        DisplayDataBean data = (DisplayDataBean)event;
        updateSeldaLinInternal2(data);
    }

    /**
     * Returns true only when the data passes every gate and the hook branch is not taken. The hook
     * branch returns false even after the data has been displayed.
     */
    public final boolean updateSeldaLinInternal2(DisplayDataBean data) {
        if (data == null) {
            Logger.logDebug(TAG, "updateSeldaLinInternal() data is null");
            return false;
        }
        boolean isSplitScreenOpen = WindowUtils.getEnabled();
        Logger.logDebug(TAG, "updateSeldaLin isSplitScreenOpen: " + isSplitScreenOpen);
        // A package that AppSwitchObserver matches, other than the single package excluded by name
        // here, has its timer and flash views cleared instead of being shown.
        if (data.getPackageName() != null && !data.getPackageName().equalsIgnoreCase("com.baidu.BaiduMap") &&
                AppSwitchObserver.getInstance().isPackageMatched(data.getPackageName())) {
            timerManager.cancelTimer(data.getPackageName());
            removeSeldaLin(data, CANCEL_ENTER_APP);
            Logger.logDebug(TAG, "Cancel the timer if is in app");
            return false;
        }
        // When a seedling card exists, this whole gate is skipped. Otherwise any one of these
        // rejects the update: the feature is unsupported, the config is disabled, the main toggle
        // is off, split screen is open, or the per-app toggle is off.
        if (!FlashViewsController.hasSeedlingCard() && (!SeldaLinUtils.shouldShowSeldaLin()
                || !ConfigsHelper.getInstance().isEnabled() || !SettingsHelper.isSettingEnabled(context, "air_view_toggle")
                || isSplitScreenOpen || !SettingsHelper.isSettingEnabled(context, data.getPackageName()))) {
            Logger.logDebug(TAG, "mCanceledByUserSet: " + canceledByUserSet.contains(data.getPackageName()) + " isSupportSeldaLin: " + SeldaLinUtils.shouldShowSeldaLin() +
                    " isBrandVersionExp:" + (SeldaLinFeatureOption.isVersionExp()) + " isFunctionAvailable:" + (!ConfigsHelper.getInstance().isEnabled()) +
                    " isToggleOn: " + !SettingsHelper.isSettingEnabled(context, "air_view_toggle"));
            return false;
        }

        // Runs before the card checks below, so the flash views are updated whether or not a card
        // is then started.
        FlashViewsController.handleDisplayData(context, data);

        Logger.logDebug(TAG, "updateSeldaLinInternal: " + FlashViewsController.hasSeedlingCard() + " isSupportFluidCloud = " + FlashViewsController.isUserFluidCloud);
        // Each branch starts a card only when getCards returns null for its card id, so repeated
        // updates do not start it again. Type 601 needs navigation open, types 101 and 302 need
        // game countdown open, and type 301 needs update progress open.
        if (FlashViewsController.hasSeedlingCard() && !TextUtils.isEmpty(data.getPackageName())) {
            if (data.getTransactionType() == 601 && FlashViewsController.isNavigationOpen()) {
                ArrayList naviCards = SeedlingDataController.getCards("268439609");
                Logger.logDebug(TAG, "updateSeldaLinInternal: naviCards is null " + (naviCards == null));
                if (naviCards == null) {
                    SeedlingDataController.startSeedling2(context, "268439609", 16111001, "BAIDU_MAP_WALK_OR_BY_BIKE", data.getPackageName());
                }
            } else if ((data.getTransactionType() == 101 || data.getTransactionType() == 302) && FlashViewsController.isGameCountdownOpen()) {
                ArrayList countdownCards = SeedlingDataController.getCards("268451922");
                Logger.logDebug(TAG, "updateSeldaLinInternal: countdownCards is null " + (countdownCards == null));
                if (countdownCards == null) {
                    SeedlingDataController.startSeedling2(context, "268451922", 16111002, "GAME_COUNTDOWN", data.getPackageName());
                }
            } else if (data.getTransactionType() == 301 && FlashViewsController.isGameUpdateProgressOpen()) {
                ArrayList updateCards = SeedlingDataController.getCards("268451923");
                Logger.logDebug(TAG, "updateSeldaLinInternal: updateCards is null " + (updateCards == null));
                if (updateCards == null) {
                    SeedlingDataController.startSeedling2(context, "268451923", 16111003, "GAME_UPDATE_PROGRESS", data.getPackageName());
                }
            }
        }

        //hook code
        if (OsUtils.isAboveOs1210() && FlashViewsController.hasSeedlingCard()) {
            Logger.logDebug(TAG, "hook updateSeldaLin: data: " + data.toString());
            if (data.getTransactionType() != 101) {
                //start countdown
                long timeout = calculateTimeout(data.getTimeout(), data.getTransactionType());
                // The message code is the package's id, so removeMessages drops only that
                // package's pending timeout. The newest update therefore restarts the countdown
                // from now.
                int pkgId = PackageIdCache.getId(data.getPackageName());

                timeoutHandler.removeMessages(pkgId);

                SeldaLinInfo seldaLinInfo = new SeldaLinInfo();
                seldaLinInfo.setBean(data);
                seldaLinInfo.setUpdateTime(System.currentTimeMillis());

                Message msg = timeoutHandler.obtainMessage(pkgId, seldaLinInfo);
                timeoutHandler.sendMessageDelayed(msg, timeout);
                Logger.logDebug(TAG, "sendMessageDelayed --------------" + timeout + " info:" + seldaLinInfo);
            }
            return false;
        }

        return true;
    }

    /**
     * Two specific packages are handled as a pair. An update for either one transfers seedling
     * data from the other and cancels the other's timer.
     */
    public final void onCountDownUpdate(Object event) {
        if (event instanceof DisplayDataBean) {
            DisplayDataBean data = (DisplayDataBean)event;
            Logger.logDebug(TAG, "updateCountDown SeldaLin toggle: " +
                    (SettingsHelper.isSettingEnabled(context, "air_view_toggle")));
            Logger.logDebug(TAG, "updateCountDown SeldaLin app toggle: " +
                    (SettingsHelper.isSettingEnabled(context, data.getPackageName())));

            String pkg = data.getPackageName();
            if ("com.tencent.tmgp.pubgmhd".equals(pkg)) {
                SeedlingDataController.transferPackage("com.tencent.tmgp.sgame","com.tencent.tmgp.pubgmhd");
                timerManager.cancelTimer("com.tencent.tmgp.sgame");
            } else if ("com.tencent.tmgp.sgame".equals(pkg)) {
                SeedlingDataController.transferPackage("com.tencent.tmgp.pubgmhd","com.tencent.tmgp.sgame");
                timerManager.cancelTimer("com.tencent.tmgp.pubgmhd");
            }

            // A countdown starts only when the main toggle, the per-app toggle and the config are
            // all enabled and the app's main process is alive.
            if (SettingsHelper.isSettingEnabled(context, "air_view_toggle")
                    && SettingsHelper.isSettingEnabled(context, data.getPackageName())
                    && ConfigsHelper.getInstance().isEnabled()) {
                if (SeldaLinUtils.isMainProcessAlive(context, pkg)) {
                    SauHelper.checkUpdate(appContext, false);
                    timerManager.startCountDown(data, null);
                }
            }
        }
    }

    /**
     * Only logs the distance. No position is changed here.
     */
    public final void updateFloatPosition(int keepDistance) {
        Logger.logDebug(TAG,"updateFloatPositionIfNeeded keepDistance = " + keepDistance);
    }

    /**
     * Cancels the package's running timer before reprocessing, so the refreshed data does not run
     * alongside the old countdown.
     */
    public final void refreshSeldaLin(Object event) {
        if (event instanceof DisplayDataBean) {
            DisplayDataBean dataBean = (DisplayDataBean) event;
            timerManager.cancelTimer(dataBean.getPackageName());
            updateSeldaLinInternal2(dataBean);
        }
    }

    /**
     * Always destroys the package's flash views. Cancel types other than CANCEL_ENTER_APP leave
     * the dismissed set unchanged.
     */
    public void cancelSeldaLin(String pkgName, String cancelType) {
        Logger.logDebug(TAG, "cancelSeldaLin: packageName:" + pkgName);
        FlashViewsController.destroyFlashViews(pkgName);
        if (CANCEL_ENTER_APP.equals(cancelType)) {
            canceledByUserSet.remove(pkgName);
        }
    }

    /**
     * Timeouts are cleared after the views are removed, so no queued message fires for a view
     * already gone. guidanceManager is null afterwards, so a type 302 update must not reach
     * updateSeldaLin after this.
     */
    public void destroy() {
        Logger.logDebug(TAG, "destroy");
        removeAllViews();
        timeoutHandler.removeCallbacksAndMessages(null);
        EventBus.release();
        guidanceManager.release();
        guidanceManager = null;
        // If close throws, the exception is logged and the reference stays set.
        Object pendingView = getPendingView();
        if (pendingView != null && pendingView instanceof Closeable) {
            try {
                ((Closeable)pendingView).close();
                this.pendingView.set(null);
            } catch(Throwable t) {
                Logger.logDebug(TAG, "close exception: " + t.getMessage());
            }
        }
    }

    /**
     * Used for transaction type 201 and marks the bean with timer type 1 before starting.
     */
    public boolean scheduleTimer(DisplayDataBean data) {
        data.setTimerType(1);
        return timerManager.startCountDown(data, null);
    }

    public Object getPendingView() {
        return pendingView.get();
    }
    
    /**
     * The type argument does not affect the result. Seconds are converted to milliseconds and
     * capped at MAX_TIMEOUT: 120 gives 120000 ms, while 240 gives 240000 ms, which is capped to
     * 180000 ms.
     */
    public final long calculateTimeout(long timeout, int type) {
        long timeoutMills = MAX_TIMEOUT;
        if (timeout > 0) {
            long timeoutSettings = timeout * 1000L;
            if (timeoutMills > timeoutSettings) {
                timeoutMills = timeoutSettings;
            }
        }
        return timeoutMills;
    }

    /**
     * Opens the URI through the content resolver and decodes it. A missing file is printed and
     * yields null. The stream is closed in finally whether or not decoding succeeded.
     */
    public final Bitmap loadIcon(Uri iconUri) {
        InputStream is = null;
        Bitmap bitmap = null;
        if (iconUri != null) {
            Logger.logDebug(TAG, "updateSeldaLin: iconUri->" + iconUri);
            try {
                is = context.getContentResolver().openInputStream(iconUri);
                bitmap = BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Logger.logError(TAG, "InputStream close IOException: " + e.getMessage());
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Runs on the main looper. Each message carries the SeldaLinInfo of the last update for a
     * package. When it fires, it removes that package's seedling card and flash views.
     */
    public final Handler timeoutHandler =
            new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message msg) {
                    // The only sender in this class is updateSeldaLinInternal2, which always
                    // attaches a SeldaLinInfo.
                    SeldaLinInfo info = (SeldaLinInfo) msg.obj;
                    Logger.logDebug(TAG, "timeout info " +  info);
                    DisplayDataBean bean = info.getBean();
                    if (bean == null) {
                        return;
                    }
                    String packageName = bean.getPackageName();
                    // Cards are stopped only when seedling cards are in use and the package is
                    // known. The flash views are destroyed either way.
                    if (FlashViewsController.hasSeedlingCard() && packageName != null) {
                        SeedlingDataController.stopSeedlingByPkg(context, packageName);
                    }
                    FlashViewsController.destroyFlashViews(packageName);
                }
            };

    /**
     * Maps package names to Handler message codes, starting at 101 because nextId is
     * pre-incremented. For example, the first package gets 101 and the second 102, and asking for
     * the first again returns 101. Entries are never removed.
     */
    public static abstract class PackageIdCache {
        public static final Map<String, Integer> idByPackage = new ArrayMap();
        public static int nextId = 100;

        public static int getId(String name) {
            // Lookup and insertion share the lock, so two threads asking for a new name cannot both
            // assign it an id, and no read meets the map while it changes.
            synchronized(idByPackage) {
                if (!idByPackage.containsKey(name)) {
                    idByPackage.put(name, ++nextId);
                    return nextId;
                }

                Integer id = idByPackage.get(name);
                // Returns 0 only if the map holds a null value for the name.
                return id != null ? id : 0;
            }
        }
    }

    public final void onFloatDistance(Object event) {
        if (event instanceof Integer) {
            updateFloatPosition((Integer) event);
        }
    }

    /**
     * A String event is taken as a package name. Cancelling with CANCEL_ENTER_APP destroys its
     * views and unblocks it for later updates.
     */
    public final void onViewHandleEvent(Object event) {
        if (event instanceof String) {
            Logger.logDebug(SeldaLinController.TAG, "registerViewHandleEvent: " + event);
            cancelSeldaLin(event.toString(), SeldaLinController.CANCEL_ENTER_APP);
        }
    }

    /**
     * Only packages listed in the config's supported apps are re-checked, and their valid flag is
     * recomputed from the installed version. The event code is only logged.
     */
    public void onAppInstalledOrRemoved(int event, String pkgName) {
        LinkedHashMap<String, SupportApp> apps = ConfigsHelper.getInstance().getSupportApps();
        if (apps.containsKey(pkgName)) {
            SupportApp app = apps.get(pkgName);
            app.setValid(VersionUtils.isAppVersionSupported(context, app));
            Logger.logDebug(TAG, "onAppUninstall: " + app);
        }
        Logger.logDebug(TAG, "removeGuidanceByAppUninstalled(" + event + ", " + pkgName + ")");
    }

    public void updateSeldaLinIfValid(DisplayDataBean data) {
        if (data != null) {
            updateSeldaLinInternal2(data);
        }
    }

    /**
     * Event ids map as follows: 1 is a toggle change, 7 a countdown, 8 and 9 removal, 5 float
     * distance, 13 refresh, 14 update, 15 view handling and 16 power save.
     */
    public final void registerListeners() {
        EventBus.registerCallback(1, data -> onToggleChanged(data));
        EventBus.registerCallback(7, data -> onCountDownUpdate(data));
        EventBus.registerCallback(8, data -> destroyFlashViews(data));
        EventBus.registerCallback(9, data -> destroyFlashViews(data));
        EventBus.registerCallback(5, data -> onFloatDistance(data));
        EventBus.registerCallback(13, data -> refreshSeldaLin(data));
        EventBus.registerCallback(14, this::updateSeldaLinEvent);
        EventBus.registerCallback(15, data -> onViewHandleEvent(data));
        EventBus.registerCallback(16, this::onPowerSaveMode);
    }

    /**
     * cancelType is only logged. The package's timer and flash views are removed through
     * destroyFlashViews.
     */
    public void removeSeldaLin(DisplayDataBean data, String cancelType) {
        Logger.logDebug(TAG, "removeSeldaLin :" + cancelType);
        if (data != null) {
            destroyFlashViews(data.getPackageName());
        }
    }

    /**
     * cancelType is only logged. Unlike removeAllViews, this leaves seedling cards running.
     */
    public void removeAllSeldaLinByType(String cancelType) {
        Logger.logDebug(TAG, "removeAllSeldaLin cancelType :" + cancelType);
        timerManager.cancelAll();
        FlashViewsController.INSTANCE.destroyAllFlashViews();
    }

    /**
     * Full teardown: every timer, every seedling card and every flash view.
     */
    public final void removeAllViews() {
        Logger.logDebug(TAG, "removeAllViews--- ");
        timerManager.cancelAll();
        SeedlingDataController.stopAllSeedling(context);
        FlashViewsController.INSTANCE.destroyAllFlashViews();
        Logger.logDebug(TAG, "removeAllViews: ");
    }

    public void clearCanceledPackage(String pkgName) {
        canceledByUserSet.remove(pkgName);
    }

    public boolean scheduleCountdownTimer(DisplayDataBean data) {
        data.setTimerType(2);
        return timerManager.startCountDown(data, null);
    }

    /**
     * The first object stored wins. Later calls, and calls passing null, leave the slot unchanged.
     */
    public void setPendingView(Object pendingView) {
        this.pendingView.compareAndSet(null, pendingView);
    }

    /**
     * Takes Object so it can serve directly as an event-bus callback. Non-String events are
     * ignored, and the package's timer is cancelled before its views are destroyed.
     */
    public final void destroyFlashViews(Object pkg) {
        if (pkg instanceof String) {
            String pkgName = (String) pkg;
            timerManager.cancelTimer(pkgName);
            Logger.logDebug(TAG, "showTheToastIfNeed destroyFlashViews, " + pkgName);
            FlashViewsController.destroyFlashViews(pkgName);
        }
    }

    /**
     * Only a super power save value of 1 removes all views. Any other value does nothing.
     */
    public void onPowerSaveMode(Object event) {
        if (CommonSettingsValueProxy.getSuperPowerSaveMode(context) == 1) {
            removeAllViews();
        }
    }
}
