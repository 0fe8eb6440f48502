/*
 * Stores an app's fields in a SparseArray under fixed integer keys: 1 app name, 2 package name, 3
 * version, 4 description, 5 label; each getter casts the stored value back to its own type.
 */
package app.seldalin.model;

import android.util.SparseArray;

public class AppInfo {
    public SparseArray values = new SparseArray();

    public String getAppName() {
        return (String) values.get(1);
    }

    public String getPackageName() {
        return (String) values.get(2);
    }

    public String getLabel() {
        return (String) values.get(5);
    }

    public String getDescription() {
        return (String) values.get(4);
    }

    /**
     * Requires setVersion first, since an unset key yields null and unboxing it throws
     * NullPointerException.
     */
    public int getVersion() {
        return ((Integer) values.get(3)).intValue();
    }

    public void setAppName(String appName) {
        values.put(1, appName);
    }

    public void setPackageName(String packageName) {
        values.put(2, packageName);
    }

    public void setLabel(String label) {
        values.put(5, label);
    }

    public void setDescription(String description) {
        values.put(4, description);
    }

    public void setVersion(Integer version) {
        values.put(3, version);
    }
}
