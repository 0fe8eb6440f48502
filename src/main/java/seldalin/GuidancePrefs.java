/*
 * Reads and writes int and long values in the private air_view_guidance SharedPreferences file,
 * with named getter and setter pairs for four fixed keys. Reads return 0 when a key is absent, so
 * a stored 0 and a missing value look the same. Writes use commit.
 */
package seldalin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * air_view_guidance 中数据的读写工具类
 */
public abstract class GuidancePrefs {

    private static final String PREF_NAME = "air_view_guidance";

    public static int readInt(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // getInt throws ClassCastException when the key was stored as another type, so each key
        // has to be written only through the matching writeInt or writeLong.
        return prefs.getInt(key, 0);
    }

    public static long readLong(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(key, 0L);
    }

    /**
     * pubg_received_time and pubg_timing_milli hold longs and the two transaction-type keys hold
     * ints; the getters and setters below keep each key to that one type.
     */
    public static long getPubgReceivedTime(Context context) {
        return readLong(context, "pubg_received_time");
    }

    public static long getPubgTimingMilli(Context context) {
        return readLong(context, "pubg_timing_milli");
    }

    public static int getPubgTransactionType(Context context) {
        return readInt(context, "pubg_transaction_type");
    }

    public static int getPubgTransType(Context context) {
        return readInt(context, "pubg_trans_type");
    }

    public static void writeInt(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit writes to storage before it returns, unlike apply, so this call blocks the
        // calling thread on disk I/O.
        editor.commit();
    }

    public static void writeLong(Context context, String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void setPubgReceivedTime(Context context, long value) {
        writeLong(context, "pubg_received_time", value);
    }

    public static void setPubgTimingMilli(Context context, long value) {
        writeLong(context, "pubg_timing_milli", value);
    }

    public static void setPubgTransactionType(Context context, int value) {
        writeInt(context, "pubg_transaction_type", value);
    }

    public static void setPubgTransType(Context context, int value) {
        writeInt(context, "pubg_trans_type", value);
    }
}
