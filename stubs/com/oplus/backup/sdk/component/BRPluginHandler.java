// Stand-in for the backup SDK's plugin handler: the backup host's side, which keeps the progress
// that the plugin reports.
package com.oplus.backup.sdk.component;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class BRPluginHandler {
    private final List<Bundle> progress = new ArrayList<>();

    public void updateProgress(Bundle bundle) {
        progress.add(bundle);
    }

    public List<Bundle> getProgress() {
        return progress;
    }
}
