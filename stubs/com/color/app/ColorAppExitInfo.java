// Stand-in for the platform's app-switch event: an app that left the front, and the one resuming.
package com.color.app;

public class ColorAppExitInfo {
    public String targetName;
    public String resumingPackageName;

    @Override
    public String toString() {
        return "ColorAppExitInfo{targetName=" + targetName + ", resumingPackageName=" + resumingPackageName + "}";
    }
}
