/*
 * Settings row with a seek bar for idle transparency, where progress p maps to a percentage
 * p*80/100+20, so 0..100 becomes 20..100. The constructor reads the stored value on a background
 * thread and posts it as message 1 to ProgressHandler, which calls setSeekBarValue on the
 * handler's thread. That call sets defaultProgress and moves the bar if one is bound.
 * onBindViewHolder applies defaultProgress to each newly bound bar and installs the listener.
 * Moving the bar calls saveTransparency, which keeps defaultValue and defaultProgress in step and
 * writes the value on a background thread only for user changes.
 */
package com.coloros.tormeza.settings.widgets;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.coloros.tormeza.FloatPersistence;
import com.coui.appcompat.preference.COUIPreference;
import com.coui.appcompat.seekbar.COUISeekBar;
import com.google.android.material.color.MaterialColors;

import androidx.core.content.ContextCompat;

import tormeza.DeviceFeatures;
import tormeza.FloatLogger;
import tormeza.WeakHandler;

import java.lang.ref.WeakReference;

import tormeza.view.ColorRes;
import tormeza.view.DimenRes;
import tormeza.view.IdRes;
import tormeza.view.LayoutRes;

import theme.ThemeAttr;

public class TransparencyPreference extends COUIPreference {

    /**
     * Weak reference used by bind and by the background write; both skip their work once it has
     * been cleared.
     */
    public WeakReference contextRef;
    public float defaultValue;
    /**
     * Last progress applied or dragged to; it outlives the bound views and is reapplied on each
     * bind.
     */
    public int defaultProgress;
    public COUISeekBar seekBar;
    public int leftMargin;
    public TextView minValue, maxValue;
    public TextView titleView;
    public Context context;
    public ProgressHandler handler;

