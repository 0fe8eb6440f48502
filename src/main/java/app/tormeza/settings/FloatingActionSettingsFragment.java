/*
 * Settings screen for a floating ball, built from a preference XML once a cursor loader has
 * delivered the stored shortcut operations. The first loader result fills actionBeans and then
 * inflates and binds the preferences, so every preference field stays null until then. The screen
 * switches between a slide mode (three jump entries for single click, double click and long press)
 * and a click mode (a button grid). Either mode can open a customize activity whose returned
 * selection is merged back into actionBeans. Outside changes come in through a content observer,
 * which is registered in onResume, removed in onPause and relays to a handler, and through two
 * broadcast receivers that live from onCreate to onDestroy.
 */
package app.tormeza.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.coloros.common.R;
import com.coloros.common.settings.BaseSettingsFragment;
import com.coloros.common.utils.MultiSettings;
import com.coloros.tormeza.settings.FloatingCustomizeActivity;
import com.coloros.tormeza.settings.widgets.FloatingBallButton;
import com.coloros.tormeza.settings.widgets.FloatingBallButtonPreference;
import com.coloros.tormeza.settings.widgets.TransparencyPreference;
import com.coui.appcompat.preference.COUIJumpPreference;
import com.coui.appcompat.preference.COUIMarkPreference;
import com.coui.appcompat.preference.COUIPreferenceCategory;
import com.coui.appcompat.preference.COUISwitchPreference;

