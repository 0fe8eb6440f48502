/*
 * Loads the native text-region libraries and OpenCV, and wraps the native calls that find a text
 * region in an image and classify image bytes. A lazily created singleton holds two flags that
 * record whether the libraries and OpenCV loaded. Callers can check these flags before using the
 * native methods, which throw UnsatisfiedLinkError if their library is not loaded.
 */
package com.coloros.seldalin.jni;

import android.graphics.Rect;

import seldalin.SeldaLinFeatureOption;
import seldalin.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

import org.opencv.android.OpenCVLoader;

public class ImageDiscernHelper {

    public volatile static ImageDiscernHelper instance;
    public AtomicBoolean libraryLoaded = new AtomicBoolean(false);
    public AtomicBoolean openCvLoaded = new AtomicBoolean(false);

    /**
     * Double-checked locking on the volatile field creates the instance once across threads.
     */
    public static ImageDiscernHelper getInstance() {
        if (instance == null) {
            synchronized (ImageDiscernHelper.class) {
                if (instance == null) {
                    instance = new ImageDiscernHelper();
                }
            }
        }
        return instance;
    }

    private native int[] getTextRegion(int imageWidth, int imageHeight, int category, int language, int imageType);

    public Rect getImageClipRect(int imageWidth, int imageHeight, int category, int language, int imageType) {
        int[] imageClipArea = getTextRegion(imageWidth, imageHeight, category, language, imageType);
        Logger.logDebug("ImageDiscernHelper", "getImageClipArea imageWidth=" + imageWidth + ",imageHeight=" + imageHeight + ",game=" + category + ",language=" + language + ",line=" + imageType);
        if (imageClipArea.length != 4) {
            Logger.logDebug("ImageDiscernHelper", "getImageClipRect: invalid array");
            return null;
        }
        // The native array is ordered top, bottom, left, right. For example, {10, 50, 20, 200}
        // gives Rect(20, 10, 200, 50).
        Rect rect = new Rect(imageClipArea[2], imageClipArea[0], imageClipArea[3], imageClipArea[1]);
        Logger.logDebug("ImageDiscernHelper", "getImageClipRect->" + rect);
        return rect;
    }

    public boolean isOpenCvReady() {
        return openCvLoaded.get();
    }

    public boolean isLibraryLoaded() {
        return libraryLoaded.get();
    }

    public native int numberClassify(byte[] data);

    public native int languageClassify(byte[] data);

    public void loadNativeLibraries() {
        String[] libs = {"cpp_shared", SeldaLinFeatureOption.isVersionExp() ? "seldalin_sohelper_exp" : "seldalin_sohelper" };
        // Starts true and is cleared by any failed load, so it ends true only when every library
        // loaded. Later libraries are still tried after a failure.
        libraryLoaded.set(true);
        for (String lib : libs) {
            try {
                System.loadLibrary(lib);
                Logger.logDebug("ImageDiscernHelper", "Library " + lib + " loaded");
            } catch (UnsatisfiedLinkError e) {
                libraryLoaded.set(false);
                Logger.logError("ImageDiscernHelper", "Cannot load library \"" + lib + "\", the error is: " + e.getMessage());
            }
        }
        // OpenCV readiness is tracked separately from the two loaded libraries.
        if (!OpenCVLoader.initDebug()) {
            Logger.logDebug("ImageDiscernHelper", "OpenCV init failed");
            openCvLoaded.set(false);
        } else openCvLoaded.set(true);
    }
}
