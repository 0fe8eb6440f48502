/*
 * Bound service whose lifetime drives FloatWindowService: creating it starts the float service and
 * destroying it stops that service. onBind returns a plain Binder with no methods, so binding only
 * keeps this service alive. Start and stop failures are logged and swallowed, so super.onCreate
 * and super.onDestroy are still reached.
 */
package com.coloros.tormeza;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import tormeza.FloatLogger;

public class ColorAppServicesManagerClient extends Service {
    public static final String TAG = ColorAppServicesManagerClient.class.getName();
    /**
     * An empty Binder; clients can hold the connection but cannot call anything through it.
     */
    public IBinder mBinder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return this.mBinder;
    }

    @Override
    public void onCreate() {
        FloatLogger.log(TAG, "ColorAppServicesManagerClient->onCreate,to start floatService.");
        try {
            startService(new Intent(this, FloatWindowService.class));
        } catch (Exception unused) {
            FloatLogger.log(TAG, "Start FloatWindowService error.");
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        FloatLogger.log(TAG, "ColorAppServicesManagerClient->onDestroy,to stop floatService.");
        try {
            stopService(new Intent(this, FloatWindowService.class));
        } catch (Exception unused) {
            FloatLogger.log(TAG, "Stop FloatWindowService error.");
        }
        super.onDestroy();
    }
}
