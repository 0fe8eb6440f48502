package com.coloros.tormeza.settings.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.coloros.tormeza.R;

/**
 * Shown when the ball's voice assistant shortcut cannot start the assistant: a dialog saying so,
 * which closes the activity when dismissed.
 */
public class SpeedAssistDialog extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(R.string.speed_assist_unavailable)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
