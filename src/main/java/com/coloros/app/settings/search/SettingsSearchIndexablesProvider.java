/*
 * Search indexables provider that answers settings search queries from the proxies registered in
 * SettingsSearchManager. Rows for queryXmlResources come from enabled proxies only, each carrying
 * resource data, semicolon-joined screen titles and the target action, package and class.
 * queryNonIndexableKeys flattens every proxy's key map into "key;state" strings, while
 * queryRawData yields no rows. Each query reads the manager when called, so nothing is cached
 * here.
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

public class SettingsSearchIndexablesProvider extends ColorSearchIndexablesProvider {

    public static final String TAG = "SettingsSearchIndexablesProvider";

    /**
     * State words that getSpecialKey appends to a key after a semicolon, chosen by the key map's
     * Boolean.
     */
    public static final String SPECIAL_VARIABLE_ENABLE = "enable";
    public static final String SPECIAL_VARIABLE_DISABLE = "disable";

    @Override
    public boolean onCreate() {
        LogUtils.d(TAG, "onCreate: ");
        // Creation needs no setup because the queries pull everything from SettingsSearchManager.
        return true;
    }

    @Override
    public Cursor queryXmlResources(String[] projection) {
        LogUtils.d(TAG, "queryXmlResources");
        Context context = getContext();
        // Proxy checks and title lookup both need a context, so without one the result is null
        // rather than an empty cursor.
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
            // Uses index plus one, so ids follow proxy positions, not added rows; if proxy 1 is
            // disabled, proxies 0 and 2 get ids 1 and 3.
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
        // Supplies no raw index data: an empty cursor with the RAW_DATA columns.
        return new MatrixCursor(SearchColumns.RAW_DATA);
    }

    @Override
    public Cursor queryNonIndexableKeys(String[] projection) {
        MatrixCursor cursor = new MatrixCursor(SearchColumns.NON_INDEXABLE_KEYS);
        SettingsSearchManager.getInstance().getProxies().forEach(proxy -> {
            Map<String, Boolean> map = proxy.getKeyMap(getContext());
            // Proxies returning no key map are skipped.
            if (map == null) {
                return;
            }
            // A null Boolean in the map fails with NullPointerException when unboxed for
            // getSpecialKey.
            map.forEach((key, value) -> cursor.addRow(new Object[]{getSpecialKey(key, value)}));
        });
        return cursor;
    }

    /**
     * Looks up each resource id as a string and separates them with ";", e.g. titles "Network" and
     * "Wi-Fi" become "Network;Wi-Fi"; a null array throws NullPointerException.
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
     * Joins key and state word with a semicolon: "bluetooth" with false becomes
     * "bluetooth;disable".
     */
    private static String getSpecialKey(String key, boolean enable) {
        return (new StringBuilder(key)).append(";").append(
                (enable ? SPECIAL_VARIABLE_ENABLE : SPECIAL_VARIABLE_DISABLE)).toString();
    }
}
