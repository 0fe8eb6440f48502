/*
 * Small view helpers: detecting whether an activity runs in a split or vendor floating window, and
 * replacing a view's margins.
 */
package com.coloros.common.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.window.embedding.SplitController;

import java.lang.reflect.InvocationTargetException;

public class ViewUtil {

    public static boolean isInMagicWindow(Activity activity, Configuration configuration) throws
            ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Below API 33 this falls back to searching the Configuration's string form for a marker,
        // so the configuration argument is used only on that path.
        if (OsUtils.isUpperT()) {
            // SDK 33 及以上通过 SplitController 判断
            return SplitController.getInstance().isActivityEmbedded(activity);
        }
        Configuration newConfig = configuration;
        return newConfig.toString().contains("oplus-magic-windows");
    }

    public static void setMargin(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Params that are not MarginLayoutParams, including null, are left untouched;
        // setLayoutParams reapplies the params so the change triggers a new layout.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            view.setLayoutParams(layoutParams);
        }
    }
}
