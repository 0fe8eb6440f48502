package floatingbutton;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.coloros.common.utils.CompatibilityUtils;
import com.coloros.common.utils.OsUtils;
import com.coloros.tormeza.FloatWindowState;

import physics.AnimationBehavior;
import physics.AnimationCallback;
import physics.AnimationListener;
import physics.FloatPoint;

import tormeza.FloatBallAnimators;
import tormeza.FloatLogger;
import tormeza.WeakHandler;

import tormeza.view.AttachTrackingLayout;
import tormeza.view.DimenRes;
import tormeza.view.FloatDragAnimManager;
import tormeza.view.FrameRateController;
import tormeza.view.LayoutRes;

/**
 * 悬浮图标view
 **/
public class FloatingActionButton extends AttachTrackingLayout implements AnimationListener, AnimationCallback {
    public WindowManager.LayoutParams mLayoutParams;

    public int mState;
    public int mLastX;
    public int mLastY;
    public Rect mBounds = new Rect();

    public int mStartOffsetX;

    public int mStartOffsetY;

    public float mDownX;
    public float mDownY;

    public boolean mClickPending = false;
    public boolean mDynamicFrameRateActive = false;

    public int mTouchOffsetX;
    public int mTouchOffsetY;

    public WindowManager mWindowManager;

    public Handler mHandler = new ButtonMessageHandler(this);

    public FloatDragAnimManager mDragHelper;
    public View.OnClickListener mClickListener;
    public View mRootView = View.inflate(getContext(), LayoutRes.layout_ball, this);
    public Animator mAnimator;
    public boolean mMoveDisabled;
    public float mTouchSlop;

