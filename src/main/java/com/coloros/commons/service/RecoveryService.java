/*
 * Bound service that answers readiness checks sent over a Messenger. onBind creates one
 * ServiceCheckTask and a Messenger whose IncomingHandler starts that task when message 1 arrives.
 * The task runs the subclass's checkReady on a background thread, then replies to the sender's
 * replyTo Messenger from onPostExecute. Since an AsyncTask executes at most once, only the first
 * request per binding starts a check. Unbinding or destroying cancels the task.
 */
package com.coloros.commons.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public abstract class RecoveryService extends Service {
    /**
     * Replaced on every onBind together with task; its binder is what clients receive.
     */
    public Messenger messenger;
    public ServiceCheckTask task;

    public class ServiceCheckTask extends AsyncTask {
        public Messenger replyMessenger;
        public Context context;

        public ServiceCheckTask(Context context) {
            this.context = context;
        }

        /**
         * Keeps the reply target in a field so sendResult, which runs later on the main thread,
         * can reach it after doInBackground returns.
         */
        public Boolean runCheck(Messenger... messengerArr) {
            this.replyMessenger = messengerArr[0];
            return Boolean.valueOf(RecoveryService.this.checkReady(this.context));
        }

        // Replies 2 when the check succeeded, 3 otherwise.
        public void sendResult(Boolean bool) {
            Message obtain = Message.obtain();
            obtain.what = bool.booleanValue() ? 2 : 3;
            try {
                this.replyMessenger.send(obtain);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            return runCheck((Messenger[]) objArr);
        }

        @Override
        public void onPostExecute(Object obj) {
            // AsyncTask skips onPostExecute for a cancelled task, so no reply is sent after
            // onUnbind or onDestroy cancels it.
            sendResult((Boolean) obj);
        }
    }

    public static class IncomingHandler extends Handler {
        public ServiceCheckTask task;

        public IncomingHandler(ServiceCheckTask serviceCheckTask) {
            this.task = serviceCheckTask;
        }

        public final void executeTask(Message message) {
            // The handler holds the task created by the same onBind call, so a fresh binding is
            // needed for a fresh task.
            AsyncTask serviceCheckTask = this.task;
            if (serviceCheckTask != null) {
                try {
                    serviceCheckTask.execute(new Messenger[]{message.replyTo});
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }

        // Message 1 requests a check; everything else goes to the default handling.
        @Override
        public void handleMessage(Message message) {
            int i = message.what;
            if (i != 1) {
                super.handleMessage(message);
            } else {
                executeTask(message);
            }
        }
    }

    public abstract boolean checkReady(Context context);

    @Override
    public IBinder onBind(Intent intent) {
        this.task = new ServiceCheckTask(this);
        this.messenger = new Messenger(new IncomingHandler(this.task));
        return this.messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AsyncTask asyncTask = this.task;
        if (asyncTask != null) {
            // cancel(true) also interrupts the thread running checkReady if it is still in
            // progress.
            asyncTask.cancel(true);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AsyncTask asyncTask = this.task;
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        return super.onUnbind(intent);
    }
}
