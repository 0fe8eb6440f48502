/*
 * Turns game events delivered in a Bundle into display beans and sends them over EventBus.
 * handleBundle is the entry point. checkFunction gates it on the package name, two settings and
 * the config. After that, a count-down info type sets the respawning flag and sends a timer bean
 * through startGameTimer and generateTimerData, and a game-exit info type sends a game-over bean
 * from createGameOverData. One lazily created instance is shared through getInstance, and init
 * must run first because the other methods read mContextRef.
 */
package meldavel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import seldalin.SeldaLinUtils;
import seldalin.EventBus;
import seldalin.Logger;
import seldalin.SauHelper;
import seldalin.SettingsHelper;

import app.seldalin.helper.ConfigsHelper;

import com.coloros.seldalin.models.bean.AppItem;
import com.coloros.seldalin.models.bean.AppItemEnum;
import com.coloros.seldalin.models.bean.DisplayDataBean;
import com.coloros.common.R;

import java.lang.ref.WeakReference;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

/**
 * 游戏的功能处理类
 */
public final class GameAppManager {

    /**
     * Set by notifyGameRespawning and cleared by resetRespawning; isRespawning reports it only for
     * the one hard-coded package and returns false for every other.
     */
    public boolean respawning;
    /**
     * Held weakly so this singleton does not keep the context alive; once it is cleared, bean
     * titles and content become null and icons are not filled.
     */
    public WeakReference<Context> mContextRef;
    private static final String TAG = "GameAppManager";

    public static final Companion Companion = new Companion(null);

    /**
     * Checks run in order and stop at the first failure, each logging why: null package, global
     * toggle off, per-package setting (keyed by the package name itself) off, config disabled. The
     * update check runs only when all four pass, so every accepted bundle triggers it.
     */
    public final boolean checkFunction(String packageName) {
        Context context = mContextRef.get();

        if (packageName == null) {
            Logger.logError(TAG, "checkFunction: package name is null");
            return false;
        }

        if (!SettingsHelper.isSettingEnabled(context, "air_view_toggle")) {
            Logger.logError(TAG, "checkFunction: air view toggle is off");
            return false;
        }

        if (!SettingsHelper.isSettingEnabled(context, packageName)) {
            Logger.logError(TAG, "checkFunction: " + packageName + " toggle is off");
            return false;
        }

        if (!ConfigsHelper.getInstance().isEnabled()) {
            Logger.logError(TAG, "checkFunction: seldalin function is invalid");
            return false;
        }

        // 检查更新
        SauHelper.checkUpdate(context, false);

        return true;
    }

    public final void resetRespawning() {
        this.respawning = false;
    }

    /**
     * The title is null when the context has been cleared; the bean shows for the default 5
     * seconds with transaction type 100.
     */
    public final DisplayDataBean createGameOverData(AppItemEnum pckage) {
        DisplayDataBean bean = new DisplayDataBean();
        bean.setPackageName(pckage.getPackageName());
        bean.setTitle(mContextRef.get() == null ? null : mContextRef.get().getString(R.string.coloros_air_view_honor_over));
        bean.setTimeout(5L);//默认显示5秒
        bean.setTransactionType(100);
        if (mContextRef.get() != null) {
            SeldaLinUtils.fillBeanIcon(mContextRef.get(), bean);
        }
        return bean;
    }

    /**
     * The seconds value is used three ways: formatted into the title, as the timeout, and times
     * 1000 as the countdown length, so 12 gives a 12,000 ms countdown. Timer type 2 is the value
     * SeldaLinTimerManager.startCountDown maps to its game countdown timer. The package needs an
     * entry in the config's discern areas, because its image type is read from that entry without
     * a check.
     */
    public final DisplayDataBean generateTimerData(AppItemEnum packageEnum, int seconds) {
        AppItemEnum appItem = packageEnum;
        int imageType = ConfigsHelper.getInstance().getDiscernAreas().get(appItem.getPackageName()).getImageType();
        DisplayDataBean beanOfTimer = new DisplayDataBean();
        beanOfTimer.setPackageName(appItem.getPackageName());
        beanOfTimer.setTitle(SeldaLinUtils.formatDuration(seconds));
        beanOfTimer.setContent(mContextRef.get() == null ? null : mContextRef.get().getString(appItem.getReverseTimingTextId()));
        beanOfTimer.setImageType(imageType);
        beanOfTimer.setTimeout(seconds);
        beanOfTimer.setTimingMillisTime(seconds * 1000L);
        beanOfTimer.setTimerType(2);
        beanOfTimer.setTransactionType(101);
        if (mContextRef.get() != null) {
            SeldaLinUtils.fillBeanIcon(mContextRef.get(), beanOfTimer);
        }
        Logger.logDebug(TAG, "generateTimerData: DisplayDataBean->" + beanOfTimer);
        return beanOfTimer;
    }

