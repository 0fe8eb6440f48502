/*
 * Mark preference that swaps its widget layout to a used-mark layout when disabled, and restores
 * the layout captured at construction when enabled again.
 */
package com.coloros.tormeza.settings.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.coui.appcompat.preference.COUIMarkPreference;

import tormeza.view.LayoutRes;

public class StatusMarkPreference extends COUIMarkPreference {

    /**
     * Java runs field initializers after the super constructor returns, so this records the widget
     * layout the superclass set up, before any later setEnabled call from outside replaces it.
     */
    private final int mNormalWidgetLayout = getWidgetLayoutResource();

    public StatusMarkPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusMarkPreference(Context context) {
        super(context);
    }

    /*
     * 不可用时换成“已占用”标记的控件布局
     * */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling swaps the widget layout. Enabling again restores the normal mark layout.
        if(!enabled) {
            setWidgetLayoutResource(LayoutRes.preference_widget_mark_used);
        } else {
            setWidgetLayoutResource(mNormalWidgetLayout);
        }
    }
}
