// Stand-in for the AI unit's OCR SDK: the recognition modes the air view asks for.
package a6;

public enum OcrMode {
    WZ,
    CJ
}
