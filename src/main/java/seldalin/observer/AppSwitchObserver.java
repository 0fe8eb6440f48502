/*
 * Tracks which app is in the foreground and turns task snapshots of configured games into
 * countdown display events. register picks one of two system app-switch managers by their
 * APP_SWITCH_VERSION (the Oplus one wins when both are positive) plus a matching task-stack
 * helper. Enter and exit callbacks from either manager update currentPackage and then notify every
 * SwitchListener. Snapshot callbacks go through handleDiscern to a single reused DiscernRunnable
 * on WorkHandler, which reads a number from the bitmap and posts a DisplayDataBean to EventBus
 * from the main thread after 300 ms. register must run before any other call, since it sets
 * contextRef and discernTask, which later steps read.
 */
package seldalin.observer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import seldalin.SeldaLinFeatureOption;
import seldalin.SeldaLinUtils;
import seldalin.EventBus;
import seldalin.BitmapUtils;
import seldalin.Logger;
import seldalin.WorkHandler;

import com.color.app.ColorAppEnterInfo;
import com.color.app.ColorAppExitInfo;
import com.color.app.ColorAppSwitchConfig;
import com.color.app.ColorAppSwitchManager;
import com.coloros.seldalin.models.bean.AppItem;
import com.coloros.seldalin.models.bean.AppItemEnum;
import com.coloros.seldalin.models.bean.DisplayDataBean;
import com.coloros.common.observer.UIModelObserver;
import com.coloros.common.utils.CommonUtils;
import com.coloros.common.utils.OsUtils;
import com.oplus.app.OplusAppEnterInfo;
import com.oplus.app.OplusAppExitInfo;
import com.oplus.app.OplusAppSwitchConfig;
import com.oplus.app.OplusAppSwitchManager;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.seldalin.helper.ConfigsHelper;
import app.seldalin.helper.OplusTaskStackHelper;
import app.seldalin.helper.TaskStackHelper;
import app.seldalin.helper.TaskStackHelper2;

import kotlin.Unit;

public class AppSwitchObserver {
    private static final String TAG = "AppSwitchObserver";
    /**
     * Lazily created singleton; volatile together with the double check in getInstance keeps two
     * threads from each building an instance.
     */
    public static volatile AppSwitchObserver instance = null;

    /**
     * Shared between the switch callbacks, which write it, and isPackageMatched and the notify
     * methods, which read it; volatile so readers on other threads see the latest write.
     */
    public volatile String currentPackage = "";
    /**
     * Weak, so the observer never keeps the context alive; every contextRef.get() call here can
     * therefore return null once that context is collected.
     */
    public WeakReference contextRef = null;
    /**
     * One runnable reused for every snapshot; handleDiscern rewrites its fields before each post.
     */
    public DiscernRunnable discernTask;
    public ArrayList<SwitchListener> listeners = new ArrayList<>();
    public Handler handler = new Handler(Looper.getMainLooper());

    public static AppSwitchObserver getInstance() {
        if (instance == null) {
            synchronized (AppSwitchObserver.class) {
                if (instance == null) {
                    instance = new AppSwitchObserver();
                }
            }
        }
        return instance;
    }