    /**
     * Builds a square window of action_button_size pixels. It starts at x = full screen width and
     * y = half the height. On 1080x2400 that gives x 1080, y 1200. On R and above the maximum
     * window bounds are used, otherwise the real display metrics; both are in pixels.
     */
    public static WindowManager.LayoutParams createLayoutParams(Context context) {
        int size = context.getResources().getDimensionPixelSize(DimenRes.action_button_size);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                CompatibilityUtils.getWindowType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSPARENT);
        WindowManager windowManager = CompatibilityUtils.getWindowManager(context);
        DisplayMetrics dm = new DisplayMetrics();
        if (OsUtils.isUpperR()) {
            Rect bound = windowManager.getMaximumWindowMetrics().getBounds();
            dm.widthPixels = bound.width();
            dm.heightPixels = bound.height();
        } else {
            Display defaultDisplay = windowManager.getDefaultDisplay();
            defaultDisplay.getRealMetrics(dm);
            // 获取屏幕信息
        }
        int screenWidthDip = dm.widthPixels;
        int screenHightDip = dm.heightPixels;
        params.x = screenWidthDip;
        params.y = screenHightDip / 2;
        // RGBA_8888 replaces the TRANSPARENT format passed to the constructor.
        params.format = PixelFormat.RGBA_8888;
        params.type = CompatibilityUtils.getWindowType();
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.setTitle(CompatibilityUtils.getWindowTitle());
        if (OsUtils.isUpperR()) {
            // Zero sides means no insets are fitted, so x and y count from the display's top-left
            // corner.
            params.setFitInsetsSides(0);
        }
        return params;
    }

    public FloatingActionButton(Context context, WindowManager.LayoutParams layoutParams) {
        super(context);
        mLayoutParams = layoutParams;
        mLastX = layoutParams.x;
        mLastY = layoutParams.y;

        mWindowManager = CompatibilityUtils.getWindowManager(context);

        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        mState = 0;

        // mDragHelper stays null below 12.1. The touch paths and detach check the version before
        // using it.
        if (OsUtils.isAboveOs1210()) {
            mDragHelper = FloatDragAnimManager.getInstance();
        }

        FloatWindowState state = FloatWindowState.getInstance(getContext());
        // The start offsets cancel out in drag deltas. With radius 60 and a status bar of 80 they
        // are 60 and 140.
        mStartOffsetX = state.getViewRadius();
        mStartOffsetY = state.getStatusBarHeight() + mStartOffsetX;

        setOnTouchListener(new OnTouchListener() {

            public final void performPendingClick() {
                mClickListener.onClick(FloatingActionButton.this);
            }

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    // CANCEL takes the same path as UP, so a cancelled gesture that never became a
                    // drag still fires a click.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // State 5 means a drag. Below 12.1, message 1 docks the ball at once. In
                        // every case, pause message 2 fires 3 s after release.
                        if (mState == 5) {
                            if (!OsUtils.isAboveOs1210()) {
                                mHandler.sendEmptyMessageDelayed(1, 0);
                            }
                            mHandler.sendEmptyMessageDelayed(2, 3000);
                        } else if (mClickListener != null) {
                            FloatingActionButton.this.setTag("motion_event_action_up");
                            if (OsUtils.isAboveOs1210()) {
                                // 按下时中断了吸附动画，延时分发点击
                                if (mClickPending) {
                                    mClickPending = false;
                                    // The click is posted 200 ms later, and the flag is cleared so
                                    // only this release is delayed.
                                    Runnable r = () -> performPendingClick();
                                    mHandler.postDelayed(r, 200);
                                } else {
                                    mClickListener.onClick(FloatingActionButton.this);
                                }
                            } else {
                                mClickListener.onClick(FloatingActionButton.this);
                            }
                            // Once a click happens, MOVE never starts a drag again until
                            // setMoveDisabledForMenuOpened(false) is called.
                            mMoveDisabled = true;
                        }
                        mState = 0;
                        if (OsUtils.isAboveOs1210()) {
                            mDragHelper.endDrag(event);
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // The ball is not draggable while pressed. Message 2 sets it back after
                        // the pause.
                        FloatWindowState.getInstance(getContext()).setDraggable(false);
                        // Pending close-check and pause messages are dropped and a running
                        // animator is cancelled, so a press always shows the ball fully opaque.
                        mHandler.removeMessages(3);
                        if (mAnimator != null && mAnimator.isRunning()) {
                            mAnimator.cancel();
                        }
                        FloatingActionButton.this.setAlpha(1.0f);

                        mHandler.removeMessages(2);
                        // Raw screen coordinates are kept so the next MOVE can compute its delta.
                        mTouchOffsetX = (int) event.getRawX() - mStartOffsetX;
                        mTouchOffsetY = (int) event.getRawY() - mStartOffsetY;

                        mDownX = event.getX();
                        mDownY = event.getY();
                        if (OsUtils.isAboveOs1210()) {
                            // A press during the settling animation stops it and defers the click
                            // to the UP branch.
                            if (mDragHelper.isMoverMoving()) {
                                mClickPending = true;
                                mDragHelper.forceStop();
                            }
                            // The bounds are the ball's window rectangle. Radius 60 at (1000,
                            // 1200) gives (1000,1200)-(1120,1320).
                            mBounds.set(mLayoutParams.x,
                                    mLayoutParams.y,
                                    mLayoutParams.x + state.getViewRadius() * 2,
                                    mLayoutParams.y + state.getViewRadius() * 2);
                            mDragHelper.setupPhysics(context, mBounds,
                                    FloatingActionButton.this,
                                    FloatingActionButton.this);
                            mDragHelper.beginDrag((int) event.getRawX(), (int) event.getRawY(), mBounds, event);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A drag starts only after the pointer leaves the touch slop and moves are
                        // not disabled. Until then MOVE changes nothing.
                        if (mState == 0) {
                            if (!mMoveDisabled && !isTap(event)) {
                                mState = 5;
                            }
                        } else if (mState == 5) {
                            // This is the pointer movement since the last event. A raw x going
                            // from 500 to 520 moves the window x by 20.
                            int offsetX = (int) event.getRawX() - mStartOffsetX;
                            int offsetY = (int) event.getRawY() - mStartOffsetY;
                            int absX = offsetX - mTouchOffsetX;
                            int absY = offsetY - mTouchOffsetY;
                            mTouchOffsetX = offsetX;
                            mTouchOffsetY = offsetY;
                            int finalX = mLayoutParams.x + absX;
                            int finalY = mLayoutParams.y + absY;
                            mLayoutParams.x = finalX;
                            mLayoutParams.y = finalY;
                            // On 12.1 and above the event goes to the drag helper, and the window
                            // is not updated here. mLayoutParams is still advanced.
                            if (OsUtils.isAboveOs1210()) {
                                mDragHelper.onDrag(event);
                            } else {
                                if (isAttachedToWindow()) {
                                    mWindowManager.updateViewLayout(FloatingActionButton.this, mLayoutParams);
                                }
                                FloatWindowState.getInstance(getContext()).setPosition(mLayoutParams.x,mLayoutParams.y);
                                FloatWindowState.getInstance(getContext()).setAutoHide(true);//移动过位置，设置自动吸附标识
                            }
                            FloatWindowState.getInstance(getContext()).clearTouchPoint();
                        }
                        break;
                }
                // Every event is consumed so the whole gesture keeps arriving here.
                return true;
            }
        });
    }

    private boolean isTap(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        // Both axes must stay strictly under the slop. With slop 24, a 23 px move is still a tap
        // and 24 is not.
        return Math.abs(eventX - mDownX) < mTouchSlop && Math.abs(eventY - mDownY) < mTouchSlop;
    }

    public void setClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    /**
     * The pause is scheduled 3 s after attaching. If addView throws, the exception is logged and
     * no pause is scheduled.
     */
    public void attach(ViewGroup.LayoutParams params) {
        try {
            getWindowManager().addView(FloatingActionButton.this, params);
            mHandler.sendEmptyMessageDelayed(2, 3000);
        } catch (SecurityException | IllegalStateException e) {
            FloatLogger.d("FloatingActionButton", "attach e = " + e.getMessage());
        }
    }

    public void cancelMessages() {
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        mHandler.removeMessages(3);
    }

    /**
     * Only message 2 is removed here; messages 1 and 3 stay queued unless cancelMessages is
     * called. Physics is stopped and released before the window is removed.
     */
    public void detach() {
        mHandler.removeMessages(2);
        try {
            if (OsUtils.isAboveOs1210()) {
                if (mDragHelper.isMoverMoving()) {
                    mDragHelper.forceStop();
                }
                mDragHelper.releasePhysics();
            }
            getWindowManager().removeViewImmediate(FloatingActionButton.this);
        } catch (IllegalStateException | IllegalArgumentException e) {
            FloatLogger.d("FloatingActionButton", "detach e = " + e.getMessage());
        }
    }

    /**
     * Message 1 docks the ball to an edge, 2 pauses it, 3 runs the close check. Other values are
     * ignored.
     */
    public void handleButtonMessage(Message msg) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        FloatWindowState state = FloatWindowState.getInstance(getContext());
        int screenHeight = state.getScreenHeight();
        int screenWidth = state.getScreenWidth();
        switch (msg.what) {
            case 1:
                // 吸附到屏幕边缘
                if (!OsUtils.isAboveOs1210()) {
                    FloatWindowState.getInstance(getContext()).setAutoHide(false);
                }
                AnimatorSet animatorSet = new AnimatorSet();
                ValueAnimator viewAnim;
                ValueAnimator viewAnimY;
                Display display = FloatingActionButton.this.getDisplay();
                int leftSideBar = 0;
                int rightSideBar = 0;
                if (display != null) {
                    Pair<Integer, Integer> sideBar = state.computeDockBounds(display.getRotation());
                    leftSideBar = sideBar.first;
                    rightSideBar = sideBar.second;
                }
                // The side is chosen by the ball's centre against the screen centre. Width 1080
                // and ball 120 dock left when x < 480.
                if (params.x < screenWidth / 2 - params.width / 2) {
                    viewAnim = ValueAnimator.ofInt(params.x, leftSideBar);
                    int targetY;
                    // Y is clamped between topDistanceLimit plus the start offset and screenHeight
                    // minus bottomDistanceLimit and the ball height. Inside that range it stays
                    // put.
                    if (params.y < FloatWindowState.topDistanceLimit + state.getStartOffset()) {
                        targetY = FloatWindowState.topDistanceLimit + state.getStartOffset();
                    } else if (params.y > screenHeight - FloatWindowState.bottomDistanceLimit - params.height) {
                        targetY = screenHeight - FloatWindowState.bottomDistanceLimit - params.height;
                    } else {
                        targetY = params.y;
                    }
                    viewAnimY = ValueAnimator.ofInt(params.y, targetY);
                    state.setDockSide(1);
                    FloatingActionMenu.AngleChangeListener listener = mAngleChangeListener;
                    // mAngleChangeListener is called without a null check, so it must be set
                    // before docking or moving.
                    listener.onAngleChanged(90, -90);
                } else {
                    // The target x is screenWidth minus the right inset; the ball width is not
                    // subtracted.
                    viewAnim = ValueAnimator.ofInt(params.x, screenWidth - rightSideBar);
                    int targetY;
                    if (params.y < FloatWindowState.topDistanceLimit + state.getStartOffset()) {
                        targetY = FloatWindowState.topDistanceLimit + state.getStartOffset();
                    } else if (params.y > screenHeight - FloatWindowState.bottomDistanceLimit - params.height) {
                        targetY = screenHeight - FloatWindowState.bottomDistanceLimit - params.height;
                    } else {
                        targetY = params.y;
                    }
                    viewAnimY = ValueAnimator.ofInt(params.y, targetY);
                    state.setDockSide(2);
                    FloatingActionMenu.AngleChangeListener listener = mAngleChangeListener;
                    listener.onAngleChanged(90, 270);
                }
                viewAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Frames after detaching are skipped, because updateViewLayout throws for
                        // a view the window manager no longer holds.
                        if (!isAttached()) {
                            return;
                        }
                        int x = (int) animation.getAnimatedValue();
                        params.x = x;
                        mWindowManager.updateViewLayout(FloatingActionButton.this, params);
                        state.setPosition(params.x, params.y);
                    }
                });
                if (viewAnimY != null) {
                    viewAnimY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (!isAttached()) {
                                return;
                            }
                            int y = (int) animation.getAnimatedValue();
                            params.y = y;
                            mWindowManager.updateViewLayout(FloatingActionButton.this, params);
                            state.setPosition(params.x, params.y);
                        }
                    });
                    // Both axes animate together for 150 ms.
                    animatorSet.setDuration(150);
                    animatorSet.playTogether(viewAnimY, viewAnim);
                    animatorSet.start();
                } else {
                    viewAnim.setDuration(150);
                    viewAnim.setInterpolator(new LinearInterpolator());
                    viewAnim.start();
                }
                break;
            case 2:
                // 进入暂停状态
                if (mClickListener != null) {
                    FloatingActionButton.this.setTag("msg_pause");
                    mClickListener.onClick(FloatingActionButton.this);
                }
                try {
                    // A failed window update or animator start is only logged. The ball is made
                    // draggable either way.
                    mWindowManager.updateViewLayout(FloatingActionButton.this, params);
                    mAnimator = FloatBallAnimators.createAlphaAnimator(FloatingActionButton.this);
                    mAnimator.start();
                } catch (IllegalStateException | IllegalArgumentException e) {
                    FloatLogger.d("FloatingActionButton", "MSG_PAUSE e = " + e.getMessage());
                }
                state.setDraggable(true);
                break;
            case 3:
                // The close check is only forwarded as a "msg_check_close" click. It does nothing
                // without a listener.
                if (mClickListener != null) {
                    FloatingActionButton.this.setTag("msg_check_close");
                    mClickListener.onClick(FloatingActionButton.this);
                }
                break;
        }
    }

    /**
     * Called by the physics animation on each frame. The idle frame rate is applied once per
     * animation, and onAnimationEnd resets the flag.
     */
    public void onMoving(float x, float y) {
        int currentX = (int) x;
        int currentY = (int) y;
        // Positions are truncated before comparing, so 100.2 and 100.9 count as unchanged and
        // cause no window update.
        if (mLastX == currentX && mLastY == currentY) {
            return;
        }
        if (!mDynamicFrameRateActive) {
            FrameRateController.applyIdleFrameRate(this, 50101);
            mDynamicFrameRateActive = true;
            FloatLogger.verbose("FloatingActionButton", "onMoving dynamic framerate start");
        }
        mLastX = currentX;
        mLastY = currentY;
        FloatWindowState state = FloatWindowState.getInstance(getContext());
        int screenWidth = state.getScreenWidth();

        FloatLogger.verbose("FloatingActionButton", "onMoving currentX = " + currentX + ", currentY = " + currentY);
        mBounds.offsetTo(currentX, currentY);
        mLayoutParams.x = currentX;
        mLayoutParams.y = currentY;

        FloatLogger.verbose("FloatingActionButton", "onMoving screenWidth = " + screenWidth
                + ", mLayoutParams.width = " + mLayoutParams.width);
        // The dock side follows the same centre rule as message 1, so the menu angle tracks the
        // ball while it flies.
        if (mLayoutParams.x < screenWidth / 2 - mLayoutParams.width / 2) {
            FloatLogger.verbose("FloatingActionButton", "onMoving Status.LEFT_SIDE");
            state.setDockSide(1);
            FloatingActionMenu.AngleChangeListener listener = mAngleChangeListener;
            listener.onAngleChanged(90, -90);
        } else {
            FloatLogger.verbose("FloatingActionButton", "onMoving Status.RIGHT_SIDE");
            state.setDockSide(2);
            FloatingActionMenu.AngleChangeListener listener = mAngleChangeListener;
            listener.onAngleChanged(90, 270);
        }
        if (isAttachedToWindow()) {
            mWindowManager.updateViewLayout(FloatingActionButton.this, mLayoutParams);
        }
        FloatWindowState.getInstance(getContext()).setPosition(mLayoutParams.x,mLayoutParams.y);
    }

    /**
     * This is the final placement. Unlike onMoving, it never skips unchanged positions, does not
     * touch the dock side or frame rate, and leaves mLastX/mLastY as they were.
     */
    public void onSteady(float x, float y) {
        int currentX = (int) x;
        int currentY = (int) y;

        FloatLogger.verbose("FloatingActionButton", "onSteady currentX = " + currentX + ", currentY = " + currentY);
        mBounds.offsetTo(currentX, currentY);
        mLayoutParams.x = currentX;
        mLayoutParams.y = currentY;

        if (isAttachedToWindow()) {
            mWindowManager.updateViewLayout(FloatingActionButton.this, mLayoutParams);
        }
        FloatWindowState.getInstance(getContext()).setPosition(mLayoutParams.x,mLayoutParams.y);
    }

    /**
     * Each call queues another pause message. removeMessages(2) clears them all.
     */
    public void scheduleHide() {
        mHandler.sendEmptyMessageDelayed(2, 3000);
    }

    public static class ButtonMessageHandler extends WeakHandler {
        public ButtonMessageHandler(FloatingActionButton view) {
            super(view);
        }

        @Override
        public void handleMessage(Message msg, Object reference) {
            // Every message is forwarded to the button given as the reference.
            dispatchToButton(msg, (FloatingActionButton) reference);
        }

        public void dispatchToButton(Message msg, FloatingActionButton view) {
            view.handleButtonMessage(msg);
        }
    }

    @Override
    public void onMove(AnimationBehavior animationBehavior) {
        // Physics positions are truncated to whole pixels before the window moves.
        FloatPoint position = animationBehavior.getPosition();
        int left = (int) position.x;
        int top = (int) position.y;

        onMoving(left, top);
        FloatLogger.verbose("FloatingActionButton", "onAnimationUpdate");
    }

    @Override
    public void onAnimationEnd(AnimationBehavior animationBehavior) {
        // Only status 3 with the mover stopped settles the window. The frame rate is restored on
        // every end.
        if (animationBehavior.getStatus() == 3 && !mDragHelper.isMoverMoving()) {
            FloatPoint position = animationBehavior.getPosition();
            int left = (int) position.x;
            int top = (int) position.y;
            onSteady(left, top);
        }

        if (mDynamicFrameRateActive) {
            FrameRateController.applyTouchFrameRate(this, 50101);
            mDynamicFrameRateActive = false;
            FloatLogger.verbose("FloatingActionButton", "onAnimationEnd  dynamic framerate finish");
        }
        FloatLogger.verbose("FloatingActionButton", "onAnimationEnd");
    }

    public View getActivityContentView() {
        try {
            // Needs an Activity context. Any other context ends in a ClassCastException with a
            // clearer message.
            return ((Activity) getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (ClassCastException e) {
            throw new ClassCastException("Please provide an Activity context for this FloatingActionButton.");
        }
    }

    public WindowManager getWindowManager() {
        return CompatibilityUtils.getWindowManager(getContext());
    }

    public FloatingActionMenu.AngleChangeListener mAngleChangeListener;

    public void setAngleChangeListener(FloatingActionMenu.AngleChangeListener listener) {
        this.mAngleChangeListener = listener;
    }
    public void setLayoutParams(WindowManager.LayoutParams params) {
        // mLastX/mLastY follow the new params, because onMoving compares against them.
        mLayoutParams = params;
        mLastX = params.x;
        mLastY = params.y;
    }

    public void setMoveDisabledForMenuOpened(boolean isMenuOpen) {
        // True blocks drag start on MOVE. False allows dragging again after a click.
        mMoveDisabled = isMenuOpen;
    }
}