    public TransparencyPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(LayoutRes.transparency_layout);
        this.contextRef = new WeakReference(context);
        this.context = context;
        this.leftMargin = context.getResources().getDimensionPixelSize(DimenRes.oppo_list_item_left_margin);
        this.handler = new ProgressHandler(this);
        // The read runs off the calling thread, so defaultProgress stays 0 until message 1 has
        // been handled.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                defaultValue =  FloatPersistence.getIdleTransparency(getContext());
                handler.obtainMessage(1, Float.valueOf(defaultValue)).sendToTarget();
            }
        });
    }

    public TransparencyPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }
    public TransparencyPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public TransparencyPreference(Context context) {
        this(context, null);
    }


    private void updateViewColors(boolean enabled){
        if(titleView != null && maxValue != null && minValue != null){
            seekBar.setEnabled(enabled);
            if(enabled){
                titleView.setTextColor(MaterialColors.getColor(context,ThemeAttr.couiColorLabelPrimary,
                        ContextCompat.getColor(context, ColorRes.transparency_tile_enable_color)));
                int SeekColor = MaterialColors.getColor(context,ThemeAttr.couiColorLabelPrimary,
                        ContextCompat.getColor(context, ColorRes.tormeza_setting_seekbar_title_enable_color));
                maxValue.setTextColor(SeekColor);
                minValue.setTextColor(SeekColor);
            }else{
                titleView.setTextColor(MaterialColors.getColor(context,ThemeAttr.couiColorLabelTertiary,
                        ContextCompat.getColor(context, ColorRes.transparency_tile_disable_color)));
                int SeekColor = MaterialColors.getColor(context,ThemeAttr.couiColorLabelTertiary,
                        ContextCompat.getColor(context, ColorRes.tormeza_setting_seekbar_title_disable_color));
                maxValue.setTextColor(SeekColor);
                minValue.setTextColor(SeekColor);
            }
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        if (this.contextRef != null && this.contextRef.get() != null) {
            View itemView = holder.itemView;
            FloatLogger.info("TransparencyPreference", "onBindView");
            // Only the row container is disabled; the seek bar's own enabled state is set from
            // isEnabled() in updateViewColors.
            itemView.setEnabled(false);

            this.seekBar = (COUISeekBar) itemView.findViewById(IdRes.seekbar);
            this.minValue = (TextView)itemView.findViewById(IdRes.min_value);
            this.maxValue = (TextView)itemView.findViewById(IdRes.max_value);
            this.titleView = (TextView) itemView.findViewById(IdRes.transparency_title);

            DeviceFeatures.applyTextSize(((Context)this.contextRef.get()).getResources(), this.minValue, DimenRes.seekbar_horizontal_percentage_text_size, 2);
            DeviceFeatures.applyTextSize(((Context)this.contextRef.get()).getResources(), this.maxValue, DimenRes.seekbar_horizontal_percentage_text_size, 2);

            // Must follow the lookups above, because updateViewColors does nothing while any of
            // the text views is still null.
            updateViewColors(isEnabled());

            FloatLogger.debug("TransparencyPreference", "mDefaultProgress:" + this.defaultProgress + " mDefaultValue:" + this.defaultValue);
            // If the stored value has not arrived yet this applies 0, and setSeekBarValue moves
            // this bar once the message is handled.
            this.seekBar.setProgress(this.defaultProgress);

            this.seekBar.setOnSeekBarChangeListener(new COUISeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(COUISeekBar seekBar) {
                    // On release the final position is written once more with fromUser forced
                    // true; user-driven changes during the drag are written too.
                    saveTransparency(seekBar, seekBar.getProgress(), true); /*松开后保存透明度*/
                }

                @Override
                public void onStartTrackingTouch(COUISeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(COUISeekBar seekBar, int progress, boolean fromUser) {
                    // Programmatic setProgress calls arrive with fromUser false, so they update
                    // the fields without starting a write.
                    saveTransparency(seekBar, progress, fromUser);
                }
            });

        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
    }

    public int getDefaultProgress() {
        return this.defaultProgress;
    }


    public COUISeekBar getSeekBar() {
        return this.seekBar;
    }

    /**
     * Type 1 needs a progress of at least 20 and type 0 needs at most 80, and any other type
     * returns false; for example, a progress of 50 passes for both types and 10 passes only for
     * type 0.
     */
    public boolean isProgressValid(int videoType) {
        if (videoType == 1 && this.defaultProgress >= 20) {
            return true;
        }
        if (videoType == 0 && 80 >= this.defaultProgress) {
            return true;
        }
        return false;
    }

    /*
     * 保存透明度
     * @param progress
     * @param fromUser
     */
    public void saveTransparency(COUISeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 50 gives 50*80/100+20 = 60, so 60 is written and defaultValue becomes
        // 0.6.
        int real = (int) (((progress * 80.0f) / 100.0f) + 20.0f);
        FloatLogger.debug("TransparencyPreference", "saveTransparency: real = " + real);
        if (fromUser) {
            final int realValue = real;
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    if (contextRef != null && contextRef.get() != null) {
                        FloatPersistence.setIdleTransparencyProperty((Context) contextRef.get(), realValue);
                    }
                }
            });
        }
        this.defaultValue = real / 100.0f;
        this.defaultProgress = progress;
        FloatLogger.debug("TransparencyPreference", "saveTransparency: real = " + real + ";mDefaultProgress = " + this.defaultProgress + "; mDefaultValue = " + this.defaultValue);
    }

    public final void setSeekBarValue(float defaultValue) {
        // Drops any queued message 1, so a stored value still waiting in the queue cannot override
        // the progress set here.
        this.handler.removeMessages(1);
        // Inverse of saveTransparency: 0.6 gives (60-20)*100/80 = 50, while values below 0.2 give
        // a negative progress.
        this.defaultProgress = (int) ((((defaultValue * 100.0f) - 20.0f) * 100.0f) / 80);
        if (this.seekBar != null) {
            this.seekBar.setProgress(this.defaultProgress);
        }
        FloatLogger.debug("TransparencyPreference", "setSeekBarValue mDefaultProgress:" + this.defaultProgress + " mDefaultValue:" + this.defaultValue);
    }

    /**
     * WeakHandler holds the owner and passes it into handleMessage; only message 1 carrying a
     * Float is acted on, and any other message is ignored.
     */
    public static class ProgressHandler extends WeakHandler {
        public ProgressHandler(TransparencyPreference target) {
            super(target);
        }

        @Override
        public void handleMessage(Message msg, Object owner) {
            handleProgressMessage(msg, (TransparencyPreference) owner);
        }

        public void handleProgressMessage(Message msg, TransparencyPreference owner) {
            switch (msg.what) {
                case 1:
                    Object obj = msg.obj;
                    if (obj instanceof Float) {
                        owner.setSeekBarValue(((Float) obj).floatValue());
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Recolors the bound views at once; before the first bind updateViewColors does nothing.
        super.setEnabled(enabled);
        updateViewColors(enabled);
    }
}
