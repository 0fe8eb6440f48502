/*
 * Drives the floating ball's drag motion with a physics engine through one shared instance. That
 * instance builds a world holding a mover that follows the finger and a bounded spring animation,
 * both attached to one anchor. Callers run setupPhysics first with the context, the ball's current
 * rect and listeners, then feed touches through beginDrag, onDrag and endDrag, where endDrag
 * passes the tracked fling velocity to the mover. When the mover stops, its stop action notifies
 * the spring through handleMoverStopped. forceStop and releasePhysics end motion and tear the
 * world down, and isMoverMoving reports whether either animation is still active.
 */
package tormeza.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import tormeza.FloatLogger;

import com.coloros.tormeza.FloatWindowState;

import kotlin.jvm.internal.Intrinsics;

import physics.AnimationBehavior;
import physics.AnimationCallback;
import physics.AnimationListener;
import physics.PhysicsAnchor;
import physics.PhysicsAnimation;
import physics.PhysicsMover;
import physics.PhysicsWorld;
import physics.SpringAnimation;

import kotlin.Unit;

/**
 * 悬浮球拖动时，动画相关的功能，使用物理引擎来处理拖动、惯性和边界回弹等动画
 **/
public final class FloatDragAnimManager {
    /**
     * Its get() creates the shared instance on the first call, under a lock on the class.
     */
    public static final InstanceHolder holder = new InstanceHolder();
    private static final String TAG = "FloatDragAnimManager";

    /**
     * Set by InstanceHolder.get() and null until getInstance() is first called.
     */
    public static FloatDragAnimManager instance;
    /**
     * The mover and the spring both attach to this anchor, so the position setupPhysics sets here
     * is the starting point for both.
     */
    public PhysicsAnchor anchor;
    /**
     * 跟随手指拖动的悬浮球移动动画
     */
    public PhysicsMover mover;
    /**
     * 带边界限制的弹簧动画
     */
    public SpringAnimation springAnimation;
    /**
     * A non-null world means the behaviors and listeners are already registered, so setupPhysics
     * skips that block until releasePhysics clears this field.
     */
    public PhysicsWorld physicsWorld;
    /**
     * Obtained lazily and recycled in endDrag, after which it stays null until the next drag
     * obtains one again.
     */
    public VelocityTracker velocityTracker;
    /**
     * True between the wrapped listener's start callback and its end or cancel callback.
     * isMoverMoving combines it with the mover's own running state.
     */
    public boolean anminatorMoving;
    /**
     * Set in beginDrag and cleared in endDrag and forceStop. While it is false, onDrag only logs
     * an error and ignores the event.
     */
    public boolean dragging;

    public static final FloatDragAnimManager getInstance() {
        return holder.get();
    }

    // 物理移动停止时的回调
    public static final void onPhysicsStopped(FloatDragAnimManager manager) {
        Intrinsics.checkNotNullParameter(manager, "this$0");
        FloatLogger.debug(TAG, "initPhysicsWorld: withStopAction");
        SpringAnimation spring = manager.springAnimation;
        if (spring != null) {
            spring.handleMoverStopped();
        }
    }