    /**
     * contextRef is assigned before registerOplusObserver or registerColorObserver runs, because
     * both read contextRef.get(); reordering would make them dereference null. When neither
     * version is positive, no switch or task-stack source is registered, but the UI model listener
     * still is.
     */
    public void register(Context ctx) {
        currentPackage = SeldaLinUtils.getTopPackage(ctx);
        contextRef = new WeakReference<>(ctx);
        discernTask = new DiscernRunnable();
        Logger.logDebug(TAG, "registerAppSwitchObserver: CurrentPackage" + currentPackage
                + "  OplusAppSwitchManager.APP_SWITCH_VERSION = " + OplusAppSwitchManager.APP_SWITCH_VERSION
                + "  ColorAppSwitchManager.APP_SWITCH_VERSION = " + ColorAppSwitchManager.APP_SWITCH_VERSION);
        if (OplusAppSwitchManager.APP_SWITCH_VERSION > 0) {
            registerOplusObserver();
            // On the isUpperS branch TaskStackHelper2 supplies snapshots; otherwise
            // OplusTaskStackHelper does. Every helper forwards to handleDiscern.
            if (OsUtils.isUpperS()) {
                TaskStackHelper2.getInstance().registerTaskStackListener2(ctx);
                TaskStackHelper2.getInstance().setCallback((s, bitmap) -> handleDiscern(s, bitmap));
            } else {
                OplusTaskStackHelper.getInstance().registerListener(ctx);
                OplusTaskStackHelper.getInstance().setCallback((s, bitmap) -> handleDiscern(s, bitmap));
            }
        } else if (ColorAppSwitchManager.APP_SWITCH_VERSION > 0) {
            registerColorObserver();
            TaskStackHelper.getInstance().registerListener(ctx);
            TaskStackHelper.getInstance().setCallback((s, bitmap) -> handleDiscern(s, bitmap));
        }
        UIModelObserver.Companion.getInstance(ctx)
                .setUiModelChangedListener(isHighUiMode -> onUiModelChanged((Boolean) isHighUiMode));
    }

    /**
     * Takes the same branch as register, so each manager and helper registered there is the one
     * released here. Clearing listeners means callers must add theirs again after a later
     * register.
     */
    public void unregister() {
        Logger.logDebug(TAG, "unregisterAppSwitchObserver");
        if (OplusAppSwitchManager.APP_SWITCH_VERSION > 0) {
            unregisterOplusObserver();
            if (OsUtils.isUpperS()) {
                TaskStackHelper2.getInstance().unregisterTaskStackListener2();
            } else {
                OplusTaskStackHelper.getInstance().unregisterListener();
            }
        } else if (ColorAppSwitchManager.APP_SWITCH_VERSION > 0) {
            unregisterColorObserver();
            TaskStackHelper.getInstance().unregisterListener();
        }
        listeners.clear();
    }

    public void addListener(SwitchListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SwitchListener listener) {
        listeners.remove(listener);
    }

    /**
     * Compares currentPackage with pkgName through SeldaLinUtils.isInPackage, so the result
     * follows the most recent enter or exit callback.
     */
    public boolean isPackageMatched(String pkgName) {
        return SeldaLinUtils.isInPackage(currentPackage, pkgName);
    }

    public final void notifyEnter(SwitchListener listener) {
        listener.onAppEntered(currentPackage);
    }

    public final void notifyEnterActivity(SwitchListener listener) {
        listener.onActivityChanged(currentPackage);
    }

    public final void notifyExit(SwitchListener listener) {
        listener.onAppEntered(currentPackage);
    }

    public static void dispatchExit(String pkgName, SwitchListener listener) {
        listener.onAppExited(pkgName);
    }

    /**
     * Only reaches BitmapUtils while one specific package is in the foreground; for every other
     * package a UI mode change is ignored.
     */
    public final Unit onUiModelChanged(Boolean isHighUiMode) {
        if (isPackageMatched("com.tencent.tmgp.pubgmhd")) {
            BitmapUtils.markUiModelChanged(isHighUiMode);
        }
        return null;
    }

    /**
     * Takes either manager's enter info and stores its targetName before notifying, so listeners
     * read the new package. Every listener gets onAppEntered first, and only then does any
     * listener get onActivityChanged.
     */
    public void onAppEnter2(Object o) {
        if (o instanceof ColorAppEnterInfo) {
            ColorAppEnterInfo info = (ColorAppEnterInfo) o;
            currentPackage = info.targetName;
            Logger.logDebug(TAG, "onAppEnter: \t\n ColorAppEnterInfo: " + info.toString());
        }
        if (o instanceof OplusAppEnterInfo) {
            OplusAppEnterInfo info = (OplusAppEnterInfo) o;
            currentPackage = info.targetName;
            Logger.logDebug(TAG, "onAppEnter: \t\n OplusAppEnterInfo: " + info.toString());
        }
        if (!listeners.isEmpty()) {
            listeners.forEach(listener -> notifyEnter(listener));
            listeners.forEach(listener -> notifyEnterActivity(listener));
        }
    }

