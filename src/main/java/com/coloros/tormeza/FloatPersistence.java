/*
 * Persists the floating button's state and a few counters. Position saves arrive through
 * postSavePosition, which queues a message on a main-looper handler. After a 100 ms delay the
 * handler calls savePosition, which writes the coordinates through DeviceFeatures as an "x:y"
 * string and writes the orientation and navigation bar flag to the float_settings preferences.
 * loadPosition reverses this, migrating a legacy entry first. Static helpers also keep per-action
 * counters that collectStatistics drains, a full-screen counter, and an idle transparency held by
 * a content provider as a percentage.
 */
package com.coloros.tormeza;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.shortcut.ShortcutContract;

import tormeza.DeviceFeatures;
import tormeza.FloatLogger;
import tormeza.WeakHandler;

import java.util.Map;

public class FloatPersistence {

    /**
     * Application context taken by getInstance; savePosition writes through it.
     */
    public Context context;
    /**
     * Bound to the main looper, so delayed saves run on the main thread whichever thread posted
     * them.
     */
    public Handler handler;

    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built object.
     */
    public static volatile FloatPersistence instance;

    public FloatPersistence(Context context) {
        this.context = context;
        handler = new PersistenceHandler(this, Looper.getMainLooper());
    }

    /**
     * Static bridge that lets the nested handler reach savePosition.
     */
    public static void persistPosition(FloatPersistence sFloatPersistence, PositionInfo positionInfo) {
        sFloatPersistence.savePosition(positionInfo);
    }

    /**
     * Turns a message with what 1 that carries a PositionInfo into a save; any other code or
     * payload is ignored.
     */
    public static class PersistenceHandler extends WeakHandler {

        public PersistenceHandler(FloatPersistence object, Looper looper) {
            super(object, looper);
        }

        @Override
        public void handleMessage(Message message, Object object) {
            handleSaveMessage(message, (FloatPersistence) object);
        }