    public static final class InstanceHolder {
        public final FloatDragAnimManager get() {
            // The outer null check skips the lock once the instance exists. The inner check stops
            // two threads that both saw null from each creating an instance.
            if (FloatDragAnimManager.instance == null) {
                synchronized (FloatDragAnimManager.class) {
                    if (FloatDragAnimManager.instance == null) {
                        FloatDragAnimManager.instance = new FloatDragAnimManager();
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            return FloatDragAnimManager.instance;
        }
    }

    public final void initVelocityTracker() {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Unlike initVelocityTracker, this clears the samples of an existing tracker, so each drag's
     * velocity comes only from that drag's events.
     */
    public final void resetVelocityTracker() {
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        } else if (velocityTracker != null) {
            velocityTracker.clear();
        }
    }

    /**
     * Wraps the caller's listener for the spring so anminatorMoving stays in step before each
     * event is forwarded. It also registers callback for updates from both the mover and the
     * spring. setupPhysics calls it only when it creates the world, so each world gets these
     * listeners once.
     */
    public final void startAnimation(final AnimationListener listener, AnimationCallback callback) {
        PhysicsWorld physicsWorld = this.physicsWorld;
        if (physicsWorld != null) {
            physicsWorld.addAnimationListener(new AnimationListener() {
                @Override
                // physics.AnimationListener
                public void onAnimationStart(AnimationBehavior behavior) {
                    Intrinsics.checkNotNullParameter(behavior, "behavior");
                    // Set before forwarding, so the caller's listener already sees isMoverMoving()
                    // as true inside onAnimationStart.
                    anminatorMoving = true;
                    listener.onAnimationStart(behavior);
                    PhysicsMover mover = FloatDragAnimManager.this.mover;
                    FloatLogger.debug("FloatDragAnimManager", "onAnimationStart " + (mover != null ? Boolean.valueOf(mover.isRunning()) : null));
                }

                @Override
                // physics.AnimationListener
                public void onAnimationCancel(AnimationBehavior behavior) {
                    Intrinsics.checkNotNullParameter(behavior, "behavior");
                    anminatorMoving = false;
                    AnimationListener animationListener = listener;
                    animationListener.onAnimationCancel(behavior);
                    PhysicsMover mover = FloatDragAnimManager.this.mover;
                    FloatLogger.debug("FloatDragAnimManager", "onAnimationCancel " + (mover != null ? Boolean.valueOf(mover.isRunning()) : null));
                }

                @Override
                // physics.AnimationListener
                public void onAnimationEnd(AnimationBehavior behavior) {
                    Intrinsics.checkNotNullParameter(behavior, "behavior");
                    anminatorMoving = false;
                    AnimationListener animationListener = listener;
                    animationListener.onAnimationEnd(behavior);
                    PhysicsMover mover = FloatDragAnimManager.this.mover;
                    FloatLogger.debug("FloatDragAnimManager", "onAnimationEnd " + (mover != null ? Boolean.valueOf(mover.isRunning()) : null));
                }
            }, this.springAnimation);
        }
        PhysicsWorld physicsWorld2 = this.physicsWorld;
        if (physicsWorld2 != null) {
            physicsWorld2.addUpdateListener(callback, this.mover, this.springAnimation);
        }
    }

    /**
     * Returns null before setupPhysics has created the spring or after releasePhysics has cleared
     * it. Otherwise it returns the spring's current bounds state.
     */
    public final Integer getBoundsStatus() {
        SpringAnimation it = this.springAnimation;
        if (it != null) {
            return Integer.valueOf(it.getBoundsState());
        }
        return null;
    }

    /**
     * Builds the rect the ball may occupy from the window state's screen size and offsets. In
     * layout mode 6 the top is topDistanceLimit plus the start offset and the bottom is screen
     * height minus bottomDistanceLimit. In other modes the top is the start offset and the bottom
     * is screen height minus getTopOffset. For example, width 1080 with left and right bounds of
     * 20 gives left 20 and right 1060.
     */
    public final Rect getLimitBound(Context context) {
        Rect rect = new Rect();
        FloatWindowState fwState = FloatWindowState.getInstance(context);
        int screenHeight = fwState.getScreenHeight();
        int screenWidth = fwState.getScreenWidth();
        FloatLogger.debug(TAG, "getLimitBoundInZoom screenHeight = " + screenHeight + ", leftOffset = " + fwState.getLeftBound() + ", topOffset = " + fwState.getStartOffset() + ", rightOffset = " + fwState.getRightBound() + ", bottomOffset = " + fwState.getTopOffset());
        if (FloatWindowState.getInstance(context).getLayoutMode() == 6) {
            rect.set(
                    fwState.getLeftBound(),
                    FloatWindowState.topDistanceLimit + fwState.getStartOffset(),
                    screenWidth - fwState.getRightBound(),
                    screenHeight - FloatWindowState.bottomDistanceLimit
            );
        } else {
            rect.set(
                    fwState.getLeftBound(),
                    fwState.getStartOffset(),
                    screenWidth - fwState.getRightBound(),
                    screenHeight - fwState.getTopOffset()
            );
        }
        FloatLogger.debug(TAG, "getLimitBoundInZoom bound = " + rect);
        return rect;
    }

    public final boolean isMoverMoving() {
        boolean animatorIsMove = this.anminatorMoving;
        PhysicsMover mover = this.mover;
        FloatLogger.debug(TAG, "isMoverMoving animatorIsMove = " + animatorIsMove + " " + (mover != null ? Boolean.valueOf(mover.isRunning()) : null));
        PhysicsMover mover2 = this.mover;
        // True when the wrapped listener has marked an animation running or when the mover itself
        // reports running.
        return this.anminatorMoving || (mover2 != null && mover2.isRunning());
    }

    /**
     * Creates the anchor, mover, spring and world only where they are null, so repeated calls
     * reuse them. The bounds, edge mask, anchor position and sizes below are refreshed on every
     * call from the given context and rect.
     */
    public final void setupPhysics(Context context, Rect position, AnimationListener listener, AnimationCallback callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(position, "position");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(callback, "updateListener");
        if (this.anchor == null) {
            this.anchor = new PhysicsAnchor();
        }
        if (this.mover == null) {
            // The mover uses spring values 15 and 0.6 and calls onPhysicsStopped when it stops.
            this.mover = (PhysicsMover) ((PhysicsMover) ((PhysicsMover) new PhysicsMover().withStopAction(() -> FloatDragAnimManager.onPhysicsStopped(this))).withSpring(15.0f, 0.6f)).attachTo(this.anchor);
        }
        if (this.springAnimation == null) {
            // Starts with an empty RectF. The real limits are applied further down through
            // setBounds on every setup call.
            this.springAnimation = (SpringAnimation) ((SpringAnimation) new SpringAnimation(0, 15, new RectF()).withSpring(5.8f, 1.1f)).withOffset(8.0f).attachTo(this.anchor);
        }
        // Both behaviors are added to the world before startAnimation, which registers listeners
        // against the mover and spring already held in the fields.
        if (this.physicsWorld == null) {
            PhysicsWorld it = PhysicsWorld.create(context);
            this.physicsWorld = it;
            if (it != null) {
                it.setDebug(FloatLogger.debugEnabled);
            }
            PhysicsWorld physicsWorld = this.physicsWorld;
            if (physicsWorld != null) {
                PhysicsMover physicsMover = (PhysicsMover) physicsWorld.addBehavior(this.mover);
            }
            PhysicsWorld physicsWorld2 = this.physicsWorld;
            if (physicsWorld2 != null) {
                SpringAnimation springAnimation2 = (SpringAnimation) physicsWorld2.addBehavior(this.springAnimation);
            }
            startAnimation(listener, callback);
        }
        RectF bound = new RectF();
        bound.set(getLimitBound(context));
        int layoutMode = FloatWindowState.getInstance(context).getLayoutMode();
        SpringAnimation springAnimation2 = this.springAnimation;
        if (springAnimation2 != null) {
            // Layout mode 5 gets mask 15, with all four low bits set, and every other mode gets 3,
            // with only the low two bits set.
            springAnimation2.setEdgeMask(layoutMode == 5 ? 15 : 3);
        }
        PhysicsAnimation physicsAnimation = this.springAnimation;
        if (physicsAnimation != null) {
            physicsAnimation.setBounds(bound);
        }
        PhysicsAnchor physicsAnchor = this.anchor;
        if (physicsAnchor != null) {
            // The anchor goes to the rect's top-left, and both behaviors get its width and height.
            // For example, a 120 by 120 rect at (40, 300) places the anchor at (40, 300) with size
            // 120 by 120.
            physicsAnchor.setPosition(position.left, position.top);
        }
        PhysicsMover physicsMover = this.mover;
        if (physicsMover != null) {
            physicsMover.setSize(position.width(), position.height());
        }
        PhysicsAnimation physicsAnimation2 = this.springAnimation;
        if (physicsAnimation2 != null) {
            physicsAnimation2.setSize(position.width(), position.height());
        }
    }

    /**
     * Acts only between beginDrag and endDrag while the mover exists. Raw coordinates are used, so
     * the ball's own movement does not shift the reported finger position.
     */
    public final void onDrag(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
        PhysicsMover mover = this.mover;
        if (mover != null && this.dragging) {
            float moveX = motionEvent.getRawX();
            float moveY = motionEvent.getRawY();
            PhysicsMover mover2 = this.mover;
            if (mover2 != null) {
                mover2.onDragMove(moveX, moveY);
            }
            // Guards against a null tracker before the sample is recorded.
            initVelocityTracker();
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.addMovement(motionEvent);
            }
            FloatLogger.debug(TAG, "onDrag moveX = " + moveX + ", moveY = " + moveY);
            return;
        }
        FloatLogger.error(TAG, "onDrag mPhysics is null");
    }

    /**
     * Returns early if setupPhysics has not yet created the mover. Otherwise it sets dragging,
     * starts a fresh velocity history with the down event, and passes the mover the touch point
     * and the ball's top-left corner.
     */
    public final void beginDrag(float posX, float posY, Rect startRect, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(startRect, "startRect");
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
        if (this.mover == null) {
            FloatLogger.error(TAG, "beginDrag mPhysics is null");
            return;
        }
        this.dragging = true;
        resetVelocityTracker();
        PhysicsMover mover = this.mover;
        if (mover != null) {
            mover.onDragStart(posX, posY, startRect.left, startRect.top);
        }
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(motionEvent);
        }
        FloatLogger.debug(TAG, "beginDrag startRect = " + startRect + ", downX = " + posX + ", downY = " + posY);
    }

