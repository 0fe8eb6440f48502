/*
 * Runs a background service that shows, hides and repositions a floating ball or floating menu in
 * response to settings changes, window-state callbacks and configuration changes. Content
 * observers, a screen-off receiver and two binder window-state observers do no view work
 * themselves. They post numbered messages to one MessageHandler, which drives the
 * FloatWindowManager controller in a fixed order. Provider queries and job scheduling run on a
 * cached thread pool and post their results back as messages. onCreate must build the handler
 * before InitThread starts, because that thread registers every observer and sends the first
 * switch check. onDestroy hands unregistration and the process kill to the executor.
 */
package com.coloros.tormeza;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ColorWindowManager;
import android.view.IOplusWindowStateObserver;
import android.view.IOppoWindowStateObserver;
import android.view.OplusWindowManager;
import android.widget.Toast;

import com.coloros.common.CommonAppHook;
import com.coloros.common.observer.UIModelObserver;
import com.coloros.common.toaster.QuickToast;
import com.coloros.common.utils.AppStateUtils;
import com.coloros.common.utils.CommonUtils;
import com.coloros.common.utils.MultiSettings;
import com.coloros.common.utils.OsUtils;
import com.coloros.common.utils.WindowParamUtils;

import app.shortcut3.ActionHandler;
import app.shortcut3.BallActionListener;

import tormeza.view.FloatDragAnimManager;

import app.shortcut.ShortcutContract;

import customize.CustomFloatUtil;

import tormeza.AccessibilityUtil;
import tormeza.DeviceFeatures;
import tormeza.FloatFeatureOption;
import tormeza.FloatLogger;
import tormeza.WeakHandler;

import app.shortcut2.ActiveSettingsLoader;
import app.shortcut2.AppTypeQuery;
import app.shortcut2.ShortcutOperation;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives gesture types from the controller through onAction, because onCreate registers this
 * service as the controller's action listener, and receives night-mode changes from AppStateUtils.
 */
