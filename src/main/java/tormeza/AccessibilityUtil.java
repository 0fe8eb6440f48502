/*
 * Static helpers that let a floating assistant act on the system for the user. Key taps are built
 * as KeyEvents in injectKeyEvent and injected through CompatibilityUtils. Status bar, sleep,
 * screenshot and voice-assistant actions each pick a platform API through OsUtils version checks.
 * Several entry points catch exceptions and only log them, so a failed action shows up only in the
 * log. Back is split into pressBack and releaseBack, while pressHome and pressRecents send down
 * and up in one call.
 */
package tormeza;

import android.app.OplusStatusBarManager;
import android.app.StatusBarManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.OplusPowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.color.screenshot.ColorLongshotUtils;
import com.color.screenshot.ColorScreenshotManager;
import com.coloros.common.utils.CompatibilityUtils;
import com.coloros.common.utils.OsUtils;
import com.coloros.tormeza.FloatWindowState;
import com.coloros.tormeza.settings.widgets.SpeedAssistDialog;
import com.oplus.screenshot.OplusLongshotUtils;
import com.oplus.screenshot.OplusScreenshotManager;

import power.PowerManagerCompat;
import seldalin.SeldaLinUtils;

public abstract class AccessibilityUtil {
    /**
     * Voice assistant packages in the order launchVoiceAssistant tries them: this one first, then
     * the private speech assist package, then the plain one as the last choice.
     */
    static final String PACKAGE_OPLUS_AI_ASSISTANT = "com.oplus.ai.assistant";
    static final String PACKAGE_PRIVATE_SPEECH_ASSIST = "com.heytap.speechassist";
    static final String PACKAGE_SPEECH_ASSIST = "com.coloros.speechassist";
    private static final String TAG = "AccessibilityUtil";

    public static void collapseStatusBarPanels(Context context) {
        try {
            FloatLogger.debug("AccessibilityUtil", "collapseStatusBarPanels");
            // The OS15-compatible path uses the Oplus manager directly; older systems go through
            // the compat wrapper around the platform StatusBarManager taken from the context.
            if (OsUtils.isOsdkOS15Compatible()) {
                new OplusStatusBarManager().collapsePanels();
            } else {
                StatusBarManager statusBarManager = (StatusBarManager) context.getSystemService(Context.STATUS_BAR_SERVICE);
                com.oplus.compat.app.StatusBarManagerCompat.collapsePanels(statusBarManager);
            }
        } catch (Exception e) {
            FloatLogger.error(TAG, "collapseStatusBarPanels e = " + e.getMessage());
        }
    }

