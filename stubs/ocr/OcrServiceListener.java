// Stand-in for the AI unit's OCR SDK: the connection callbacks of its OCR service.
package ocr;

public interface OcrServiceListener {
    void onServiceConnect();

    void onServiceConnectFailed(int error);

    void onServiceDisconnect();
}
