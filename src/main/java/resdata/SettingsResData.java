package resdata;

/**
 * One settings screen for the settings search: the preference xml whose entries are indexed (m)
 * and its icon (i). The providers number the rows by proxy position and ask the proxy for the
 * class.
 */
public class SettingsResData {
    public int m;
    public int i;

    public SettingsResData(int rank, int xmlResId, String className, int iconResId) {
        this.m = xmlResId;
        this.i = iconResId;
    }
}
