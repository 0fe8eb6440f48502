// Stand-in for the OpenCV Android loader: loads the OpenCV native library that the
// org.openpnp:opencv jar carries for this host (x86-64 or Arm 64).
package org.opencv.android;

public class OpenCVLoader {
    private static boolean loaded;

    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable t) {
                loaded = false;
            }
        }
        return loaded;
    }
}
