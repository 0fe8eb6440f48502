// Stand-in for the platform UI library's COUIJumpPreference: a row that opens another screen and
// shows its current choice; U0 sets that choice text, shown here as the summary.
package com.coui.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;

public class COUIJumpPreference extends COUIPreference {
    public COUIJumpPreference(Context context) {
        super(context);
    }

    public COUIJumpPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void U0(CharSequence assignment) {
        setSummary(assignment);
    }
}
