/*
 * Publishes a SQLite database built by ShortcutDatabaseHelper as a content provider. Request URIs
 * pass through a shared static UriMatcher, whose integer codes decide the table: query reads
 * shortcut, setting or property, while update writes setting or property and then notifies
 * observers. Every data path relies on the helper that onCreate creates, and applyBatch runs a
 * list of operations inside a single transaction. insert, delete and getType do nothing.
 */
package com.coloros.tormeza.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import app.shortcut.ShortcutContract;
import app.shortcut.ShortcutDatabaseHelper;

import java.util.ArrayList;

public class ShortcutContentProvider extends ContentProvider {

    private static final int MATCH_ACTIVE_SETTINGS = 2;

    private static final int MATCH_CANDIDATE_SHORTCUTS = 1;

    private static final int MATCH_PROPERTY = 4;

    private static final int MATCH_SETTING = 3;

    private static final String TAG = "ShortcutContentProvider";

    /**
     * Created once when the class loads and shared by all instances.
     */
    private static final UriMatcher sURIMatcher = buildUriMatcher();

    private ShortcutDatabaseHelper mDbHelper;

    private static UriMatcher buildUriMatcher() {
        // The constructor argument is the code for the root URI; unmatched URIs also come back as
        // -1.
        UriMatcher urimatcher = new UriMatcher(-1);
        // These numbers must stay in step with the literal cases in query and update as well as
        // with the MATCH_ constants.
        urimatcher.addURI("com.coloros.floatingwindow.settings.ShortcutContentProvider", "candidate_shortcuts", 1);
        urimatcher.addURI("com.coloros.floatingwindow.settings.ShortcutContentProvider", "active_settings", 2);
        urimatcher.addURI("com.coloros.floatingwindow.settings.ShortcutContentProvider", "settings", 3);
        urimatcher.addURI("com.coloros.floatingwindow.settings.ShortcutContentProvider", "property", 4);
        return urimatcher;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        mDbHelper = new ShortcutDatabaseHelper(context);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // The first call opens or creates the database, so this can do disk work on the calling
        // thread.
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Only codes 1, 2 and 4 produce a cursor; anything else returns null.
        int matchResult = sURIMatcher.match(uri);
        switch (matchResult) {
            case MATCH_CANDIDATE_SHORTCUTS:
                qb.setTables("shortcut");
                cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 2:
                qb.setTables("setting");
                cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 4:
                qb.setTables("property");
                cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                break;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int result = 0;
        // match runs again in the else-if branch; each URI maps to at most one code, so at most
        // one branch applies.
        if (sURIMatcher.match(uri) == 3) {
            result = mDbHelper.getReadableDatabase().update("setting", values, selection, selectionArgs);
            // A zero-row update sends no notification; otherwise observers of CONTENT_URI with the
            // table name appended are told, for example CONTENT_URI/setting after a settings
            // write.
            if (result > 0) {
                getContext().getContentResolver().notifyChange(
                        Uri.withAppendedPath(ShortcutContract.CONTENT_URI, "setting"), null);
            }
        } else if (sURIMatcher.match(uri) == 4) {
            result = mDbHelper.getReadableDatabase().update("property", values, selection, selectionArgs);
            if (result > 0) {
                getContext().getContentResolver().notifyChange(
                        Uri.withAppendedPath(ShortcutContract.CONTENT_URI, "property"), null);
            }
        }
        return result;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        ContentProviderResult[] results;
        ShortcutDatabaseHelper shortcutDatabaseHelper = mDbHelper;
        // Without a helper there is no database to open, so the batch is skipped and null is
        // returned.
        if (shortcutDatabaseHelper == null) {
            return null;
        }
        SQLiteDatabase db = shortcutDatabaseHelper.getWritableDatabase();
        // If an operation throws, the successful flag is never set, so endTransaction discards the
        // changes of all earlier operations before the exception propagates.
        db.beginTransaction();
        try {
            int numOperations = operations.size();
            results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                // The shared results array lets later operations refer to values produced by
                // earlier ones at indices below i.
                results[i] = operations.get(i).apply(this, results, i);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return results;
    }
}
