// Stand-in for the UI library's id table (R.id) that its dialog list rows use: ids declared in the
// app's ids_orphans.xml.
package f9;

import com.coloros.tormeza.R;

public final class d_2 {
    public static final int alertdialog_choice_icon = R.id.alertdialog_choice_icon;
    public static final int text_layout = R.id.text_layout;
    public static final int summary_text2 = R.id.summary_text2;
    public static final int item_divider = R.id.item_divider;
    public static final int checkbox = R.id.checkbox;
    public static final int radio_layout = R.id.radio_layout;
    public static final int radio_button = R.id.radio_button;
    public static final int main_layout = R.id.main_layout;

    private d_2() {
    }
}
