/*
 * Turns a click into a click at a position. The touch listener stores the ACTION_DOWN coordinates,
 * which are relative to the view, in the shared touchPoint array, and the click listener then
 * reports that point, rounded, to the OnPositionClickListener. Neither listener acts until attach
 * installs both on the view, and detach removes both. touchPoint keeps the last down position
 * across clicks.
 */
package window.spacing;

import android.view.MotionEvent;
import android.view.View;

import floattask.FloatTaskChecker;

public class TouchPositionClickHelper {

    public View view;
    public float[] touchPoint = new float[2];
    public OnPositionClickListener callback;

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN is stored, so moves and the up event leave the point where the
            // press began.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchPoint[0] = event.getX();
                    touchPoint[1] = event.getY();
                    break;
            }
            // Returning false leaves the event unconsumed, so the view still recognizes the click
            // and runs clickListener.
            return false;
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 未记录触摸点时回退到View中心
            if (!FloatTaskChecker.shouldClickAtCenter(v.getContext())
                && (touchPoint[0] != 0f || touchPoint[1] != 0f)) {
                // Rounding picks the nearest pixel, so a touch at (12.6, 40.4) is reported as (13,
                // 40).
                int xPosition = Math.round(touchPoint[0]);
                int yPosition = Math.round(touchPoint[1]);
                callback.onPositionClick(v, xPosition, yPosition);
            } else {
                // Integer division rounds down, so a view 101 pixels wide and 51 high reports (50,
                // 25).
                callback.onPositionClick(v, v.getWidth() / 2, v.getHeight() / 2);
            }
        }
    };

    public interface OnPositionClickListener {

        void onPositionClick(View view, int x, int y);
    }

    /**
     * 构造方法
     *
     * @param view     监听View
     * @param callback OnPositionClickListener
     */
    public TouchPositionClickHelper(View view, OnPositionClickListener callback) {
        this.view = view;
        this.callback = callback;
    }

    /**
     * 获得监听View
     *
     * @return View
     */
    public View getView() {
        return view;
    }

    /**
     * 连接监听view
     */
    public void attach() {
        view.setOnTouchListener(touchListener);
        view.setOnClickListener(clickListener);
    }

    /**
     * 分离监听view
     */
    public void detach() {
        view.setOnClickListener(null);
        view.setOnTouchListener(null);
    }
}