    public final void init(Context context) {
        mContextRef = new WeakReference<>(context);
    }

    public final boolean isRespawning(String packageName) {
        if (TextUtils.equals(packageName, "com.tencent.tmgp.sgame")) {
            return this.respawning;
        } else {
            return false;
        }
    }

    public final void noticeGameOver(AppItemEnum packageName) {
        DisplayDataBean createGameOverData = createGameOverData(packageName);
        EventBus.sendMessage(13, createGameOverData);
        Logger.logDebug(TAG, "noticeGameOver: notice successfully");
    }

    /**
     * countDownTime must be a decimal integer string of milliseconds; Integer.parseInt throws
     * NumberFormatException otherwise, after the flag is already set.
     */
    public final void notifyGameRespawning(AppItemEnum packageName, String countDownTime) {
        this.respawning = true;
        startGameTimer(packageName, Integer.parseInt(countDownTime));
        Logger.logDebug(TAG, "notifyGameRespawning: notice successfully");
    }

    public final void startGameTimer(AppItemEnum packageEnum, int millisTime) {
        int seconds;
        AppItemEnum appItem = packageEnum;
        Logger.logDebug(TAG, "startHonorTransaction: millisTime->" + millisTime);

        // 毫秒部分
        float millisValue = 1.0f * millisTime / 1000 % 1 * 1000;

        Logger.logDebug(TAG, "startHonorTransaction: millisValue->" + millisValue);

        // Subtracting the remainder before dividing drops the fraction, so 12,345 ms yields 12
        // seconds and 12,999 ms also yields 12; the rounding only absorbs float error.
        seconds = MathKt.roundToInt((millisTime - millisValue) * 1.0f / 1000);

        EventBus.sendMessage(7, generateTimerData(appItem, seconds));
        Logger.logDebug(TAG, "startGameTimer: start successfully");
    }

    /**
     * Reads the keys package_name, info_type and count_down_time. Everything after checkFunction
     * applies only to the one hard-coded package. A package with no AppItem mapping stops
     * silently, and a count-down without a time string is ignored.
     */
    public final void handleBundle(Bundle bundle) {
        String packageName = bundle.getString("package_name");
        Logger.logDebug(TAG, "startHonorTransaction: packageName->" + packageName);
        if (checkFunction(packageName)) {
            if (Intrinsics.areEqual("com.tencent.tmgp.sgame", packageName)) {
                String infoType = bundle.getString("info_type");
                String countDownTime = bundle.getString("count_down_time");

                AppItemEnum appItem = AppItem.getAppItem(packageName);
                Logger.logDebug(TAG, "startHonorTransaction: timeStr->" + countDownTime);
                if (appItem == null) {
                    return;
                }
                if (Intrinsics.areEqual(infoType, "info_type_count_down")) {
                    if (countDownTime != null) {
                        notifyGameRespawning(appItem, countDownTime);
                    }
                }

                if (Intrinsics.areEqual(infoType, "info_type_game_exit")) {
                    noticeGameOver(appItem);
                }
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final GameAppManager getInstance() {
            return (GameAppManager) GameAppManager.getLazyInstance().getValue();
        }
    }

    public static final Lazy getLazyInstance(){
        return GameAppManager.lazyInstance;
    }

    /**
     * SYNCHRONIZED mode creates the instance once even when it is first requested from several
     * threads; both getInstance methods read it through getLazyInstance.
     */
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> {
        return createInstance();
    });

    public static final GameAppManager getInstance() {
        return GameAppManager.Companion.getInstance();
    }

    public static final GameAppManager createInstance() {
        return new GameAppManager();
    }

}
