/*
 * Makes the current process kill itself two minutes after killUiProcess is called, unless
 * removeKillUiProcess cancels the pending request first. A lazily created singleton owns a Handler
 * on the main looper, so the kill runs on the main thread when the delayed message is delivered.
 */
package com.coloros.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class UiProcessManager {
    private static UiProcessManager sInstance;
    private final String TAG = "UiProcessManager";

    public static final Companion Companion = new Companion();
    private final int MSG_KILL_UI_PROCESS = 1;
    /**
     * 120000 ms, two minutes between the request and the kill.
     */
    private final long DELAYED_FOR_KILL_UI_PROCESS = 120000;
    private boolean isKillProcess;

    private final Handler mMainHandler;

    public UiProcessManager() {
        Looper mainLooper = Looper.getMainLooper();
        this.mMainHandler = new Handler(mainLooper) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == UiProcessManager.this.MSG_KILL_UI_PROCESS) {
                    LogUtils.d(UiProcessManager.this.TAG, "kill ui process end");
                    android.os.Process.killProcess(android.os.Process.myPid());
                    UiProcessManager.this.isKillProcess = true;
                }
                super.handleMessage(message);
            }
        };
    }

    public static final UiProcessManager getInstance() {
        return UiProcessManager.Companion.getInstance();
    }

    public final boolean getIsKillProcess() {
        return this.isKillProcess;
    }

    public final void killUiProcess() {
        LogUtils.d(this.TAG, "killUiProcess start");
        // Each call queues another message; nothing checks whether one is already pending.
        this.mMainHandler.sendEmptyMessageDelayed(this.MSG_KILL_UI_PROCESS, this.DELAYED_FOR_KILL_UI_PROCESS);
    }

    public final void removeKillUiProcess() {
        LogUtils.d(this.TAG, "removeKillUiProcess");
        // Removes every pending kill message, however many killUiProcess queued.
        this.mMainHandler.removeMessages(this.MSG_KILL_UI_PROCESS);
    }

    public static final class Companion {

        public final UiProcessManager getInstance() {
            // Double-checked lookup: the synchronized block is entered only while no instance
            // exists, and the inner check stops two racing threads from both creating one.
            if (sInstance == null) {
                synchronized (UiProcessManager.class) {
                    if (sInstance == null) {
                        sInstance = new UiProcessManager();
                    }
                }
            }
            return sInstance;
        }


        private Companion() {
        }
    }
}
