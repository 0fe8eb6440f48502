/*
 * Runs per-package timers that refresh a display bean once a second. startCountDown picks a
 * countdown class by the bean's timer type: type 1 gets NormalCountDownTimer and type 2 gets
 * GameCountDownTimer, stored in countDownTimers. When a game countdown finishes it calls
 * startTimeKeeping, which counts up on a java.util.Timer held in timers and stops itself after
 * about five minutes. Each tick reaches the screen through showBean and seldaLinController, so
 * init must supply the context and controller before any timer starts. The game timer also
 * publishes seedling messages when a seedling card exists.
 */
package meldavel;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import seldalin.EventBus;
import seldalin.Logger;

import app.seedling.data.SeedlingDataController;
import app.seedling.data.SeedlingMessage;

import com.coloros.seldalin.models.bean.AppItem;
import com.coloros.seldalin.models.bean.AppItemEnum;
import com.coloros.seldalin.models.bean.DisplayDataBean;
import com.coloros.common.R;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class SeldaLinTimerManager {
    private static final String TAG = "SeldaLinTimerManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile SeldaLinTimerManager instance;
    /**
     * Bound to the main looper so count-up ticks from the Timer's background thread are posted to
     * the main thread before they touch the bean and controller.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Context context;
    public SeldaLinController seldaLinController;

    public static SeldaLinTimerManager getInstance() {
        if (instance == null) {
            synchronized (SeldaLinTimerManager.class) {
                if (instance == null) {
                    instance = new SeldaLinTimerManager();
                }
            }
        }
        return instance;
    }

    /**
     * All three maps are keyed by package name, so each package has at most one entry of each
     * kind, and putting a new timer replaces the old entry.
     */
    public final LinkedHashMap<String, CountDownTimer> countDownTimers = new LinkedHashMap<>();

    public final LinkedHashMap<String, Timer> timers = new LinkedHashMap<>();

    /**
     * Per-package tick count for startTimeKeeping. It is locked on its own monitor because the
     * Timer thread updates it.
     */
    public final LinkedHashMap<String, Integer> timeCounts = new LinkedHashMap<>();

    public SeldaLinTimerManager() {
    }

    public void cancelAll() {
        Logger.logDebug(TAG, "cancelAllCountDown: ");
        Iterator<String> iterator;
        iterator = countDownTimers.keySet().iterator();
        while (iterator.hasNext()) {
            countDownTimers.get(iterator.next()).cancel();
        }
        countDownTimers.clear();

        iterator = timers.keySet().iterator();
        while (iterator.hasNext()) {
            timers.get(iterator.next()).cancel();
        }
        timers.clear();
        synchronized (timeCounts) {
            timeCounts.clear();
        }
    }

    /**
     * Unlike cancelAll, this leaves timeCounts untouched; a later startTimeKeeping for the package
     * resets the count to 1 anyway.
     */
    public void cancelTimer(String packageName) {
        Logger.logDebug(TAG, "cancelTimer: packageName->" + packageName);
        if (countDownTimers.containsKey(packageName)) {
            countDownTimers.get(packageName).cancel();
            countDownTimers.remove(packageName);
        }
        if (timers.containsKey(packageName)) {
            timers.get(packageName).cancel();
            timers.remove(packageName);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Splits the value into minutes and seconds, each padded to at least two digits by the "##00"
     * pattern: 125 gives "02:05", 59 gives "00:59", and 6,000 gives "100:00" since minutes are
     * never folded into hours.
     */
    public final String formatSeconds(int timeCount) {
        int min = 0;
        int second = 0;
        if (timeCount >= 60) {
            second = timeCount % 60;
            min = timeCount / 60;
        } else {
            second = timeCount;
            min = 0;
        }
        StringBuilder sb = new StringBuilder();
        DecimalFormat df = new DecimalFormat("##00");
        sb.append(df.format(min)).append(":").append(df.format(second));
        return sb.toString();
    }

    /**
     * Returns an empty string when the package has no AppItem or its forward text id is -1;
     * otherwise it needs the context from init.
     */
    public final String getForwardTimingText(String packageName) {
        String forwardTimingText = "";
        AppItemEnum appItem = AppItem.getAppItem(packageName);
        if (appItem != null && appItem.getForwardTimingTextId() != -1) {
            forwardTimingText = context.getResources().getString(appItem.getForwardTimingTextId());
        }
        return forwardTimingText;
    }

    public void init(Context context, SeldaLinController seldaLinController) {
        this.context = context;
        this.seldaLinController = seldaLinController;
    }

    /**
     * 把bean传给AirViewController去刷新界面显示文字
     * @param bean bean
     */
    public final void showBean(DisplayDataBean bean) {
        // 传给AirView展示
        seldaLinController.updateSeldaLinIfValid(bean);
    }

    /**
     * Any count-up for the package is cancelled first, so a new countdown never runs alongside it.
     * For types 1 and 2, cancelTimer then also drops the old countdown and both map entries before
     * the new timer is stored. Any other type returns false and starts nothing, leaving the
     * cancelled count-up in the map.
     */
    public boolean startCountDown(DisplayDataBean bean, final Runnable finalCountdownAction) {
        final String packageName = bean.getPackageName();
        // 如果正在正向计时，取消掉
        if (timers.containsKey(packageName)) {
            timers.get(packageName).cancel();
        }
        // 开始倒计时
        if (bean.getTimerType() == 1) {
            cancelTimer(packageName);
            NormalCountDownTimer downTimer = new NormalCountDownTimer(bean, this, finalCountdownAction);
            downTimer.start();
            countDownTimers.put(packageName, downTimer);
            return true;
        }
        if (bean.getTimerType() == 2) {
            cancelTimer(packageName);
            GameCountDownTimer downTimer = new GameCountDownTimer(bean, this);
            downTimer.start();
            countDownTimers.put(packageName, downTimer);
            return true;
        }
        return false;
    }

    public static class GameCountDownTimer extends CountDownTimer {
        public final WeakReference<SeldaLinTimerManager> contextRef;
        public DisplayDataBean bean;
        /**
         * @param bean           DisplayDataBean
         * @param seldaLinTimerManager SeldaLinTimerManager
         */
        public GameCountDownTimer(DisplayDataBean bean, SeldaLinTimerManager seldaLinTimerManager) {
            // Total length comes from the bean's timing millis, with a tick every 1,000 ms.
            super(bean.getTimingMillisTime(), 1000);
            this.bean = bean;
            contextRef = new WeakReference<>(seldaLinTimerManager);
        }

        @Override
        public void onTick(long l) {
            // The context is also required here because the seedling strings are loaded from it.
            if (contextRef == null || contextRef.get() == null || contextRef.get().getContext() == null) {
                Logger.logError(TAG, "onTick: SeldaLinTimerManager is null");
                return;
            }
            // Rounds to the nearest second rather than truncating: 11,520 ms left shows as 12,
            // "00:12".
            int time = (int) Math.round((double) l / 1000);
            String timingText = contextRef.get().formatSeconds(time);
            bean.setTitle(timingText);
            if (FlashViewsController.hasSeedlingCard()) {
                // Send seedling info
                SeedlingMessage seedlingMessage = new SeedlingMessage();
                seedlingMessage.setTargetPackageName(bean.getPackageName());
                final Context context = contextRef.get().getContext();
                String title;
                String text;
                // The bean's isLOL flag picks between two string sets; the remaining seconds go in
                // as the number and the formatted text as the small primary info.
                if (bean.isLOL()) {
                    title = context.getString(R.string.coloros_air_view_honor_resurgence_v1);
                    text = context.getString(R.string.coloros_game_fluid_honor_resurgencing);
                } else {
                    title = context.getString(R.string.coloros_air_view_pubg_resurgence);
                    text = context.getString(R.string.coloros_air_view_pubg_resurgence);
                }
                seedlingMessage.setNumber(String.valueOf(time));
                seedlingMessage.setCapsuleTitle(title);
                seedlingMessage.setPrimaryInfo(text);
                seedlingMessage.setSmallPrimaryInfo(timingText);
                seedlingMessage.setAppIconUri(bean.getDrawableUri());
                seedlingMessage.setShowTimeText(true);
                seedlingMessage.setShowStatusIcon(false);
                seedlingMessage.setSmallIcon("./assets/animation/anim_success_small.json");
                seedlingMessage.setBigIcon("./assets/animation/anim_success_big.json");
                SeedlingDataController.addMessage("268451922", seedlingMessage);
            }
            Logger.logDebug(TAG,"onTick: GameCountDownTimer time = " + time);
            // showBean runs on every tick, whether or not a seedling card exists.
            contextRef.get().showBean(bean);
        }

        @Override
        public void onFinish() {
            Logger.logDebug(TAG, "onFinish: GameCountDownTimer is finished.");
            if (contextRef == null || contextRef.get() == null || contextRef.get().getContext() == null) {
                Logger.logError(TAG, "onTick: SeldaLinTimerManager is null");
                return;
            }
            // Count-up starts before the seedling update, so it begins even when no card exists;
            // the bean is re-shown here only when a card exists.
            contextRef.get().startTimeKeeping(bean);
            // when fling, set back into game button
            if (FlashViewsController.hasSeedlingCard()) {
                SeedlingMessage seedlingMessage = new SeedlingMessage();
                seedlingMessage.setTargetPackageName(bean.getPackageName());
                final Context context = contextRef.get().getContext();
                seedlingMessage.setFinished(true);
                String text;
                String buttonDesc;
                int capsuleContentId;
                // The isLOL branch shows a fluid button with its description instead of secondary
                // info; the other branch shows a return-to-game secondary line. Both are sent as
                // finished milestones with remind type 12.
                if (bean.isLOL()) {
                    text = context.getString(R.string.coloros_game_fluid_honor_resurgenced);
                    capsuleContentId = R.string.coloros_air_view_honor_relive;
                    buttonDesc = context.getString(R.string.coloros_game_fluid_honor_readied);
                    seedlingMessage.setShowSecondaryInfo(false);
                    seedlingMessage.setShowFluidButton(true);
                    seedlingMessage.setButtonDesc(buttonDesc);
                } else {
                    text = context.getString(R.string.coloros_game_fluid_is_fling);
                    capsuleContentId = R.string.coloros_game_fluid_is_fling;
                    seedlingMessage.setShowSecondaryInfo(true);
                    seedlingMessage.setSecondaryInfo(context.getString(R.string.coloros_game_fluid_return_to_game));
                }
                seedlingMessage.setNumber("0");
                seedlingMessage.setPrimaryInfo(text);
                seedlingMessage.setSmallPrimaryInfo("");
                seedlingMessage.setAppIconUri(bean.getDrawableUri());
                seedlingMessage.setShowTimeText(false);
                seedlingMessage.setShowStatusIcon(false);
                seedlingMessage.setCapsuleContent(context.getString(capsuleContentId));
                seedlingMessage.setSmallIcon("./assets/animation/anim_success_small.json");
                seedlingMessage.setBigIcon("./assets/animation/anim_success_big.json");
                seedlingMessage.setRemindType(12);

                seedlingMessage.setMilestone(true);
                SeedlingDataController.addMessage("268451922", seedlingMessage);
                contextRef.get().showBean(bean);
            }
        }
    }

    // When the countdown is over, count up every second (stops after 5 minutes)
    public final void startTimeKeeping(DisplayDataBean bean) {
        Timer timer = new Timer();
        // Registered before scheduling so that cancelTimer and cancelAll can stop it from its
        // first run.
        timers.put(bean.getPackageName(), timer);
        final String packageName = bean.getPackageName();
        synchronized (timeCounts) {
            // Starting at 1 means the first run stores 2, and run n stores n+1. The timer cancels
            // itself on the run that would store 301, the 300th, about 299 seconds in, after 299
            // updates showing 00:00 through 04:58.
            this.timeCounts.put(packageName, 1);
        }
        AtomicInteger counter = new AtomicInteger();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Runnable updateUiRunnable = () -> {
                    String forwardTimingText = getForwardTimingText(bean.getPackageName());
                    if (bean.getTimerType() == 2) {
                        // Net effect: a type 2 bean's title always becomes the forward timing
                        // text, which is an empty string when the package has none.
                        if (TextUtils.isEmpty(forwardTimingText) || !TextUtils.equals(bean.getTitle(), forwardTimingText)) {
                            bean.setTitle(forwardTimingText);
                        }
                    }
                    // counter starts at 0 and is advanced only here, so the content counts 00:00,
                    // 00:01 and so on, independently of timeCounts.
                    bean.setContent(formatSeconds(counter.getAndIncrement()));
                    bean.setContentResId(-1);
                    seldaLinController.updateSeldaLinIfValid(bean);
                };
                if (packageName != null) {
                    int count;
                    synchronized (timeCounts) {
                        // A missing entry, as when cancelAll cleared the map while this timer
                        // still ran, is treated as 1.
                        count = (timeCounts.get(packageName) != null ? timeCounts.get(packageName) : 1) + 1;
                        timeCounts.put(packageName, count);
                    }
                    if (count > 300) {
                        Logger.logDebug(TAG, "timeKeeping: 5 minute, cancel " + packageName);
                        // At the limit, the package's seedling is stopped, message 15 carries the
                        // package name out, and the timer cancels itself while its entry in timers
                        // remains.
                        SeedlingDataController.stopSeedlingByPkg(context, packageName);
                        EventBus.sendMessage(15, packageName);
                        timer.cancel();
                    } else {
                        handler.post(updateUiRunnable);
                    }
                }
            }
        }, 0, 1000);
    }

    public static class NormalCountDownTimer extends CountDownTimer {
        public final WeakReference<SeldaLinTimerManager> contextRef;
        public DisplayDataBean bean;
        public Runnable finishAction;

        /**
         * @param bean           DisplayDataBean
         * @param seldaLinTimerManager SeldaLinTimerManager
         * @param finishAction   倒计时结束后的Action
         */
        public NormalCountDownTimer(DisplayDataBean bean, SeldaLinTimerManager seldaLinTimerManager, Runnable finishAction) {
            super(bean.getTimingMillisTime(), 1000);
            this.bean = bean;
            contextRef = new WeakReference<>(seldaLinTimerManager);
            this.finishAction = finishAction;
        }

        @Override
        public void onTick(long l) {
            // No context check is needed here, since only formatSeconds and showBean are used.
            if (contextRef == null || contextRef.get() == null) {
                Logger.logError(TAG, "onTick: SeldaLinContainer is null");
                return;
            }
            Logger.logDebug(TAG, "onTick: millisUntilFinished->" + l);
            bean.setTitle(contextRef.get().formatSeconds((int) Math.round((double) l / 1000)));
            contextRef.get().showBean(bean);
        }

        @Override
        public void onFinish() {
            Logger.logDebug(TAG, "NormalCountDownTimer: onFinish");

            // A supplied finishAction replaces the default. Without one, the title is reset to
            // "00:00" but is not pushed through showBean here.
            if (finishAction != null) {
                finishAction.run();
            } else if (contextRef == null || contextRef.get() == null) {
                Logger.logError(TAG, "onFinish: SeldaLinContainer is null");
            } else {
                bean.setTitle(contextRef.get().formatSeconds(0));
            }
        }
    }
}
