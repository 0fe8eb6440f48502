/*
 * Routes typed reads, writes and URI lookups for Android's system, secure and global settings
 * tables through one interface, so callers pick a table by level and do not depend on which
 * backend serves it. Each ISettings backend hands out three stateless singleton levels. Each
 * ISettingLevel forwards calls to android.provider.Settings or to ExtSettings, and uses the
 * caller's Context only to get its ContentResolver. The static fields inner and outer each pick
 * their backend once, when the class is loaded, from OsUtils.Companion.isUpperR(). Every level
 * handles a null Context the same way: getters return the default (or "" for strings), and putters
 * return false without touching any resolver.
 */
package com.coloros.common.utils;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import settings.ExtSettings;

/**
 * Holds the two shared backends as static fields and keeps no other state. Callers reach a table
 * with a chain such as MultiSettings.inner.getSecure().getInt(ctx, key, 0).
 */
public final class MultiSettings {
    /**
     * The private constructor allows no other instance, but every useful member is static, so
     * callers rarely need this object.
     */
    public static final MultiSettings INSTANCE = new MultiSettings();
    /**
     * Picked once during class initialization: HeyTapSettings, which forwards to ExtSettings, when
     * isUpperR() returns true, and the platform backend otherwise. The field is final, so if the
     * condition changes after the class loads, the choice does not follow it.
     */
    public static final ISettings inner = OsUtils.Companion.isUpperR() ?
            HeyTapSettings.INSTANCE : AndroidSettings.INSTANCE;
    /**
     * Fixed at load time like inner. On the true branch it holds CompatSettings, whose levels call
     * the same android.provider.Settings tables as AndroidSettings's levels. So reads and writes
     * through outer reach the platform tables on either branch.
     */
    public static final ISettings outer = OsUtils.Companion.isUpperR() ?
            CompatSettings.INSTANCE : AndroidSettings.INSTANCE;

    private MultiSettings() {
    }

    /**
     * setting的总线
     */
    public interface ISettings {
        /**
         * Each implementation in this file returns the same singleton on every call, so the level
         * can be cached or compared by identity.
         */
        ISettingLevel getSystem();

        /**
         * Gives the level for the secure table; it is a separate singleton from the system and
         * global levels.
         */
        ISettingLevel getSecure();

        /**
         * Gives the level for the global table; it is also one fixed singleton per backend.
         */
        ISettingLevel getGlobal();
    }

    /**
     * 总线里面的单条线，支持对应level的读写
     */
    public interface ISettingLevel extends ISettingAction {
    }

    /**
     * 对应level的读写能力
     */
    public interface ISettingAction {
        /**
         * Returns defValue when the Context is null. With the platform backends it also returns
         * defValue when the key is missing or its stored text does not parse as a float.
         */
        float getFloat(Context context, String key, float defValue);

        /**
         * Same contract for ints. For example, a stored "1.5" read through a platform level gives
         * defValue, because Android's integer parse fails and the default is returned.
         */
        int getInt(Context context, String key, int defValue);

        /**
         * Same contract for longs. The default covers a null Context, a missing key and, on the
         * platform backends, text that does not parse.
         */
        long getLong(Context context, String key, long defValue);

        /**
         * Takes no default. A null Context yields "", but the platform lookup returns null for a
         * missing key, so callers must handle both "" and null.
         */
        String getString(Context context, String key);

        /**
         * Returns false for a null Context without calling the backend. Otherwise it returns
         * whatever the backend reports for the write.
         */
        boolean putFloat(Context context, String key, float value);

        /**
         * Same write contract for ints: a null Context is a reported failure and never a thrown
         * exception.
         */
        boolean putInt(Context context, String key, int value);

        /**
         * Same write contract for longs. The value is stored by the backend, which on the platform
         * tables keeps it as text.
         */
        boolean putLong(Context context, String key, long value);

        /**
         * Same write contract for strings. The result is the backend's success flag, or false when
         * the Context is null.
         */
        boolean putString(Context context, String key, String value);

        /**
         * Needs no Context, so it still works where the get and put calls would fall back. The
         * returned Uri identifies the key, for example to register a ContentObserver on it.
         */
        Uri getUriFor(String key);
    }

    /**
     * Binds each level to the matching android.provider.Settings table (System, Secure, Global).
     * It backs both inner and outer when isUpperR() returns false.
     */
    public static final class AndroidSettings implements ISettings {
        public static final AndroidSettings INSTANCE = new AndroidSettings();

