package com.coloros.common.settings.others;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager for a list that scrolls the other way: while it is touched its nested parent may not take
 * the touch, and a drag by the user is reported to the view-changed listener.
 */
public class CarouselViewPager extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    private ViewGroup mNestedParent;
    private OnViewChangedListener mViewChangedListener;

    public CarouselViewPager(Context context) {
        this(context, null);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_DRAGGING && mViewChangedListener != null) {
                    mViewChangedListener.onViewMoved();
                }
            }
        });
    }

    public void setNestedParent(ViewGroup parent) {
        mNestedParent = parent;
    }

    public void setViewChangedListener(OnViewChangedListener listener) {
        mViewChangedListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mNestedParent != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mNestedParent.requestDisallowInterceptTouchEvent(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mNestedParent.requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
