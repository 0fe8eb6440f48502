/*
 * Shows a preference row whose tips sentence contains a tappable link that opens a settings
 * screen. On bind, onBindViewHolder calls bindTipsView and then applyClickableLink. That order is
 * required because the link span reads the context, tips text and link text that bindTipsView
 * stores in fields. A tap on the span runs startStrengthenSettings, which starts an activity with
 * that same stored context.
 */
package com.coloros.seldalin.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import seldalin.Logger;

import androidx.preference.PreferenceViewHolder;

import com.coloros.common.R;
import com.coui.appcompat.preference.COUIPreference;

import coloros.seldalin.SeldaLinColorRes;
import coloros.seldalin.SeldaLinIdRes;
import coloros.seldalin.SeldaLinLayoutRes;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SeldaLinTopTipsPreference extends COUIPreference {
    public static final Companion Companion = new Companion(null);
    /**
     * Forces the first onBindViewHolder call to build the text even when topTipsTextView already
     * matches the bound view.
     */
    public boolean firstBind = true;
    public String linkText;
    public Context mContext;
    public String tipsText;
    public TextView topTipsTextView;

    public SeldaLinTopTipsPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        setLayoutResource(SeldaLinLayoutRes.seldalin_setting_top_tips);
    }

    /**
     * When bit value 2 is set in mask, the given attribute set is ignored and null is passed on.
     */
    public SeldaLinTopTipsPreference(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attributeSet);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onBindViewHolder(holder);
        // The tips view is found and the span is built on the first bind and whenever a different
        // view is bound; later binds to the same view leave the text as set then.
        if (this.firstBind || this.topTipsTextView != holder.itemView.findViewById(SeldaLinIdRes.top_tips_textview)) {
            bindTipsView(holder);
            applyClickableLink();
            this.firstBind = false;
        }
    }

    public final void bindTipsView(PreferenceViewHolder holder) {
        this.mContext = holder.itemView.getContext();
        // The text view may be absent from the layout, so every later use of it is null-checked.
        this.topTipsTextView = (TextView) holder.itemView.findViewById(SeldaLinIdRes.top_tips_textview);
        TextView textView = this.topTipsTextView;
        if (textView != null) {
            // A highlight color of 0 is fully transparent, so tapping the link shows no selection
            // highlight.
            textView.setHighlightColor(0);
        }
        Context context = this.mContext;
        this.linkText = context != null ? context.getString(R.string.air_view_cosa_tips_link) : null;
        Context context2 = this.mContext;
        // The link text is passed as a format argument, so it normally appears inside the tips
        // text and applyClickableLink can find it there.
        this.tipsText = context2 != null ? context2.getString(R.string.air_view_cosa_tips, this.linkText) : null;
    }

    public final void applyClickableLink() {
        ClickableSpan milletBoostTipsClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intrinsics.checkNotNullParameter(widget, "widget");
                SeldaLinTopTipsPreference.this.startStrengthenSettings();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                Intrinsics.checkNotNullParameter(ds, "ds");
                Context context = SeldaLinTopTipsPreference.this.mContext;
                Intrinsics.checkNotNull(context);
                // mContext is asserted non-null, so the span must only be drawn after bindTipsView
                // has set the context.
                ds.setColor(context.getColor(SeldaLinColorRes.air_view_top_tips_high_link));
                ds.setUnderlineText(false);
            }
        };
        SpannableString spannableString = new SpannableString(this.tipsText);
        String str = this.tipsText;
        Intrinsics.checkNotNull(str);
        String str2 = this.linkText;
        Intrinsics.checkNotNull(str2);
        // The span covers the first occurrence of the link text. For example, with tips "Tap
        // Settings now" and link "Settings", the index is 4 and the span covers 4 to 12. If the
        // link text is missing, the index is -1 and setSpan throws.
        int indexOf$default = StringsKt.indexOf(str, str2, 0, false);
        String str3 = this.linkText;
        Intrinsics.checkNotNull(str3);
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not added to the
        // link.
        spannableString.setSpan(milletBoostTipsClickableSpan, indexOf$default, str3.length() + indexOf$default, 33);
        TextView textView = this.topTipsTextView;
        if (textView != null) {
            textView.setText(spannableString);
        }
        TextView textView2 = this.topTipsTextView;
        if (textView2 != null) {
            // Without LinkMovementMethod, the text view would not send taps to the ClickableSpan.
            textView2.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public final void startStrengthenSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction("oplus.intent.action.settings.STRENGTHEN_SERVICE");
            intent.setPackage("com.android.settings");
            // This extra names the entry the settings screen is asked to open or highlight.
            intent.putExtra(":settings:fragment_args_key", "key_com_oplus_cosa");
            Context context = this.mContext;
            // If no view has been bound yet, mContext is null and the tap does nothing.
            if (context != null) {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Logger.logError("SeldaLinTopTipsPreference", Intrinsics.stringPlus("startActivity occur exception:", e));
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
