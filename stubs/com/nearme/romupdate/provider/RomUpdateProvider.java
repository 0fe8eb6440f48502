// Stand-in for the system's romupdate provider (authority com.nearme.romupdate.provider.db, table
// update_list): it keeps one row per config name ("filtername") with the config XML ("xml") and
// serves the row of the config asked for. A config is put in with insert, which replaces an
// earlier row of the same name.
package com.nearme.romupdate.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class RomUpdateProvider extends ContentProvider {
    public static final String AUTHORITY = "com.nearme.romupdate.provider.db";
    private static final String COLUMN_NAME = "filtername";
    private static final String COLUMN_XML = "xml";

    private final Map<String, String> mConfigs = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Only "filtername=?" selections are understood: the row of that config, if it is held.
        String name = selectionArgs[0];
        String xml = mConfigs.get(name);
        if (xml != null) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (COLUMN_NAME.equals(projection[i])) {
                    values[i] = name;
                } else if (COLUMN_XML.equals(projection[i])) {
                    values[i] = xml;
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