    /**
     * currentPackage becomes the resuming package, not the one that left. When the object is
     * neither exit type, exitPackage stays null and currentPackage is unchanged.
     */
    public void onAppExit2(Object o) {
        String exitPackage = null;
        if (o instanceof ColorAppExitInfo) {
            ColorAppExitInfo info = (ColorAppExitInfo) o;
            exitPackage = info.targetName;
            currentPackage = info.resumingPackageName;
            Logger.logDebug(TAG, "onAppExit: \t\n ColorAppExitInfo: " + info.toString());
        }
        if (o instanceof OplusAppExitInfo) {
            OplusAppExitInfo info = (OplusAppExitInfo) o;
            exitPackage = info.targetName;
            currentPackage = info.resumingPackageName;
            Logger.logDebug(TAG, "onAppExit: \t\n OplusAppExitInfo: " + info.toString());
        }
        if (!listeners.isEmpty()) {
            listeners.forEach(listener -> notifyExit(listener));
            // Copied into an effectively final local because the lambda cannot capture
            // exitPackage, which is reassigned above.
            String finalExitPackage = exitPackage;
            listeners.forEach(listener -> dispatchExit(finalExitPackage, listener));
        }
    }

    /**
     * Builds the watched package list from the supported apps, adding the discern-area packages
     * when isVersionExp is true. The HashSet drops a package found in both maps, so each is
     * registered once.
     */
    public final void registerColorObserver() {
        ColorAppSwitchConfig config = new ColorAppSwitchConfig();
        Set<String> pkgConfig = new HashSet<>();
        pkgConfig.addAll(ConfigsHelper.getInstance().getSupportApps().keySet());
        if (SeldaLinFeatureOption.isVersionExp()) {
            pkgConfig.addAll(ConfigsHelper.getInstance().getDiscernAreas().keySet());
        }
        ArrayList<String> pkgList = new ArrayList<>(pkgConfig);
        Logger.logDebug(TAG, "packages : " + pkgList.toString());
        config.addAppConfig(2, pkgList);
        ColorAppSwitchManager.getInstance().registerAppSwitchObserver((Context) contextRef.get(), colorObserver, config);
    }

    public final void unregisterColorObserver() {
        // A null contextRef means register never ran, so there is nothing to unregister and the
        // call returns quietly.
        if (contextRef == null) {
            return;
        }
        ColorAppSwitchManager.getInstance().unregisterAppSwitchObserver((Context) contextRef.get(), colorObserver);
    }

    /**
     * Passes app-level enter and exit to the shared handlers; activity-level callbacks are
     * deliberately empty.
     */
    public ColorAppSwitchManager.OnAppSwitchObserver colorObserver = new ColorAppSwitchManager.OnAppSwitchObserver() {
        @Override
        public void onAppEnter(ColorAppEnterInfo colorAppEnterInfo) {
            onAppEnter2(colorAppEnterInfo);
        }

        @Override
        public void onAppExit(ColorAppExitInfo colorAppExitInfo) {
            onAppExit2(colorAppExitInfo);
        }

        @Override
        public void onActivityEnter(ColorAppEnterInfo colorAppEnterInfo) {

        }

        @Override
        public void onActivityExit(ColorAppExitInfo colorAppExitInfo) {

        }
    };

