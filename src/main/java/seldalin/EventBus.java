/*
 * Main-thread dispatcher that routes messages by their what code to a single registered Callback
 * per code. sendMessage queues a Message on the main-looper handler, whose handleMessage looks the
 * code up in the shared SparseArray and passes msg.obj on; postRunnable queues plain work on the
 * same looper. release drops pending messages and every registration.
 */
package seldalin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

/**
 * @desc EventBus
 */

public abstract class EventBus {

    public static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (getCallbacks().size() <= 0) {
                Logger.logDebug(TAG, "map is empty, so returned");
                return;
            }
            // A code with no callback is dropped silently; registering a code again replaces the
            // earlier callback, since SparseArray.put overwrites.
            EventBus.Callback callback = getCallbacks().get(msg.what);
            if (callback != null) {
                Logger.logDebug(TAG, "execute callback: " + msg.what);
                callback.onEvent(msg.obj);
            }
        }
    };

    private static final String TAG = "EventBus";

    public static final SparseArray<Callback> callbacks = new SparseArray<>();

    public interface Callback {
        /**
         * on event
         *
         * @param data data
         */
        void onEvent(Object data);
    }

    public static SparseArray<Callback> getCallbacks() {
        return callbacks;
    }

    public static void postRunnable(Runnable runnable) {
        handler.post(runnable);
    }

    public static void registerCallback(int what, EventBus.Callback callback) {
        callbacks.put(what, callback);
    }

    public static void release() {
        Logger.logDebug(TAG, "release");
        handler.removeCallbacksAndMessages(null);
        callbacks.clear();
    }

    public static void sendMessage(int what, Object data) {
        handler.obtainMessage(what, data).sendToTarget();
    }
}
