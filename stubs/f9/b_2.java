// Stand-in for the UI library's dimension table (R.dimen): the vertical paddings of its bottom
// dialog rows, declared in the app's dimens_orphans.xml.
package f9;

import com.coloros.tormeza.R;

public final class b_2 {
    public static final int coui_bottom_alert_dialog_vertical_button_padding_bottom_extra_new =
            R.dimen.coui_bottom_alert_dialog_vertical_button_padding_bottom_extra_new;
    public static final int coui_bottom_alert_dialog_vertical_button_padding_vertical_new =
            R.dimen.coui_bottom_alert_dialog_vertical_button_padding_vertical_new;

    private b_2() {
    }
}
