/*
 * A preference row whose widget frame holds a tv_button text view, which is tinted with the
 * theme's primary color at each bind. The public buttonText and clickListener fields are applied
 * to that view at bind time, so they must be set before the row is bound or bound again.
 */
package com.coloros.seldalin.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.coui.appcompat.preference.COUIPreference;

import res.R;

import util.ThemeUtils;

public class SeldaLinTextPreference extends COUIPreference {
    private static final String TAG = "SeldaLinTextPreference";
    /**
     * Left unchanged on the view when null.
     */
    public String buttonText;
    public View.OnClickListener clickListener;

    public SeldaLinTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        initView(holder.itemView);
    }

    public final void initView(final View itemView) {
        Log.d(TAG, "initView");
        View widgetFrame = itemView.findViewById(android.R.id.widget_frame);
        // Requires the layout to contain android.R.id.widget_frame; if tv_button is absent,
        // nothing is styled.
        TextView buttonView = (TextView) widgetFrame.findViewById(R.id.tv_button);
        int themeColor = ThemeUtils.getAttrColor(getContext(), R.attr.couiColorPrimary, 0);
        if (buttonView != null) {
            buttonView.setTextColor(themeColor);
            if (buttonText != null) {
                buttonView.setText(buttonText);
            }
            if (clickListener != null) {
                buttonView.setOnClickListener(clickListener);
            }
        }
    }
}
