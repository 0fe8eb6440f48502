// Stand-in for the glasses' navigation service (another app's component): keeps every message it
// receives over its Messenger (connect, navigation text and icon, commands, disconnect).
package com.edith.applications.navigation;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NavigationService extends Service {
    private final List<Message> received = new CopyOnWriteArrayList<>();
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            received.add(Message.obtain(msg));
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    public List<Message> getReceivedMessages() {
        return received;
    }
}
