/*
 * Exposes two call methods to processes holding the component-safe permission: one records a glass
 * permission answer and the other reads it back. The answer is kept in GuidancePrefs under
 * permission_count and is also pushed as a boolean to GlassTransmissionManager. The CRUD methods
 * are inert stubs.
 */
package com.coloros.seldalin.glass;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;

import seldalin.GuidancePrefs;
import seldalin.Logger;

import navi.GlassTransmissionManager;

/**
 * Lets callers holding the component-safe permission require or query the glass permission.
 */
public final class PermissionCheckProvider extends ContentProvider {
    private static final String OPLUS_COMPONENT_SAFE_PERMISSION = "oppo.permission.OPPO_COMPONENT_SAFE";

    /**
     * Means granted in this provider's own protocol, unlike the platform check in call, where 0
     * means granted.
     */
    public static final int PERMISSION_GRANTED = 1;

    private static final String KEY_PARAM_IS_ACCESS = "isAccess";
    private static final String KEY_RESULT = "access";
    private static final String METHOD_QUERY_GLASS_PERMISSION = "queryGlassPermission";
    private static final String METHOD_REQUIRE_GLASS_PERMISSION = "requireGlassPermission";
    private static final String TAG = "PermissionCheckProvider";
    public static final Companion Companion = new Companion();

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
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
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Bundle call(String method, String arg, Bundle bundle) {
        Context context = getContext();
        // checkPermission returns 0 for granted, so any other result, or having no context, falls
        // back to the base call, which returns null.
        if (context == null || context.checkPermission(OPLUS_COMPONENT_SAFE_PERMISSION,
                Binder.getCallingPid(), Binder.getCallingUid()) != 0) {
            return super.call(method, arg, bundle);
        }
        Bundle result = new Bundle();
        if (METHOD_REQUIRE_GLASS_PERMISSION.equals(method)) {
            // A missing bundle or missing isAccess key counts as 1, that is, granted. The raw int
            // is stored and echoed back, while only exactly 1 sets the manager flag to true.
            final int permission = bundle != null ? bundle.getInt(KEY_PARAM_IS_ACCESS, 1) : 1;
            GlassTransmissionManager.INSTANCE.setPermissionChecked(permission == PERMISSION_GRANTED);

            Logger.logDebug(TAG, "requireGlassPermission called");
            GuidancePrefs.writeInt(getContext(), "permission_count", permission);
            result.putInt(KEY_RESULT, permission);
        } else if (METHOD_QUERY_GLASS_PERMISSION.equals(method)) {
            Logger.logDebug(TAG, "queryGlassPermission called");
            // Returns whatever value was last stored. An unknown method name yields an empty
            // Bundle.
            result.putInt(KEY_RESULT, GuidancePrefs.readInt(getContext(), "permission_count"));
        }
        return result;
    }


    public static final class Companion {
        public Companion() {}
    }

}
