/*
 * Makes a draggable floating ball window and turns touches on its background view into
 * "single_click", "double_click" and "long_press" actions for a BallActionListener. A small touch
 * state machine (rest, moving, directional snap) runs from onPressDown through onTouchMoved to
 * onTouchUp, and onPressDown must come first because it records the origin, time and drag bounds
 * the later steps read. Dragging moves the window by editing the shared WindowManager.LayoutParams
 * and calling updateViewLayout. This happens directly, or through FloatDragAnimManager physics
 * that call back onMove and onAnimationEnd when OsUtils.isAboveOs1210() is true. A BallHandler
 * delivers the delayed dock, fade and click messages, and FloatWindowState keeps the screen
 * metrics, dock side and last position shared with other code.
 */
package floatball;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.coloros.common.utils.CompatibilityUtils;
import com.coloros.common.utils.OsUtils;
import com.coloros.tormeza.FloatWindowState;

import tormeza.FloatBallAnimators;
import tormeza.FloatLogger;
import tormeza.WeakHandler;

import tormeza.view.AttachTrackingLayout;
import tormeza.view.DrawableRes;
import tormeza.view.FloatDragAnimManager;
import tormeza.view.FrameRateController;
import tormeza.view.IdRes;
import tormeza.view.LayoutRes;

import physics.AnimationBehavior;
import physics.AnimationCallback;
import physics.AnimationListener;
import physics.FloatPoint;

import app.shortcut2.ShortcutConfig;
import app.shortcut3.BallActionListener;

public class FloatBallView extends AttachTrackingLayout implements AnimationListener, AnimationCallback {
    /**
     * Message codes handled by handleBallMessage; the same code can be queued and removed by name
     * through the handler.
     */
    private static final int MSG_DOCK = 1;
    private static final int MSG_PAUSE = 2;
    private static final int MSG_CLICK = 3;
    /**
     * DOCK_DELAY is used as the dock animation duration in ms, not as a posting delay; PAUSE_DELAY
     * is the idle time before the fade; CLICK_DELAY is how long a single click waits so that a
     * second tap can cancel it.
     */
    private static final int DOCK_DELAY = 150;
    private static final int PAUSE_DELAY = 3000;
    private static final int CLICK_DELAY = 200;
    /**
     * One value serves both checks: a press of exactly 300 ms fails isClick (strict less-than) and
     * passes isLongPressed (greater-or-equal), so the two never both hold.
     */
    private static final int LONG_PRESS_DELAY = 300;
    private static final int DOUBLE_TAP_DELAY = 200;
    /**
     * REST lasts until the finger leaves the touch slop, MOVING drags the window, and the four
     * side states are set by snapToEdge; DOING only suppresses the downward snap there.
     */
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_BOTTOM = 1;
    private static final int TOUCH_STATE_TOP = 2;
    private static final int TOUCH_STATE_LEFT = 3;
    private static final int TOUCH_STATE_RIGHT = 4;
    private static final int TOUCH_STATE_MOVING = 5;
    private static final int TOUCH_STATE_DOING = 6;

    private static final int DYNAMIC_FRAMERATE_SCENE = 50101;

    public WindowManager windowManager;
    public Context context;
    public BallActionListener actionListener;
    public Handler handler;
    public ImageView bigBall;
    public ImageView bgView;

    public Animator pauseAnimator;
    public Animator pressAnimator;
    public ValueAnimator moveAnimator;
    public AnimatorSet settleAnimator;

    /**
     * cx and cy are the last raw touch point minus ox/oy; onTouchMoved uses only their
     * differences, so the ox/oy offsets cancel out of each drag delta.
     */
    public int cx;
    public int cy;
    public int ox;
    public int oy;
    public int ballOffset = 0;

    private static final String LOG_TAG = "FloatBallView";

    /**
     * Laid-out position of bigBall inside this layout; the settle animator returns the ball here
     * and snapToEdge nudges from it.
     */
    public float y;
    public float x;
    /**
     * Window params shared with the window manager; every position change edits this object in
     * place before updateViewLayout.
     */
    public WindowManager.LayoutParams lp;
    public boolean longClick;
    public int touchState;

