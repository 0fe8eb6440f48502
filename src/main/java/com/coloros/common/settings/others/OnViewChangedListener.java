package com.coloros.common.settings.others;

/**
 * Told by a carousel pager when the user moves its pages by hand.
 */
public interface OnViewChangedListener {
    void onViewMoved();
}
