/*
 * Answers ContentProvider call requests by handing the method name and extras to TormeZaBizManager
 * and returning its outcome. When CustomFloatUtil reports the feature disabled, the caller's
 * extras are stamped with a fixed message and code and handed back without dispatching. Otherwise
 * the dispatched AnalyzeResult either supplies its own Bundle or is serialised to JSON under the
 * data key, with an error result substituted on failure. The URI-based methods do nothing.
 */
package com.coloros.tormeza.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coloros.common.utils.LogUtils;
import com.coloros.tormeza.utils.TormeZaBizManager;

import tormeza.JsonUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

import customize.CustomFloatUtil;

import app.shortcut2.AnalyzeResult;

/**
 * [ApiProxy]针对该模块抽象出来的一个统一的provider.
 */
public final class TormeZaAPIProvider extends ContentProvider {

    private static final String TAG = "TormeZaAPIProvider";

    private static final String CUSTOM_CODE = "1";

    private static final String KEY_DATA = "data";

    public static final Companion Companion = new Companion(null);

    /**
     * Serialised once at class load and sent when dispatch yields no result at all; its message is
     * empty, unlike the per-failure result built in call.
     */
    private static final String errorResult = JsonUtils.toJson(new AnalyzeResult(-3, "", null, null, 8, null));

    @Override
    public boolean onCreate() {
        LogUtils.d(TAG, "onCreate");
        return true;
    }

    @Override
    public Bundle call(@NonNull String method, @Nullable String requestId,
            @Nullable Bundle extras) {
        // Only the transparency int of extras is logged, and it reads 0 when that key is absent.
        LogUtils.d(TAG, "call, method:" + method
                + ", arg:" + requestId
                + ", extras:" + (extras != null ? Integer.valueOf(extras.getInt("transparency")) : null));
        AnalyzeResult analyzeResult = null;
        String json = null;
        // On this path a null extras is returned as null, so the caller gets no message.
        if (CustomFloatUtil.isCustomizeFloatDisabled(getContext())) {
            if (extras != null) {
                extras.putString("apiproxy_biz_text", "抱歉，暂不支持该功能。");
            }
            if (extras != null) {
                extras.putString("apiproxy_biz_tts", "抱歉，暂不支持该功能。");
            }
            if (extras != null) {
                extras.putString("apiproxy_biz_code", CUSTOM_CODE);
            }
            return extras;
        }
        long start = System.currentTimeMillis();
        Throwable failure = null;
        try {
            // Any Throwable, including errors, is caught so that a failing dispatch still produces
            // a reply.
            analyzeResult = TormeZaBizManager.INSTANCE.dispatchAction(method, extras, getContext());
            if (analyzeResult != null) {
                json = JsonUtils.toJson(analyzeResult);
            }
            LogUtils.d(TAG, "call, analyze back: " + json);
        } catch (Throwable e) {
            failure = e;
        }
        if (failure != null) {
            LogUtils.e(TAG, "call, smartAnalysis failed: " + failure.getMessage());
            // The failure's message becomes the result message; when dispatchAction itself threw,
            // analyzeResult is still null, so this JSON is what the caller receives.
            json = JsonUtils.toJson(new AnalyzeResult(-3, failure.getMessage(), null, null, 8, null));
        }
        LogUtils.d(TAG, "call used: " + (System.currentTimeMillis() - start));
        Bundle bundle = analyzeResult != null ? analyzeResult.getBundle() : null;
        // A non-null result Bundle takes priority over the JSON and is returned as-is; the inner
        // null check is always true at this point.
        if (bundle != null) {
            if (analyzeResult != null) {
                return analyzeResult.getBundle();
            }
            return null;
        }
        Bundle bundle2 = new Bundle();
        // When dispatch returned null without throwing, json is still null and the prebuilt
        // errorResult is sent instead.
        bundle2.putString(KEY_DATA, json == null ? errorResult : json);
        return bundle2;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    /**
     * Holds no state; the marker-taking constructor only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