    /**
     * Same package selection as registerColorObserver, but built with the Oplus config and manager
     * types.
     */
    public final void registerOplusObserver() {
        OplusAppSwitchConfig config = new OplusAppSwitchConfig();
        Set<String> pkgConfig = new HashSet<>();
        pkgConfig.addAll(ConfigsHelper.getInstance().getSupportApps().keySet());
        if (SeldaLinFeatureOption.isVersionExp()) {
            pkgConfig.addAll(ConfigsHelper.getInstance().getDiscernAreas().keySet());
        }
        ArrayList<String> pkgList = new ArrayList<>(pkgConfig);
        Logger.logDebug(TAG, "packages : " + pkgList.toString());
        config.addAppConfig(2, pkgList);
        OplusAppSwitchManager.getInstance().registerAppSwitchObserver((Context) contextRef.get(), oplusObserver, config);
    }

    public final void unregisterOplusObserver() {
        if (contextRef == null) {
            return;
        }
        OplusAppSwitchManager.getInstance().unregisterAppSwitchObserver((Context) contextRef.get(), oplusObserver);
    }

    /**
     * Same forwarding as colorObserver for the Oplus manager; its activity-level callbacks also do
     * nothing.
     */
    public OplusAppSwitchManager.OnAppSwitchObserver oplusObserver = new OplusAppSwitchManager.OnAppSwitchObserver() {
        @Override
        public void onAppEnter(OplusAppEnterInfo colorAppEnterInfo) {
            onAppEnter2(colorAppEnterInfo);
        }

        @Override
        public void onAppExit(OplusAppExitInfo colorAppExitInfo) {
            onAppExit2(colorAppExitInfo);
        }

        @Override
        public void onActivityEnter(OplusAppEnterInfo colorAppEnterInfo) {

        }

        @Override
        public void onActivityExit(OplusAppExitInfo colorAppExitInfo) {

        }
    };

    /**
     * Returns an empty string when the package has no AppItemEnum or its text id is -1; otherwise
     * it needs a live context from contextRef.
     */
    public final String getReverseTimingText(String packageName) {
        AppItemEnum coloredGame = AppItem.getAppItem(packageName);
        if (coloredGame != null && coloredGame.getReverseTimingTextId() != -1) {
            return ((Context) contextRef.get()).getResources().getString(coloredGame.getReverseTimingTextId());
        }
        return "";
    }

    /**
     * Splits seconds into minutes and seconds, each padded to at least two digits: 45 gives
     * "00:45", 125 gives "02:05", and 3725 gives "62:05" because minutes never roll over into
     * hours.
     */
    public final String formatTime(int seconds) {
        StringBuilder timeText = new StringBuilder();
        int second = 60;
        int minute = 0;
        if (seconds < 60) {
            second = seconds;
        } else {
            second = seconds % 60;
            minute = seconds / 60;
        }
        NumberFormat numberFormat = new DecimalFormat("##00");
        timeText.append(numberFormat.format(minute));
        timeText.append(":");
        timeText.append(numberFormat.format(second));
        return timeText.toString();
    }

    /**
     * Acts only on non-empty packages that have a discern-area entry and a known AppItemEnum.
     * Removing the pending task before overwriting its fields means a queued snapshot not yet run
     * is replaced by this newer one.
     */
    public final void handleDiscern(String snapshotPackage, Bitmap snapshot) {
        Logger.logDebug(TAG, "handleDiscern: " + snapshotPackage);
        if (!TextUtils.isEmpty(snapshotPackage)
                && ConfigsHelper.getInstance().getDiscernAreas().containsKey(snapshotPackage)) {
            Logger.logDebug(TAG, "handle image discern and the package is: " + snapshotPackage);
            AppItemEnum appItem = AppItem.getAppItem(snapshotPackage);
            if (appItem != null) {
                WorkHandler.removeCallbacks(discernTask);
                discernTask.setAppItem(appItem);
                discernTask.setBitmap(snapshot);
                WorkHandler.post(discernTask);
            }
        }
    }

