/*
 * Builds the animators for a floating ball view's idle fade and for its press and release
 * feedback. Touch-down grows the view to 1.15 and makes it opaque, and touch-up starts from that
 * state. Touch-up moves the view to a target position when needed, then shrinks it back to 1.0 and
 * runs a callback. End and cancel listeners pin the final values, so an interrupted animation
 * still leaves the view in the expected state.
 */
package tormeza;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.coloros.tormeza.FloatWindowState;

public abstract class FloatBallAnimators {

    public static Animator createAlphaAnimator(final View floatBallView) {
        // With a single value, ObjectAnimator starts from the view's current alpha and fades to
        // the idle transparency stored in FloatWindowState over 150 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(floatBallView, View.ALPHA, FloatWindowState.getInstance(floatBallView.getContext()).getIdleTransparency());
        objectAnimator.setDuration(150L);
        return objectAnimator;
    }

    public static Animator createTouchDownAnimator(final View floatBallView) {
        // Alpha starts at the view's current alpha, so a ball faded to idle transparency still
        // animates without a jump to fully opaque.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(floatBallView, 
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.15f), 
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.15f), 
            PropertyValuesHolder.ofFloat(View.ALPHA, floatBallView.getAlpha(), 1.0f));
        objectAnimator.setDuration(125L);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
                FloatLogger.debug("FloatBallView", "createFloatBallTouchDownAnimator start");
            }

            public void onAnimationEnd(Animator animation) {
                floatBallView.setAlpha(1.0f);
                floatBallView.setScaleX(1.15f);
                floatBallView.setScaleY(1.15f);
            }

            // Cancel applies the same end values as onAnimationEnd, so a press cut short still
            // leaves the ball at scale 1.15 and alpha 1, the state the touch-up animator starts
            // from.
            public void onAnimationCancel(Animator animation) {
                floatBallView.setAlpha(1.0f);
                floatBallView.setScaleX(1.15f);
                floatBallView.setScaleY(1.15f);
                FloatLogger.debug("FloatBallView", "createFloatBallTouchDownAnimator cancel");
            }
        });
        return objectAnimator;
    }

    public static AnimatorSet createTouchUpAnimator(final View floatBallView, final float x, final float y, final Runnable onAnimationEnd) {
        AnimatorSet animatorSet = new AnimatorSet();
        Animator animator = null;
        // A move is added only when either coordinate differs. For example, a ball at (0, 0)
        // released toward (100, 0) slides for 100 ms and then shrinks for 125 ms, 225 ms in all,
        // while a ball already in place only shrinks.
        if (floatBallView.getX() != x || floatBallView.getY() != y) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(floatBallView, 
                PropertyValuesHolder.ofFloat(View.X, floatBallView.getX(), x), 
                PropertyValuesHolder.ofFloat(View.Y, floatBallView.getY(), y));
            objectAnimator.setDuration(100L);
            animator = objectAnimator;
        }
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(floatBallView, new PropertyValuesHolder[]{
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1.15f, 1.0f), 
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.15f, 1.0f), 
            PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 1.0f)});
        FloatLogger.debug("FloatBallView", "createFloatBallTouchUpAnimator");
        objectAnimator2.setDuration(125L);
        if (animator != null) {
            animatorSet.play(objectAnimator2).after(animator);
        } else {
            animatorSet.play(objectAnimator2);
        }
        // The listener is on the shrink animator, not on the set, so the callback runs only after
        // the shrink, which the set plays after any move; cancelling the shrink also runs it.
        objectAnimator2.addListener(new Animator.AnimatorListener() {
            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                floatBallView.setScaleX(1.0f);
                floatBallView.setScaleY(1.0f);
                onAnimationEnd.run();
            }

            public void onAnimationCancel(Animator animation) {
                floatBallView.setScaleX(1.0f);
                floatBallView.setScaleY(1.0f);
                onAnimationEnd.run();
            }
        });
        return animatorSet;
    }
}