    /**
     * Does nothing unless a drag is in progress. Velocity is computed in pixels per second (unit
     * 1000 ms) and capped at 24000, so a finger moving 30 px in 10 ms gives 3000 px/s. Those
     * values go to the mover as the release speed, and the tracker is then recycled and nulled so
     * the next drag obtains a new one.
     */
    public final void endDrag(MotionEvent motionEvent) {
        if (this.mover == null || !this.dragging) {
            FloatLogger.error(TAG, "endDrag mPhysics is null");
            return;
        }
        this.dragging = false;
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000, 24000.0f);
        }
        VelocityTracker velocityTracker2 = this.velocityTracker;
        float xVel = velocityTracker2 != null ? velocityTracker2.getXVelocity() : 0.0f;
        VelocityTracker velocityTracker3 = this.velocityTracker;
        float yVel = velocityTracker3 != null ? velocityTracker3.getYVelocity() : 0.0f;
        PhysicsMover physicsMover = this.mover;
        if (physicsMover != null) {
            physicsMover.onDragEnd(xVel, yVel);
        }
        VelocityTracker velocityTracker4 = this.velocityTracker;
        if (velocityTracker4 != null) {
            velocityTracker4.recycle();
        }
        this.velocityTracker = null;
        FloatLogger.debug(TAG, "endDrag xVel = " + xVel + ", yVel = " + yVel);
    }

    public final void forceStop() {
        // Passes any in-progress drag's velocity to the mover before the spring is stopped.
        endDrag(null);
        try {
            SpringAnimation spring = this.springAnimation;
            if (spring != null) {
                spring.forceStop();
            }
        } catch (Exception e) {
            FloatLogger.error(TAG, "mPhysics forceStop error: " + e.getMessage());
        }
        // Cleared again because endDrag returns early without touching the flag when no mover
        // exists.
        this.dragging = false;
        FloatLogger.debug(TAG, "mPhysics has been stopped");
    }

    /**
     * Releases the world and drops the mover and spring, so the next setupPhysics builds all three
     * again, while the anchor is kept and reused. If release throws, the fields keep their old
     * values and only a log line is written.
     */
    public final void releasePhysics() {
        FloatLogger.debug(TAG, "releasePhysics");
        try {
            PhysicsWorld physicsWorld = this.physicsWorld;
            if (physicsWorld != null) {
                physicsWorld.release();
            }
            this.physicsWorld = null;
            this.mover = null;
            this.springAnimation = null;
        } catch (Exception e) {
            FloatLogger.error(TAG, "mPhysics release error: " + e.getMessage());
        }
    }
}
