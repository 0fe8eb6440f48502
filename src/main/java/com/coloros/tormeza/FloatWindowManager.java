package com.coloros.tormeza;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.coloros.common.utils.CompatibilityUtils;
import com.coloros.common.utils.OsUtils;

import app.shortcut2.ShortcutOperation;
import app.shortcut3.BallActionListener;

import floatball.FloatBallView;
import floatingbutton.FloatingActionButton;
import floatingbutton.FloatingActionMenu;

import tormeza.DeviceFeatures;
import tormeza.FloatLogger;
import tormeza.view.FloatDragAnimManager;

import java.util.List;

/**
 * Puts the floating ball's windows on the screen for FloatWindowService: the gesture ball
 * (FloatBallView) in slide mode, the click ball (FloatingActionButton) with its circular menu in
 * click mode. Positions come from FloatWindowState. All calls run on the service's handler thread.
 */
public class FloatWindowManager {
    private static final String TAG = "FloatWindowManager";
    private static final long SLIDE_CHECK_DELAY = 100L;

    private final Context mContext;
    private final WindowManager mWindowManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private BallActionListener mActionListener;
    private FloatBallView mBallView;
    private FloatingActionButton mButton;
    private FloatingActionMenu mMenu;
    private boolean mDoubleClickEnabled = true;

    public FloatWindowManager(Context context) {
        mContext = context;
        mWindowManager = CompatibilityUtils.getWindowManager(context);
    }

    public void setActionListener(BallActionListener listener) {
        mActionListener = listener;
        if (mBallView != null) {
            mBallView.setActionListener(listener);
        }
        if (mMenu != null) {
            mMenu.setActionListener(listener);
        }
    }

    /**
     * Adds the slide-mode ball at the stored position, unless it is already there.
     */
    public void showBallView(Context context) {
        if (mBallView != null) {
            return;
        }
        FloatWindowState state = FloatWindowState.getInstance(context);
        WindowManager.LayoutParams params = createParams(context, state);
        mBallView = new FloatBallView(context);
        mBallView.setActionListener(mActionListener);
        mBallView.setDoubleTapEnabled(mDoubleClickEnabled);
        mBallView.attachToWindow(mWindowManager, params);
        FloatLogger.debug(TAG, "showBallView at " + params.x + "," + params.y);
    }

    public void removeBallView(Context context) {
        if (mBallView == null) {
            return;
        }
        mBallView.removePendingMessages();
        mBallView.detachFromWindow(mWindowManager);
        mBallView = null;
    }

    /**
     * Adds the click-mode ball with an empty menu, unless it is already there; the service hands
     * the operations on at once through updateButtonBackgrounds.
     */
    public void addFloatMenu(Context context) {
        if (mButton != null) {
            return;
        }
        FloatWindowState state = FloatWindowState.getInstance(context);
        WindowManager.LayoutParams params = createParams(context, state);
        mButton = new FloatingActionButton(context, params);
        mMenu = new FloatingActionMenu(context, mButton);
        mMenu.setActionListener(mActionListener);
        mButton.setAngleChangeListener(mMenu::onAngleChanged);
        if (state.getDockSide() == 1) {
            mMenu.onAngleChanged(90, -90);
        } else {
            mMenu.onAngleChanged(90, 270);
        }
        mButton.setClickListener(this::onButtonClick);
        mButton.attach(params);
        FloatLogger.debug(TAG, "addFloatMenu at " + params.x + "," + params.y);
    }

    public void removeFloatMenu(Context context) {
        if (mButton == null) {
            return;
        }
        collapseMenu();
        mButton.cancelMessages();
        mButton.detach();
        mButton = null;
        mMenu = null;
    }

    /**
     * The click ball reports a release (motion_event_action_up), which opens or closes the menu,
     * and the close check (msg_check_close), which closes it.
     */
    private void onButtonClick(View view) {
        Object tag = view.getTag();
        if ("motion_event_action_up".equals(tag)) {
            if (mMenu != null && mMenu.isOpen()) {
                collapseMenu();
            } else if (mMenu != null) {
                mMenu.open();
                FloatWindowState.getInstance(mContext).setExpanded(mMenu.isOpen());
                if (!mMenu.isOpen()) {
                    mButton.setMoveDisabledForMenuOpened(false);
                }
            }
        } else if ("msg_check_close".equals(tag)) {
            collapseMenu();
        }
    }

    private void collapseMenu() {
        if (mMenu != null && mMenu.isOpen()) {
            mMenu.close();
        }
        if (mButton != null) {
            mButton.setMoveDisabledForMenuOpened(false);
        }
        FloatWindowState.getInstance(mContext).setExpanded(false);
    }

    public void releaseViews() {
        mBallView = null;
        mButton = null;
        mMenu = null;
    }

