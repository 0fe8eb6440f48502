// Stand-in for the platform's app-switch event: an app that came to the front.
package com.color.app;

public class ColorAppEnterInfo {
    public String targetName;
    public String launchedFromPackage;

    @Override
    public String toString() {
        return "ColorAppEnterInfo{targetName=" + targetName + ", launchedFromPackage=" + launchedFromPackage + "}";
    }
}
