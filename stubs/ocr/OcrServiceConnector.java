// Stand-in for the AI unit's OCR SDK: connects to the OCR service. This host has no AI unit
// service, so each connect reports a failure.
package ocr;

import android.content.Context;

public final class OcrServiceConnector {
    public static final int ERROR_SERVICE_NOT_FOUND = -1;

    private OcrServiceConnector() {
    }

    public static void connect(Context context, OcrServiceListener listener) {
        if (listener != null) {
            listener.onServiceConnectFailed(ERROR_SERVICE_NOT_FOUND);
        }
    }
}
