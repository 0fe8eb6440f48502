// Stand-in for the platform UI library's style table (R.style): the centred alert dialog theme,
// here the framework's alert dialog theme.
package f9;

public final class f_2 {
    public static final int COUIAlertDialog_Center = android.R.style.Theme_DeviceDefault_Dialog_Alert;

    private f_2() {
    }
}
