/*
 * Search indexables provider that feeds settings search from the proxies held by
 * SettingsSearchManager. queryXmlResources walks the proxies by index and adds one row per enabled
 * proxy with its resource data, joined screen titles and launch target. queryNonIndexableKeys
 * turns every proxy's key map into "key;enable" or "key;disable" strings, and queryRawData returns
 * an empty cursor. No state is kept between calls; each query reads the manager afresh.
 */
package com.coloros.app.settings.search;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.color.settingslib.provider.ColorSearchIndexablesProvider;
import com.coloros.common.settings.search.AbsSettingsSearchProxy;
import com.coloros.common.utils.LogUtils;

import java.util.Map;

import indexables.SearchColumns;

import settings.search.SettingsSearchManager;

public class OplusSettingsSearchIndexablesProvider extends ColorSearchIndexablesProvider {

    public static final String TAG = "OplusSettingsSearchIndexablesProvider";

    /**
     * Words that getSpecialKey appends after a semicolon to mark a key's Boolean state from a
     * proxy key map.
     */
    public static final String SPECIAL_VARIABLE_ENABLE = "enable";
    public static final String SPECIAL_VARIABLE_DISABLE = "disable";

    @Override
    public boolean onCreate() {
        LogUtils.d(TAG, "onCreate: ");
        // Nothing is set up here; each query fetches its data from SettingsSearchManager when it
        // runs.
        return true;
    }

    @Override
    public Cursor queryXmlResources(String[] projection) {
        LogUtils.d(TAG, "queryXmlResources");
        Context context = getContext();
        // Without a context no proxy can be checked and no title resolved, so the query returns
        // null instead of a cursor.
        if (context == null) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(SearchColumns.XML_RESOURCES);
        int tabSize = SettingsSearchManager.getInstance().getProxyCount();
        for (int i = 0; i < tabSize; i++) {
            AbsSettingsSearchProxy settingsSearchProxy = SettingsSearchManager.getInstance().getProxy(i);
            if (!settingsSearchProxy.isEnable(context)) {
                continue;
            }
            Object[] ref = new Object[SearchColumns.XML_RESOURCES.length];
            // The id is the proxy's 1-based position in the manager, not a row count, so skipped
            // proxies leave gaps: with proxies 0 and 2 enabled the ids are 1 and 3.
            ref[0] = i + 1;
            ref[1] = settingsSearchProxy.getResData(i).m;
            ref[2] = getArrayScreenTitle(
                    context, settingsSearchProxy.getScreenTitle());
            ref[3] = settingsSearchProxy.getResData(i).i;
            ref[4] = settingsSearchProxy.getTargetAction();
            ref[5] = context.getPackageName();
            ref[6] = settingsSearchProxy.getTargetClass();
            cursor.addRow(ref);
        }
        return cursor;
    }

    @Override
    public Cursor queryRawData(String[] projection) {
        // No raw entries are supplied; the cursor has the RAW_DATA columns and zero rows.
        return new MatrixCursor(SearchColumns.RAW_DATA);
    }

    @Override
    public Cursor queryNonIndexableKeys(String[] projection) {
        MatrixCursor cursor = new MatrixCursor(SearchColumns.NON_INDEXABLE_KEYS);
        SettingsSearchManager.getInstance().getProxies().forEach(proxy -> {
            Map<String, Boolean> map = proxy.getKeyMap(getContext());
            // A proxy without a key map adds no rows.
            if (map == null) {
                return;
            }
            // Each Boolean is unboxed into getSpecialKey, so a null value in the map throws
            // NullPointerException.
            map.forEach((key, value) -> cursor.addRow(new Object[]{getSpecialKey(key, value)}));
        });
        return cursor;
    }

    /**
     * Resolves each string resource id and joins the results with semicolons, e.g. ids for
     * "Display" and "Sound" give "Display;Sound"; one id gives its string with no separator.
     */
    private static String getArrayScreenTitle(Context context, int[] screenTitle) {
        final StringBuilder sb = new StringBuilder();
        int length = screenTitle.length;
        for (int i = 0; i < length; i++) {
            sb.append(context.getString(screenTitle[i]));
            if (i != length - 1) {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    /**
     * Builds one non-indexable row value as key, semicolon, state word: key "wifi" with true gives
     * "wifi;enable".
     */
    private static String getSpecialKey(String key, boolean enable) {
        return (new StringBuilder(key)).append(";").append(
                (enable ? SPECIAL_VARIABLE_ENABLE : SPECIAL_VARIABLE_DISABLE)).toString();
    }
}
