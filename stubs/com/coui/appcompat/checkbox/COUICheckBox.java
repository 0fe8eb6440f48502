// Stand-in for the UI library's three-state check box: state 0 is unchecked, 1 partly checked and
// 2 checked; the box shows as checked in state 2.
package com.coui.appcompat.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class COUICheckBox extends CheckBox {
    public static final int SELECT_NONE = 0;
    public static final int SELECT_PART = 1;
    public static final int SELECT_ALL = 2;

    private int mState = SELECT_NONE;

    public COUICheckBox(Context context) {
        super(context);
    }

    public COUICheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        setChecked(state == SELECT_ALL);
    }
}
