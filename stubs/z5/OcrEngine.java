// Stand-in for the AI unit's OCR engine. The engine runs in the device's AI unit service, which
// this host has not: it recognizes no text (null).
package z5;

import android.content.Context;
import android.graphics.Bitmap;

import a6.OcrMode;

public class OcrEngine {
    public OcrEngine(Context context) {
    }

    public String recognize(Bitmap bitmap, OcrMode mode, boolean sync) {
        return null;
    }

    public void stop() {
    }

    public void release() {
    }
}
