/*
 * Gathers the floating feature's settings into one string map and reports it as a single
 * "float_state" event. The service's background handler calls the static reportStatistics, which
 * can also be called directly with any non-null context. When the switch is off, only the switch
 * flag goes into the map before it is reported. When the switch is on, the map also gets the
 * operation type, a code for each valid shortcut, the fullscreen-hide flag and the idle
 * transparency. In both branches the map goes to FloatPersistence.collectStatistics and then to
 * FloatShortcuts.reportCommonEvent.
 */
package com.coloros.tormeza.statistics;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.coloros.tormeza.FloatPersistence;

import sydanor.FloatShortcuts;

import app.shortcut2.ActiveSettingsLoader;
import app.shortcut2.ShortcutOperation;

import tormeza.DeviceFeatures;
import tormeza.FloatFeatureOption;
import tormeza.FloatLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FloatStatisticsService extends IntentService {

	private static final String TAG = "FloatStatisticsService";
	private static final String FLOAT_SWITCH = "float_swicth";
	private static final String FLOAT_OP_TYPE = "float_op_type";
	private static final String FULLSCREEN_HIDE = "fullscreen_hide";
	private static final String FLOAT_TRANSPARENCY = "float_transparency";
	private static final String FLOAT_STATE_EVENT_ID = "float_state";

	public FloatStatisticsService() {
		super("FloatStatisticsService");
	}

	@Override
	public void onHandleIntent(Intent intent) {
		// A null intent produces no report.
		if (intent != null) {
			FloatLogger.log(TAG, "Float FloatStatisticsService onHandleIntent !");
			reportStatistics(this.getBaseContext());
		}
	}
	
	public static void reportStatistics(Context context) {
		if (context == null) {
			return;
		}
		if (FloatFeatureOption.isTormeZaDisabled()) {
			return;
		}
        FloatLogger.log(TAG, "Float Statistics !");
		context.getContentResolver();
		boolean isOn = DeviceFeatures.isFloatEnabled(context);

		Map<String,String> infoMap = new HashMap<String,String>();
		
		// Switch off: report early with just the "0" flag, skipping every setting lookup below.
		if (!isOn) {
			infoMap.put(FLOAT_SWITCH, "0");
			FloatPersistence.collectStatistics(context, infoMap);
			FloatShortcuts.reportCommonEvent(context, FLOAT_STATE_EVENT_ID, infoMap);
			return;
		}
		infoMap.put(FLOAT_SWITCH, "1");
		
		// Gives 1 when operation mode is enabled and 0 otherwise; this value is stored and also
		// passed to isValidName for each shortcut below.
		int type = DeviceFeatures.isOperationModeEnabled(context) ? 1 : 0;
		infoMap.put(FLOAT_OP_TYPE, type + "");

		CopyOnWriteArrayList<ShortcutOperation> activeSettings = ActiveSettingsLoader
				.queryActiveSettings(context);
		if (activeSettings != null && activeSettings.size() > 0) {
			for (ShortcutOperation op : activeSettings) {
				// Each entry is keyed by its operation type name, so a later operation with the
				// same name overwrites an earlier one.
				if (FloatShortcuts.isValidName(type, op.operationType)) {
					Integer code = FloatShortcuts
							.getShortcutCode(op.shortcutAction);
					// A shortcut action with no known code is reported as "-1" rather than being
					// left out.
					String value = (null == code) ? "-1" : String.valueOf(code
							.intValue());
					infoMap.put(op.operationType, value);
				}
			}
		}
		infoMap.put(FULLSCREEN_HIDE, (DeviceFeatures.isFullScreenHideEnabled(context) ? 1 : 0) + "");
		infoMap.put(FLOAT_TRANSPARENCY, String.valueOf(FloatPersistence.getIdleTransparency(context)));
		FloatPersistence.collectStatistics(context, infoMap);
		FloatShortcuts.reportCommonEvent(context, FLOAT_STATE_EVENT_ID, infoMap);
	}
}
