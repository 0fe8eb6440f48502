// Stand-in for the platform's split-screen observer: told of split-screen state changes by key.
package com.oplus.app;

import android.os.Bundle;

public class OplusSplitScreenObserver {
    public void onStateChanged(String key, Bundle data) {
    }
}
