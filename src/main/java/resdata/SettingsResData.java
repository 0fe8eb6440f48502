package resdata;

/**
 * One settings screen for the settings search: its rank, the preference xml whose entries are
 * indexed (m), the class that shows it, and its icon (i).
 */
public class SettingsResData {
    public int rank;
    public int m;
    public String className;
    public int i;

    public SettingsResData(int rank, int xmlResId, String className, int iconResId) {
        this.rank = rank;
        this.m = xmlResId;
        this.className = className;
        this.i = iconResId;
    }
}
