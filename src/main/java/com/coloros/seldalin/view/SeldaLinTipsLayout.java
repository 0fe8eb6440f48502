/*
 * A tip layout shown as a window-manager view that removes itself. Construction starts a
 * self-dismiss timer. Attaching plays a scale-and-fade entry, and dismissal fades out, then
 * removes the view from the window manager. An outside touch removes the view at once, and
 * detaching drops any pending dismiss.
 */
package com.coloros.seldalin.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import com.coloros.common.utils.CompatibilityUtils;

public class SeldaLinTipsLayout extends LinearLayout {
    /**
     * 5 * 560 gives 2800 ms, counted from construction rather than from attach.
     */
    private static final int DISMISS_DELAY_MILLS = 5 * 560;
    private static final long DURATION = 200;
    private static final float BEZIER_START_POINT = 0.3f;
    private static final float BEZIER_END_POINT = 1.0f;
    /**
     * Cubic curve with control points (0.3, 0) and (0, 1), shared by the entry and exit
     * animations.
     */
    public final PathInterpolator enterInterpolator =
            new PathInterpolator(BEZIER_START_POINT, 0, 0, BEZIER_END_POINT);
    public WindowManager windowManager;
    public Context context;

    public Handler handler;
    /**
     * Posted on handler by init; cleared on detach through removeCallbacksAndMessages.
     */
    public Runnable dismissTask = this::dismiss;

    /**
     * constructor
     *
     * @param context context param
     * @param attrs   attrs param
     */
    public SeldaLinTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Grows from 90% to full size while fading in from transparent, over 200 ms.
     */
    public final void startEnterAnimation() {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1.0f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1.0f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1.0f);
        ObjectAnimator enterAnimator = ObjectAnimator.ofPropertyValuesHolder(this, pvhX, pvhY, alpha);
        enterAnimator.setInterpolator(enterInterpolator);
        enterAnimator.setDuration(DURATION);
        enterAnimator.start();
    }

    /**
     * The listener receives the end or cancel callback, which removeViewWithAnimation uses to
     * remove the view.
     */
    public final void startExitAnimation(AnimatorListenerAdapter listener) {
        ObjectAnimator exitAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        exitAnimator.setInterpolator(enterInterpolator);
        exitAnimator.setDuration(DURATION);
        exitAnimator.addListener(listener);
        exitAnimator.start();
    }

    public final void init(Context context) {
        this.context = context;
        windowManager = CompatibilityUtils.getWindowManager(context);
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(dismissTask, DISMISS_DELAY_MILLS);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE arrives only if the window was added with the watch-outside-touch
                // flag. Returning false leaves the touch unconsumed.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && v.isAttachedToWindow()) {
                    windowManager.removeView(v);
                }
                return false;
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startEnterAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the pending dismiss so it does not run after the view has left its window.
        handler.removeCallbacksAndMessages(null);
    }

    private void dismiss() {
        removeViewWithAnimation(this);
    }

    public final void removeViewWithAnimation(View view) {
        startExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // removeView throws for a view that is no longer attached, so the check skips
                // views already removed, for example by an outside touch.
                if (view.isAttachedToWindow()) {
                    view.setVisibility(GONE);
                    windowManager.removeView(view);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled fade still removes the view, so dismissal does not depend on the
                // animation finishing.
                if (view.isAttachedToWindow()) {
                    view.setVisibility(GONE);
                    windowManager.removeView(view);
                }
            }

        });
    }
}