        private AndroidSettings() {
        }

        /**
         * Returns a nested singleton instead of allocating, so repeated calls cost nothing.
         */
        @Override
        public ISettingLevel getSystem() {
            return SystemImp.INSTANCE;
        }

        @Override
        public ISettingLevel getSecure() {
            return SecureImp.INSTANCE;
        }

        @Override
        public ISettingLevel getGlobal() {
            return GlobalImp.INSTANCE;
        }

        /**
         * Level for the platform system table. Each method checks the Context before calling
         * getContentResolver(), which would throw NullPointerException on null.
         */
        public static final class SystemImp implements ISettingLevel {
            public static final SystemImp INSTANCE = new SystemImp();

            private SystemImp() {
            }

            @Override
            public float getFloat(Context context, String key, float defValue) {
                // For example, getFloat(null, k, 0.5f) returns 0.5f without querying anything.
                // With a Context, a missing key also gives 0.5f.
                return context == null ? defValue : Settings.System.getFloat(context.getContentResolver(), key, defValue);
            }

            @Override
            public int getInt(Context context, String key, int defValue) {
                return context == null ? defValue : Settings.System.getInt(context.getContentResolver(), key, defValue);
            }

            @Override
            public long getLong(Context context, String key, long defValue) {
                return context == null ? defValue : Settings.System.getLong(context.getContentResolver(), key, defValue);
            }

            @Override
            public String getString(Context context, String key) {
                // The "" fallback applies only to a null Context; a missing key passes the
                // platform's null through unchanged.
                return context == null ? "" : Settings.System.getString(context.getContentResolver(), key);
            }