    public float touchSlop;
    public boolean doubleClickEnabled;
    /**
     * Kept squared so isDoubleTap can compare a squared distance without taking a square root.
     */
    public float doubleTapSlopSquared;
    public long beginTime;
    /**
     * beginTime is the wall-clock ms of the last accepted down; pressedDown is true from that down
     * until the next up.
     */
    public boolean pressedDown;
    /**
     * Down position in view-local coordinates, the reference for the slop, click and snap tests.
     */
    public float oX;
    public float oY;
    public FloatDragAnimManager mMover;
    /**
     * Window rectangle handed to the mover; offsetTo keeps its size while the window moves.
     */
    public Rect mMoveBounds = new Rect();
    /**
     * Copy of the up event of a pending single click, compared against the next down in
     * isDoubleTap and recycled on each path that drops it.
     */
    public MotionEvent mDownEvent;
    /**
     * Position from the last setLayoutParams call; onMoving skips frames that land exactly here.
     */
    public int mLastX;
    public int mLastY;
    public boolean isCustomIcon;
    public String mIcon;

    public FloatBallView(Context context) {
        super(context);
        this.context = context;
        windowManager = CompatibilityUtils.getWindowManager(context);
        handler = new BallHandler(this);
        // mMover stays null unless OsUtils.isAboveOs1210() is true; the touch, click and detach
        // paths check the same condition before using it.
        if (OsUtils.isAboveOs1210()) {
            mMover = FloatDragAnimManager.getInstance();
        }
        initViews(context);

        // Starts the idle countdown so that a ball nobody touches fades after PAUSE_DELAY.
        handler.sendEmptyMessageDelayed(MSG_PAUSE, PAUSE_DELAY);
    }

