// Stand-in for the backup SDK's plugin handler: the backup host's side, which takes the progress
// that the plugin reports; nothing reads it here.
package com.oplus.backup.sdk.component;

import android.os.Bundle;

public class BRPluginHandler {
    public void updateProgress(Bundle bundle) {
    }
}
