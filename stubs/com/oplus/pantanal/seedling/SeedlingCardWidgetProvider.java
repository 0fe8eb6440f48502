// Stand-in for the card SDK's card provider: the card host reaches it through
// ContentResolver.call(authority, method, null, extras), with the method named after the callback
// (onCardCreate, onShow, onHide, onDestroy, onSubscribed, onUnSubscribed, onUpdateData,
// onCardObserve) and the card in the extras (serviceId, cardId, host = a SeedlingHostEnum name;
// onUpdateData also takes the bundle "data", onCardObserve the parallel string arrays
// serviceIds, cardIds, hosts). The provider holds no table: query and the writes answer nothing.
package com.oplus.pantanal.seedling;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.oplus.pantanal.seedling.bean.SeedlingCard;
import com.oplus.pantanal.seedling.bean.SeedlingHostEnum;

import java.util.ArrayList;
import java.util.List;

public abstract class SeedlingCardWidgetProvider extends ContentProvider {

    public static final String KEY_SERVICE_ID = "serviceId";
    public static final String KEY_CARD_ID = "cardId";
    public static final String KEY_HOST = "host";
    public static final String KEY_DATA = "data";

    public void onCardCreate(Context context, SeedlingCard card) {
    }

    public void onCardObserve(Context context, List<SeedlingCard> cards) {
    }

    public void onDestroy(Context context, SeedlingCard card) {
    }

    public void onHide(Context context, SeedlingCard card) {
    }

    public void onShow(Context context, SeedlingCard card) {
    }

    public void onSubscribed(Context context, SeedlingCard card) {
    }

    public void onUnSubscribed(Context context, SeedlingCard card) {
    }

    public void onUpdateData(Context context, SeedlingCard card, Bundle data) {
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Context context = getContext();
        if ("onCardObserve".equals(method)) {
            List<SeedlingCard> cards = new ArrayList<>();
            String[] serviceIds = extras.getStringArray("serviceIds");
            String[] cardIds = extras.getStringArray("cardIds");
            String[] hosts = extras.getStringArray("hosts");
            for (int i = 0; serviceIds != null && i < serviceIds.length; i++) {
                cards.add(new SeedlingCard(serviceIds[i], cardIds[i], SeedlingHostEnum.valueOf(hosts[i])));
            }
            onCardObserve(context, cards);
            return Bundle.EMPTY;
        }
        SeedlingCard card = new SeedlingCard(extras.getString(KEY_SERVICE_ID),
                extras.getString(KEY_CARD_ID), SeedlingHostEnum.valueOf(extras.getString(KEY_HOST)));
        switch (method) {
            case "onCardCreate":
                onCardCreate(context, card);
                break;
            case "onShow":
                onShow(context, card);
                break;
            case "onHide":
                onHide(context, card);
                break;
            case "onDestroy":
                onDestroy(context, card);
                break;
            case "onSubscribed":
                onSubscribed(context, card);
                break;
            case "onUnSubscribed":
                onUnSubscribed(context, card);
                break;
            case "onUpdateData":
                onUpdateData(context, card, extras.getBundle(KEY_DATA));
                break;
            default:
                return null;
        }
        return Bundle.EMPTY;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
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
        return 0;
    }
}