import customize.CustomFloatUtil;
import tormeza.DeviceFeatures;
import tormeza.FloatCursorLoader;
import tormeza.FloatLogger;
import tormeza.WeakHandler;
import app.shortcut2.ShortcutConfig;
import app.shortcut2.ShortcutOperation;
import app.shortcut.ShortcutContract;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FloatingActionSettingsFragment extends BaseSettingsFragment
        implements LoaderManager.LoaderCallbacks, Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
    private static final String TAG = "FloatingActionSettingsFragment";
    /**
     * Keys passed to findPreference after the fab_main_settings resource is inflated; the results
     * are used without a null check, so each key has to exist in that XML. The last five keys name
     * categories that are enabled, disabled, added or removed as a whole.
     */
    private static final String KEY_FLOATING_BALL_SWITCH = "floating_ball_switch";
    private static final String KEY_SLIDE_MODE = "slide_mode";
    private static final String KEY_CLICK_MODE = "click_mode";
    private static final String KEY_SINGLE_CLICK = "single_click";
    private static final String KEY_DOUBLE_CLICK = "double_click";
    private static final String KEY_LONG_PRESS = "long_press";
    private static final String KEY_BUTTON_SETTINGS = "button_settings";
    private static final String KEY_FULLSCREEN_HIDE_FLOATING = "fullscreen_hide_floating";
    private static final String KEY_TRANSPARENCY_SETTINGS_PREFERENCE = "transparency_settings_preference";
    private static final String KEY_OPERATION_MODE_CATEGORY = "operation_mode_category";
    private static final String KEY_SLIDE_MODE_CATEGORY = "slide_mode_category";
    private static final String KEY_CLICK_MODE_CATEGORY = "click_mode_category";
    private static final String KEY_FULLSCREEN_HIDE_FLOATING_CATEGORY = "fullscreen_hide_floating_category";
    private static final String KEY_TRANSPARENCY_SETTINGS_CATEGORY = "transparency_settings_category";

    /**
     * Id of the single loader; populateActionBeans ignores results from a loader with any other
     * id.
     */
    private static final int OPEN_TIME_LOADER = 0;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_CUSTOMIZE_ACTION = 1;
    /**
     * Message code shared by contentObserver, which sends it, and SettingsHandler, which reads it.
     */
    private static final int MSG_TRANSPARENCY = 1;

    /**
     * All preference fields below are null until initPreferences runs after the first loader
     * delivery, which is why onResume and setBallSwitchChecked check them first.
     */
    public COUISwitchPreference floatingBallSwitch;
    public COUIMarkPreference slideModePreference;
    public COUIMarkPreference clickModePreference;
    public COUIJumpPreference singleClickPreference;
    public COUIJumpPreference doubleClickPreference;
    public COUIJumpPreference longPressPreference;
    public COUISwitchPreference fullscreenHidePreference;
    public TransparencyPreference transparencyPreference;
    public FloatingBallButtonPreference buttonSettingsPreference;
    public COUIPreferenceCategory operationModeCategory;
    public COUIPreferenceCategory slideModeCategory;
    public COUIPreferenceCategory clickModeCategory;
    public COUIPreferenceCategory fullscreenHideCategory;
    public COUIPreferenceCategory transparencyCategory;

    /**
     * Both receivers are created and registered in onCreate and unregistered in onDestroy.
     */
    public TransparencyReceiver transparencyReceiver;
    public OpenAssistantReceiver openAssistantReceiver;

    /**
     * Operations from the latest cursor, cleared and refilled on every delivery; summaries, icons
     * and titles are looked up here by mode ("slide" or "click") and key.
     */
    public List actionBeans = new ArrayList<>();
    /**
     * Set after the first inflation so that later loader deliveries refresh data without adding
     * the XML resource a second time.
     */
    public boolean initialized = false;
    /**
     * Created in onCreate, before onResume can register the observer that posts to it.
     */
    public Handler handler;

    /**
     * Built with a null Handler, so Android may call onChange off the main thread; it only reads
     * the switch state and posts it to handler, which touches the views.
     */
    public ContentObserver contentObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            Context context = FloatingActionSettingsFragment.this.getContext();
            // getContext() is null once the fragment is detached; the change is then dropped.
            if (context != null) {
                boolean isEnable = DeviceFeatures.isFloatingBallOn(context);
                handler.obtainMessage(MSG_TRANSPARENCY, Boolean.valueOf(isEnable)).sendToTarget();
            }
            super.onChange(selfChange);
        }
    };
    /**
     * Maps a tapped grid index to its click-mode key, e.g. pos 0 gives CLICK_BUTTONS[0], and opens
     * the customizer for it. An index at or past the array length launches nothing and logs a null
     * selectType.
     */
    public FloatingBallButtonPreference.OnItemClickListener buttonClickListener = new FloatingBallButtonPreference.OnItemClickListener() {
        @Override
        public void onItemClick(int pos, FloatingBallButton childView) {
            String selectType = null;
            if (pos < ShortcutConfig.CLICK_BUTTONS.length) {
                selectType = ShortcutConfig.CLICK_BUTTONS[pos];
                launchCustomizeActivity("click", selectType, R.string.floating_customize);
            }
            FloatLogger.info(TAG, "onButtonClick pos=" + pos + " selectType=" + selectType);
        }
    };

    public FloatingActionSettingsFragment() {
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static FloatingActionSettingsFragment newInstance() {
        Bundle args = new Bundle();
        FloatingActionSettingsFragment fragment = new FloatingActionSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader result, not onCreate, triggers initPreferences, so the preference tree exists
        // only after the first cursor arrives.
        getLoaderManager().initLoader(OPEN_TIME_LOADER, null, this);
        this.handler = new SettingsHandler(this);
        // Both registrations share one try: if the first call throws, the second receiver is never
        // registered and the failure is only logged. RECEIVER_EXPORTED lets broadcasts from other
        // apps reach these receivers.
        try {
            IntentFilter intentFilter = new IntentFilter("com.oplus.CHANGE_FLOAT_Assistant_Transparency");
            this.transparencyReceiver = new TransparencyReceiver();
            Objects.requireNonNull(getActivity());
            getActivity().registerReceiver(this.transparencyReceiver, intentFilter, Context.RECEIVER_EXPORTED);

            IntentFilter openFilter = new IntentFilter("com.oplus.OPEN_ASSISTANT");
            this.openAssistantReceiver = new OpenAssistantReceiver();
            Objects.requireNonNull(getActivity());
            getActivity().registerReceiver(this.openAssistantReceiver, openFilter, Context.RECEIVER_EXPORTED);
        } catch (Exception e) {
            FloatLogger.warn(TAG, "registerReceiver broadcast error , msg = " + e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        this.getListView().setForceDarkAllowed(false);
        return view;
    }

    /**
     * Inflates the XML and binds every field, so it must run only once. It is called from
     * populateActionBeans after actionBeans has been rebuilt, which means the button grid's icons
     * and titles are computed from loaded data. It ends by applying the enabled state, the stored
     * switch values and the current mode layout.
     */
    private void initPreferences() {
        addPreferencesFromResource(R.xml.fab_main_settings);
        floatingBallSwitch = (COUISwitchPreference) findPreference(KEY_FLOATING_BALL_SWITCH);
        floatingBallSwitch.setOnPreferenceChangeListener(this);
        operationModeCategory = (COUIPreferenceCategory) findPreference(KEY_OPERATION_MODE_CATEGORY);
        slideModeCategory = (COUIPreferenceCategory) findPreference(KEY_SLIDE_MODE_CATEGORY);
        clickModeCategory = (COUIPreferenceCategory) findPreference(KEY_CLICK_MODE_CATEGORY);
        slideModePreference = (COUIMarkPreference) findPreference(KEY_SLIDE_MODE);
        slideModePreference.setOnPreferenceClickListener(this);
        clickModePreference = (COUIMarkPreference) findPreference(KEY_CLICK_MODE);
        clickModePreference.setOnPreferenceClickListener(this);
        buttonSettingsPreference = (FloatingBallButtonPreference) findPreference(KEY_BUTTON_SETTINGS);
        // Icons and titles come from two loops over the same keys with the same skip rule, so
        // entry i of each list describes the same button.
        buttonSettingsPreference.setIconList(getCustomButtonIcons());
        buttonSettingsPreference.setTitleList(getButtonIcons());
        buttonSettingsPreference.setClickListener(buttonClickListener);
        singleClickPreference = (COUIJumpPreference) findPreference(KEY_SINGLE_CLICK);
        doubleClickPreference = (COUIJumpPreference) findPreference(KEY_DOUBLE_CLICK);
        longPressPreference = (COUIJumpPreference) findPreference(KEY_LONG_PRESS);
        transparencyPreference = (TransparencyPreference) findPreference(KEY_TRANSPARENCY_SETTINGS_PREFERENCE);
        transparencyCategory = (COUIPreferenceCategory) findPreference(KEY_TRANSPARENCY_SETTINGS_CATEGORY);
        fullscreenHideCategory = (COUIPreferenceCategory) findPreference(KEY_FULLSCREEN_HIDE_FLOATING_CATEGORY);
        fullscreenHidePreference = (COUISwitchPreference) findPreference(KEY_FULLSCREEN_HIDE_FLOATING);
        fullscreenHidePreference.setOnPreferenceChangeListener(this);
        updateScreenEnabled();
        initSwitchStates();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is applied only when it comes from the customizer, the user confirmed, and
        // operations have been loaded. The "selection" operation is merged into actionBeans, and
        // then only the views of the mode now in use are redrawn from the updated list.
        if (requestCode == REQUEST_CODE_CUSTOMIZE_ACTION && resultCode == Activity.RESULT_OK
                && !actionBeans.isEmpty()) {
            ShortcutOperation shortcutOperation = (ShortcutOperation) data.getParcelableExtra("selection");
            DeviceFeatures.updateOperation(actionBeans, shortcutOperation);
            if (DeviceFeatures.isSlideMode(getActivity())) {
                refreshJumpPreferences();
            } else {
                refreshButtonSettings();
            }
        }
    }

    public final String getSingleClickSummary() {
        return getSlideSummary("single_click");
    }

    public final String getDoubleClickSummary() {
        return getSlideSummary("double_click");
    }

    public final String getLongPressSummary() {
        return getSlideSummary("long_press");
    }

    /**
     * Finds the slide-mode operation for key and returns its action's title string. For example,
     * "double_click" with a stored operation yields that action's title, and no stored operation
     * yields an empty summary.
     */
    public final String getSlideSummary(String key) {
        ShortcutOperation operation = DeviceFeatures.findOperation(actionBeans, "slide", key);
        if (operation != null) {
            return getString(DeviceFeatures.getActionTitleRes(operation.shortcutAction));
        }
        return "";
    }

    /**
     * Title resources in CLICK_BUTTONS order. A key with no stored click operation is skipped, so
     * the list can be shorter than CLICK_BUTTONS. An action that DeviceFeatures reports as
     * unavailable falls back to the "shortcut_none" title.
     */
    public final ArrayList getButtonIcons() {
        ArrayList buttonIcons = new ArrayList<>();
        ShortcutOperation operation;
        for (String key : ShortcutConfig.CLICK_BUTTONS) {
            operation = DeviceFeatures.findOperation(actionBeans, "click", key);
            if (operation != null) {
                if (!DeviceFeatures.isActionAvailable(operation.shortcutAction)) {
                    buttonIcons.add(ShortcutConfig.SHORTCUT_TITLE_RES.get("shortcut_none"));
                } else {
                    buttonIcons.add(ShortcutConfig.SHORTCUT_TITLE_RES.get(operation.shortcutAction));
                }
            }
        }
        return buttonIcons;
    }

    /**
     * Icon resources built with the same order, skip rule and "shortcut_none" fallback as
     * getButtonIcons, but read from SETTING_ICON_RES.
     */
    public final ArrayList getCustomButtonIcons() {
        ArrayList icons = new ArrayList<>();
        ShortcutOperation operation;
        for (String key : ShortcutConfig.CLICK_BUTTONS) {
            operation = DeviceFeatures.findOperation(actionBeans, "click", key);
            if (operation != null) {
                if (!DeviceFeatures.isActionAvailable(operation.shortcutAction)) {
                    icons.add(ShortcutConfig.SETTING_ICON_RES.get("shortcut_none"));
                } else {
                    icons.add(ShortcutConfig.SETTING_ICON_RES.get(operation.shortcutAction));
                }
            }
        }
        return icons;
    }

    /**
     * The screen is null before inflation, and nothing is changed then; this is called again from
     * onResume so that a change made elsewhere while paused shows up.
     */
    public final void updateScreenEnabled() {
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        if (preferenceScreen != null) {
            if (CustomFloatUtil.isCustomizeFloatDisabled(getContext())) {
                preferenceScreen.setEnabled(false);
            } else {
                preferenceScreen.setEnabled(true);
            }
        }
    }

    /**
     * Each cursor row becomes one ShortcutOperation. A null or empty cursor leaves actionBeans
     * empty. Only the first delivery builds the preferences; later deliveries replace the list
     * without redrawing summaries or buttons, which update on the next mode change or customize
     * result.
     */
    public void populateActionBeans(Loader loader, Cursor data) {
        if (loader.getId() == OPEN_TIME_LOADER) {
            actionBeans.clear();
            if (data != null && data.moveToFirst()) {
                do {
                    ShortcutOperation actionBean = new ShortcutOperation(data);
                    actionBeans.add(actionBean);
                    FloatLogger.debug(TAG, "onLoadFinished: actionBean=" + actionBean);
                } while (data.moveToNext());
            }
            if (!initialized) {
                initPreferences();
                initialized = true;
            }
        }
    }

    /**
     * Copies both stored switch values into their preferences, enables the dependents to match the
     * ball switch, then lays out the current mode.
     */
    public final void initSwitchStates() {
        ContentResolver contentResolver = getActivity().getContentResolver();
        boolean floatingBallSwitchStatus = DeviceFeatures.isFloatingBallOn(getContext());
        boolean fullscreenHideFloating = DeviceFeatures.isFullscreenHideOn(getContext());
        floatingBallSwitch.setChecked(floatingBallSwitchStatus);
        fullscreenHidePreference.setChecked(fullscreenHideFloating);
        setDependentsEnabled(floatingBallSwitchStatus);
        updateModeVisibility();
    }

    /**
     * Keeps exactly one mode category on screen, and the two mark preferences always hold opposite
     * checked states. For example, slide mode true checks slideModePreference, adds the slide
     * category, removes the click category and refreshes the three jump summaries.
     */
    public final void updateModeVisibility() {
        ContentResolver contentResolver = getActivity().getContentResolver();
        PreferenceGroup group = this.getPreferenceScreen();
        boolean slideMode = DeviceFeatures.isSlideMode(getContext());
        this.slideModePreference.setChecked(slideMode);
        this.clickModePreference.setChecked(!slideMode);
        if (slideMode) {
            group.addPreference(this.slideModeCategory);
            group.removePreference(this.clickModeCategory);
            refreshJumpPreferences();
        } else {
            group.addPreference(this.clickModeCategory);
            group.removePreference(this.slideModeCategory);
            refreshButtonSettings();
        }
    }

    /**
     * Covers everything except the main switch itself, so the user can still turn the ball back
     * on. It includes both mode categories, so the one currently removed has the right state when
     * it is added again.
     */
    public final void setDependentsEnabled(boolean enable) {
        operationModeCategory.setEnabled(enable);
        slideModeCategory.setEnabled(enable);
        clickModeCategory.setEnabled(enable);
        transparencyPreference.setEnabled(enable);
        buttonSettingsPreference.setEnabled(enable);
        transparencyCategory.setEnabled(enable);
        fullscreenHideCategory.setEnabled(enable);
    }

    /**
     * floatingBallSwitch is null before the first load; the handler and onResume may call this
     * earlier, and the call then does nothing.
     */
    public final void setBallSwitchChecked(boolean checked) {
        Preference preference = this.floatingBallSwitch;
        if (preference != null) {
            this.floatingBallSwitch.setChecked(checked);
            setDependentsEnabled(checked);
        }
    }

    /**
     * Recomputes the three slide-mode labels from actionBeans and passes each one to its jump
     * preference.
     */
    public final void refreshJumpPreferences() {
        singleClickPreference.U0(getSingleClickSummary());
        doubleClickPreference.U0(getDoubleClickSummary());
        longPressPreference.U0(getLongPressSummary());
    }

    /**
     * Replaces both grid lists with values computed from the current actionBeans.
     */
    public final void refreshButtonSettings() {
        buttonSettingsPreference.setIconList(getCustomButtonIcons());
        buttonSettingsPreference.setTitleList(getButtonIcons());
    }

    public final void registerTransparencyObserver(Context context) {
        if (context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            // Watches the system setting "floating_ball_switch" through MultiSettings, with
            // descendant URIs included; onPause removes the observer, so notifications stop while
            // the screen is hidden.
            contentResolver.registerContentObserver(MultiSettings.outer.getSystem().getUriFor("floating_ball_switch"),
                    true, contentObserver);
        }
    }

    public final void unregisterTransparencyObserver(Context context) {
        if (context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            contentResolver.unregisterContentObserver(contentObserver);
        }
    }

    /**
     * Packs the mode, key and resolved title into the extras. For example, tapping single click
     * sends "slide", "single_click" and the R.string.single_click text. The request code routes
     * the returned selection to onActivityResult.
     */
    public final void launchCustomizeActivity(String selectMode, String selectType, int titleRes) {
        Bundle bundle = new Bundle();
        bundle.putString("operation_mode", selectMode);
        bundle.putString("select_type", selectType);
        bundle.putString("title", getString(titleRes));
        Intent intent = new Intent(getActivity(), FloatingCustomizeActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_CUSTOMIZE_ACTION);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        ContentResolver contentResolver = getActivity().getContentResolver();
        if (KEY_FLOATING_BALL_SWITCH.equals(key)) {
            boolean enable = ((Boolean) newValue).booleanValue();
            FloatLogger.debug(TAG, "onPreferenceChange floating_ball_switch = " + enable);
            DeviceFeatures.setFloatingBallOn(getActivity(), enable);
            setDependentsEnabled(enable);
        } else if (KEY_FULLSCREEN_HIDE_FLOATING.equals(key)) {
            boolean check = ((Boolean) newValue).booleanValue();
            DeviceFeatures.setFullscreenHideOn(getContext(), check);
        }

        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        ContentResolver contentResolver = getActivity().getContentResolver();
        if (KEY_SLIDE_MODE.equals(key)) {
            DeviceFeatures.setSlideMode(getContext(), true);
            updateModeVisibility();
        } else if (KEY_CLICK_MODE.equals(key)) {
            DeviceFeatures.setSlideMode(getContext(), false);
            updateModeVisibility();
        }

        return true;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Uri uri = Uri.withAppendedPath(ShortcutContract.CONTENT_URI, "active_settings");
        return new FloatCursorLoader(getActivity(), uri, ShortcutContract.SETTING_COLUMNS, null,
                null, null);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        populateActionBeans(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        FloatLogger.debug(TAG, "onLoaderReset loader=" + loader);
    }

    @Override
    public String getTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateScreenEnabled();
        registerTransparencyObserver(getContext());
        if (floatingBallSwitch != null && getContext() != null) {
            boolean ballSwitch = DeviceFeatures.isFloatingBallOn(getContext());
            setBallSwitchChecked(ballSwitch);
        }
        if (fullscreenHidePreference != null && getContext() != null) {
            boolean hideFullscreen = DeviceFeatures.isFullscreenHideOn(getContext());
            fullscreenHidePreference.setChecked(hideFullscreen);
        }
        if (slideModePreference != null && clickModePreference != null && getContext() != null) {
            boolean enable = DeviceFeatures.isSlideMode(getContext());
            slideModePreference.setChecked(enable);
            clickModePreference.setChecked(!enable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Objects.requireNonNull(getActivity());
            getActivity().unregisterReceiver(this.transparencyReceiver);
            getActivity().unregisterReceiver(this.openAssistantReceiver);
        } catch (Exception e) {
            FloatLogger.warn(TAG, "unregisterReceiver error, msg = " + e.getMessage());
        }
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();
        if (KEY_SINGLE_CLICK.equals(key)) {
            launchCustomizeActivity("slide", "single_click", R.string.single_click);
        } else if (KEY_DOUBLE_CLICK.equals(key)) {
            launchCustomizeActivity("slide", "double_click", R.string.double_click);
        } else if (KEY_LONG_PRESS.equals(key)) {
            launchCustomizeActivity("slide", "long_press", R.string.long_press);
        }
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onPause() {
        // The observer is removed before super.onPause, which mirrors its registration after
        // super.onResume.
        unregisterTransparencyObserver(this.getContext());
        super.onPause();
    }

    /**
     * Hands the fragment to WeakHandler's constructor and gets it back as the second argument of
     * handleMessage, where it is cast back to the fragment.
     */
    public static class SettingsHandler extends WeakHandler {
        public SettingsHandler(FloatingActionSettingsFragment activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg, Object activity) {
            this.handleTransparencyMessage(msg, (FloatingActionSettingsFragment) activity);
        }

        public void handleTransparencyMessage(Message msg, FloatingActionSettingsFragment activity) {
            // Only MSG_TRANSPARENCY is acted on, and only when its payload is a Boolean; the
            // switch and its dependents then follow that value.
            switch (msg.what) {
                case FloatingActionSettingsFragment.MSG_TRANSPARENCY:
                    Object object = msg.obj;
                    if (object instanceof Boolean) {
                        activity.setBallSwitchChecked((Boolean) object);
                    }
            }
        }
    }

    /**
     * Receives transparency changes as an amount plus an operation code. The result goes to the
     * seek bar, the preference's saved value and the private file.
     */
    public class TransparencyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int progress;
            int progress2;
            int value = intent.getIntExtra("change_transparency", -1);
            int status = intent.getIntExtra("change_transparency_status", -1);
            FloatLogger.debug(TAG, "onReceive: TransparencyReceiver status = " + status + "; value = " + value);
            // A missing status extra reads as -1 and is only logged.
            if (status == -1) {
                FloatLogger.debug(TAG, "onReceive: TransparencyReceiver status = -1, error!");
            } else if (transparencyPreference != null && !(value < 0 || value > 100)) {
                progress = transparencyPreference.getDefaultProgress();
                // status 0 raises the value, 1 lowers it, 2 sets it directly
                if (status == 0) {
                    // Example: default progress 40, status 0, value 10, and the validity check
                    // passes, so 40 + 10 = 50.
                    if (transparencyPreference.isProgressValid(status)) {
                        progress2 = progress + value;
                    } else {
                        FloatLogger.debug(FloatingActionSettingsFragment.TAG, "onReceive: progress is max");
                        // When the check fails, the result is pinned at 100 instead of adding
                        // value.
                        progress2 = 100;
                    }
                    transparencyPreference.saveTransparency(null, progress2, true);
                } else if (status == 1) {
                    // Example: default progress 40, status 1, value 15, so 40 - 15 = 25; a failed
                    // check pins the result at 0.
                    if (transparencyPreference.isProgressValid(status)) {
                        progress2 = progress - value;
                    } else {
                        FloatLogger.debug(FloatingActionSettingsFragment.TAG, "onReceive: progress is minimum");
                        progress2 = 0;
                    }
                    transparencyPreference.saveTransparency(null, progress2, true);
                } else if (status != 2) {
                    FloatLogger.debug(FloatingActionSettingsFragment.TAG, "onReceive: TransparencyReceiver value error!");
                    return;
                } else {
                    progress2 = value;
                }
                // Every accepted status reaches this point. For example, status 2 with value 70
                // sets the seek bar to 70, saves 70 and writes "70".
                transparencyPreference.getSeekBar().setProgress(progress2);
                transparencyPreference.saveTransparency(null, progress2, true);
                FloatingActionSettingsFragment.this.writeTransparencyFile(String.valueOf(progress2), context);
            }
        }
    }

    // Stores the latest transparency value in the app's private "data" file
    public void writeTransparencyFile(String transparency, Context context) {
        // Mode 0 is Context.MODE_PRIVATE, which truncates the file, so it holds only the newest
        // value as decimal text; the try-with-resources closes and flushes the writer, and any
        // failure is only logged.
        try (FileOutputStream fileOutputStream = context.openFileOutput("data", 0);
             BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream))) {
            bufferedWriter.write(transparency);
        } catch (Exception e) {
            FloatLogger.error(e.getMessage());
        }
    }

    /**
     * Turns the ball on and enables the dependents; the main switch's checked state is not touched
     * here.
     */
    public class OpenAssistantReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            DeviceFeatures.setFloatingBallOn(getActivity(), true);
            setDependentsEnabled(true);
        }
    }
}
