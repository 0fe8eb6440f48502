/*
 * Lazily creates one background-priority HandlerThread and its Handler and shares them, guarded by
 * double-checked locking on the class with the volatile isAlive flag. getHandler and post start
 * the thread on demand. quit drops pending work and stops the thread, after which the next post or
 * getHandler starts a new one.
 */
package seldalin;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

public abstract class WorkHandler {
    private static final String TAG = "WorkHandler";
    public static volatile boolean isAlive = false;
    public static volatile Handler handler = null;
    public static volatile HandlerThread handlerThread = null;

    public static Handler getHandler() {
        Logger.logDebug(TAG, "getHandler: sIsAlive: " + isAlive);
        // The returned handler may be null if the thread gave no looper.
        if (!isAlive) {
            init();
        }
        return handler;
    }

    public static void init() {
        if (isAlive) {
            return;
        }
        Logger.logDebug(TAG, "init");

        synchronized (WorkHandler.class) {
            if (isAlive) {
                Logger.logDebug(TAG, "already init in other thread");
                return;
            }

            /*
             * Create & start worker thread, which will hold
             * background threads for incoming messages.
             */
            handlerThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();

            // Get the HandlerThread's Looper and use it for our Handler.
            Looper looper = handlerThread.getLooper();

            if (looper != null) {
                // isAlive is set only after handler is assigned, so a thread that reads isAlive as
                // true also sees the handler.
                handler = new Handler(looper);

                // 只有初始化成功handler时，才设置isAlive为true。
                isAlive = true;
            } else {
                // Without a looper the thread is stopped and isAlive stays false, so the next call
                // tries again.
                handlerThread.quit();

                handlerThread = null;
            }
        }
    }

    public static void post(Runnable r) {
        if (!isAlive) {
            init();
        }
        // The runnable is dropped without notice if init could not create a handler.
        if (handler != null) {
            handler.post(r);
        }
    }

    public static void quit() {
        if (!isAlive) {
            return;
        }
        Logger.logDebug(TAG, "quitSafely");

        synchronized (WorkHandler.class) {
            if (isAlive) {
                isAlive = false;

                if (handler != null) {
                    // Passing null removes every pending callback and message before quitSafely,
                    // so nothing already queued runs.
                    handler.removeCallbacksAndMessages(null);
                }
                if (handlerThread != null) {
                    handlerThread.quitSafely();
                }
            }
        }
    }

    public static void removeCallbacks(Runnable r) {
        // Before init or after quit, this is a no-op.
        if (!isAlive) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacks(r);
        }
    }
}
