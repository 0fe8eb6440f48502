// Stand-in for the platform's dynamic frame rate manager: the type comes from the system property
// persist.sys.dynamic_framerate.type (0, none, when unset), and each view keeps the last rate it
// asked for.
package com.oplus.dynamicframerate;

import android.os.Bundle;
import android.os.SystemProperties;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public final class DynamicFrameRateManager {
    private static final Map<View, int[]> REQUESTS = new WeakHashMap<>();

    private DynamicFrameRateManager() {
    }

    public static int getDynamicFrameRateType() {
        return SystemProperties.getInt("persist.sys.dynamic_framerate.type", 0);
    }

    public static void setFrameRate(View view, int scene, int rate, Bundle extras) {
        synchronized (REQUESTS) {
            REQUESTS.put(view, new int[]{scene, rate});
        }
    }
}
