// Stand-in for the platform wrapper of the input method manager: asks the framework's input
// method manager for the visible height of the input method window.
package com.oplus.wrapper.view.inputmethod;

public class InputMethodManager {
    private final android.view.inputmethod.InputMethodManager imm;

    public InputMethodManager(android.view.inputmethod.InputMethodManager imm) {
        this.imm = imm;
    }

    public int getInputMethodWindowVisibleHeight() {
        return imm.getInputMethodWindowVisibleHeight();
    }
}