    public static void pressBack() {
        // Sends only the down event, with a time offset of 10 ms; releaseBack sends the matching
        // up event, and a back press is complete only after both.
        injectKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, 10);
    }

    public static void releaseBack() {
        sendKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0);
    }

    /**
     * A full HOME tap: ACTION_DOWN then ACTION_UP for KEYCODE_HOME.
     */
    public static void pressHome() {
        sendKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME, 0);
        sendKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HOME, 0);
    }

    public static void lockScreen(Context context) {
        try {
            if (OsUtils.isOsdkOS15Compatible()) {
                // Both branches pass the current uptime as the time of the sleep request, and any
                // failure is only logged.
                new OplusPowerManager().goToSleep(SystemClock.uptimeMillis());
            } else {
                PowerManagerCompat.goToSleep(SystemClock.uptimeMillis());
            }
        } catch (Exception e) {
            FloatLogger.error(TAG, "doLock e = " + e.getMessage());
        }
    }

    /**
     * A full tap of KEYCODE_APP_SWITCH, down then up.
     */
    public static void pressRecents() {
        sendKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_APP_SWITCH, 0);
        sendKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_APP_SWITCH, 0);
    }

    public static void takeScreenshot(Context context) {
        // Orientation 1 turns screenshot_orientation off; every other value keeps it on, so 0 or 2
        // both give true.
        int orientation = FloatWindowState.getInstance(context).getOrientation();
        boolean screenshotOrientation = true;
        if (orientation == 1) {
            screenshotOrientation = false;
        }
        Bundle bundle = new Bundle();
        // Both branches fill the same five keys and differ only in the screenshot manager class; a
        // null manager means no screenshot is requested and only FAILED is logged.
        if (OsUtils.isUpperR()) {
            bundle.putString("screenshot_source", "AssistantBall");
            bundle.putBoolean("global_action_visible", false);
            bundle.putBoolean("statusbar_visible", false);
            bundle.putBoolean("navigationbar_visible", false);
            bundle.putBoolean("screenshot_orientation", screenshotOrientation);
            OplusScreenshotManager screenshotManager = OplusLongshotUtils.getScreenshotManager(context);
            if (screenshotManager != null) {
                screenshotManager.takeScreenshot(bundle);
                FloatLogger.debug(TAG, "isUpperR doScreenshots : SUCCESS");
                return;
            }
            FloatLogger.debug(TAG, "isUpperR doScreenshots : FAILED");
            return;
        }
        bundle.putString("screenshot_source", "AssistantBall");
        bundle.putBoolean("global_action_visible", false);
        bundle.putBoolean("statusbar_visible", false);
        bundle.putBoolean("navigationbar_visible", false);
        bundle.putBoolean("screenshot_orientation", screenshotOrientation);
        ColorScreenshotManager screenshotManager2 = ColorLongshotUtils.getScreenshotManager(context);
        if (screenshotManager2 != null) {
            screenshotManager2.takeScreenshot(bundle);
            FloatLogger.debug(TAG, "doScreenshots : SUCCESS");
            return;
        }
        FloatLogger.debug(TAG, "doScreenshots : FAILED");
    }

    public static void sendKey(int action, int keyCode, int metastate) {
        // The key code is reused as timeOffset, so for KEYCODE_HOME, which is 3, the event time
        // passed to KeyEvent is 3 ms before the down time.
        injectKeyEvent(action, keyCode, metastate, keyCode);
    }

    public static void injectKeyEvent(int action, int keyCode, int metastate, int timeOffset) {
        // A long-press flag turns into a repeat count of one
        int metaState = (128 & metastate) != 0 ? 1 : 0;
        long uptimeMillis = SystemClock.uptimeMillis();
        // One uptime reading is the down time, and the event time is that reading minus
        // timeOffset. The metastate argument becomes the KeyEvent flags with two more bits ORed
        // in, while the event's own meta state is always 0, its device id -1 and its scan code 0.
        KeyEvent other = new KeyEvent(uptimeMillis, uptimeMillis - timeOffset, action, keyCode, metaState != 0 ? 1 : 0, 0, -1, 0, metastate | 8 | 64, 257);
        CompatibilityUtils.injectInputEvent(other, 0);
    }

    public static void showStatusBar(Context context) {
        try {
            // This check is isOsdkCompatible rather than the OS15 check used elsewhere, and the
            // compat call runs when the check fails.
            if (!OsUtils.isOsdkCompatible()) {
                com.oplus.compat.app.StatusBarManagerCompat.expandNotificationsPanel();
            } else {
                new com.oplus.wrapper.app.StatusBarManager((StatusBarManager) context.getSystemService(Context.STATUS_BAR_SERVICE)).expandNotificationsPanel();
            }
        } catch (Exception e) {
            FloatLogger.error(TAG, "showStatusBar e = " + e.getMessage());
        }
    }

    public static void startVoiceAssistant(Context context) {
        try {
            // From S upward the call state is not checked; below S the assistant starts only when
            // getCallState returns 0, TelephonyManager's CALL_STATE_IDLE, so nothing starts during
            // a ringing or active call.
            if (OsUtils.isUpperS()) {
                launchVoiceAssistant(context);
                return;
            }
            int callState = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
            FloatLogger.debug(TAG, "startVoiceAssistant callState = " + callState);
            if (callState == 0) {
                launchVoiceAssistant(context);
            }
        } catch (Exception e) {
            FloatLogger.error(TAG, "startVoiceAssistant e = " + e.getMessage());
            // Any exception above, including one from the launch, falls back to the in-app dialog.
            // FLAG_ACTIVITY_NEW_TASK is needed because the context need not be an activity.
            try {
                Intent intent = new Intent(context, SpeedAssistDialog.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                FloatLogger.error(TAG, "startVoiceAssistant e = " + e2.getMessage());
            }
        }
    }

    public static void launchVoiceAssistant(Context context) {
        // Package choice, traced: with the AI assistant installed it wins; without it but with the
        // private speech assist package, that one is used; with neither installed, the plain
        // speech assist package is targeted without any check that it exists.
        String targetPackage = PACKAGE_OPLUS_AI_ASSISTANT;
        if (!SeldaLinUtils.isPackageInstalled(context, PACKAGE_OPLUS_AI_ASSISTANT)) {
            String fallbackPackage = PACKAGE_PRIVATE_SPEECH_ASSIST;
            targetPackage = SeldaLinUtils.isPackageInstalled(context, fallbackPackage) ? fallbackPackage : PACKAGE_SPEECH_ASSIST;
        }
        FloatLogger.debug(TAG, "targetPackage: " + targetPackage);
        Intent intent = new Intent("heytap.intent.action.ACTIVATE_SPEECH_ASSIST");
        // The same service class name is used whichever package is chosen, and the intent is
        // started as a foreground service, not as an activity.
        intent.setComponent(new ComponentName(targetPackage, "com.heytap.speechassist.core.SpeechService"));
        intent.putExtra("start_type", 256);
        intent.putExtra("caller_package", "com.coloros.tormeza");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startForegroundService(intent);
    }
}
