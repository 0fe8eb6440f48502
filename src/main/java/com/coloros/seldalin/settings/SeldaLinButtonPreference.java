/*
 * Settings row that shows a COUIButton in the widget frame and passes its clicks to a consumer
 * that receives this preference. Text and listener are stored in fields and applied to the button
 * in initView on each bind, so callers may set them before any view exists. setButtonText also
 * updates a button that is already bound. The checked flag lives only in this object and never
 * touches the button.
 */
package com.coloros.seldalin.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.preference.PreferenceViewHolder;

import com.coui.appcompat.button.COUIButton;
import com.coui.appcompat.preference.COUIPreference;

import java.util.function.Consumer;

import coloros.seldalin.SeldaLinIdRes;

/**
 * preference button
 */
public class SeldaLinButtonPreference extends COUIPreference {
    /**
     * Boxed field: isChecked returns false until setChecked has been called at
     * least once.
     */
    public Boolean checked;

    /**
     * Kept so that each bind can apply the text again to the newly bound button.
     */
    public String buttonText;

    /**
     * Assigned on every bind; it stays null before the first bind or when the layout holds no such
     * button.
     */
    public COUIButton mButton;

    public View.OnClickListener clickListener;

    public SeldaLinButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeldaLinButtonPreference(Context context) {
        super(context);
    }

    /**
     * Searches for the button inside the widget frame, not the whole row, and leaves the button
     * unchanged for any field that is still null.
     */
    public final void initView(View view) {
        Log.d("SeldaLinButtonPreference", "initView");
        View widgetFrame = view.findViewById(android.R.id.widget_frame);
        mButton = widgetFrame.findViewById(SeldaLinIdRes.app_button);
        if (mButton != null) {
            if (buttonText != null) {
                mButton.setText(buttonText);
            }
            if (clickListener != null) {
                mButton.setOnClickListener(clickListener);
            }
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        initView(view);
    }

    /**
     * get preference checked
     *
     * @return checked
     */
    public boolean isChecked() {
        return Boolean.TRUE.equals(checked);
    }

    public final void notifyConsumer(Consumer<SeldaLinButtonPreference> consumer, View v) {
        consumer.accept(this);
    }

    /**
     * set button click listener
     *
     * @param clickConsumer consumer
     */
    public void setButtonClickListener(Consumer<SeldaLinButtonPreference> clickConsumer) {
        Log.d("SeldaLinButtonPreference", "setButtonClickListener");
        // Only the lambda is stored here; a button that is already bound keeps its old listener
        // until the next bind runs initView.
        clickListener = (v) -> notifyConsumer(clickConsumer, v);
    }

    /**
     * set button name
     *
     * @param button button name
     */
    public void setButtonText(String button) {
        Log.d("SeldaLinButtonPreference", "setButton: " + button);
        buttonText = button;
        if (mButton != null) {
            mButton.setText(button);
        }
    }

    /**
     * set checked
     *
     * @param checked checked
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