            @Override
            public boolean putFloat(Context context, String key, float value) {
                // The && short-circuits: with a null Context the platform write is never evaluated
                // and false comes back.
                return context != null && Settings.System.putFloat(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putInt(Context context, String key, int value) {
                return context != null && Settings.System.putInt(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putLong(Context context, String key, long value) {
                return context != null && Settings.System.putLong(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putString(Context context, String key, String value) {
                // A write that succeeds changes the row that getUriFor(key) identifies, so
                // observers on that Uri are notified by the platform.
                return context != null && Settings.System.putString(context.getContentResolver(), key, value);
            }

            @Override
            public Uri getUriFor(String key) {
                // The platform appends key to the system table's content URI; this does no I/O and
                // needs no permission.
                return Settings.System.getUriFor(key);
            }
        }

        /**
         * Level for the platform secure table. It uses the same null-Context guards as SystemImp,
         * with Settings.Secure as the target.
         */
        public static final class SecureImp implements ISettingLevel {
            public static final SecureImp INSTANCE = new SecureImp();

            private SecureImp() {
            }

            @Override
            public float getFloat(Context context, String key, float defValue) {
                return context == null ? defValue : Settings.Secure.getFloat(context.getContentResolver(), key, defValue);
            }

            @Override
            public int getInt(Context context, String key, int defValue) {
                // A null Context or an unparsable or missing value gives defValue; no exception
                // from parsing reaches the caller.
                return context == null ? defValue : Settings.Secure.getInt(context.getContentResolver(), key, defValue);
            }

            @Override
            public long getLong(Context context, String key, long defValue) {
                return context == null ? defValue : Settings.Secure.getLong(context.getContentResolver(), key, defValue);
            }

            @Override
            public String getString(Context context, String key) {
                // As in the other levels, "" marks a null Context, while null marks a key the
                // secure table lacks.
                return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), key);
            }

            @Override
            public boolean putFloat(Context context, String key, float value) {
                return context != null && Settings.Secure.putFloat(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putInt(Context context, String key, int value) {
                // Returns false without side effects when context is null; otherwise it returns
                // the platform's result for the secure table.
                return context != null && Settings.Secure.putInt(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putLong(Context context, String key, long value) {
                return context != null && Settings.Secure.putLong(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putString(Context context, String key, String value) {
                return context != null && Settings.Secure.putString(context.getContentResolver(), key, value);
            }

            @Override
            public Uri getUriFor(String key) {
                // Builds the Uri from the secure table's content URI, so an observer on it sees
                // only this table's key.
                return Settings.Secure.getUriFor(key);
            }
        }

        /**
         * Level for the platform global table, with the same guard and fallback rules as the other
         * two platform levels.
         */
        public static final class GlobalImp implements ISettingLevel {
            public static final GlobalImp INSTANCE = new GlobalImp();

            private GlobalImp() {
            }

            @Override
            public float getFloat(Context context, String key, float defValue) {
                return context == null ? defValue : Settings.Global.getFloat(context.getContentResolver(), key, defValue);
            }

            @Override
            public int getInt(Context context, String key, int defValue) {
                // For example, getInt(ctx, k, -1) with no row for k returns -1, the same as
                // getInt(null, k, -1).
                return context == null ? defValue : Settings.Global.getInt(context.getContentResolver(), key, defValue);
            }

            @Override
            public long getLong(Context context, String key, long defValue) {
                return context == null ? defValue : Settings.Global.getLong(context.getContentResolver(), key, defValue);
            }

            @Override
            public String getString(Context context, String key) {
                // A null Context yields "", and a missing global key yields null.
                return context == null ? "" : Settings.Global.getString(context.getContentResolver(), key);
            }

            @Override
            public boolean putFloat(Context context, String key, float value) {
                return context != null && Settings.Global.putFloat(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putInt(Context context, String key, int value) {
                return context != null && Settings.Global.putInt(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putLong(Context context, String key, long value) {
                return context != null && Settings.Global.putLong(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putString(Context context, String key, String value) {
                // The short-circuit keeps a null Context from reaching getContentResolver(); the
                // caller just sees false.
                return context != null && Settings.Global.putString(context.getContentResolver(), key, value);
            }

            @Override
            public Uri getUriFor(String key) {
                return Settings.Global.getUriFor(key);
            }
        }
    }

    /**
     * Backend behind outer when isUpperR() returns true. Its levels match AndroidSettings level
     * for level, so switching outer between the two changes which class serves the call but not
     * which table is read or written.
     */
    public static final class CompatSettings implements ISettings {
        public static final CompatSettings INSTANCE = new CompatSettings();

        private CompatSettings() {
        }

        @Override
        public ISettingLevel getSystem() {
            return SystemImp.INSTANCE;
        }

        @Override
        public ISettingLevel getSecure() {
            return SecureImp.INSTANCE;
        }

        @Override
        public ISettingLevel getGlobal() {
            return GlobalImp.INSTANCE;
        }

        /**
         * System-table level of CompatSettings. Like every level here, it guards against a null
         * Context and then calls Settings.System.
         */
        public static final class SystemImp implements ISettingLevel {
            public static final SystemImp INSTANCE = new SystemImp();

            private SystemImp() {
            }

            @Override
            public float getFloat(Context context, String key, float defValue) {
                return context == null ? defValue : Settings.System.getFloat(context.getContentResolver(), key, defValue);
            }

            @Override
            public int getInt(Context context, String key, int defValue) {
                return context == null ? defValue : Settings.System.getInt(context.getContentResolver(), key, defValue);
            }

            @Override
            public long getLong(Context context, String key, long defValue) {
                return context == null ? defValue : Settings.System.getLong(context.getContentResolver(), key, defValue);
            }

            @Override
            public String getString(Context context, String key) {
                // Returns "" for a null Context, or whatever the system table holds, which may be
                // null.
                return context == null ? "" : Settings.System.getString(context.getContentResolver(), key);
            }

            @Override
            public boolean putFloat(Context context, String key, float value) {
                return context != null && Settings.System.putFloat(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putInt(Context context, String key, int value) {
                // Returns false immediately when context is null, else the platform result.
                return context != null && Settings.System.putInt(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putLong(Context context, String key, long value) {
                return context != null && Settings.System.putLong(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putString(Context context, String key, String value) {
                return context != null && Settings.System.putString(context.getContentResolver(), key, value);
            }

            @Override
            public Uri getUriFor(String key) {
                return Settings.System.getUriFor(key);
            }
        }

        /**
         * Secure-table level of CompatSettings, calling Settings.Secure after the same
         * null-Context check.
         */
        public static final class SecureImp implements ISettingLevel {
            public static final SecureImp INSTANCE = new SecureImp();

            private SecureImp() {
            }

            @Override
            public float getFloat(Context context, String key, float defValue) {
                return context == null ? defValue : Settings.Secure.getFloat(context.getContentResolver(), key, defValue);
            }

            @Override
            public int getInt(Context context, String key, int defValue) {
                return context == null ? defValue : Settings.Secure.getInt(context.getContentResolver(), key, defValue);
            }

            @Override
            public long getLong(Context context, String key, long defValue) {
                // Returns defValue when context is null or the secure row is absent or does not
                // parse as a long.
                return context == null ? defValue : Settings.Secure.getLong(context.getContentResolver(), key, defValue);
            }

            @Override
            public String getString(Context context, String key) {
                return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), key);
            }

            @Override
            public boolean putFloat(Context context, String key, float value) {
                return context != null && Settings.Secure.putFloat(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putInt(Context context, String key, int value) {
                return context != null && Settings.Secure.putInt(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putLong(Context context, String key, long value) {
                return context != null && Settings.Secure.putLong(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putString(Context context, String key, String value) {
                // The null check comes first so the resolver is fetched only from a real Context.
                return context != null && Settings.Secure.putString(context.getContentResolver(), key, value);
            }

            @Override
            public Uri getUriFor(String key) {
                return Settings.Secure.getUriFor(key);
            }
        }

        /**
         * Global-table level of CompatSettings, calling Settings.Global after the null-Context
         * check.
         */
        public static final class GlobalImp implements ISettingLevel {
            public static final GlobalImp INSTANCE = new GlobalImp();

            private GlobalImp() {
            }

            @Override
            public float getFloat(Context context, String key, float defValue) {
                return context == null ? defValue : Settings.Global.getFloat(context.getContentResolver(), key, defValue);
            }

            @Override
            public int getInt(Context context, String key, int defValue) {
                // Returns defValue for a null Context; otherwise the platform parses the stored
                // text and falls back to defValue if that fails.
                return context == null ? defValue : Settings.Global.getInt(context.getContentResolver(), key, defValue);
            }

            @Override
            public long getLong(Context context, String key, long defValue) {
                return context == null ? defValue : Settings.Global.getLong(context.getContentResolver(), key, defValue);
            }

            @Override
            public String getString(Context context, String key) {
                return context == null ? "" : Settings.Global.getString(context.getContentResolver(), key);
            }

            @Override
            public boolean putFloat(Context context, String key, float value) {
                return context != null && Settings.Global.putFloat(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putInt(Context context, String key, int value) {
                return context != null && Settings.Global.putInt(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putLong(Context context, String key, long value) {
                return context != null && Settings.Global.putLong(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putString(Context context, String key, String value) {
                return context != null && Settings.Global.putString(context.getContentResolver(), key, value);
            }

            @Override
            public Uri getUriFor(String key) {
                // Needs no Context, like every getUriFor here.
                return Settings.Global.getUriFor(key);
            }
        }
    }

    /**
     * Backend behind inner when isUpperR() returns true. Its levels forward to ExtSettings.SYSTEM,
     * SECURE and GLOBAL with the caller's ContentResolver. Only the null-Context guard is done
     * here; defaults for missing keys and write results come from ExtSettings.
     */
    public static final class HeyTapSettings implements ISettings {
        public static final HeyTapSettings INSTANCE = new HeyTapSettings();

        private HeyTapSettings() {
        }

        @Override
        public ISettingLevel getSystem() {
            return SystemImp.INSTANCE;
        }

        @Override
        public ISettingLevel getSecure() {
            return SecureImp.INSTANCE;
        }

        @Override
        public ISettingLevel getGlobal() {
            return GlobalImp.INSTANCE;
        }

        /**
         * System level backed by ExtSettings.SYSTEM. It keeps the same signature and null-Context
         * results as the platform levels, so code using inner needs no changes when the backend
         * switches.
         */
        public static final class SystemImp implements ISettingLevel {
            public static final SystemImp INSTANCE = new SystemImp();

            private SystemImp() {
            }

            @Override
            public float getFloat(Context context, String key, float defValue) {
                // A null Context returns defValue here; any other fallback is left to ExtSettings.
                return context == null ? defValue : ExtSettings.SYSTEM.getFloat(context.getContentResolver(), key, defValue);
            }

            @Override
            public int getInt(Context context, String key, int defValue) {
                return context == null ? defValue : ExtSettings.SYSTEM.getInt(context.getContentResolver(), key, defValue);
            }

            @Override
            public long getLong(Context context, String key, long defValue) {
                return context == null ? defValue : ExtSettings.SYSTEM.getLong(context.getContentResolver(), key, defValue);
            }

            @Override
            public String getString(Context context, String key) {
                // The "" fallback comes from this class; what ExtSettings returns for a missing
                // key is passed through as is.
                return context == null ? "" : ExtSettings.SYSTEM.getString(context.getContentResolver(), key);
            }

            @Override
            public boolean putFloat(Context context, String key, float value) {
                // The && keeps a null Context from reaching ExtSettings and reports the write as
                // failed.
                return context != null && ExtSettings.SYSTEM.putFloat(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putInt(Context context, String key, int value) {
                return context != null && ExtSettings.SYSTEM.putInt(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putLong(Context context, String key, long value) {
                return context != null && ExtSettings.SYSTEM.putLong(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putString(Context context, String key, String value) {
                return context != null && ExtSettings.SYSTEM.putString(context.getContentResolver(), key, value);
            }

            @Override
            public Uri getUriFor(String key) {
                // Gets the Uri from ExtSettings, so observers registered through inner watch
                // whatever location ExtSettings reports.
                return ExtSettings.SYSTEM.getUriFor(key);
            }
        }

        /**
         * Secure level backed by ExtSettings.SECURE, with the same guards as the system level
         * above it.
         */
        public static final class SecureImp implements ISettingLevel {
            public static final SecureImp INSTANCE = new SecureImp();

            private SecureImp() {
            }

            @Override
            public float getFloat(Context context, String key, float defValue) {
                return context == null ? defValue : ExtSettings.SECURE.getFloat(context.getContentResolver(), key, defValue);
            }

            @Override
            public int getInt(Context context, String key, int defValue) {
                // A null Context gives defValue; otherwise the result is whatever
                // ExtSettings.SECURE returns for this key and default.
                return context == null ? defValue : ExtSettings.SECURE.getInt(context.getContentResolver(), key, defValue);
            }

            @Override
            public long getLong(Context context, String key, long defValue) {
                return context == null ? defValue : ExtSettings.SECURE.getLong(context.getContentResolver(), key, defValue);
            }

            @Override
            public String getString(Context context, String key) {
                // Returns "" only for a null Context; otherwise ExtSettings.SECURE's value is
                // passed through.
                return context == null ? "" : ExtSettings.SECURE.getString(context.getContentResolver(), key);
            }

            @Override
            public boolean putFloat(Context context, String key, float value) {
                return context != null && ExtSettings.SECURE.putFloat(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putInt(Context context, String key, int value) {
                return context != null && ExtSettings.SECURE.putInt(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putLong(Context context, String key, long value) {
                return context != null && ExtSettings.SECURE.putLong(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putString(Context context, String key, String value) {
                // Returns false without calling ExtSettings when context is null.
                return context != null && ExtSettings.SECURE.putString(context.getContentResolver(), key, value);
            }

            @Override
            public Uri getUriFor(String key) {
                return ExtSettings.SECURE.getUriFor(key);
            }
        }

        /**
         * Global level backed by ExtSettings.GLOBAL, the third singleton handed out by
         * HeyTapSettings.
         */
        public static final class GlobalImp implements ISettingLevel {
            public static final GlobalImp INSTANCE = new GlobalImp();

            private GlobalImp() {
            }

            @Override
            public float getFloat(Context context, String key, float defValue) {
                return context == null ? defValue : ExtSettings.GLOBAL.getFloat(context.getContentResolver(), key, defValue);
            }

            @Override
            public int getInt(Context context, String key, int defValue) {
                // A null Context short-circuits to defValue before any ContentResolver is
                // requested.
                return context == null ? defValue : ExtSettings.GLOBAL.getInt(context.getContentResolver(), key, defValue);
            }

            @Override
            public long getLong(Context context, String key, long defValue) {
                return context == null ? defValue : ExtSettings.GLOBAL.getLong(context.getContentResolver(), key, defValue);
            }

            @Override
            public String getString(Context context, String key) {
                return context == null ? "" : ExtSettings.GLOBAL.getString(context.getContentResolver(), key);
            }

            @Override
            public boolean putFloat(Context context, String key, float value) {
                return context != null && ExtSettings.GLOBAL.putFloat(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putInt(Context context, String key, int value) {
                // Returns the ExtSettings result for a non-null Context and false otherwise.
                return context != null && ExtSettings.GLOBAL.putInt(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putLong(Context context, String key, long value) {
                return context != null && ExtSettings.GLOBAL.putLong(context.getContentResolver(), key, value);
            }

            @Override
            public boolean putString(Context context, String key, String value) {
                return context != null && ExtSettings.GLOBAL.putString(context.getContentResolver(), key, value);
            }

            @Override
            public Uri getUriFor(String key) {
                // Needs no Context; the Uri comes from ExtSettings.GLOBAL for the given key.
                return ExtSettings.GLOBAL.getUriFor(key);
            }
        }
    }
}
