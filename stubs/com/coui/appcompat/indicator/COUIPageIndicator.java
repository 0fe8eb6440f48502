// Stand-in for the platform UI library's COUIPageIndicator: a row of dots, one per page, the
// current one drawn opaque and the others faded; a tapped dot is reported to the dot listener.
// u, v and w take the pager's scroll-state, scrolled and selected events.
package com.coui.appcompat.indicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class COUIPageIndicator extends LinearLayout {
    private static final int DOT_DP = 6;

    public interface OnIndicatorDotClickListener {
        void onClick(int position);
    }

    private int mCurrentPosition;
    private OnIndicatorDotClickListener mDotClickListener;

    public COUIPageIndicator(Context context) {
        this(context, null);
    }

    public COUIPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setDotsCount(int count) {
        removeAllViews();
        int size = Math.round(DOT_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(0xFF2D7DF6);
            dot.setBackground(shape);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            final int position = i;
            dot.setOnClickListener(v -> {
                if (mDotClickListener != null) {
                    mDotClickListener.onClick(position);
                }
            });
            addView(dot, lp);
        }
        refreshDots();
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
        refreshDots();
    }

    public void setOnDotClickListener(OnIndicatorDotClickListener listener) {
        mDotClickListener = listener;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        setCurrentPosition(position);
    }

    private void refreshDots() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == mCurrentPosition ? 1f : 0.3f);
        }
    }
}
