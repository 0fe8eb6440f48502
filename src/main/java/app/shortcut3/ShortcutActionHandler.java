/*
 * Carries out system shortcut actions such as back, home, recents, status bar, lock screen, voice
 * assistant, screenshot and one-handed mode, chosen by a case-insensitive match on the operation's
 * shortcutAction string. Most actions go straight to AccessibilityUtil. One-handed mode takes one
 * of two paths by SDK level. Up to Android R it binds a drag-window service through mConnection,
 * which calls onConnected and unbinds at once. Newer releases use the status bar manager or open
 * the one-handed settings screen.
 */
package app.shortcut3;

import android.app.OplusStatusBarManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.coloros.common.CommonAppHook;
import com.coloros.common.utils.CommonUtils;
import com.coloros.common.utils.OsUtils;
import com.coloros.common.utils.WindowParamUtils;
import com.coloros.tormeza.FloatWindowState;

import app.shortcut2.ShortcutOperation;

import tormeza.AccessibilityUtil;
import tormeza.DeviceFeatures;
import tormeza.FloatLogger;

import legacydragwindow.ILegacyDragService;
import dragwindow.IDragService;

import java.util.List;

public class ShortcutActionHandler extends ActionHandler {

    /**
     * Replaced in the constructor with a new manager, so each handler owns its own instance.
     */
    public OplusStatusBarManager mOplusStatusBarManager = null;
    public IDragService mService;
    public ILegacyDragService mLegacyService;

    public ShortcutActionHandler(Context context, ShortcutOperation operation) {
        super(context, operation);
        if (mOplusStatusBarManager == null) {
            mOplusStatusBarManager = new OplusStatusBarManager();
        }
    }