public class FloatWindowService extends Service implements BallActionListener,
        AppStateUtils.AppStateListener {
    private static final String TAG = "FloatBallService";
    /**
     * Message codes for MessageHandler. Each value must stay unique, because both removeMessages
     * and the switch in handleMessage key on it.
     */
    private static final int MSG_CHECK_SWITCH = 1;
    /**
     * Keys read from the window-state Bundle in MSG_DISPATCH_BALL_STATE: input-method visibility,
     * the bar id, and that bar's state.
     */
    private static final String METHOD_INPUT_METHOD = "input";
    private static final String METHOD_STATUS_BAR_ID = "systembar_id";
    private static final String METHOD_STATUS_BAR_STATE = "systembar_state";
    private static final int MSG_DISPATCH_BALL_STATE = 2;
    private static final int MSG_REMOVE_CONTENT_VIEW = 3;
    private static final int MSG_REFRESH_DRAGGING_STATE = 4;
    private static final int MSG_EXCUTE_ACTION = 5;
    private static final int MSG_UPDATE_ACTION_LIST = 6;
    private static final int MSG_REFRESH_INITIAL_FLOAT_BALL = 7;
    private static final int MSG_NAVIGATION_BAR_CHECK = 8;
    private static final int MSG_UPDATE_FLOAT_STATUS = 9;
    private static final int MSG_UPDATE_INPUT_METHOD = 10;
    private static final int MESSAGE_FULL_SCREEN_HIDE = 11;
    private static final int MSG_UPDATE_PROPERTY = 12;
    private static final int MSG_APP_TYPE_CHANGED = 13;
    private static final int MSG_RELEASE_PROGRAM = 14;
    private static final int MSG_REFRESH_EXCLUDE = 15;
    private static final int MSG_SHOW_DELAY = 16;
    private static final int MSG_UPDATE_DRAG_BOUND = 17;
    /**
     * Limit for the full-screen hide toast in handleFullScreenState. With a count of 0 the toast
     * shows and the count becomes 1, with 1 it shows and becomes 2, and with 2 no toast appears.
     */
    private static final int MAX_SHOW_TIME = 2;
    private Context mContext;
    private FloatWindowManager mController;
    private Handler mHandler;
    /**
     * Refreshed on every MSG_CHECK_SWITCH. It decides whether full screen hides the ball in
     * handleFullScreenState and MESSAGE_FULL_SCREEN_HIDE.
     */
    private boolean mIsHideInFullScreen;
    /**
     * Mode flags set by their own observers and re-read on every switch check. If any one of them
     * is true, the handler removes both views instead of showing them.
     */
    private boolean mIsChildrenSpace;
    private boolean mIsFocusMode;
    private boolean mIsStudyCenterMode;
    private boolean mIsBlackScreenMode;
    private boolean mIsBreathMode;
    private ContentResolver mContentResolver;
    private InitThread mInitThread;
    /**
     * In-memory copy of the persisted full-screen toast count. It is loaded lazily in
     * handleFullScreenState and written back in releaseAndKill only when positive.
     */
    private int mFullScreenCount = 0;
    /**
     * Set only when registering the launcher category URI succeeds, so unregisterAppTypeObserver
     * never unregisters an observer that was never added.
     */
    private boolean mAppTypeObserverRegistered;
    /**
     * Last enable and slide values the handler applied. MSG_CHECK_SWITCH changes views only when
     * one of them differs. Paths that remove views reset mLastEnable to false so the next check
     * shows them again.
     */
    private boolean mLastEnable;
    private boolean mLastSlide;
    /**
     * Set to null in onDestroy after shutdown. postToExecutor then drops any later task.
     */
    private ExecutorService mExecutor;
    /**
     * Replaced as a whole by MSG_UPDATE_ACTION_LIST and iterated in MSG_EXCUTE_ACTION. A
     * copy-on-write list lets executor-side queries and handler-side reads share it without
     * locking.
     */
    private CopyOnWriteArrayList<ShortcutOperation> mActionList =
            new CopyOnWriteArrayList<>();
    /**
     * Only one window manager and observer pair is created, chosen by OsUtils.isUpperR() in
     * registerWindowStateObserver. The other pair stays null.
     */
    private ColorWindowManager mWindowManager;
    private OppoWindowStateObserver mOppoWindowObserver;

    private OplusWindowManager mOplusWindowManager;
    private OplusWindowStateObserver mOplusWindowStateObserver;

    private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                return;
            }
            // Removing first collapses several quick screen-off events into one pending refresh.
            mHandler.removeMessages(MSG_REFRESH_INITIAL_FLOAT_BALL);
            mHandler.sendEmptyMessage(MSG_REFRESH_INITIAL_FLOAT_BALL);
        }
    };

    /**
     * Observers built with a null handler get onChange on the thread that delivers the
     * notification, so this one only posts a switch check. Unlike the mode observers, it has no
     * 150 ms debounce.
     */
    private ContentObserver mSwitchObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            mHandler.sendEmptyMessage(MSG_CHECK_SWITCH);
            super.onChange(selfChange);
        }
    };

    private ContentObserver mActionObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            FloatLogger.debug(TAG, "setting change query action bean");
            // The provider query runs on the executor, and the resulting list reaches the handler
            // as MSG_UPDATE_ACTION_LIST.
            postToExecutor(this::queryActionList);
            super.onChange(selfChange);
        }

        private void queryActionList() {
            CopyOnWriteArrayList<ShortcutOperation> queryList =
                    ActiveSettingsLoader.queryActiveSettings(mContext);
            Message.obtain(mHandler,
                    MSG_UPDATE_ACTION_LIST, queryList).sendToTarget();
        }
    };


    private ContentObserver mNavigationBarObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            // Debounce: each change within 150 ms pushes the check back, so a burst of
            // navigation-bar writes leads to one MSG_NAVIGATION_BAR_CHECK.
            mHandler.removeMessages(MSG_NAVIGATION_BAR_CHECK);
            mHandler.sendEmptyMessageDelayed(MSG_NAVIGATION_BAR_CHECK, 150);
            super.onChange(selfChange);
        }
    };

    private ContentObserver mAppTypeObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Passes the changed Uri on, because the handler reads the installPkgs and
            // uninstallPkgs query parameters from it.
            mHandler.obtainMessage(MSG_APP_TYPE_CHANGED, uri).sendToTarget();
            super.onChange(selfChange, uri);
        }
    };

    private ContentObserver mChildrenObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            FloatLogger.debug(TAG, "ChildrenSpaceObserver onChange");
            // The flag is updated at once so a window-state dispatch can act on it, while the full
            // switch check is debounced by 150 ms.
            mIsChildrenSpace = DeviceFeatures.isChildrenSpaceEnabled(mContext);
            mHandler.removeMessages(MSG_CHECK_SWITCH);
            mHandler.sendEmptyMessageDelayed(MSG_CHECK_SWITCH, 150);
            super.onChange(selfChange);
        }
    };

    private ContentObserver mBlackScreenObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            FloatLogger.debug(TAG, "BlackScreenModeObserver onChange");
            mIsBlackScreenMode = DeviceFeatures.isBlackScreenEnabled(mContext);
            mHandler.removeMessages(MSG_CHECK_SWITCH);
            mHandler.sendEmptyMessageDelayed(MSG_CHECK_SWITCH, 150);
            super.onChange(selfChange);
        }
    };

    private ContentObserver mFocusObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            FloatLogger.debug(TAG, "FocusModeObserver onChange");
            mIsFocusMode = DeviceFeatures.isFocusModeEnabled(mContext);
            mHandler.removeMessages(MSG_CHECK_SWITCH);
            mHandler.sendEmptyMessageDelayed(MSG_CHECK_SWITCH, 150);
            super.onChange(selfChange);
        }
    };

    private ContentObserver mBreathObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            FloatLogger.debug(TAG, "BreathModeObserver onChange");
            mIsBreathMode = DeviceFeatures.isBreathModeEnabled(mContext);
            mHandler.removeMessages(MSG_CHECK_SWITCH);
            mHandler.sendEmptyMessageDelayed(MSG_CHECK_SWITCH, 150);
            super.onChange(selfChange);
        }
    };

    private ContentObserver mStudyCenterObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            // Same pattern as the other mode observers: refresh the flag, then schedule one
            // debounced switch check.
            mIsStudyCenterMode = DeviceFeatures.isStudyCenterEnabled(mContext);
            mHandler.removeMessages(MSG_CHECK_SWITCH);
            mHandler.sendEmptyMessageDelayed(MSG_CHECK_SWITCH, 150);
        }
    };

    private ContentObserver mPropertyObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            FloatLogger.debug(TAG, "PropertyObserver onChange");
            // Reading the persisted transparency happens on the executor, not on the notification
            // thread.
            postToExecutor(this::sendBallProperty);
            super.onChange(selfChange);
        }
        private void sendBallProperty() {
            // Drops a queued, older transparency value so the handler applies only the newest one.
            mHandler.removeMessages(MSG_UPDATE_PROPERTY);
            float transparency = FloatPersistence.getIdleTransparency(mContext);
            Message.obtain(mHandler, MSG_UPDATE_PROPERTY,
                    transparency).sendToTarget();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered, so the service only runs through being started.
        return null;
    }

    @Override
    public void onCreate() {
        FloatLogger.debug(TAG, "onCreate");
        mContext = this;
        FloatFeatureOption.loadFeatureOption(this);
        // A cached pool for short background jobs: provider queries, job scheduling, shortcut
        // actions and the final release.
        mExecutor = Executors.newCachedThreadPool();
        mController = new FloatWindowManager(mContext);
        mController.setActionListener(this);
        mContentResolver = mContext.getContentResolver();
        // On newer releases messages run on the main looper. Otherwise they run on a dedicated
        // background-priority thread. If that thread yields no looper, mHandler stays null.
        if (OsUtils.isUpperR()) {
            mHandler = new MessageHandler(this, Looper.getMainLooper());
        } else {
            HandlerThread ht = new HandlerThread("float window",
                    Process.THREAD_PRIORITY_BACKGROUND);
            ht.start();
            if (ht.getLooper() != null) {
                mHandler = new MessageHandler(this, ht.getLooper());
            }
        }
        // InitThread sends messages right away, so it must start only after mHandler is assigned
        // above.
        mInitThread = new InitThread();
        mInitThread.start();
        AppStateUtils.getInstance().addListener(this);
        super.onCreate();

        // Stores the current layout direction so onConfigurationChanged can tell when it flips and
        // refresh the ball.
        FloatWindowState.getInstance(mContext).setLayoutOffset(mContext.getResources()
                .getConfiguration().getLayoutDirection());
    }

    @Override
    public void onDestroy() {
        FloatLogger.debug(TAG, "onDestroy");
        // Unregistration, persistence and the final process kill run on the executor. The steps
        // below continue on this thread in the meantime.
        postToExecutor(this::releaseAndKill);
        try {
            AppStateUtils.getInstance().removeListener(this);
            unregisterReceiver(mScreenOffReceiver);
            mController.setActionListener(null);
            // The views are removed on the handler's thread, not directly from this callback.
            mHandler.sendEmptyMessage(MSG_REMOVE_CONTENT_VIEW);
            if (mExecutor != null) {
                // shutdown still lets the queued releaseAndKill run, but postToExecutor ignores
                // any later task.
                mExecutor.shutdown();
                mExecutor = null;
            }
            UIModelObserver.Companion.getInstance(mContext).release();
        } catch (Throwable t) {
            // Any failure is only logged, so super.onDestroy below always runs.
            FloatLogger.debug(TAG, "sync destroy exception: " + t.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        FloatLogger.debug(TAG, "onConfigurationChanged = " + newConfig.toString()
                + "\ninputHeight: " + WindowParamUtils.getInputMethodHeight(getApplicationContext()));
        if (OsUtils.isAboveOs1210()) {
            FloatDragAnimManager physicsManager = FloatDragAnimManager.getInstance();
            // Stops a running drag animation first so the repositioning below does not conflict
            // with its motion.
            if (physicsManager.isMoverMoving()) {
                physicsManager.forceStop();
            }
        }
        FloatWindowState state = FloatWindowState.getInstance(mContext);
        boolean screenChanged = state.hasScreenChanged(mContext, newConfig.orientation);
        boolean isOrientationChanged = false;
        if (screenChanged) {
            // On a screen change the ball is refreshed now, positions are recomputed for the new
            // width and height, and the state is locked. After 300 ms MSG_REFRESH_DRAGGING_STATE
            // re-places the ball and checks its slide state.
            mHandler.sendEmptyMessage(MSG_REFRESH_INITIAL_FLOAT_BALL);
            // Clears an older delayed drag refresh so only the one sent below stays pending.
            mHandler.removeMessages(MSG_REFRESH_DRAGGING_STATE);
            state.reinitPosition(mContext, state.getScreenWidth(), state.getScreenHeight());
            state.setLocked(true);
            FloatLogger.debug(TAG, "onConfigurationChanged isStatusBarForcedHide = "
                    + state.isStatusBarForcedHide() + "\nisNavigationBarForcedHide: " + state.isNavigationBarHidden()
                    + "\nsoftNavigationBarIsHide: " + WindowParamUtils.softNavigationBarIsHide(mContext));
            if (OsUtils.isUpperR()) {
                postRefresh();
            }
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_DRAGGING_STATE, 300);
        }
        // The window offset holds the last densityDpi. A density change sets isOrientationChanged,
        // and that triggers one refresh below.
        if (newConfig.densityDpi != state.getWindowOffset()) {
            state.setWindowOffset(newConfig.densityDpi);
            isOrientationChanged = true;
        }
        int oldOffset = state.getLayoutOffset();
        int newOffset = newConfig.getLayoutDirection();
        // A layout-direction change and a density change both lead to the same single
        // refreshFloatBall call. The layout offset is updated first so the refresh sees the new
        // direction.
        if (newOffset != oldOffset) {
            state.setLayoutOffset(newOffset);
            refreshFloatBall();
        } else if (isOrientationChanged) {
            refreshFloatBall();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onAction(String type) {
        FloatLogger.debug(TAG, "onAction == " + type);
        // The gesture type is handled later in MSG_EXCUTE_ACTION against the current action list.
        mHandler.obtainMessage(MSG_EXCUTE_ACTION, type).sendToTarget();
    }

    @Override
    public void onNightModeChanged(boolean isNightModeEnable) {
        refreshFloatBall();
    }

    /**
     * Asks the handler to update the drag bounds of the float ball
     */
    public void postRefresh() {
        // Keeps at most one pending bound update, however often a refresh is requested.
        mHandler.removeMessages(MSG_UPDATE_DRAG_BOUND);
        mHandler.sendEmptyMessage(MSG_UPDATE_DRAG_BOUND);
    }

    /**
     * refresh float ball
     */
    private void refreshFloatBall() {
        // Clears the controller's views at once, then queues four messages in this order: refresh
        // menu, remove views, re-init window state, check switch. MSG_REMOVE_CONTENT_VIEW resets
        // mLastEnable, so the final switch check adds the views back with current settings.
        if (mHandler != null) {
            if (mController != null) {
                mController.clearViews();
            }
            mHandler.removeMessages(MSG_REFRESH_INITIAL_FLOAT_BALL);
            mHandler.sendEmptyMessage(MSG_REFRESH_INITIAL_FLOAT_BALL);
            mHandler.removeMessages(MSG_REMOVE_CONTENT_VIEW);
            mHandler.sendEmptyMessage(MSG_REMOVE_CONTENT_VIEW);
            mHandler.removeMessages(MSG_UPDATE_FLOAT_STATUS);
            mHandler.sendEmptyMessage(MSG_UPDATE_FLOAT_STATUS);
            mHandler.removeMessages(MSG_CHECK_SWITCH);
            mHandler.sendEmptyMessage(MSG_CHECK_SWITCH);
        }
    }

    /**
     * Despite its name, this sets only whether double-click is enabled. Each slide-mode
     * double_click entry overwrites doubleClickNone, so the last one wins. For example, a list
     * whose only such entry has action shortcut_none gives setDoubleClickEnabled(false). A null
     * list leaves the controller unchanged.
     */
    private void updateHideInFullScreen(CopyOnWriteArrayList<ShortcutOperation> list) {
        if (list != null) {
            boolean doubleClickNone = false;
            for (ShortcutOperation op : list) {
                if (op != null) {
                    if ("slide".equals(op.operationMode) && "double_click".equals(op.operationType)) {
                        doubleClickNone = "shortcut_none".equals(op.shortcutAction);
                    }
                    if ("slide".equals(op.operationMode) && "long_press".equals(op.operationType)) {
                        "shortcut_none".equals(op.shortcutAction);
                    }
                    if ("slide".equals(op.operationMode)) {
                        "single_click".equals(op.operationType);
                    }
                }
            }
            mController.setDoubleClickEnabled(!doubleClickNone);
        }
    }

    private void postToExecutor(Runnable runnable) {
        // Reads the field once because onDestroy may set it to null between the check and the
        // call. A null or shut-down executor means the runnable is dropped silently.
        ExecutorService executor = mExecutor;
        if (executor != null && !executor.isShutdown()) {
            executor.execute(runnable);
        }
    }

    /**
     * Unregisters all observers and listeners, then kills the process.
     */
    private void releaseAndKill() {
        try {
            FloatLogger.debug(TAG, "execute unregister");
            // One unregister call removes mSwitchObserver from all three setting URIs it was
            // registered on.
            unregisterSwitchObservers(mContentResolver);
            unregisterActionObserver(mContentResolver);
            unregisterAppTypeObserver(mContentResolver);
            unregisterPropertyObserver(mContentResolver);
            unregisterNavigationBarObserver(mContentResolver);
            unregisterChildrenObserver(mContentResolver);
            unregisterBlackScreenObserver(mContentResolver);
            unregisterFocusObserver(mContentResolver);
            unregisterBreathObserver(mContentResolver);
            unregisterStudyCenterObserver(mContentResolver);
            releaseStatus();
            unregisterWindowStateObserver();
            // Writes the count only when it is positive, so an unloaded or zero count never
            // overwrites the stored value.
            int count = mFullScreenCount;
            if (count > 0) {
                FloatPersistence.setFullScreenCount(mContext, count);
            }
            if (FloatPersistence.hasInstance()) {
                FloatPersistence.getInstance(mContext).release();
            }
        } catch (Throwable t) {
            FloatLogger.debug(TAG, "onDestroy exception: " + t.getMessage());
        } finally {
            FloatLogger.debug(TAG, "finally kill");
            // The process is killed in finally, so it ends even when an unregister call above
            // throws.
            Process.killProcess(Process.myPid());
        }
    }

    private void registerSwitchObservers(ContentResolver contentResolver) {
        // Three settings share one observer, so a change to any of them leads to the same full
        // switch check.
        contentResolver.registerContentObserver(MultiSettings.outer.getSystem().getUriFor(
                "floating_ball_switch"), true, mSwitchObserver);
        contentResolver.registerContentObserver(MultiSettings.outer.getSystem().getUriFor(
                "fb_hide_in_fullscreen"), true, mSwitchObserver);
        contentResolver.registerContentObserver(MultiSettings.outer.getSystem().getUriFor(
                "floating_ball_slide_mode"), true, mSwitchObserver);
    }

    private void registerChildrenObserver(ContentResolver contentResolver) {
        contentResolver.registerContentObserver(MultiSettings.outer.getGlobal().getUriFor(
                "children_mode_on"), true, mChildrenObserver);
    }

    private void registerBlackScreenObserver(ContentResolver contentResolver) {
        contentResolver.registerContentObserver(MultiSettings.outer.getGlobal().getUriFor(
                "black_screen_mode"), true, mBlackScreenObserver);
    }

    private void registerFocusObserver(ContentResolver contentResolver) {
        contentResolver.registerContentObserver(MultiSettings.outer.getSecure().getUriFor(
                "focusmode_switch"), true, mFocusObserver);
    }

    private void registerBreathObserver(ContentResolver contentResolver) {
        // Uses Settings.Secure directly instead of MultiSettings, unlike the other mode observers.
        contentResolver.registerContentObserver(Settings.Secure.getUriFor(
                "op_breath_mode_status"), true, mBreathObserver);
    }

    private void registerStudyCenterObserver(ContentResolver contentResolver) {
        contentResolver.registerContentObserver(MultiSettings.outer.getGlobal().getUriFor(
                "STUDY_CENTER_MODE"), true, mStudyCenterObserver);
    }

    private void registerAppTypeObserver(ContentResolver contentResolver) {
        try {
            // Which launcher provider is observed depends on the OS version. If registration
            // throws, the error is logged and mAppTypeObserverRegistered stays false.
            contentResolver.registerContentObserver(
                    OsUtils.isAboveOs1130() ? Uri.parse("content://com.android.launcher.settings/category")
                            : Uri.parse("content://com.oppo.launcher.settings/category"),
                    true, mAppTypeObserver);
            mAppTypeObserverRegistered = true;
        } catch (Exception e) {
            FloatLogger.error(TAG, "registerAppTypeObserver error " + e.toString());
        }
    }

    private void registerActionObserver(ContentResolver contentResolver) {
        contentResolver.registerContentObserver(
                Uri.withAppendedPath(ShortcutContract.CONTENT_URI, "setting"),
                true, mActionObserver);
    }

    private void registerNavigationBarObserver(ContentResolver contentResolver) {
        contentResolver.registerContentObserver(MultiSettings.outer.getSecure().getUriFor(
                WindowParamUtils.getNavigationBarStateKey()), true, mNavigationBarObserver);
    }

    private void registerPropertyObserver(ContentResolver contentResolver) {
        contentResolver.registerContentObserver(
                Uri.withAppendedPath(ShortcutContract.CONTENT_URI, "property"), true, mPropertyObserver);
    }

    private void unregisterActionObserver(ContentResolver contentResolver) {
        contentResolver.unregisterContentObserver(mActionObserver);
    }

    private void unregisterNavigationBarObserver(ContentResolver contentResolver) {
        contentResolver.unregisterContentObserver(mNavigationBarObserver);
    }

    private void unregisterPropertyObserver(ContentResolver contentResolver) {
        contentResolver.unregisterContentObserver(mPropertyObserver);
    }

    private void unregisterAppTypeObserver(ContentResolver contentResolver) {
        if (mAppTypeObserverRegistered) {
            contentResolver.unregisterContentObserver(mAppTypeObserver);
            mAppTypeObserverRegistered = false;
        }
    }

    private void unregisterBlackScreenObserver(ContentResolver contentResolver) {
        contentResolver.unregisterContentObserver(mBlackScreenObserver);
    }

    private void unregisterChildrenObserver(ContentResolver contentResolver) {
        contentResolver.unregisterContentObserver(mChildrenObserver);
    }

    private void unregisterFocusObserver(ContentResolver contentResolver) {
        contentResolver.unregisterContentObserver(mFocusObserver);
    }

    private void unregisterBreathObserver(ContentResolver contentResolver) {
        contentResolver.unregisterContentObserver(mBreathObserver);
    }

    private void unregisterStudyCenterObserver(ContentResolver contentResolver) {
        contentResolver.unregisterContentObserver(mStudyCenterObserver);
    }

    private void unregisterSwitchObservers(ContentResolver contentResolver) {
        contentResolver.unregisterContentObserver(mSwitchObserver);
    }

    private static void dispatchWindowState(FloatWindowService service, Bundle state) {
        // Called from binder threads. If the service has been collected or has no handler yet, the
        // state update is dropped.
        if (service != null && service.mHandler != null) {
            Message.obtain(service.mHandler, MSG_DISPATCH_BALL_STATE, state).sendToTarget();
        }
    }

    private void registerWindowStateObserver() {
        try {
            // Uses the same version test as the rest of the class to choose which window manager
            // API and observer type to register.
            if (OsUtils.isUpperR()) {
                mOplusWindowManager = new OplusWindowManager();
                mOplusWindowStateObserver = new OplusWindowStateObserver(this);
                mOplusWindowManager.registerOplusWindowStateObserver(mOplusWindowStateObserver);
            } else {
                mWindowManager = new ColorWindowManager();
                mOppoWindowObserver = new OppoWindowStateObserver(this);
                mWindowManager.registerOppoWindowStateObserver(mOppoWindowObserver);
            }
        } catch (Exception e) {
            FloatLogger.error(TAG, "registerOppoWindowStateObserver error, e = " + e.getMessage());
        }
    }

    private void unregisterWindowStateObserver() {
        try {
            if (OsUtils.isUpperR()) {
                mOplusWindowManager.unregisterOplusWindowStateObserver(mOplusWindowStateObserver);
            } else {
                mWindowManager.unregisterOppoWindowStateObserver(mOppoWindowObserver);
            }
        } catch (Exception e) {
            FloatLogger.error(TAG, "registerOppoWindowStateObserver error, e = " + e.getMessage());
        }
    }

    private void registerMenuExpandListener() {
        FloatWindowState mState = FloatWindowState.getInstance(mContext);
        // When the menu collapses while an app is full screen, the handler is asked to hide the
        // window. That message re-checks both conditions before it acts.
        mState.setExpandListener(new FloatWindowState.ExpandListener() {
            @Override
            public void onExpandChanged(boolean isExpand) {
                boolean isFullScreen = FloatWindowState.getInstance(mContext).isFullScreen();
                FloatLogger.debug(TAG, "onMenuExpandState isExpand = " + isExpand
                + " is fullscreen = " + isFullScreen);
                if (isFullScreen && !isExpand) {
                    mHandler.sendEmptyMessage(MESSAGE_FULL_SCREEN_HIDE);
                }
            }
        });
    }

    private void releaseStatus() {
        FloatWindowState mState = FloatWindowState.getInstance(mContext);
        mState.clearExpandListener();
    }

    /**
     * Holds the service only weakly, because the system keeps the binder stub alive and must not
     * keep the destroyed service in memory through it.
     */
    private static class OplusWindowStateObserver extends IOplusWindowStateObserver.Stub {
        private WeakReference mFloatWindowService;

        OplusWindowStateObserver(FloatWindowService context) {
            mFloatWindowService = new WeakReference(context);
        }

        @Override
        public void onWindowStateChange(Bundle state) {
            FloatLogger.debug(TAG, "onWindowStateChange");
            // May be null after the service is destroyed. dispatchWindowState then ignores the
            // update.
            FloatWindowService service = (FloatWindowService) mFloatWindowService.get();
            dispatchWindowState(service, state);
        }
    }

    private static class OppoWindowStateObserver extends IOppoWindowStateObserver.Stub {

        private WeakReference mFloatWindowService;

        OppoWindowStateObserver(FloatWindowService context) {
            mFloatWindowService = new WeakReference(context);
        }

        @Override
        public void onWindowStateChange(Bundle state) {
            FloatLogger.debug(TAG, "onWindowStateChange");
            FloatWindowService mFloatWindowService2 = (FloatWindowService) mFloatWindowService.get();
            dispatchWindowState(mFloatWindowService2, state);
        }
    }

    private class InitThread extends Thread {
        @Override
        public void run() {
            // Runs off the main thread. The window-state observer is registered first, then the
            // state singleton is created, and the first switch check is queued.
            registerWindowStateObserver();
            FloatWindowState.getInstance(mContext);
            mHandler.sendEmptyMessage(MSG_CHECK_SWITCH);
            // The first action-list query runs right here on this thread instead of on the
            // executor.
            Message.obtain(mHandler, MSG_UPDATE_ACTION_LIST,
                    ActiveSettingsLoader.queryActiveSettings(mContext)).sendToTarget();
            // Observers are registered after the first check is queued, so changes made before
            // this point are covered by that first check.
            registerSwitchObservers(mContentResolver);
            registerActionObserver(mContentResolver);
            registerAppTypeObserver(mContentResolver);
            registerPropertyObserver(mContentResolver);
            registerNavigationBarObserver(mContentResolver);
            registerChildrenObserver(mContentResolver);
            registerBlackScreenObserver(mContentResolver);
            registerFocusObserver(mContentResolver);
            registerBreathObserver(mContentResolver);
            registerStudyCenterObserver(mContentResolver);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            FloatWindowService.this.registerReceiver(mScreenOffReceiver, filter,
                    Context.RECEIVER_EXPORTED);
            // Registered last, after the receiver, and cleared again by releaseStatus in
            // releaseAndKill.
            registerMenuExpandListener();
        }

    }

    /**
     * WeakHandler hands each message the service it holds as obj. All view changes below run on
     * this handler's looper, one message at a time.
     */
    private class MessageHandler extends WeakHandler {

        public MessageHandler(FloatWindowService obj, Looper looper) {
            super(obj, looper);
        }

        @Override
        public void handleMessage(Message msg, Object obj) {
            FloatWindowService service = (FloatWindowService) obj;
            handleMessage(msg, service);
        }

        /**
         * Posted through MSG_RELEASE_PROGRAM 50 ms after a back shortcut runs.
         */
        private static void releaseLog() {
            AccessibilityUtil.releaseBack();
        }

        private void handleMessage(Message msg, FloatWindowService service) {
            FloatLogger.debug(TAG, "handleMessage what = " + msg.what);
            switch (msg.what) {
                case MSG_CHECK_SWITCH: {
                    if (mContentResolver == null) {
                        FloatLogger.error(TAG, "MSG_CHECK_SWITCH mContentResolver is null!");
                        return;
                    }
                    FloatWindowState mState = FloatWindowState.getInstance(mContext);
                    boolean enable = DeviceFeatures.isFloatBallEnabled(mContext);
                    FloatLogger.debug(TAG, "enable : " + enable);
                    if (enable) {
                        // A customization rule can forbid the ball. In that case the switch
                        // setting is written back to false and no view work happens.
                        if (CustomFloatUtil.isCustomizeFloatDisabled(mContext)) {
                            DeviceFeatures.setFloatBallEnabled(mContext, false);
                            FloatLogger.debug(TAG, "custom forbid any method to switch on floatball");
                            return;
                        }
                        // Scheduling or cancelling the job runs on the executor, while the view
                        // changes below stay on this thread.
                        postToExecutor(this::enableFloatBall);
                    } else {
                        postToExecutor(this::disableFloatBall);
                    }
                    boolean isSlide = DeviceFeatures.isSlideModeEnabled(mContext);
                    mIsHideInFullScreen = DeviceFeatures.isHideInFullScreenEnabled(mContext);
                    mIsChildrenSpace = DeviceFeatures.isChildrenSpaceEnabled(mContext);
                    mIsBlackScreenMode = DeviceFeatures.isBlackScreenEnabled(mContext);
                    mIsStudyCenterMode = DeviceFeatures.isStudyCenterEnabled(mContext);
                    mIsFocusMode = DeviceFeatures.isFocusModeEnabled(mContext);
                    mIsBreathMode = DeviceFeatures.isBreathModeEnabled(mContext);
                    FloatLogger.debug(TAG, "check switch enable = " + enable + " isSlide = " + isSlide + " mLastEnable = " + mLastEnable + "  mIsHideInFullScreen = " + mIsHideInFullScreen + " status.isFullScreen() = " + mState.isFullScreen() + " mIsChildrenSpace = " + mIsChildrenSpace + " mIsBlackScreenMode = " + mIsBlackScreenMode + " mIsFocusMode = " + mIsFocusMode + " mIsBreathMode = " + mIsBreathMode);
                    // Any active mode hides both views, and mLastEnable is set to false so they
                    // are shown again once every mode is off.
                    if (mIsChildrenSpace || mIsBlackScreenMode || mIsFocusMode || mIsStudyCenterMode || mIsBreathMode) {
                        if (mLastEnable) {
                            mController.removeFloatMenu(mContext);
                            mController.removeBallView(mContext);
                            mLastEnable = false;
                        }
                        return;
                    }

                    // Views change only when enable or slide mode differs from the last applied
                    // value. Example: enabled, slide off, last false and false gives
                    // removeBallView, addFloatMenu and button backgrounds. The view is shown only
                    // when hiding in full screen is off or the current window is not full screen.
                    if (enable != mLastEnable || mLastSlide != isSlide) {
                            if (enable && (!mIsHideInFullScreen || !mState.isFullScreen())) {
                                if (isSlide) {
                                    mController.showBallView(mContext);
                                    mController.removeFloatMenu(mContext);
                                } else {
                                    mController.removeBallView(mContext);
                                    mController.addFloatMenu(mContext);
                                    mController.updateButtonBackgrounds(mActionList);
                                }
                            } else {
                                mController.removeFloatMenu(mContext);
                                mController.removeBallView(mContext);
                            }
                            mLastEnable = enable;
                            mLastSlide = isSlide;
                        }
                    // On older releases this pauses the background handler thread for 300 ms
                    // before it handles the next queued message.
                    if (!OsUtils.isUpperR()) {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException ignore) {
                        }
                    }
                    break;
                }
                case MSG_DISPATCH_BALL_STATE: {
                    // Study center mode is not part of this early exit. It is checked later, just
                    // before the full-screen handling.
                    if (mIsChildrenSpace || mIsBlackScreenMode || mIsFocusMode
                            || mIsBreathMode) {
                        if (mLastEnable) {
                            mController.removeFloatMenu(mContext);
                            mController.removeBallView(mContext);
                            mLastEnable = false;
                        }
                        FloatLogger.debug(TAG, "MSG_CHECK_SCREEN_STATE mIsChildrenSpace = "
                                + mIsChildrenSpace + " , mIsBlackScreenMode = "
                                + mIsBlackScreenMode + " , mIsFocusMode = "
                                + mIsFocusMode + " , mIsBreathMode = " + mIsBreathMode);
                        return;
                    }
                    if (!(msg.obj instanceof Bundle)) {
                        FloatLogger.error(TAG, "MSG_CHECK_SCREEN_STATE msg.obj is invalid!");
                        return;
                    }
                    FloatWindowState mState = FloatWindowState.getInstance(mContext);
                    Bundle data = (Bundle) msg.obj;
                    StringBuilder sb = new StringBuilder();
                    for (String key : data.keySet()) {
                        if (!TextUtils.isEmpty(key)) {
                            Object obj = data.get(key);
                            sb.append(key).append(":").append(obj == null ? "null" : obj).append(" ");
                        }
                    }
                    FloatLogger.debug(TAG, "bundle detail: " + sb);
                    boolean isShow = mState.isInputMethodShow();
                    boolean isStatusBarForcedHide = mState.isStatusBarForcedHide();
                    boolean isNavigationBarForcedHide = mState.isNavigationBarHidden();
                    // When input-method visibility flips, the extra offset becomes max(old, new)
                    // on show and min(old, new) on hide. Example: old 0, height 800, shown gives
                    // 800, and a later hide reporting 0 gives 0. If the height equals the old
                    // value, a recheck runs 300 ms later.
                    if (data.containsKey(METHOD_INPUT_METHOD)) {
                        boolean inputIsShow = data.getBoolean(METHOD_INPUT_METHOD);
                        if (isShow != inputIsShow) {
                            mState.setInputMethodShow(inputIsShow);
                            int height = WindowParamUtils.getInputMethodHeight(mContext);
                            int oldHeight = mState.getExtraOffset();
                            if (oldHeight == height) {
                                removeMessages(MSG_UPDATE_INPUT_METHOD);
                                sendEmptyMessageDelayed(MSG_UPDATE_INPUT_METHOD, 300);
                            }
                            int newHeight = inputIsShow ? Math.max(oldHeight, height)
                                    : Math.min(oldHeight, height);
                            FloatLogger.debug(TAG, "check inputMethod get height = " + height
                                    + " old height = " + oldHeight);
                            mState.setExtraOffset(newHeight);
                            mController.updateFloatPositionIfNeeded(mContext, height);
                        }
                    }
                    if (data.containsKey(METHOD_STATUS_BAR_ID)) {
                        boolean showFullMenu = false;
                        int id = data.getInt(METHOD_STATUS_BAR_ID);
                        // A missing state counts as 0, which is treated as not hidden. Only states
                        // 1 and 2 count as hidden.
                        int state = data.containsKey(METHOD_STATUS_BAR_STATE) ? data.getInt(METHOD_STATUS_BAR_STATE) : 0;
                        // Id 1 updates the status-bar flag. Any other id is handled as the
                        // navigation bar.
                        if (id == 1) {
                            boolean statusBarHide = state == 1 || state == 2;
                            if (isStatusBarForcedHide == statusBarHide) {
                                // If the status-bar state did not change, the whole message ends
                                // here and no full-screen handling takes place.
                                break;
                            }
                            mState.setStatusBarForcedHide(statusBarHide);
                            // After 100 ms the controller checks the slide state, and postRefresh
                            // is passed as the callback that updates the drag bounds.
                            mHandler.postDelayed(() -> {
                                mController.checkWindowSlide(mContext,
                                        FloatWindowService.this::postRefresh);
                            }, 100);
                        } else {
                            // If the soft navigation bar is hidden, the flag is forced to true and
                            // showFullMenu stays false, so the full-screen handling is skipped.
                            if (WindowParamUtils.softNavigationBarIsHide(mContext)) {
                                isNavigationBarForcedHide = true;
                                mState.setNavigationBarHidden(isNavigationBarForcedHide);
                            } else {
                                boolean navigationBarHide = state == 1 || state == 2;
                                if (isNavigationBarForcedHide != navigationBarHide) {
                                    mState.setNavigationBarHidden(navigationBarHide);
                                    showFullMenu = true;
                                }
                                // The delayed show is rescheduled on every navigation-bar update,
                                // whether or not the hidden state changed, so only the last one
                                // within 100 ms fires.
                                mHandler.removeMessages(MSG_SHOW_DELAY);
                                mHandler.sendEmptyMessageDelayed(MSG_SHOW_DELAY, 100);
                            }
                            // Insets are updated before the early exit, so they follow every
                            // navigation-bar update.
                            mController.updateWindowInsetsImmediately(mContext);
                            if (!showFullMenu) {
                                break;
                            }
                        }
                        if (mIsStudyCenterMode) {
                            break;
                        }
                        // Reached for status-bar changes, and for navigation-bar changes that
                        // flipped the hidden state.
                        handleFullScreenState(mState);
                    }
                    break;
                }
                case MSG_RELEASE_PROGRAM:
                    postToExecutor(() -> releaseLog());
                    break;
                case MSG_REMOVE_CONTENT_VIEW:
                    mController.removeFloatMenu(mContext);
                    mController.removeBallView(mContext);
                    // Besides removing the views, this releases them. mLastEnable is reset so a
                    // later switch check rebuilds them.
                    mController.releaseViews();
                    mLastEnable = false;
                    break;
                case MSG_REFRESH_DRAGGING_STATE:
                    // When the position update returns false, an input-method height recheck is
                    // scheduled for 300 ms later.
                    if (!mController.updateFloatPosition(mContext)) {
                        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_INPUT_METHOD, 300);
                    }
                    mController.checkWindowSlide(mContext,
                            FloatWindowService.this::postRefresh);
                    break;
                case MSG_EXCUTE_ACTION:
                    if (!(msg.obj instanceof String)) {
                        return;
                    }
                    String type = (String) msg.obj;
                    if (mActionList != null) {
                        for (ShortcutOperation shortcutOperationBean : mActionList) {
                            // The gesture type is matched case-insensitively against
                            // operationType, and only valid shortcut actions qualify. The break
                            // exits the loop after the first handler is posted.
                            if (shortcutOperationBean.operationType.equalsIgnoreCase(type)
                                    && DeviceFeatures.isValidShortcut(shortcutOperationBean.shortcutAction)) {
                                // One-hand mode is refused with a toast when the fold model reads
                                // 1 and the device is not a Dragonfly model. In that case the loop
                                // keeps scanning later entries.
                                if ("shortcut_one_hand_mode".equalsIgnoreCase(
                                        shortcutOperationBean.shortcutAction)
                                        && CommonUtils.getFoldModel(mContext) == 1
                                        && !CommonUtils.isDragonfly()) {
                                    Toast.makeText(mContext,
                                            com.coloros.common.R.string.one_handed_mode_is_not_supported_on_unfold,
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    ActionHandler actionHandler = ActionHandler.create(
                                            mContext, shortcutOperationBean);
                                    if (actionHandler != null) {
                                        // The action runs on the executor. The menu refresh below
                                        // runs right away on this thread.
                                        postToExecutor(() ->
                                                runShortcutAction(actionHandler, shortcutOperationBean));
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    // Runs for every string type, even when no entry matched.
                    mController.refreshFloatMenu();
                    break;
                case MSG_UPDATE_ACTION_LIST:
                    // The list comes from ActiveSettingsLoader, either from InitThread or from
                    // mActionObserver. Double-click support and button backgrounds are updated
                    // from it together.
                    mActionList = (CopyOnWriteArrayList<ShortcutOperation>) msg.obj;
                    updateHideInFullScreen(mActionList);
                    mController.updateButtonBackgrounds(mActionList);
                    break;
                case MSG_REFRESH_INITIAL_FLOAT_BALL:
                    mController.refreshFloatMenu();
                    postRefresh();
                    break;
                case MSG_NAVIGATION_BAR_CHECK: {
                    FloatWindowState state = FloatWindowState.getInstance(mContext);
                    // The window is repositioned only when the state reports a change in
                    // navigation-bar size.
                    if (state.updateNavigationBar(mContext)) {
                        FloatLogger.debug(TAG, "get hor nav bar height: " + state.getNavigationBarHeight() + ", get vertical : "
                                + state.getNavigationOffset());
                        mController.refreshFloatWindowPosition(mContext);
                    }
                    break;
                }
                case MSG_UPDATE_FLOAT_STATUS:
                    // Re-initializes the state only if the singleton already exists, so this
                    // message never creates it.
                    if (FloatWindowState.isInstanceCreated()) {
                        FloatWindowState.getInstance(mContext)
                                .init(mContext);
                    }
                    break;
                case MSG_UPDATE_INPUT_METHOD:
                    FloatWindowState status = FloatWindowState.getInstance(mContext);
                    // Unlike the dispatch path, this takes the current height as it is, with no
                    // max or min against the old offset.
                    int height = WindowParamUtils.getInputMethodHeight(mContext);
                    FloatLogger.debug(TAG, "only check inputMethod get height = " + height
                            + " old height = " + status.getExtraOffset());
                    status.setExtraOffset(height);
                    mController.updateFloatPositionIfNeeded(mContext, height);
                    break;
                case MESSAGE_FULL_SCREEN_HIDE:
                    FloatWindowState status2 = FloatWindowState.getInstance(mContext);
                    // Re-checks both conditions when the message runs, because the menu may have
                    // expanded again or full screen may have ended since it was posted.
                    if (!status2.isFullScreen() || status2.isExpanded()) {
                        break;
                    }
                    if (mIsHideInFullScreen) {
                        mController.hideFloatWindow(mContext);
                    }
                    break;
                case MSG_UPDATE_PROPERTY:
                    FloatWindowState mState2 = FloatWindowState.getInstance(mContext);
                    // The new transparency is always stored, but it is applied to the view only
                    // while the ball is draggable.
                    mState2.setIdleTransparency((Float) msg.obj);
                    if (mState2.isDraggable()) {
                        mController.applyIdleTransparency(mContext);
                    }
                    break;
                case MSG_APP_TYPE_CHANGED:
                    if (msg.obj instanceof Uri) {
                        FloatWindowState state2 = FloatWindowState.getInstance(mContext);
                        Uri result = (Uri) msg.obj;
                        // Installed packages are marked as full-screen candidates with true and
                        // uninstalled ones with false. Only parameters that are present and
                        // non-empty are applied.
                        String installStr = result.getQueryParameter("installPkgs");
                        String unInstallStr = result.getQueryParameter("uninstallPkgs");
                        FloatLogger.debug(TAG, "modify apptype list installStr = " + installStr
                                + " uninstallStr = " + unInstallStr);
                        if (!TextUtils.isEmpty(installStr)) {
                            state2.updateFullScreenStates(AppTypeQuery.parseInstallData(installStr), true);
                        }
                        if (!TextUtils.isEmpty(unInstallStr)) {
                            state2.updateFullScreenStates(AppTypeQuery.parseUninstallData(unInstallStr), false);
                        }
                        if (TextUtils.isEmpty(unInstallStr)) {
                            TextUtils.isEmpty(installStr);
                        }
                    }
                    break;
                case MSG_REFRESH_EXCLUDE:
                    // Button backgrounds are refreshed only while the window shows. The slide
                    // state is always checked again.
                    if (mController.isFloatWindowShowing(mContext)) {
                        mController.updateButtonBackgrounds(mActionList);
                    }
                    mController.checkWindowSlide(mContext,
                            FloatWindowService.this::postRefresh);
                    break;
                case MSG_SHOW_DELAY:
                    // Refreshes the menu and drag bounds only when the controller reports that it
                    // showed the window.
                    if (mController.showFloatWindow(mContext)) {
                        mController.refreshFloatMenu();
                        FloatWindowService.this.postRefresh();
                    }
                    break;
                case MSG_UPDATE_DRAG_BOUND:
                    mController.updateFloatPosition(mContext);
                    break;
                default:
                    break;
            }
        }

        private void enableFloatBall() {
            // Enabling schedules and starts the background job. Disabling cancels it and first
            // releases drag physics on releases that use it.
            JobSchedulerService.scheduleJob(mContext);
            JobSchedulerService.startJob(mContext);
        }

        private void disableFloatBall() {
            if (OsUtils.isAboveOs1210()) {
                FloatDragAnimManager.getInstance().releasePhysics();
            }
            JobSchedulerService.cancelJob(mContext);
            CommonUtils.removeStageProtectInfo(mContext, "com.coloros.tormeza");
        }

        /**
         * Runs on the executor. After a back shortcut, MSG_RELEASE_PROGRAM is queued 50 ms later
         * on this handler.
         */
        private void runShortcutAction(ActionHandler actionHandler, ShortcutOperation op) {
            actionHandler.handleAction();
            FloatPersistence.recordStatistic(mContext, op.operationType, op.shortcutAction);
            if ("shortcut_back".equalsIgnoreCase(op.shortcutAction)) {
                sendEmptyMessageDelayed(MSG_RELEASE_PROGRAM, 50);
            }
        }

        private void handleFullScreenState(FloatWindowState state) {
            // Full screen with hiding enabled hides the window and shows the warning toast until
            // the count reaches MAX_SHOW_TIME. Example: stored count 1 gives a toast and a count
            // of 2, and after that no toast. Otherwise the exclude refresh runs after 800 ms on
            // newer releases, or at once.
            if (state.isFullScreen() && mIsHideInFullScreen) {
                mHandler.removeMessages(MSG_REFRESH_EXCLUDE);
                mController.hideFloatWindow(mContext);
                FloatLogger.debug(TAG, " fullScreenCount " + mFullScreenCount);
                if (mFullScreenCount <= 0) {
                    mFullScreenCount = FloatPersistence.getFullScreenCount(mContext);
                    FloatLogger.debug(TAG, " getFullScreenUseCount : " + mFullScreenCount);
                }
                if (mFullScreenCount < MAX_SHOW_TIME) {
                    mFullScreenCount++;
                    FloatPersistence.setFullScreenCount(mContext,
                            mFullScreenCount);
                    new QuickToast(CommonAppHook.getAppContext())
                            .show(com.coloros.common.R.string.floating_hide_full_screen_warn);
                }
            } else {
                int delay = OsUtils.isUpperR() ? 800 : 0;
                mHandler.removeMessages(MSG_REFRESH_EXCLUDE);
                mHandler.sendEmptyMessageDelayed(MSG_REFRESH_EXCLUDE, delay);
            }
        }
    }
}
