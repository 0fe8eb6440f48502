package com.coloros.common.settings.others;

import android.view.View;

import java.util.List;

/**
 * The pager adapter of the pre-R carousel.
 */
public class ColorCarouselPagerAdapter extends CarouselPagerAdapter {
    public ColorCarouselPagerAdapter(List<View> views) {
        super(views);
    }
}
