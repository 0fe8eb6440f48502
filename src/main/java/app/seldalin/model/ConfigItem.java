/*
 * Holds one named integer setting in a SparseArray, with the name under key 1 and the count under
 * key 2.
 */
package app.seldalin.model;

import android.util.SparseArray;

public class ConfigItem {
    public SparseArray values = new SparseArray();

    public String getName() {
        return (String) values.get(1);
    }

    /**
     * Throws if setCount was never called.
     */
    public int getCount() {
        return ((Integer) values.get(2)).intValue();
    }

    public void setName(String name) {
        values.put(1, name);
    }

    public void setCount(int count) {
        values.put(2, count);
    }
}
