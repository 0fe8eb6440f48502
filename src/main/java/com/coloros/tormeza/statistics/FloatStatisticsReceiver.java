/*
 * Starts the statistics service when a date-change broadcast arrives, so reporting runs once the
 * date moves on. If the feature is disabled on this device, the receiver instead ends its own
 * process before looking at the broadcast at all.
 */
package com.coloros.tormeza.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import tormeza.FloatFeatureOption;
import tormeza.FloatLogger;

public class FloatStatisticsReceiver extends BroadcastReceiver{

	private static final String TAG = "FloatStatisticsReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (FloatFeatureOption.isTormeZaDisabled()) {
			FloatLogger.log(TAG, "FloatStatisticsReceiver onReceive but not support");
			// The feature is unavailable on this device, so the process is not kept alive
			Process.killProcess(Process.myPid());
            // Returning stops the rest of the method from running if the kill has not yet taken
            // effect.
            return;
		}

        if (intent == null || context == null) {
            return;
        }
		String action = intent.getAction();
		FloatLogger.log(TAG, "FloatStatisticsReceiver onReceive action : " + action);
        // Any other action is logged but ignored.
        if (Intent.ACTION_DATE_CHANGED.equals(action)) {
            context.startService(new Intent(context, FloatStatisticsService.class));
        }
	}
}
