package tormeza;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Display;
import android.widget.TextView;

import com.coloros.common.R;
import com.coloros.common.utils.CommonUtils;
import com.coloros.common.utils.CompatibilityUtils;
import com.coloros.common.utils.MultiSettings;
import com.coloros.common.utils.OsUtils;
import com.coloros.tormeza.FloatWindowState;

import app.shortcut2.ShortcutConfig;
import app.shortcut2.ShortcutOperation;

import seldalin.SeldaLinUtils;

import java.util.Arrays;
import java.util.List;

/**
 * The floating ball's view of the device: its settings keys and the features it depends on. Each
 * key has one reader and one writer; the other names callers use point at them.
 */
public final class DeviceFeatures {
    public static final String KEY_SWITCH = "floating_ball_switch";
    public static final String KEY_SLIDE_MODE = "floating_ball_slide_mode";
    public static final String KEY_HIDE_IN_FULLSCREEN = "fb_hide_in_fullscreen";
    public static final String KEY_POSITION = "floating_ball_position";
    public static final String KEY_CUSTOM_ICONS = "floating_ball_custom_icons";
    private static final String[] VOICE_ASSIST_PACKAGES = {AccessibilityUtil.PACKAGE_OPLUS_AI_ASSISTANT,
            AccessibilityUtil.PACKAGE_PRIVATE_SPEECH_ASSIST, AccessibilityUtil.PACKAGE_SPEECH_ASSIST};
    /**
     * Largest font scale a text may follow, by level: level 2 stops growing at 115 %.
     */
    private static final float[] FONT_SCALE_LIMITS = {1.0f, 1.0f, 1.15f, 1.3f, 1.5f};

    private DeviceFeatures() {
    }

    /**
     * Nothing to read ahead: the tablet flag is loaded with the common feature options at start.
     */
    public static void init(Context context) {
    }

    public static boolean isPad() {
        return CommonUtils.isTabletNative();
    }

    public static boolean isSupported() {
        return !FloatFeatureOption.isTormeZaDisabled();
    }

    public static boolean supportsTopBottomDock(Context context) {
        return isPad();
    }

    /**
     * The display's rotation, which places the system bars on pads.
     */
    public static int getDisplayMode(Context context) {
        Display display = CompatibilityUtils.getWindowManager(context).getDefaultDisplay();
        return display != null ? display.getRotation() : 0;
    }

    // Main switch: System floating_ball_switch, off by default.
    public static boolean isFloatBallEnabled(Context context) {
        return MultiSettings.outer.getSystem().getInt(context, KEY_SWITCH, 0) == 1;
    }

    public static void setFloatBallEnabled(Context context, boolean enabled) {
        MultiSettings.outer.getSystem().putInt(context, KEY_SWITCH, enabled ? 1 : 0);
    }

    public static boolean isFloatEnabled(Context context) {
        return isFloatBallEnabled(context);
    }

    public static boolean isMainSwitchOn(Context context) {
        return isFloatBallEnabled(context);
    }

    public static boolean isFloatingBallOn(Context context) {
        return isFloatBallEnabled(context);
    }

    public static void setFloatingBallOn(Context context, boolean enabled) {
        setFloatBallEnabled(context, enabled);
    }

    public static void setMainSwitch(Context context, boolean enabled) {
        setFloatBallEnabled(context, enabled);
    }

    // Operation mode: System floating_ball_slide_mode, 1 (gestures on the ball) by default, 0 is
    // the click menu.
    public static boolean isSlideModeEnabled(Context context) {
        return MultiSettings.outer.getSystem().getInt(context, KEY_SLIDE_MODE, 1) == 1;
    }

    public static void setSlideModeEnabled(Context context, boolean enabled) {
        MultiSettings.outer.getSystem().putInt(context, KEY_SLIDE_MODE, enabled ? 1 : 0);
    }

    public static boolean isSlideMode(Context context) {
        return isSlideModeEnabled(context);
    }

    public static boolean isOperationModeEnabled(Context context) {
        return isSlideModeEnabled(context);
    }

    public static boolean isGestureOperationMode(Context context) {
        return isSlideModeEnabled(context);
    }

    public static boolean isClickMode(Context context) {
        return !isSlideModeEnabled(context);
    }

    public static void setSlideMode(Context context, boolean enabled) {
        setSlideModeEnabled(context, enabled);
    }

    public static void setGestureOperationMode(Context context, boolean enabled) {
        setSlideModeEnabled(context, enabled);
    }

    /**
     * The click menu stays offered beside slide mode, so enabling it keeps the chosen mode; only
     * disabling it leaves slide mode as the one mode.
     */
    public static void setClickModeEnabled(Context context, boolean enabled) {
        if (!enabled) {
            setSlideModeEnabled(context, true);
        }
    }

    // Hide in full screen: System fb_hide_in_fullscreen, on by default.
    public static boolean isHideInFullScreenEnabled(Context context) {
        return MultiSettings.outer.getSystem().getInt(context, KEY_HIDE_IN_FULLSCREEN, 1) == 1;
    }

    public static void setFullscreenHideOn(Context context, boolean enabled) {
        MultiSettings.outer.getSystem().putInt(context, KEY_HIDE_IN_FULLSCREEN, enabled ? 1 : 0);
    }

