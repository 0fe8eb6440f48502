/*
 * Compound button whose background, icon and title setters act on the background image, icon and
 * title views it inflates, not on the container itself. The constructor must finish the inflation
 * and lookups before any setter runs, because every setter dereferences those child views; it also
 * scales the title text size and installs a state list animator loaded from an animator resource.
 */
package com.coloros.tormeza.settings.widgets;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tormeza.DeviceFeatures;
import tormeza.view.DimenRes;
import tormeza.view.IdRes;
import tormeza.view.LayoutRes;

public class FloatingBallButton extends LinearLayout{
    public ImageView bgImage;
    public ImageView image;
    public TextView title;

    public FloatingBallButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutRes.fab_button, this);
        bgImage = (ImageView) findViewById(IdRes.bg_img);
        image = (ImageView) findViewById(IdRes.img);
        title = (TextView) findViewById(IdRes.title);
        DeviceFeatures.applyTextSize(getContext().getResources(),title,DimenRes.fab_button_title_font_size,2);
        this.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context,com.coloros.common.R.animator.fab_elevation));
    }

    /*背景设置到背景图片上，而不是整个布局*/
    @Override
    public void setBackgroundResource(int resid) {
        bgImage.setImageResource(resid);
    }

    public void setImageDrawable(Drawable drawable){
        image.setImageDrawable(drawable);
    }

    /**
     * Ids of zero or less are ignored, so a missing icon resource keeps the current image instead
     * of clearing it.
     */
    public void setImageResource(int resid) {
        if(resid > 0) {
            image.setImageResource(resid);
        }
    }

    /**
     * Like setImageResource, a non-positive id leaves the current title text unchanged.
     */
    public void setTitle(int resid) {
        if(resid > 0) {
            title.setText(resid);
        }
    }
}
