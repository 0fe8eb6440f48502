// Stand-in for the platform's extended settings store: each level reads and writes the platform
// Settings table of the same name.
package settings;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;

public final class ExtSettings {
    public static final Level SYSTEM = new Level(0);
    public static final Level SECURE = new Level(1);
    public static final Level GLOBAL = new Level(2);

    private ExtSettings() {
    }

    public static final class Level {
        private final int table;

        private Level(int table) {
            this.table = table;
        }

        public float getFloat(ContentResolver cr, String key, float def) {
            return table == 0 ? Settings.System.getFloat(cr, key, def)
                    : table == 1 ? Settings.Secure.getFloat(cr, key, def) : Settings.Global.getFloat(cr, key, def);
        }

        public int getInt(ContentResolver cr, String key, int def) {
            return table == 0 ? Settings.System.getInt(cr, key, def)
                    : table == 1 ? Settings.Secure.getInt(cr, key, def) : Settings.Global.getInt(cr, key, def);
        }

        public long getLong(ContentResolver cr, String key, long def) {
            return table == 0 ? Settings.System.getLong(cr, key, def)
                    : table == 1 ? Settings.Secure.getLong(cr, key, def) : Settings.Global.getLong(cr, key, def);
        }

        public String getString(ContentResolver cr, String key) {
            return table == 0 ? Settings.System.getString(cr, key)
                    : table == 1 ? Settings.Secure.getString(cr, key) : Settings.Global.getString(cr, key);
        }

        public boolean putFloat(ContentResolver cr, String key, float value) {
            return table == 0 ? Settings.System.putFloat(cr, key, value)
                    : table == 1 ? Settings.Secure.putFloat(cr, key, value) : Settings.Global.putFloat(cr, key, value);
        }

        public boolean putInt(ContentResolver cr, String key, int value) {
            return table == 0 ? Settings.System.putInt(cr, key, value)
                    : table == 1 ? Settings.Secure.putInt(cr, key, value) : Settings.Global.putInt(cr, key, value);
        }

        public boolean putLong(ContentResolver cr, String key, long value) {
            return table == 0 ? Settings.System.putLong(cr, key, value)
                    : table == 1 ? Settings.Secure.putLong(cr, key, value) : Settings.Global.putLong(cr, key, value);
        }

        public boolean putString(ContentResolver cr, String key, String value) {
            return table == 0 ? Settings.System.putString(cr, key, value)
                    : table == 1 ? Settings.Secure.putString(cr, key, value) : Settings.Global.putString(cr, key, value);
        }

        public Uri getUriFor(String key) {
            return table == 0 ? Settings.System.getUriFor(key)
                    : table == 1 ? Settings.Secure.getUriFor(key) : Settings.Global.getUriFor(key);
        }
    }
}