        public void handleSaveMessage(Message message, FloatPersistence sFloatPersistence) {
            switch (message.what) {
                case 1:
                    // The instanceof test also rejects a null obj, so a message without a payload
                    // saves nothing.
                    if (message.obj instanceof PositionInfo) {
                        persistPosition(sFloatPersistence, (PositionInfo) message.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Plain carrier between FloatWindowState and storage; orientation holds Configuration
     * orientation values.
     */
    public static class PositionInfo {
        public int positionX;
        public int positionY;
        public int orientation;
        public boolean navigationBarHidden;

    }

    /**
     * Parses "x:y", so "930:1050" gives x 930 and y 1050. Null, empty, or anything that does not
     * split into exactly two parts ("12", "1:2:3") yields null. A non-numeric part is logged and
     * the object still comes back, with the unparsed coordinates left at 0 and orientation and the
     * navigation flag unset.
     */
    public static PositionInfo parsePosition(String value) {
        if (!TextUtils.isEmpty(value)) {
            String[] mPositions = value.split(":");
            if (mPositions != null && mPositions.length == 2) {
                PositionInfo info = new PositionInfo();
                try {
                    info.positionX = Integer.parseInt(mPositions[0]);
                    info.positionY = Integer.parseInt(mPositions[1]);
                    return info;
                } catch (NumberFormatException e) {
                    FloatLogger.debug("Persistence", "convertPositionFromStr : " + e.getMessage());
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Lazy singleton with double-checked locking; storing the application context keeps the
     * long-lived instance from holding whatever context the caller passed.
     */
    public static FloatPersistence getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatPersistence.class) {
                if (instance == null) {
                    instance = new FloatPersistence(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    /**
     * Only drops the reference; the next getInstance builds a fresh instance with its own handler.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * Debounces saves: removing any queued message with code 1 first means a burst of calls less
     * than 100 ms apart writes only the last PositionInfo.
     */
    public void postSavePosition(PositionInfo info) {
        handler.removeMessages(1);
        Message msg = handler.obtainMessage(1, info);
        handler.sendMessageDelayed(msg, 100L);
    }

    /**
     * A null info is ignored. This runs on the calling thread, which is the main thread when it
     * comes through the handler.
     */
    public final void savePosition(PositionInfo info) {
        if (info == null) {
            return;
        }

        FloatLogger.debug("Persistence", "setSharePrefrence");
        FloatPersistence.savePositionState(context, info.positionX, info.positionY, info.orientation, info.navigationBarHidden);
    }

    public void release() {
        clearInstance();
    }

    private static final String KEY_FULL_SCREEN_COUNT = "float_full_screen_count";

    private static final String FLOAT_ACTION_STATISTICS = "float_action_statistic";

    private static final String FLOAT_SETTINGS = "float_settings";
    private static final String LAST_POSITION = "last_position";
    private static final String LAST_ORIENTATION = "last_orientation";
    private static final String LAST_NAVIGATIONBAR_HIDE = "last_navigationBar_hide";

    /**
     * Increments a counter stored under group + "_" + key, so group "menu" with key "open" moves
     * "menu_open" from 0 to 1; commit writes it synchronously.
     */
    public static void recordStatistic(Context context, String group, String key) {
        SharedPreferences statisticMap = context.getSharedPreferences(FLOAT_ACTION_STATISTICS,
                Context.MODE_PRIVATE);
        String getkey = group + "_" + key;
        int value = statisticMap.getInt(getkey, 0);
        SharedPreferences.Editor editor = statisticMap.edit();
        editor.putInt(getkey, value + 1);
        editor.commit();
    }

    /**
     * Copies every counter as a string into uploadMap, then clears the whole store. The clear
     * happens even when uploadMap is null, so the counters reset either way; a null context
     * returns before anything is read.
     */
    public static void collectStatistics(Context context, Map uploadMap) {
        if (context == null) {
            return;
        }

        SharedPreferences statisticMap = context.getSharedPreferences(FLOAT_ACTION_STATISTICS,
                Context.MODE_PRIVATE);

        Map<String, ?> map = statisticMap.getAll();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue().toString();
            if (uploadMap != null) {
                uploadMap.put(key, value);
            }
        }

        SharedPreferences.Editor editor = statisticMap.edit();
        editor.clear();
        editor.apply();
    }

    public static int getFullScreenCount(Context context) {
        SharedPreferences shares = context.getSharedPreferences(FLOAT_SETTINGS, Context.MODE_PRIVATE);
        return shares.getInt(KEY_FULL_SCREEN_COUNT, 0);
    }

    /**
     * commit blocks until the value is written, unlike the apply used for position state.
     */
    public static void setFullScreenCount(Context context, int value) {
        SharedPreferences shares = context.getSharedPreferences(FLOAT_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shares.edit();
        editor.putInt(KEY_FULL_SCREEN_COUNT, value);
        editor.commit();
    }

    /**
     * The coordinates go to DeviceFeatures, so 930 and 1050 become "930:1050". Orientation and the
     * navigation bar flag stay in float_settings and are written asynchronously with apply.
     */
    public static void savePositionState(Context context, int positionX, int positionY, int orientation, boolean navigationBarHidden) {
        DeviceFeatures.savePosition(context, positionX + ":" + positionY);

        SharedPreferences sh = context.getSharedPreferences(FLOAT_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putInt(LAST_ORIENTATION, orientation);
        editor.putBoolean(LAST_NAVIGATIONBAR_HIDE, navigationBarHidden);
        editor.apply();
    }

    /**
     * Reads the saved position; a legacy value under "last_position" is migrated and then removed.
     */
    public static PositionInfo loadPosition(Context context) {

        SharedPreferences shares = context.getSharedPreferences(FLOAT_SETTINGS, Context.MODE_PRIVATE);
        String mPosition = shares.getString(LAST_POSITION, "");
        // Portrait is the default when no orientation was ever saved.
        int lastOrientation = shares.getInt(LAST_ORIENTATION, Configuration.ORIENTATION_PORTRAIT);
        boolean lastNavigationBarHide = shares.getBoolean(LAST_NAVIGATIONBAR_HIDE, false);
        // The legacy string wins; once it parses it is copied into the DeviceFeatures store and
        // its key is removed, so later calls read the newer store.
        PositionInfo info = parsePosition(mPosition);
        if (info != null) {
            DeviceFeatures.savePosition(context, info.positionX + ":" + info.positionY);

            SharedPreferences.Editor editor = shares.edit();
            editor.remove(LAST_POSITION);
            editor.apply();
        } else {
            info = parsePosition(DeviceFeatures.getPosition(context));
        }

        // Null here means neither store held a parsable position; FloatWindowState then picks a
        // default spot.
        if (info != null) {
            info.orientation = lastOrientation;
            info.navigationBarHidden = lastNavigationBarHide;
        }

        return info;
    }

    private static final String KEY_PROPERTY_VALUE = "property_value";
    private static final String KEY_PROPERTY_NAME = "property_name";
    private static final String KEY_IDLE_TRANSPARENCY = "idle_transparency";

    /**
     * Stores the value as a decimal string in the provider row whose property_name is
     * idle_transparency; getIdleTransparency divides it by 100, so 60 reads back as 0.6. An
     * unavailable provider makes this a no-op, and any exception is logged and swallowed.
     */
    public static void setIdleTransparencyProperty(Context context, int value) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = ShortcutContract.CONTENT_URI;
        // An unstable client lets a provider-process crash surface as an exception here instead of
        // ending this process.
        ContentProviderClient client = resolver.acquireUnstableContentProviderClient(uri);
        Uri propertyUri = Uri.withAppendedPath(uri, "property");
        if (client != null) {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put(KEY_PROPERTY_VALUE, ""+value);
                client.update(propertyUri, contentValues, KEY_PROPERTY_NAME + "=?", new String[]{KEY_IDLE_TRANSPARENCY});
            } catch (Exception e) {
                FloatLogger.error("Persistence", "setIdleTransparency e = " + e.getMessage());
            } finally {
                client.close();
            }
        }
    }

    /**
     * Reads the first matching row and divides it by 100, so "45" gives 0.45. A missing provider,
     * no row, an unparsable value or any query failure all give 0.6.
     */
    public static float getIdleTransparency(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = ShortcutContract.CONTENT_URI;
        ContentProviderClient client = resolver.acquireUnstableContentProviderClient(uri);
        Uri propertyUri = Uri.withAppendedPath(uri, "property");
        if (client != null) {
            Cursor cursor = null;
            try {
                cursor = client.query(propertyUri, new String[]{KEY_PROPERTY_VALUE},
                        KEY_PROPERTY_NAME + "=?", new String[]{KEY_IDLE_TRANSPARENCY}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String value = cursor.getString(0);

                    try {
                        return Float.parseFloat(value) / 100;
                    } catch (NumberFormatException e) {
                        // Falls back to the default transparency.
                    }
                }
            } catch (Exception e) {
                // Falls back to the default transparency.
            } finally {
                // The finally block also runs after the return inside the try, so the client and
                // cursor are closed on every path.
                client.close();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return 0.6F;
    }

}