    /**
     * Reads the window params and screen metrics fresh for each message; the local lp here shadows
     * the field but refers to the params the view currently holds.
     */
    public void handleBallMessage(Message msg) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();
        FloatWindowState stateMgr = FloatWindowState.getInstance(context);
        int screenHeight = stateMgr.getScreenHeight();
        int w = stateMgr.getScreenWidth();
        int h = stateMgr.getNavigationOffset();
        int touchHight = getMeasuredHeight();
        switch (msg.what) {
            case MSG_DOCK: {
                if (!OsUtils.isAboveOs1210()) {
                    FloatWindowState.getInstance(getContext()).setAutoHide(false);
                }

                // Check if within top dock
                if (lp.y < getMeasuredHeight()) {
                    if (lp.x < 0) {
                        lp.x = 0;
                    }
                    if (lp.x > w - touchHight) {
                        lp.x = w - touchHight;
                    }
                    if (lp.y < 0) {
                        lp.y = 0;
                    }
                    final int startX = lp.x;
                    final int startY = lp.y;
                    int endX = startX;
                    final Display display = getDisplay();
                    if (display != null) {
                        // Without a display the rotation is unknown, so endX stays at startX and
                        // the ball slides straight up.
                        endX = stateMgr.clampInDockedRange(display.getRotation(), endX);
                    }
                    final int dx = endX - startX;
                    final int endY = stateMgr.getStartOffset();

                    moveAnimator = ValueAnimator.ofInt(startY, endY);
                    moveAnimator.setDuration(DOCK_DELAY);
                    moveAnimator.start();
                    moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (!isAttached()) {
                                return;
                            }

                            int y = (Integer) animation.getAnimatedValue();
                            if (dx != 0) {
                                // The fraction runs 0 to 1 as y goes from startY to endY. For
                                // example, startY 60, endY 20 and y 40 give 0.5, so x has covered
                                // half of dx.
                                float fraction = (float) (startY - y) / (startY - endY);
                                lp.x = startX + (int) (dx * fraction);
                            }
                            lp.y = y;
                            windowManager.updateViewLayout(FloatBallView.this, lp);
                            stateMgr.setPosition(lp.x, lp.y);
                        }
                    });
                    // dock side: top
                    stateMgr.setDockSide(3);
                } else if (lp.y > screenHeight - h - getMeasuredHeight() * 2) {
                    int dockX = lp.x;
                    final Display display = getDisplay();
                    if (display != null) {
                        dockX = stateMgr.clampInDockedRange(display.getRotation(), dockX);
                    }
                    final int startX = lp.x;
                    final int startY = lp.y;
                    final int dx = dockX - startX;
                    // Algebraically equal to startY - endY, so the fraction below matches the top
                    // branch's interpolation.
                    final int offset = startY - screenHeight + getMeasuredHeight() + stateMgr.getTopOffset();

                    final int endY = screenHeight - getMeasuredHeight() - stateMgr.getTopOffset();
                    moveAnimator = ValueAnimator.ofInt(startY, endY);
                    moveAnimator.setDuration(DOCK_DELAY);
                    moveAnimator.start();
                    moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (!isAttached()) {
                                return;
                            }

                            int y = (Integer) animation.getAnimatedValue();
                            if (dx != 0) {
                                float fraction = (float) (startY - y) / offset;
                                lp.x = startX + (int) (dx * fraction);
                            }
                            lp.y = y;
                            windowManager.updateViewLayout(FloatBallView.this, lp);
                            stateMgr.setPosition(lp.x, lp.y);
                        }
                    });
                    // dock side: bottom
                    stateMgr.setDockSide(4);
                } else {
                    // If there is no display, both insets stay 0 and the ball docks flush against
                    // x = 0 or x = w.
                    int dockLeft = 0;
                    int dockRight = 0;
                    final Display display = getDisplay();
                    if (display != null) {
                        Pair<Integer, Integer> bounds = stateMgr.computeDockBounds(display.getRotation());
                        dockLeft = bounds.first;
                        dockRight = bounds.second;
                    }

                    // Compares against the screen midpoint minus half the ball width. With w 1080
                    // and width 100, lp.x below 490 docks left.
                    if (lp.x < w / 2 - getMeasuredWidth() / 2) {
                        moveAnimator = ValueAnimator.ofInt(lp.x, dockLeft);
                        // dock side: left
                        stateMgr.setDockSide(1);
                    } else {
                        // dockRight acts as an inset measured from the right edge, so the target
                        // is w minus it.
                        moveAnimator = ValueAnimator.ofInt(lp.x, w - dockRight);
                        // dock side: right
                        stateMgr.setDockSide(2);
                    }
                    moveAnimator.setDuration(DOCK_DELAY);
                    moveAnimator.start();
                    moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (!isAttached()) {
                                return;
                            }

                            // Only x animates for a side dock; lp.y keeps the value the drag left.
                            lp.x = (Integer) animation.getAnimatedValue();
                            windowManager.updateViewLayout(FloatBallView.this, lp);
                            stateMgr.setPosition(lp.x, lp.y);
                        }
                    });
                }
                break;
            }
            // Marks the ball draggable again and starts the fade; updateViewLayout throws
            // IllegalArgumentException when the view is not attached, so failures are logged
            // rather than crashing.
            case MSG_PAUSE: {
                stateMgr.setDraggable(true);
                try {
                    windowManager.updateViewLayout(FloatBallView.this, lp);
                    pauseAnimator = FloatBallAnimators.createAlphaAnimator(FloatBallView.this);
                    pauseAnimator.start();
                } catch (IllegalStateException | IllegalArgumentException e) {
                    FloatLogger.error(LOG_TAG, "MSG_PAUSE e = " + e.getMessage());
                }
                break;
            }
            // Arrives CLICK_DELAY after a qualifying up, unless the next down was a double tap and
            // removed it; a running mover fling is stopped before the action is reported.
            case MSG_CLICK: {
                if (actionListener != null && !longClick) {
                    if (OsUtils.isAboveOs1210() && mMover.isMoverMoving()) {
                        mMover.forceStop();
                    }
                    actionListener.onAction("single_click");
                }
                break;
            }
        }
    }

    public final void initViews(Context context) {
        inflate(getContext(), LayoutRes.layout_ball, this);
        bigBall = findViewById(IdRes.img_big_ball);
        bgView = findViewById(IdRes.img_bg);
        // Both slops come from ViewConfiguration, so they scale with screen density.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        doubleTapSlopSquared = ViewConfiguration.get(getContext()).getScaledDoubleTapSlop();
        doubleTapSlopSquared *= doubleTapSlopSquared;
        touchState = TOUCH_STATE_REST;
        FloatWindowState stateMgr = FloatWindowState.getInstance(this.context);
        // ox is the view radius and oy adds the status bar height, matching the raw-coordinate
        // offsets used for cx/cy.
        ox = stateMgr.getViewRadius();
        oy = ox + stateMgr.getStatusBarHeight();
        updateBackground();
        // Posted so the position is read after bigBall has been laid out; before that getX/getY
        // would not reflect the layout.
        bigBall.post(new Runnable() {
            @Override
            public void run() {
                x = bigBall.getX();
                y = bigBall.getY();
            }
        });
        bgView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Events that arrive while detached are ignored, because the layout params may not
                // be window params then.
                if (!isAttached()) {
                    return false;
                }

                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A down that completes a double tap returns false, so this listener does
                        // not consume that gesture.
                        if (onPressDown(context, event, stateMgr)) {
                            return false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        onTouchMoved(event);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        onTouchUp(event);
                        break;
                }
                return true;
            }

        });
    }

    /**
     * Click means little movement (under twice the slop on each axis, e.g. under 16 px for a slop
     * of 8) and release before LONG_PRESS_DELAY.
     */
    public final boolean isClick(MotionEvent event) {
        return Math.abs(event.getX() - oX) < (touchSlop * 2) &&
                Math.abs(event.getY() - oY) < (touchSlop * 2) &&
                (System.currentTimeMillis() - beginTime) < LONG_PRESS_DELAY;
    }

    /**
     * Forwards each message to the FloatBallView passed to the WeakHandler constructor.
     */
    public static class BallHandler extends WeakHandler {
        public BallHandler(FloatBallView ball) {
            super(ball);
        }

        @Override
        public void handleMessage(Message msg, Object owner) {
            onBallMessage(msg, (FloatBallView) owner);
        }

        public void onBallMessage(Message msg, FloatBallView ball) {
            ball.handleBallMessage(msg);
        }
    }

    /**
     * Adding the view and scheduling the fade sit in one try block, so a failed add logs and
     * schedules no fade.
     */
    public void attachToWindow(WindowManager wm, ViewGroup.LayoutParams lp) {
        try {
            wm.addView(this, lp);
            handler.sendEmptyMessageDelayed(MSG_PAUSE, PAUSE_DELAY);
        } catch (SecurityException | IllegalStateException e) {
            FloatLogger.error(LOG_TAG, "attach e = " + e.getMessage());
        }
    }

    /**
     * Stops the mover and releases its physics, then cancels the animators before removal, so no
     * callback keeps pushing layout updates for a view that is leaving the window manager.
     */
    public void detachFromWindow(WindowManager wm) {
        try {
            if (OsUtils.isAboveOs1210()) {
                if (mMover.isMoverMoving()) {
                    mMover.forceStop();
                }
                mMover.releasePhysics();
            }
            cancelAnimations();
            wm.removeViewImmediate(this);
        } catch (IllegalStateException | IllegalArgumentException e) {
            FloatLogger.error(LOG_TAG, "detach e = " + e.getMessage());
        }
    }

    /**
     * Cancels only the animators that are running; the short animators from animateBallTo are not
     * tracked here.
     */
    public final void cancelAnimations() {
        if (moveAnimator != null && moveAnimator.isRunning()) {
            moveAnimator.cancel();
        }

        if (pauseAnimator != null && pauseAnimator.isRunning()) {
            pauseAnimator.cancel();
        }

        if (pressAnimator != null && pressAnimator.isRunning()) {
            pressAnimator.cancel();
        }

        if (settleAnimator != null && settleAnimator.isRunning()) {
            settleAnimator.cancel();
        }
    }

    /**
     * Nudges bigBall toward the drag direction, computing ballOffset once from the layout. For
     * example, a background 120 wide and a ball 80 wide give 20 px.
     */
    public final void snapToEdge(MotionEvent event) {
        if (ballOffset == 0) {
            ballOffset = (int) ((float)bgView.getMeasuredWidth() - bigBall.getMeasuredWidth()) / 2;
        }
        float deltaX = event.getX() - oX;
        float deltaY = event.getY() - oY;

        // Movement inside the strict slop leaves the ball where it is.
        if (Math.abs(deltaX) < touchSlop &&
                Math.abs(deltaY) < touchSlop) {
            return;
        }

        // The dominant axis picks the direction, and a repeat in the same direction returns early
        // so the nudge is not restarted on every move event.
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            if (deltaX > 0) {
                if (touchState == TOUCH_STATE_RIGHT) {
                    return;
                }
                touchState = TOUCH_STATE_RIGHT;
                animateBallTo(x + ballOffset, y);
            } else {
                if (touchState == TOUCH_STATE_LEFT) {
                    return;
                }
                touchState = TOUCH_STATE_LEFT;
                animateBallTo(x - ballOffset, y);
            }
        } else {
            if (deltaY > 0) {
                if (touchState == TOUCH_STATE_BOTTOM || touchState == TOUCH_STATE_DOING) {
                    return;
                }
                touchState = TOUCH_STATE_BOTTOM;
                animateBallTo(x, y + ballOffset);
            } else {
                if (touchState == TOUCH_STATE_TOP) {
                    return;
                }
                touchState = TOUCH_STATE_TOP;
                animateBallTo(x, y - ballOffset);
            }
        }
    }

    /**
     * Animates X and Y together from bigBall's current position over 80 ms, so a new nudge starts
     * from wherever the previous one got to.
     */
    public final void animateBallTo(float x, float y) {
        PropertyValuesHolder positionXHolder = PropertyValuesHolder.ofFloat(View.X, bigBall.getX(), x);
        PropertyValuesHolder positionYHolder = PropertyValuesHolder.ofFloat(View.Y, bigBall.getY(), y);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(bigBall, positionXHolder, positionYHolder);
        animator.setDuration(80);
        animator.start();
    }

    public void setActionListener(BallActionListener listener) {
        this.actionListener = listener;
    }

    public void setDoubleTapEnabled(boolean enable) {
        this.doubleClickEnabled = enable;
    }

    /**
     * Caches window params into lp and seeds mLastX/mLastY; params of another type leave lp at its
     * previous value.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (params instanceof WindowManager.LayoutParams) {
            this.lp = (WindowManager.LayoutParams) params;
            this.mLastX = lp.x;
            this.mLastY = lp.y;
        } else {
            FloatLogger.debug(LOG_TAG, "params is not WindowManager.LayoutParams");
        }
    }

    /**
     * firstDown is the stored copy of the previous click's up, so the 200 ms window runs from that
     * release to the new press.
     */
    public final boolean isDoubleTap(MotionEvent firstDown, MotionEvent secondDown) {
        if (firstDown == null || secondDown == null) {
            return false;
        }

        // An out-of-order pair is rejected rather than being counted as a fast tap.
        if (secondDown.getEventTime() < firstDown.getEventTime()) {
            FloatLogger.debug(LOG_TAG, "event error! firstUps=" + firstDown.toString() + "   secondDowns=" + secondDown.toString());
            return false;
        }

        if (secondDown.getEventTime() - firstDown.getEventTime() > DOUBLE_TAP_DELAY) {
            return false;
        }

        // Distance test on truncated coordinates. For example, offsets of 5 and 5 give 50, which
        // is a double tap if the slop is at least 8 (64).
        int deltaX = ((int) firstDown.getX()) - ((int) secondDown.getX());
        int deltaY = ((int) firstDown.getY()) - ((int) secondDown.getY());
        return (deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquared);
    }

    /**
     * Holds only while the finger is still down, has not left REST and 300 ms have passed; the
     * delayed runnable from onPressDown checks it.
     */
    public final boolean isLongPressed() {
        long nowTime = System.currentTimeMillis();
        return (pressedDown && touchState == TOUCH_STATE_REST &&
                (nowTime - beginTime) >= LONG_PRESS_DELAY);
    }

    /**
     * Uses the plain slop, half the tolerance isClick allows, to decide when a drag begins.
     */
    public final boolean isWithinTouchSlop(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        return Math.abs(x - oX) < touchSlop &&
                Math.abs(y - oY) < touchSlop;
    }

    /**
     * Cancels only the press and settle scale animations and leaves the fade and dock animators
     * alone.
     */
    public final void cancelPressAnimations() {
        if (pressAnimator != null && pressAnimator.isRunning()) {
            pressAnimator.cancel();
        }

        if (settleAnimator != null && settleAnimator.isRunning()) {
            settleAnimator.cancel();
        }
    }

    /**
     * Set on the first real move and cleared in onAnimationEnd, so each applyIdleFrameRate call is
     * paired with one applyTouchFrameRate call.
     */
    public boolean mFramerateBoosted = false;

    @Override
    public void onMove(AnimationBehavior behavior) {
        FloatPoint position = behavior.getPosition();
        onMoving(position.x, position.y);
    }

    /**
     * Truncates to whole pixels, then moves the bounds, the window and the stored state position
     * together so they stay in step.
     */
    public void onMoving(float x, float y) {
        int currentX = (int) x;
        int currentY = (int) y;
        if (mLastX == currentX && mLastY == currentY) {
            return;
        }
        if (!mFramerateBoosted) {
            FrameRateController.applyIdleFrameRate(this, DYNAMIC_FRAMERATE_SCENE);
            mFramerateBoosted = true;
            FloatLogger.debug(LOG_TAG, "onMoving dynamic framerate start");
        }
        FloatLogger.debug(LOG_TAG, "onMoving currentX = " + currentX + ", currentY = " + currentY);

        mMoveBounds.offsetTo(currentX, currentY);
        lp.x = currentX;
        lp.y = currentY;
        // updateViewLayout would fail on a detached view, so only the params and state are updated
        // then.
        if (isAttachedToWindow()) {
            windowManager.updateViewLayout(this, lp);
        }
        FloatWindowState.getInstance(getContext()).setPosition(lp.x, lp.y);
    }

    /**
     * Commits the resting position and, when the mover reports a bounds status, records the
     * matching dock side.
     */
    public void onSteady(float x, float y) {
        FloatWindowState stateMgr = FloatWindowState.getInstance(context);
        int currentX = (int) x;
        int currentY = (int) y;
        FloatLogger.debug(LOG_TAG, "onSteady currentX = " + currentX + ", currentY = " + currentY);
        Integer boundsStatus = mMover.getBoundsStatus();
        if (boundsStatus != null) {
            // map the mover's bounds status to a dock side
            switch (boundsStatus) {
                // Follows the dock-side numbering used in handleBallMessage: 1 to left (1), 4 to
                // top (3), 8 to bottom (4), and any other status to right (2).
                case 1: {
                    stateMgr.setDockSide(1);
                    break;
                }
                case 4: {
                    stateMgr.setDockSide(3);
                    break;
                }
                case 8: {
                    stateMgr.setDockSide(4);
                    break;
                }
                default: {
                    stateMgr.setDockSide(2);
                    break;
                }
            }
        }
        mMoveBounds.offsetTo(currentX, currentY);
        lp.x = currentX;
        lp.y = currentY;
        if (isAttachedToWindow()) {
            windowManager.updateViewLayout(this, lp);
        }
        FloatWindowState.getInstance(getContext()).setPosition(lp.x, lp.y);
    }

    @Override
    public void onAnimationEnd(AnimationBehavior behavior) {
        // The final position is committed only for behavior status 3 and only once the mover has
        // stopped; the frame-rate restore below runs on every end.
        if (behavior.getStatus() == 3) {
            if (!mMover.isMoverMoving()) {
                FloatPoint position = behavior.getPosition();
                onSteady(position.x, position.y);
            }
        }

        if (mFramerateBoosted) {
            FrameRateController.applyTouchFrameRate(this, DYNAMIC_FRAMERATE_SCENE);
            mFramerateBoosted = false;
            FloatLogger.debug(LOG_TAG, "onAnimationEnd dynamic framerate finish");
        }
    }

    /**
     * Stores the choice, then redraws at once through updateBackground.
     */
    public void setCustomIcon(boolean enable, String icon) {
        isCustomIcon = enable;
        mIcon = icon;
        updateBackground();
    }

    public final void updateBackground() {
        // bigBall is null until initViews has run.
        if (bigBall == null) {
            return;
        }

        if (isCustomIcon) {
            int backgroundRes = 0;
            if (!TextUtils.isEmpty(mIcon)) {
                // An icon name missing from MENU_ICON_RES maps to 0, and the check below then
                // leaves the current background as it is rather than resetting it.
                backgroundRes = (Integer) ShortcutConfig.MENU_ICON_RES.getOrDefault(mIcon, 0);
            }

            if (backgroundRes > 0) {
                bigBall.setBackgroundResource(backgroundRes);
            }
            return;
        }

        bigBall.setBackgroundResource(DrawableRes.ball_icon);
    }

    /**
     * Returns true only when this down completes a double tap; the caller then declines the
     * gesture and none of the press setup below runs.
     */
    public final boolean onPressDown(final Context context, MotionEvent event, final FloatWindowState stateMgr) {
        touchState = TOUCH_STATE_REST;
        longClick = false;
        FloatWindowState.getInstance(this.context).setDraggable(false);
        if (pauseAnimator != null && pauseAnimator.isRunning()) {
            pauseAnimator.cancel();
        }

        setAlpha(1.0f);

        // A double tap removes the pending single click, reports once and recycles the stored
        // event so that a third tap starts fresh.
        if (isDoubleTap(mDownEvent, event)) {
            handler.removeMessages(MSG_CLICK);
            longClick = true;
            if (actionListener != null) {
                if (OsUtils.isAboveOs1210() && mMover.isMoverMoving()) {
                    mMover.forceStop();
                }
                actionListener.onAction("double_click");
            }
            if (mDownEvent != null) {
                mDownEvent.recycle();
                mDownEvent = null;
            }
            return true;
        }

        // Cancels the pending fade; onTouchUp schedules it again.
        handler.removeMessages(MSG_PAUSE);
        pressedDown = true;
        cancelPressAnimations();
        pressAnimator = FloatBallAnimators.createTouchDownAnimator(bigBall);
        pressAnimator.start();
        bigBall.setVisibility(View.VISIBLE);
        bgView.setBackgroundResource(DrawableRes.ball_icon_outside);
        beginTime = System.currentTimeMillis();
        oX = event.getX();
        oY = event.getY();
        // Seeds cx/cy for the first delta in onTouchMoved.
        cx = (int) event.getRawX() - ox;
        cy = (int) event.getRawY() - oy;
        // The long-press check runs LONG_PRESS_DELAY after each down and rechecks pressedDown and
        // touchState, so releasing or dragging first suppresses it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLongPressed()) {
                    if (actionListener != null) {
                        stateMgr.setInputMethodShow(false);
                        actionListener.onAction("long_press");
                    }
                }
            }
        }, LONG_PRESS_DELAY);

        if (OsUtils.isAboveOs1210()) {
            if (mMover.isMoverMoving()) {
                mMover.forceStop();
            }
            FloatLogger.debug(LOG_TAG, "mMoveBounds : " + mMoveBounds);
            // The bounds form a square twice the view radius wide at the window position. For
            // example, radius 50 at (0, 300) gives (0, 300, 100, 400).
            mMoveBounds.set(lp.x, lp.y,
                    lp.x + stateMgr.getViewRadius() * 2,
                    lp.y + stateMgr.getViewRadius() * 2);
            mMover.setupPhysics(context, mMoveBounds, this, this);
            mMover.beginDrag((int) event.getRawX(), (int) event.getRawY(), mMoveBounds, event);
        }
        return false;
    }

    /**
     * The first move past the slop only switches to MOVING and does not move the window; later
     * moves apply the raw delta.
     */
    public final void onTouchMoved(MotionEvent event) {
        if (touchState == FloatBallView.TOUCH_STATE_REST) {
            if (!isWithinTouchSlop(event)) {
                touchState = FloatBallView.TOUCH_STATE_MOVING;
            }
        } else if (touchState == FloatBallView.TOUCH_STATE_MOVING) {
            int newX = ((int) event.getRawX()) - ox;
            int newY = ((int) event.getRawY()) - oy;
            // The delta equals the raw finger movement. For example, cx 200 and a new value of 215
            // give tx 15, so lp.x grows by 15.
            int tx = newX - cx;
            int ty = newY - cy;
            cx = newX;
            cy = newY;
            lp.x += tx;
            lp.y += ty;
            // With physics active, lp changes here but the window is moved by the mover through
            // onMove after onDrag.
            if (!OsUtils.isAboveOs1210()) {
                windowManager.updateViewLayout(FloatBallView.this, lp);
                FloatWindowState.getInstance(getContext()).setPosition(lp.x, lp.y);

                FloatWindowState.getInstance(getContext()).setAutoHide(true);
            }

            // Records where bigBall sits now, as the return point for the settle animator on
            // release.
            x = bigBall.getX();
            y = bigBall.getY();
            FloatWindowState.getInstance(getContext()).clearTouchPoint();

            if (OsUtils.isAboveOs1210()) {
                mMover.onDrag(event);
            }
        } else {
            // Reached in the directional states: press animations stop so the snap nudge is not
            // fought, and a stored click event is dropped.
            cancelPressAnimations();
            snapToEdge(event);
            if (mDownEvent != null) {
                mDownEvent.recycle();
                mDownEvent = null;
            }
        }
    }

    public final void onTouchUp(MotionEvent event) {
        pressedDown = false;
        if (mDownEvent != null) {
            mDownEvent.recycle();
            mDownEvent = null;
        }

        // The end of a drag docks by message on the non-physics path; with physics, endDrag below
        // hands the release to the mover.
        if (touchState == TOUCH_STATE_MOVING) {
            longClick = false;
            if (!OsUtils.isAboveOs1210()) {
                handler.sendEmptyMessageDelayed(MSG_DOCK, 0);
            }
        } else if (!longClick && isClick(event)) {
            // Keeps a copy of this up because the framework reuses event objects; the next down
            // compares against it.
            mDownEvent = MotionEvent.obtain(event);
            handler.sendEmptyMessageDelayed(MSG_CLICK, CLICK_DELAY);
        }

        cancelPressAnimations();
        // Returns bigBall to the recorded position and restores the outer background when the
        // animation finishes.
        settleAnimator = FloatBallAnimators.createTouchUpAnimator(
                bigBall, x, y, new Runnable() {
                    @Override
                    public void run() {
                        bgView.setBackgroundResource(DrawableRes.ball_icon_outside);
                    }
                });
        settleAnimator.start();
        handler.sendEmptyMessageDelayed(MSG_PAUSE, PAUSE_DELAY);
        // Resetting state here makes the next gesture start from REST, whatever this one did.
        touchState = TOUCH_STATE_REST;
        longClick = false;

        if (OsUtils.isAboveOs1210()) {
            mMover.endDrag(event);
        }
    }

    /**
     * Drops queued dock, fade and click messages, for example before the view is discarded.
     */
    public void removePendingMessages() {
        handler.removeMessages(MSG_DOCK);
        handler.removeMessages(MSG_PAUSE);
        handler.removeMessages(MSG_CLICK);
    }
}
