/*
 * Static helpers that set a view's frame rate through DynamicFrameRateManager. The touch and idle
 * variants differ only in the third argument they pass, -2 versus -1. The rate type is read once
 * when the class loads, and any type other than 1 or 2 makes both methods do nothing.
 */
package tormeza.view;

import android.view.View;

import com.oplus.dynamicframerate.DynamicFrameRateManager;

import kotlin.jvm.internal.Intrinsics;

public final class FrameRateController {
    public static final FrameRateController instance = new FrameRateController();
    public static final int frameRateType = DynamicFrameRateManager.getDynamicFrameRateType();

    public static final void applyTouchFrameRate(View view, int target) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (frameRateType == 1 || frameRateType == 2) {
            DynamicFrameRateManager.setFrameRate(view, target, -2, null);
        }
    }

    public static final void applyIdleFrameRate(View view, int target) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (frameRateType == 1 || frameRateType == 2) {
            DynamicFrameRateManager.setFrameRate(view, target, -1, null);
        }
    }
}