    /**
     * Stops what the views have pending before they are built again.
     */
    public void clearViews() {
        collapseMenu();
        if (mBallView != null) {
            mBallView.removePendingMessages();
        }
        if (mButton != null) {
            mButton.cancelMessages();
        }
    }

    /**
     * Closes the menu after a button ran its shortcut, and whenever the ball is set up again.
     */
    public void refreshFloatMenu() {
        collapseMenu();
    }

    /**
     * Builds the menu's buttons from the operations; an open menu shows the new buttons at once.
     */
    public void updateButtonBackgrounds(List<ShortcutOperation> operations) {
        if (mMenu != null) {
            mMenu.setOperations(operations);
        }
    }

    /**
     * Moves the showing ball to the stored position, brought within the screen and above the
     * keyboard. False when no ball is in the window.
     */
    public boolean updateFloatPosition(Context context) {
        View view = currentView();
        if (view == null || !view.isAttachedToWindow()) {
            return false;
        }
        FloatWindowState state = FloatWindowState.getInstance(context);
        state.clampPosition();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        params.x = state.positionX;
        params.y = abovePosition(state, state.positionY, state.getExtraOffset());
        applyParams(view, params);
        return true;
    }

    /**
     * While the keyboard shows, lifts the ball above it; once it is gone, puts the ball back at the
     * stored position. The stored position is not changed.
     */
    public void updateFloatPositionIfNeeded(Context context, int inputMethodHeight) {
        View view = currentView();
        if (view == null || !view.isAttachedToWindow()) {
            return;
        }
        FloatWindowState state = FloatWindowState.getInstance(context);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        int y = abovePosition(state, state.positionY, inputMethodHeight);
        if (params.y != y || params.x != state.positionX) {
            params.x = state.positionX;
            params.y = y;
            applyParams(view, params);
        }
    }

    private int abovePosition(FloatWindowState state, int y, int inputMethodHeight) {
        if (!state.isInputMethodShow() || inputMethodHeight <= 0) {
            return y;
        }
        int limit = state.getScreenHeight() - inputMethodHeight - FloatWindowState.keyboardTopMargin
                - state.viewSize;
        return y > limit ? Math.max(state.getStartOffset(), limit) : y;
    }

    /**
     * Runs the action once the ball has stopped sliding, checking again every 100 ms.
     */
    public void checkWindowSlide(Context context, Runnable action) {
        if (OsUtils.isAboveOs1210() && FloatDragAnimManager.getInstance().isMoverMoving()) {
            mMainHandler.postDelayed(() -> checkWindowSlide(context, action), SLIDE_CHECK_DELAY);
            return;
        }
        action.run();
    }

    /**
     * Moves the ball within the insets the system bars now leave.
     */
    public void updateWindowInsetsImmediately(Context context) {
        FloatWindowState.getInstance(context).updateBottomDistanceLimit();
        updateFloatPosition(context);
    }

    public void refreshFloatWindowPosition(Context context) {
        updateFloatPosition(context);
    }

    public void hideFloatWindow(Context context) {
        collapseMenu();
        View view = currentView();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a ball that hideFloatWindow hid. False when nothing was hidden, no ball is there, or
     * the screen is still full and the ball hides in full screen.
     */
    public boolean showFloatWindow(Context context) {
        View view = currentView();
        if (view == null || view.getVisibility() != View.GONE
                || (FloatWindowState.getInstance(context).isFullScreen()
                && DeviceFeatures.isHideInFullScreenEnabled(context))) {
            return false;
        }
        view.setVisibility(View.VISIBLE);
        return true;
    }

    public boolean isFloatWindowShowing(Context context) {
        View view = currentView();
        return view != null && view.isAttachedToWindow() && view.getVisibility() == View.VISIBLE;
    }

    public void applyIdleTransparency(Context context) {
        View view = currentView();
        if (view != null) {
            view.setAlpha(FloatWindowState.getInstance(context).getIdleTransparency());
        }
    }

    public void setDoubleClickEnabled(boolean enabled) {
        mDoubleClickEnabled = enabled;
        if (mBallView != null) {
            mBallView.setDoubleTapEnabled(enabled);
        }
    }

    private View currentView() {
        return mBallView != null ? mBallView : mButton;
    }

    private WindowManager.LayoutParams createParams(Context context, FloatWindowState state) {
        WindowManager.LayoutParams params = FloatingActionButton.createLayoutParams(context);
        params.x = state.positionX;
        params.y = state.positionY;
        return params;
    }

    private void applyParams(View view, WindowManager.LayoutParams params) {
        try {
            mWindowManager.updateViewLayout(view, params);
        } catch (IllegalArgumentException e) {
            FloatLogger.error(TAG, "update position e = " + e.getMessage());
        }
        if (view == mButton) {
            mButton.setLayoutParams(params);
        }
    }
}
