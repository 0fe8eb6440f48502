// Stand-in for the platform's dynamic frame rate manager: the type comes from the system property
// persist.sys.dynamic_framerate.type (0, none, when unset); a view's rate request does nothing.
package com.oplus.dynamicframerate;

import android.os.Bundle;
import android.os.SystemProperties;
import android.view.View;

public final class DynamicFrameRateManager {
    private DynamicFrameRateManager() {
    }

    public static int getDynamicFrameRateType() {
        return SystemProperties.getInt("persist.sys.dynamic_framerate.type", 0);
    }

    public static void setFrameRate(View view, int scene, int rate, Bundle extras) {
    }
}
