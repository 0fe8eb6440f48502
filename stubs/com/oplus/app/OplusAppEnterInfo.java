// Stand-in for the platform's app-switch event: an app that came to the front.
package com.oplus.app;

public class OplusAppEnterInfo {
    public String targetName;
    public String launchedFromPackage;

    @Override
    public String toString() {
        return "OplusAppEnterInfo{targetName=" + targetName + ", launchedFromPackage=" + launchedFromPackage + "}";
    }
}
