package com.coloros.common.toaster;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short toast in the app's ToastStyle, shown on the main thread whichever thread asks.
 */
public final class QuickToast {
    private final Context context;
    private final ToastStyle style = new ToastStyle();

    public QuickToast(Context context) {
        this.context = context;
    }

    public void show(int textRes) {
        new Handler(Looper.getMainLooper()).post(() -> {
            TextView view = (TextView) style.createView(context);
            view.setText(textRes);
            Toast toast = new Toast(context);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
            toast.show();
        });
    }
}