    /**
     * Each early return skips the frame before any bitmap work: empty package, an excluded game,
     * native tablets, and, on the isVersionExp build, fold devices other than isDragonfly.
     */
    public final void handleImageDiscern(AppItemEnum appItem, Bitmap snapshot) {
        String pkg = appItem.getPackageName();
        Logger.logDebug(TAG, "handleImageDiscern game the pkg: " + pkg);
        if (TextUtils.isEmpty(pkg)) {
            Logger.logDebug(TAG, "do not handle discern, because of the pkg is not game: " + pkg);
            return;
        }
        if (isExcludedGame(pkg)) {
            Logger.logDebug(TAG, "do not handle discern, because of the pkg isSupportCosa: " + pkg);
            return;
        }
        if (CommonUtils.isTabletNative()) return;
        if (SeldaLinFeatureOption.isVersionExp() && CommonUtils.isFoldDevices() && !CommonUtils.isDragonfly()) {
            return;
        }
        if (snapshot == null || snapshot.isRecycled()) {
            Logger.logError(TAG, "handleImageDiscern: snapshot's bitmap is null or recycled");
            return;
        }

        int imageType = ConfigsHelper.getInstance().getDiscernAreas().get(pkg).getImageType();
        int num = BitmapUtils.getNumFromSnapshot((Context) contextRef.get(), snapshot, pkg, imageType);
        // Recycled as soon as the number is read, so the bitmap passed in cannot be used again by
        // the caller.
        snapshot.recycle();
        Logger.logDebug(TAG, "handleImageDiscern num: " + num);
        // Only a positive reading is shown; num is taken as seconds, so 90 gives title "01:30" and
        // a timing of 90000 ms. Multiplying by 1000L keeps the millisecond value from overflowing
        // int.
        if (num > 0) {
            DisplayDataBean displayDataBean = new DisplayDataBean();
            displayDataBean.setPackageName(pkg);
            displayDataBean.setTitle(formatTime(num));
            displayDataBean.setContent(getReverseTimingText(pkg));
            displayDataBean.setImageType(imageType);
            displayDataBean.setTimingMillisTime(num * 1000L);
            displayDataBean.setTransactionType(101);
            displayDataBean.setTimerType(2);
            displayDataBean.setLOL(appItem.isLOL());
            SeldaLinUtils.fillBeanIcon((Context) contextRef.get(), displayDataBean);
            // Built on the worker thread, but sent from the main looper after a 300 ms delay.
            handler.postDelayed(() -> sendDisplayData(displayDataBean), 300L);
        }
    }

    /**
     * Packages on this list never go through image discern, even when they have a discern-area
     * entry.
     */
    public final boolean isExcludedGame(String pkg) {
        return "com.pubg.imobile".equals(pkg) || "com.tencent.ig".equals(pkg) || "com.tencent.igce".equals(pkg);
    }

    public static void sendDisplayData(DisplayDataBean data) {
        EventBus.sendMessage(7, data);
    }

    /**
     * Reads appItem and bitmap at run time, so it processes whatever handleDiscern set last before
     * it started.
     */
    public class DiscernRunnable implements Runnable {

        public Bitmap bitmap;
        public AppItemEnum appItem;

        public void setAppItem(AppItemEnum appItem) {
            this.appItem = appItem;
        }

        public final void setBitmap(Bitmap snapshot) {
            this.bitmap = snapshot;
        }

        @Override
        public void run() {
            // Any exception from handleImageDiscern is logged here instead of reaching
            // WorkHandler's thread; that snapshot is then dropped.
            try {
                handleImageDiscern(appItem, bitmap);
            } catch (Exception e) {
                Logger.logDebug(TAG, "DiscernRunnable exception : " + e);
            }
        }
    }

    /**
     * Every method has an empty default, so an implementer overrides only the events it needs.
     */
    public interface SwitchListener {

        public default void onAppEntered(String packageName) {

        }

        public default void onAppExited(String packageName) {

        }

        public default void onActivityChanged(String activityName) {

        }

    }
}
