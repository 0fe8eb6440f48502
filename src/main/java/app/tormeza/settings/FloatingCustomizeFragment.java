/*
 * Lets the user pick which shortcut runs for the floating-ball gesture named by the operation mode
 * and select type in the fragment arguments. Two loaders query the shortcut content provider:
 * loader 0 fetches the candidate shortcuts for the mode, and loader 1 fetches the active settings
 * for that mode. Each result refills its list and calls initPreferences, which builds the
 * checkable list only once both lists are non-empty. Clicking a different candidate writes it to
 * the settings table, returns it to the calling activity as a ShortcutOperation extra and finishes
 * the activity.
 */
package app.tormeza.settings;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.Preference;

import com.coloros.common.R;
import com.coloros.common.settings.BaseSettingsFragment;
import com.coloros.tormeza.settings.widgets.StatusMarkPreference;
import com.coui.appcompat.preference.COUIPreferenceCategory;

import app.shortcut.ShortcutContract;
import app.shortcut2.ShortcutConfig;
import app.shortcut2.ShortcutInfo;
import app.shortcut2.ShortcutOperation;
import tormeza.DeviceFeatures;
import tormeza.FloatCursorLoader;
import tormeza.FloatLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FloatingCustomizeFragment extends BaseSettingsFragment implements Preference.OnPreferenceClickListener, LoaderManager.LoaderCallbacks {
    
    /**
     * Read from the arguments in onCreate; it picks the candidate column and filters the active
     * settings.
     */
    public String operationMode;
    public String selectType;
    public COUIPreferenceCategory mFloatingBallOption;
    /**
     * Filled by loader 0 with ShortcutInfo rows; lookups by clicked preference key search this
     * list.
     */
    public ArrayList mCandidateShortcutList = new ArrayList();
    /**
     * Filled by loader 1 with ShortcutOperation rows for the current operation mode.
     */
    public ArrayList mActiveActionBeanList = new ArrayList();
    /**
     * Preference of the currently active shortcut, set while building the list.
     */
    public StatusMarkPreference mSelectShortcut;
    /**
     * Guards initPreferences so the list is inflated once, even though both loaders call it.
     */
    public boolean mInitialized = false;
    /**
     * Time of the last accepted click, used by isDoubleClick; it starts at 0, so the first click
     * is never a double click.
     */
    public long limitTime = 0;

    public static FloatingCustomizeFragment newInstance(Bundle bundle) {
        FloatingCustomizeFragment fragment = new FloatingCustomizeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // Without arguments, neither the mode nor the loaders are set up, so the preference list
        // is never built.
        if (arguments != null) {
            operationMode = arguments.getString("operation_mode");
            selectType = arguments.getString("select_type");
            FloatLogger.i("FloatingCustomizeSettings", "operationMode=" + operationMode + " selectType=" + selectType);
            LoaderManager loaderManager = getLoaderManager();
            loaderManager.initLoader(0, arguments, this);
            loaderManager.initLoader(1, arguments, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // Turns off automatic force-dark for the list.
        getListView().setForceDarkAllowed(false);
        return onCreateView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Allows the list to be built again if the loaders deliver to a new instance.
        this.mInitialized = false;
    }

    @Override
    public String getTitle() {
        Bundle arguments = getArguments();
        // When arguments exist but hold no title, getString returns null instead of falling back
        // to the app name.
        return arguments != null ? arguments.getString("title") : getString(R.string.app_name);
    }

    public void loadCursorData(Loader loader, Cursor cursor) {
        switch (loader.getId()) {
            case 0:
                // A null or empty cursor leaves the previous list untouched, so stale rows survive
                // an empty reload.
                if (!(cursor == null || cursor.moveToFirst() == false)) {
                    this.mCandidateShortcutList.clear();
                    do {
                        ShortcutInfo shortcutInfo = new ShortcutInfo(cursor);
                        this.mCandidateShortcutList.add(shortcutInfo);
                        FloatLogger.d("FloatingCustomizeSettings", "onLoadFinished: candidateShortcut=" + shortcutInfo);
                    } while (cursor.moveToNext());
                }
                // Called after every load; it does nothing until the other loader has also
                // delivered rows.
                initPreferences();
                break;
            case 1:
                if (!(cursor == null || cursor.moveToFirst() == false)) {
                    this.mActiveActionBeanList.clear();
                    do {
                        ShortcutOperation shortcutOperation = new ShortcutOperation(cursor);
                        this.mActiveActionBeanList.add(shortcutOperation);
                        FloatLogger.d("FloatingCustomizeSettings", "onLoadFinished: actionBean=" + shortcutOperation);
                    } while (cursor.moveToNext());
                }
                initPreferences();
                break;
            default:
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference instanceof StatusMarkPreference) {
            // Clicking the already active entry only keeps it checked, saves nothing and leaves
            // the screen open.
            if (this.mSelectShortcut == preference) {
                this.mSelectShortcut.setChecked(true);
            } else if (isDoubleClick()) {
                // Returning false for a quick repeat tap stops the selection from being saved and
                // finished twice.
                return false;
            } else {
                // Preference keys are the candidate shortcutId values written in initPreferences.
                ShortcutInfo findCandidateById = findCandidateById(this.mCandidateShortcutList, Integer.parseInt(preference.getKey()));
                if (findCandidateById != null) {
                    // The candidate's action is passed for both the tag and the action columns.
                    saveSelection(this.operationMode, this.selectType, findCandidateById.shortcutType, findCandidateById.shortcutAction, findCandidateById.shortcutAction);
                    ((StatusMarkPreference) preference).setChecked(true);
                    if (this.mSelectShortcut != null) {
                        this.mSelectShortcut.setChecked(false);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("selection", new ShortcutOperation(this.operationMode, this.selectType, findCandidateById.shortcutType, findCandidateById.shortcutAction, findCandidateById.shortcutAction));
                    // -1 is Activity.RESULT_OK, telling the caller a selection was made.
                    getActivity().setResult(-1, intent);
                }
                // Finishes even when no candidate matches the key; in that case no result is set.
                getActivity().finish();
            }
        }
        return true;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        loadCursorData(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        FloatLogger.d("FloatingCustomizeSettings", "onLoaderReset loader=" + loader);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // args holds the fragment arguments. Loaders are started only when those are non-null.
        String operationMode = args.getString("operation_mode");
        
        Uri uri;
        String[] projection;
        String selection;
        String[] selectionArgs;
        
        if (id == 0) {
            // Any mode other than "click", including null, filters on the slide_candidate column;
            // only rows flagged "1" are returned.
            selection = "click".equals(operationMode) ? "click_candidate=?" : "slide_candidate=?";
            uri = Uri.withAppendedPath(ShortcutContract.CONTENT_URI, "candidate_shortcuts");
            projection = ShortcutContract.SHORTCUT_COLUMNS;
            selectionArgs = new String[]{"1"};
        } else {
            // Any loader id other than 0 loads the active settings for this operation mode.
            uri = Uri.withAppendedPath(ShortcutContract.CONTENT_URI, "active_settings");
            projection = ShortcutContract.SETTING_COLUMNS;
            selection = "operation_mode=?";
            selectionArgs = new String[]{operationMode};
        }
        return new FloatCursorLoader(getActivity(), uri, projection, selection, selectionArgs, null);
    }

    private void initPreferences() {
        // For example, if loader 0 delivers first, mActiveActionBeanList is still empty, so only
        // the warning is logged until loader 1 finishes.
        if (!this.mInitialized && !this.mCandidateShortcutList.isEmpty() && !this.mActiveActionBeanList.isEmpty()) {
            setPreferencesFromResource(R.xml.fab_customize_settings, null);
            this.mFloatingBallOption = (COUIPreferenceCategory) findPreference("floating_ball_option");
            // The active setting for this mode and select type decides which entry starts checked.
            ShortcutOperation shortcutOperation = DeviceFeatures.findActiveAction(this.mActiveActionBeanList, this.operationMode, this.selectType);
            ArrayList arrayList = new ArrayList();
            // Collects the actions used by every active setting for this mode, including the
            // current one, for the disable check below.
            Iterator it = this.mActiveActionBeanList.iterator();
            while (it.hasNext()) {
                arrayList.add(((ShortcutOperation) it.next()).shortcutAction);
            }
            int size = this.mCandidateShortcutList.size();
            FloatLogger.d("FloatingCustomizeSettings", "initPreferences length=" + size);
            for (int i = 0; i < size; i++) {
                ShortcutInfo shortcutInfo = (ShortcutInfo) this.mCandidateShortcutList.get(i);
                StatusMarkPreference statusMarkPreference = new StatusMarkPreference(getActivity());
                // Unsupported candidates get no preference at all, so they never appear in the
                // list.
                if (DeviceFeatures.isShortcutSupported(shortcutInfo.shortcutAction)) {
                    // The title resource is looked up by action in SHORTCUT_TITLE_RES and unboxed.
                    statusMarkPreference.setTitle(getString(((Integer) ShortcutConfig.SHORTCUT_TITLE_RES.get(shortcutInfo.shortcutAction)).intValue()));
                    statusMarkPreference.setKey(String.valueOf(shortcutInfo.shortcutId));
                    statusMarkPreference.setOnPreferenceClickListener(this);
                    this.mFloatingBallOption.addPreference(statusMarkPreference);
                    // Both action and type must match the active entry, and this test runs first
                    // so its own action is not disabled.
                    if (shortcutOperation != null && shortcutInfo.shortcutAction.equals(shortcutOperation.shortcutAction) && shortcutInfo.shortcutType == shortcutOperation.shortcutType) {
                        statusMarkPreference.setChecked(true);
                        this.mSelectShortcut = statusMarkPreference;
                    } else if (!arrayList.contains(shortcutInfo.shortcutAction) || "shortcut_none".equals(shortcutInfo.shortcutAction)) {
                        statusMarkPreference.setChecked(false);
                    } else {
                        // Already used by another active action
                        statusMarkPreference.setEnabled(false);
                    }
                }
            }
            this.mInitialized = true;
        } else {
            FloatLogger.w("FloatingCustomizeSettings", "mCandidateShortcutList.isEmpty=" + this.mCandidateShortcutList.isEmpty() + "mActiveActionBeanList.isEmpty" + this.mActiveActionBeanList.isEmpty());
        }
    }

    /**
     * Linear scan that returns the first candidate with a matching id, or null if none matches.
     */
    public final ShortcutInfo findCandidateById(List candidates, int shortcutId) {
        for (Object next : candidates) {
            if (((ShortcutInfo) next).shortcutId == shortcutId) {
                return (ShortcutInfo) next;
            }
        }
        return null;
    }

    /**
     * Updates the settings row matching this mode and operation type.
     */
    public final void saveSelection(String operationMode, String operationType, int shortcutType, String shortcutTag, String shortcutAction) {
        ContentResolver contentResolver = getActivity().getContentResolver();
        Uri withAppendedPath = Uri.withAppendedPath(ShortcutContract.CONTENT_URI, "settings");
        String selection = "operation_mode=? AND operation_type=?";
        String[] selectionArgs = new String[]{operationMode, operationType};
        ContentValues contentValues = new ContentValues();
        contentValues.put("shortcut_type", Integer.valueOf(shortcutType));
        contentValues.put("shortcut_tag", shortcutTag);
        contentValues.put("shortcut_action", shortcutAction);
        // The update runs inside the log call, so the write happens whether or not the message is
        // printed; ret is the number of rows changed.
        FloatLogger.d("FloatingCustomizeSettings", "saveSelection shortcutType=" + shortcutType + " shortcutTag=" + shortcutTag + " shortcutAction=" + shortcutAction + " ret=" + contentResolver.update(withAppendedPath, contentValues, selection, selectionArgs));
    }

    // True when clicked again within 500 ms of the previous click
    public final synchronized boolean isDoubleClick() {
        long currentTimeMillis;
        currentTimeMillis = System.currentTimeMillis();
        // A gap of exactly 500 ms still counts as a double click. For example, clicks at 1000 and
        // 1300 give 300, which returns true.
        if (currentTimeMillis - this.limitTime > 500) {
            this.limitTime = currentTimeMillis;
            return false;
        }
        // The time is updated on rejected clicks as well, so a steady run of fast taps keeps being
        // treated as double clicks.
        this.limitTime = currentTimeMillis;
        return true;
    }
}
