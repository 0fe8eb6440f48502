/*
 * Preference row that shows a circle of FloatingBallButtons, fills each non-main button with an
 * icon and a title chosen by position from two lists, and reports taps as an index. setIconList
 * and setTitleList store the lists and call notifyChanged so the row is rebound. onBindViewHolder
 * then tags each arc button with its index, and onClick reads that tag back to call the listener.
 * The title color follows the enabled state both at bind time and whenever setEnabled is called.
 */
package com.coloros.tormeza.settings.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.coui.appcompat.preference.COUIPreference;
import com.google.android.material.color.MaterialColors;

import androidx.core.content.ContextCompat;

import tormeza.FloatLogger;

import java.util.ArrayList;

import tormeza.view.ColorRes;
import tormeza.view.DrawableRes;
import tormeza.view.IdRes;
import tormeza.view.LayoutRes;

import theme.ThemeAttr;

public class FloatingBallButtonPreference extends COUIPreference implements View.OnClickListener{

    public OnItemClickListener clickListener;
    /**
     * Untyped list: an Integer entry is used as a drawable resource id, a Drawable entry is shown
     * directly, and entries of any other type are skipped at bind time.
     */
    public ArrayList iconList = null;
    /**
     * Entries are cast to Integer during bind, and null entries are skipped.
     */
    public ArrayList titleList = null;
    /**
     * Set on each bind and null before the first one, which is why updateTitleColor checks it.
     */
    public TextView titleView;
    public Context context;

    public FloatingBallButtonPreference(Context context) {
        this(context,null);
        setLayoutResource(LayoutRes.fab_button_preference);
    }

    public FloatingBallButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setLayoutResource(LayoutRes.fab_button_preference);
    }

    public void setIconList(ArrayList list){
        this.iconList = list;
        this.notifyChanged();
    }

    public void setClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View container = holder.itemView;
        FloatingBallCircleLayout parent = (FloatingBallCircleLayout) container.findViewById(IdRes.floating_circle);
        titleView =(TextView) container.findViewById(IdRes.fab_button_title);
        int buttonIndex = 0;

        // The central main button is made non-clickable and given the disabled close background,
        // so only the arc buttons react to taps.
        FloatingBallButton fbButton = (FloatingBallButton) container.findViewById(IdRes.floating_button_main) ;
        fbButton.setClickable(false);
        fbButton.setBackgroundResource(DrawableRes.tormeza_menu_parent_close_disabled);

        updateTitleColor(isEnabled());
        int childCount = parent.getChildCount();
        // Child 0 is skipped, and buttonIndex counts only FloatingBallButtons that are not the
        // main button, so other children take no list slot; for example, if child 1 is not a
        // button and children 2 and 3 are, they get tags 0 and 1 and list entries 0 and 1.
        for (int i = 1; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if(child instanceof FloatingBallButton) {
                fbButton = (FloatingBallButton) child;
                if(fbButton.getId() != IdRes.floating_button_main) {
                    // The tag is the position onClick reports, and it matches the list index used
                    // for this button's icon and title.
                    fbButton.setTag(buttonIndex);
                    fbButton.setClickable(true);
                    fbButton.setOnClickListener(this);

                    // When a list is shorter than the number of buttons, the extra buttons keep
                    // the icon and title their layout defines.
                    if (iconList != null && buttonIndex < iconList.size()) {
                        Object iconRes = iconList.get(buttonIndex);
                        if (iconRes instanceof Integer) {
                            fbButton.setImageResource((Integer)iconRes);
                        } else if (iconRes instanceof Drawable) {
                            fbButton.setImageDrawable((Drawable)iconRes);
                        }
                    }

                    if (this.titleList != null && buttonIndex < this.titleList.size()) {
                        Integer titleRes = (Integer)this.titleList.get(buttonIndex);
                        if (titleRes != null) {
                            fbButton.setTitle(titleRes);
                        }
                    }

                    buttonIndex++;
                }
            }

        }
    }

    public void setTitleList(ArrayList list){
        this.titleList = list;
        notifyChanged();
    }

    public final void updateTitleColor(boolean enabled){
        if(titleView != null){
            if(enabled){
                titleView.setTextColor(MaterialColors.getColor(context,ThemeAttr.couiColorSecondNeutral,
                        ContextCompat.getColor(context, ColorRes.fab_button_title_enable_color)));
            }else{
                titleView.setTextColor(MaterialColors.getColor(context,ThemeAttr.couiColorDisabledNeutral,
                        ContextCompat.getColor(context, ColorRes.fab_button_title_disable_color)));
            }
        }
    }

    public interface OnItemClickListener {
        /**
         * Called when an item is clicked.
         *
         * @param position The index of the item clicked in the menu.
         * @param view The view of the item which has been clicked.
         */
        void onItemClick(int position, FloatingBallButton view);
    }

    @Override
    public void onClick(View v) {
        // The position is the tag set during bind, so it indexes the same lists that supplied this
        // button's icon and title.
        int position = (Integer) v.getTag();
        FloatLogger.info("FABPreference", "onClick position=" + position);
        if(clickListener != null){
            clickListener.onItemClick(position,(FloatingBallButton)v);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Recolors the title at once rather than waiting for a rebind; before the first bind this
        // does nothing.
        super.setEnabled(enabled);
        updateTitleColor(enabled);
    }
}