    public static boolean isFullScreenHideEnabled(Context context) {
        return isHideInFullScreenEnabled(context);
    }

    public static boolean isFullscreenHideOn(Context context) {
        return isHideInFullScreenEnabled(context);
    }

    public static boolean isFullScreenAutoHideOn(Context context) {
        return isHideInFullScreenEnabled(context);
    }

    public static void setAutoHide(Context context, boolean enabled) {
        setFullscreenHideOn(context, enabled);
    }

    // Modes in which the ball is taken away, each on while its key is non-zero.
    public static boolean isChildrenSpaceEnabled(Context context) {
        return MultiSettings.outer.getGlobal().getInt(context, "children_mode_on", 0) != 0;
    }

    public static boolean isBlackScreenEnabled(Context context) {
        return MultiSettings.outer.getGlobal().getInt(context, "black_screen_mode", 0) != 0;
    }

    public static boolean isFocusModeEnabled(Context context) {
        return MultiSettings.outer.getSecure().getInt(context, "focusmode_switch", 0) != 0;
    }

    public static boolean isBreathModeEnabled(Context context) {
        return MultiSettings.outer.getSecure().getInt(context, "op_breath_mode_status", 0) != 0;
    }

    public static boolean isStudyCenterEnabled(Context context) {
        return MultiSettings.outer.getGlobal().getInt(context, "STUDY_CENTER_MODE", 0) != 0;
    }

    /**
     * The ball's last position as "x:y", or null when none was saved.
     */
    public static String getPosition(Context context) {
        return MultiSettings.outer.getSystem().getString(context, KEY_POSITION);
    }

    public static void savePosition(Context context, String position) {
        MultiSettings.outer.getSystem().putString(context, KEY_POSITION, position);
    }

    /**
     * Stores the custom button icons; null clears them.
     */
    public static void setCustomButtonIcons(Context context, String icons) {
        MultiSettings.outer.getSystem().putString(context, KEY_CUSTOM_ICONS, icons);
    }

    /**
     * Sets the text size of the dimension, following the font scale only up to the level's limit.
     */
    public static void applyTextSize(Resources resources, TextView textView, int dimenRes, int level) {
        if (resources == null || textView == null) {
            return;
        }
        float size = resources.getDimensionPixelSize(dimenRes);
        float fontScale = resources.getConfiguration().fontScale;
        float limit = FONT_SCALE_LIMITS[Math.max(0, Math.min(level, FONT_SCALE_LIMITS.length - 1))];
        if (fontScale > limit) {
            size = size / fontScale * limit;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * A shortcut is supported when it is one of ShortcutConfig.SHORTCUT_IDS.
     */
    public static boolean isShortcutSupported(String action) {
        return action != null && Arrays.asList(ShortcutConfig.SHORTCUT_IDS).contains(action);
    }

    public static boolean isActionAvailable(String action) {
        return isShortcutSupported(action);
    }

    public static boolean isValidShortcut(String action) {
        return isShortcutSupported(action);
    }

    /**
     * The title of a shortcut, the "none" title for one without.
     */
    public static int getActionTitleRes(String action) {
        Object res = ShortcutConfig.SHORTCUT_TITLE_RES.get(action);
        return res instanceof Integer ? (Integer) res : R.string.floating_shortcut_none;
    }

    /**
     * The entry of the list with this mode and type, or null.
     */
    public static ShortcutOperation findOperation(List<ShortcutOperation> operations, String mode, String type) {
        if (operations != null) {
            for (ShortcutOperation operation : operations) {
                if (operation != null && mode != null && type != null
                        && mode.equals(operation.operationMode) && type.equals(operation.operationType)) {
                    return operation;
                }
            }
        }
        return null;
    }

    public static ShortcutOperation findActiveAction(List<ShortcutOperation> operations, String mode, String type) {
        return findOperation(operations, mode, type);
    }

    /**
     * Replaces the entry with the same mode and type by the given one.
     */
    public static void updateOperation(List<ShortcutOperation> operations, ShortcutOperation operation) {
        if (operations == null || operation == null) {
            return;
        }
        for (int i = 0; i < operations.size(); i++) {
            ShortcutOperation old = operations.get(i);
            if (old != null && old.isSameOperation(operation)) {
                operations.set(i, operation);
                return;
            }
        }
    }

    public static boolean isInputMethodShown(Context context) {
        return FloatWindowState.getInstance(context).isInputMethodShow();
    }

    public static boolean supportsVoiceAssist(Context context) {
        for (String packageName : VOICE_ASSIST_PACKAGES) {
            if (SeldaLinUtils.isPackageInstalled(context, packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The system one-handed mode, on new systems while the user has it turned on.
     */
    public static boolean supportsNativeOneHandedMode(Context context) {
        return OsUtils.isOsdkOS15Compatible() && isOneHandedModeEnabled(context);
    }

    /**
     * The user has to turn one-handed mode on in the system settings first.
     */
    public static boolean requiresSettingsOneHandedMode(Context context) {
        return !isOneHandedModeEnabled(context);
    }

    public static boolean supportsOneHandedModeFallback(Context context) {
        return isOneHandedModeEnabled(context);
    }

    private static boolean isOneHandedModeEnabled(Context context) {
        return MultiSettings.outer.getSecure().getInt(context, "one_handed_mode_enabled", 0) != 0;
    }
}
