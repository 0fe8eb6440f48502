package com.coloros.seldalin.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.coui.appcompat.preference.COUIPreference;

import coloros.seldalin.SeldaLinLayoutRes;

/**
 * The version and update row: the summary holds the installed version, the widget the update
 * state as a text in its colour, or a spinner while an update runs.
 */
public class VersionPreference extends COUIPreference {
    private CharSequence mStatusText;
    private boolean mLoadingVisible;
    private Integer mTextColor;

    public VersionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(SeldaLinLayoutRes.coloros_air_view_check_update_widget);
    }

    public VersionPreference(Context context) {
        this(context, null);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        TextView status = (TextView) holder.findViewById(com.coloros.tormeza.R.id.air_view_update_status);
        View loading = holder.findViewById(com.coloros.tormeza.R.id.air_view_update_loading);
        if (status != null) {
            status.setText(mStatusText);
            status.setVisibility(mStatusText == null ? View.GONE : View.VISIBLE);
            if (mTextColor != null) {
                status.setTextColor(mTextColor);
            }
        }
        if (loading != null) {
            loading.setVisibility(mLoadingVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusText(CharSequence text) {
        mStatusText = text;
        // The spinner stands where the text goes, so a text hides it.
        if (text != null) {
            mLoadingVisible = false;
        }
        notifyChanged();
    }

    public void setLoadingVisible(boolean visible) {
        mLoadingVisible = visible;
        notifyChanged();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        notifyChanged();
    }
}
