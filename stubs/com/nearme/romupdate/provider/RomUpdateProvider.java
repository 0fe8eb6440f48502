// Stand-in for the system's romupdate provider (authority com.nearme.romupdate.provider.db, table
// update_list): it keeps one row per config name ("filtername") with the config XML ("xml") and
// serves the rows it holds. A config is put in with insert, which replaces an earlier row of the
// same name.
package com.nearme.romupdate.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class RomUpdateProvider extends ContentProvider {
    public static final String AUTHORITY = "com.nearme.romupdate.provider.db";
    private static final String COLUMN_NAME = "filtername";
    private static final String COLUMN_XML = "xml";

    private final Map<String, String> mConfigs = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{COLUMN_NAME, COLUMN_XML};
        MatrixCursor cursor = new MatrixCursor(columns);
        // Only "filtername=?" selections are understood; no selection gives every row.
        String wanted = selection != null && selectionArgs != null && selectionArgs.length > 0
                ? selectionArgs[0] : null;
        for (Map.Entry<String, String> row : mConfigs.entrySet()) {
            if (wanted != null && !wanted.equals(row.getKey())) {
                continue;
            }
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                if (COLUMN_NAME.equals(columns[i])) {
                    values[i] = row.getKey();
                } else if (COLUMN_XML.equals(columns[i])) {
                    values[i] = row.getValue();
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String name = values.getAsString(COLUMN_NAME);
        mConfigs.put(name, values.getAsString(COLUMN_XML));
        return Uri.withAppendedPath(uri, name);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        if (selectionArgs == null || selectionArgs.length == 0) {
            int count = mConfigs.size();
            mConfigs.clear();
            return count;
        }
        return mConfigs.remove(selectionArgs[0]) != null ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
