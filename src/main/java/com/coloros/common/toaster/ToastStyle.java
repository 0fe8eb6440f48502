/*
 * Supplies the layout of a custom toast: a fixed gravity and x/y offsets for placement, and
 * createView, which builds the single TextView that shows the message. Sizes are declared in dp or
 * sp and converted to pixels for the given context when the view is created, so a later density or
 * font-scale change only applies to a newly created view.
 */
package com.coloros.common.toaster;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.coloros.common.utils.WindowParamUtils;

public final class ToastStyle {
    private static final int DEFAULT_TOAST_OFFSET_Y = 300;
    private static final int DEFAULT_TOAST_OFFSET_X = 0;
    private static final int DEFAULT_TOAST_TEXT_SIZE = 14;
    private static final int DEFAULT_TOAST_MAX_LINES = 2;
    private static final int DEFAULT_TOAST_MAX_WIDTH = 300;
    private static final int DEFAULT_TOAST_VERTICAL_PADDING = 12;
    private static final int DEFAULT_TOAST_HORIZONTAL_PADDING = 16;
    private static final int DEFAULT_TOAST_TRANSLATION_Z = 3;

    public static final Companion Companion = new Companion();

    public final int getGravity() {
        return 81;
    }

    public final int getYOffset() {
        return DEFAULT_TOAST_OFFSET_Y ;
    }

    public final int getXOffset() {
        return DEFAULT_TOAST_OFFSET_X;
    }

    public final View createView(Context context) {
        TextView textView = new TextView(context);
        // Uses the platform message id, so the text view can be found by android.R.id.message.
        textView.setId(android.R.id.message);
        textView.setMaxWidth((int)WindowParamUtils.dp2px(context, (float)DEFAULT_TOAST_MAX_WIDTH));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // With at most two lines and end ellipsizing, a longer message is cut off with an ellipsis
        // at the end of the second line.
        textView.setMaxLines(DEFAULT_TOAST_MAX_LINES);
        textView.setGravity(Gravity.CENTER);
        // sp2px has already converted 14 sp to pixels, so unit 0, the pixel unit, keeps the size
        // from being scaled a second time.
        textView.setTextSize(0, WindowParamUtils.sp2px(context, (float)DEFAULT_TOAST_TEXT_SIZE));
        textView.setTextColor(ContextCompat.getColor(context, android.R.color.primary_text_light));
        int horizontalPadding = (int)WindowParamUtils.dp2px(context ,
                (float)DEFAULT_TOAST_HORIZONTAL_PADDING);
        int verticalPadding = (int)WindowParamUtils.dp2px(context ,
                (float)DEFAULT_TOAST_VERTICAL_PADDING);
        // Relative padding puts the 16 dp horizontal padding on start and end, so it mirrors in
        // right-to-left layouts.
        textView.setPaddingRelative(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setBackground(ContextCompat.getDrawable(context, android.R.drawable.toast_frame));
        textView.setZ(WindowParamUtils.dp2px(context ,
                (float)DEFAULT_TOAST_TRANSLATION_Z));
        return (View)textView;
    }

    public static final class Companion {
        private Companion() {
        }

    }
}
