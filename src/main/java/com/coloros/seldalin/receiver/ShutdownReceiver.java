/*
 * Logs the incoming broadcast's action and then asks SeedlingDataController to stop all seedlings
 * for the receiving context.
 */
package com.coloros.seldalin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import seldalin.Logger;

import app.seedling.data.SeedlingDataController;

public final class ShutdownReceiver extends BroadcastReceiver {

    public static final Companion Companion = new Companion();

    private static final String TAG = "ShutdownReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logDebug(TAG, "onReceive: action = " + intent.getAction());
        // The action is never checked, so every broadcast delivered to this receiver stops all
        // seedlings.
        SeedlingDataController.stopAllSeedling(context);
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
