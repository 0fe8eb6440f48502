// Stand-in for the platform's app-switch event: an app that left the front, and the one resuming.
package com.oplus.app;

public class OplusAppExitInfo {
    public String targetName;
    public String resumingPackageName;

    @Override
    public String toString() {
        return "OplusAppExitInfo{targetName=" + targetName + ", resumingPackageName=" + resumingPackageName + "}";
    }
}
