// Stand-in for the settings library's search-indexables provider: routes the settings search's
// query URIs to the three queries, as the platform's search-indexables provider does.
package com.color.settingslib.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchIndexablesContract;

public abstract class ColorSearchIndexablesProvider extends ContentProvider {
    public abstract Cursor queryXmlResources(String[] projection);

    public abstract Cursor queryRawData(String[] projection);

    public abstract Cursor queryNonIndexableKeys(String[] projection);

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/", "");
        switch (path) {
            case SearchIndexablesContract.INDEXABLES_XML_RES_PATH:
                return queryXmlResources(projection);
            case SearchIndexablesContract.INDEXABLES_RAW_PATH:
                return queryRawData(projection);
            case SearchIndexablesContract.NON_INDEXABLES_KEYS_PATH:
                return queryNonIndexableKeys(projection);
            default:
                throw new UnsupportedOperationException("Unknown Uri " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Insert not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Delete not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Update not supported");
    }
}
