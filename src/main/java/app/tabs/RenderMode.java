/*
 * Lists three rendering choices: automatic, hardware or software.
 */
package app.tabs;

public enum RenderMode {
    AUTOMATIC,
    HARDWARE,
    SOFTWARE
}
