package com.coloros.common.settings.others;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The carousel pager used before R.
 */
public class ColorCarouselViewPager extends CarouselViewPager {

    public interface OnPageChangeListener extends CarouselViewPager.OnPageChangeListener {
    }

    public ColorCarouselViewPager(Context context) {
        super(context);
    }

    public ColorCarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