    /**
     * Used as a one-shot connection: after the service is reached and told it is connected, the
     * binding is released in the same callback.
     */
    public ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The same OsUtils check as in bindDragWindowService, so the interface chosen here
            // matches the intent action that was bound.
            if (OsUtils.isAboveOs1130()) {
                mService = IDragService.Stub.asInterface(service);
                try {
                    mService.onConnected();
                } catch (RemoteException e) {
                }
            } else {
                mLegacyService = ILegacyDragService.Stub.asInterface(service);
                try {
                    mLegacyService.onConnected();
                } catch (RemoteException e) {
                }
            }
            // Unbinding here ends the connection right after the onConnected call, so each
            // one-handed action needs a fresh bind.
            context.unbindService(mConnection);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears only the reference of the kind that the OsUtils check selects.
            if (OsUtils.isAboveOs1130()) {
                mService = null;
            } else {
                mLegacyService = null;
            }
        }
    };

    @Override
    public boolean handleAction() {
        FloatLogger.debug("SpecialActionHandler", "handleAction ShortcutAction == " + config.shortcutAction);
        boolean inputMethodShown = DeviceFeatures.isInputMethodShown(CommonAppHook.getAppContext());
        // Vibrates for every action except back, and for back only while the input method is
        // shown. A null action matches no string, so it gets the vibration and then no action at
        // all.
        if (!"shortcut_back".equalsIgnoreCase(this.config.shortcutAction) || inputMethodShown) {
            CommonUtils.vibrate(context);
        }

        if ("shortcut_back".equalsIgnoreCase(this.config.shortcutAction)) {
            AccessibilityUtil.pressBack();
        } else if ("shortcut_home".equalsIgnoreCase(this.config.shortcutAction)) {
            AccessibilityUtil.pressHome();
        } else if ("shortcut_multi_task".equalsIgnoreCase(this.config.shortcutAction)) {
            AccessibilityUtil.pressRecents();
        } else if (!"shortcut_control_center".equalsIgnoreCase(this.config.shortcutAction)) {
            if ("shortcut_notify_center".equalsIgnoreCase(this.config.shortcutAction)) {
                AccessibilityUtil.showStatusBar(context);
            } else if ("shortcut_lock_screen".equalsIgnoreCase(this.config.shortcutAction)) {
                // Run on a new thread because lockScreen sleeps before locking and would otherwise
                // block the caller.
                new Thread(this::lockScreen).start();
            } else if ("shortcut_one_hand_mode".equalsIgnoreCase(this.config.shortcutAction)) {
                // On SDK levels up to R, the drag-window service is bound only when
                // isOneHandModeAllowed passes.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (isOneHandModeAllowed()) {
                        bindDragWindowService(context);
                    } else {
                        FloatLogger.info("SpecialActionHandler", "one hand mode action give up!");
                    }
                } else {
                    // On newer levels the device checks are tried in order: native support calls
                    // controlOneHandedMode with 2, a settings requirement opens settings, fallback
                    // support calls it with 1, and anything else opens settings too. Exceptions
                    // from the manager are logged, not thrown.
                    if (DeviceFeatures.supportsNativeOneHandedMode(context)) {
                        try {
                            mOplusStatusBarManager.controlOneHandedMode(2, context.getPackageName());
                        } catch (Exception ex) {
                            FloatLogger.error("SpecialActionHandler", " controlOneHandedMode exception");
                        }
                    } else if (DeviceFeatures.requiresSettingsOneHandedMode(context)) {
                        openOneHandedSettings();
                    } else if (DeviceFeatures.supportsOneHandedModeFallback(context)) {
                        FloatLogger.debug("SpecialActionHandler", "packageName:" + context.getPackageName());
                        try {
                            mOplusStatusBarManager.controlOneHandedMode(1, context.getPackageName());
                        } catch (Exception ex) {
                            FloatLogger.error("SpecialActionHandler", " controlOneHandedMode exception");
                        }
                    } else {
                        openOneHandedSettings();
                    }
                }
            } else if ("shortcut_voice_assist".equalsIgnoreCase(this.config.shortcutAction)) {
                AccessibilityUtil.startVoiceAssistant(context);
            } else if ("shortcut_screenshot".equalsIgnoreCase(this.config.shortcutAction)) {
                AccessibilityUtil.takeScreenshot(context);
            } else {
                "shortcut_none".equalsIgnoreCase(this.config.shortcutAction);
            }
        }

        // Returns true for every action, including unmatched ones and those that only log a
        // refusal.
        return true;
    }

    /**
     * The intent action is chosen by the same OsUtils check that mConnection uses to pick the
     * service interface.
     */
    public final void bindDragWindowService(Context context) {
        Intent intent;
        String intentName;
        if (OsUtils.isAboveOs1130()) {
            intentName = "action.Drag.OplusDragWindowService";
        } else {
            intentName = "action.Drag.OppoDragWindowService";
        }
        intent = new Intent(intentName);
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(intent, 0);
        // Binding goes ahead only when exactly one service matches; zero or several matches log
        // the same message and return without binding.
        if (resolveInfos == null || resolveInfos.size() != 1) {
            FloatLogger.info("SpecialActionHandler", " bindDragWindowService resolveInfo == null ");
            return;
        }

        ResolveInfo serviceInfo = resolveInfos.get(0);
        ComponentName component = new ComponentName(serviceInfo.serviceInfo.packageName, serviceInfo.serviceInfo.name);
        // A copy of the implicit intent is given the resolved component, so the bind targets the
        // single matching service.
        Intent eintent = new Intent(intent);
        eintent.setComponent(component);
        context.bindService(eintent, mConnection, Context.BIND_AUTO_CREATE);
    }

    public final void openOneHandedSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction("oplus.intent.action.settings.ONE_HANDED_SETTINGS");
            intent.setPackage("com.android.settings");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            FloatLogger.errorMessage("startActivity error");
        }
    }

    /**
     * Called on its own thread. Waits 280 ms, then locks the screen; an interrupt only prints the
     * stack trace, and the lock still goes ahead.
     */
    public final void lockScreen() {
        try {
            Thread.sleep(280L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AccessibilityUtil.lockScreen(context);
    }

    public final boolean isOneHandModeAllowed() {
        // Any orientation other than portrait, including an undefined one, counts as landscape
        // here.
        boolean isLandscape = FloatWindowState.getInstance(context).getOrientation() != Configuration.ORIENTATION_PORTRAIT;
        boolean isInMultiWindowMode = WindowParamUtils.isInMultiWindowMode();
        boolean isScreenLock = WindowParamUtils.isScreenLock(context);
        // Landscape, multi-window or a locked screen each refuse the action, and the three flags
        // are logged.
        if (isLandscape || isInMultiWindowMode || isScreenLock) {
            FloatLogger.info("SpecialActionHandler", "current device mode isLandscape = " + isLandscape + " isMultiWindowMode = " + isInMultiWindowMode + " isScreenLock = " + isScreenLock);
            return false;
        }

        return true;
    }
}
