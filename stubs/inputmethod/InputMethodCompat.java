// Stand-in for the platform compat library's input-method query: the visible height of the
// input method window, which the input method manager reports.
package inputmethod;

import android.view.inputmethod.InputMethodManager;

public final class InputMethodCompat {
    private InputMethodCompat() {
    }

    public static int getInputMethodWindowVisibleHeight(InputMethodManager imm) {
        return new com.oplus.wrapper.view.inputmethod.InputMethodManager(imm).getInputMethodWindowVisibleHeight();
    }
}
