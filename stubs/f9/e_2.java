// Stand-in for the UI library's layout table (R.layout): the summary list row of its dialogs, here
// the app's layout coui_alert_dialog_summary_item_orphans.
package f9;

import com.coloros.tormeza.R;

public final class e_2 {
    public static final int coui_alert_dialog_summary_item = R.layout.coui_alert_dialog_summary_item_orphans;

    private e_2() {
    }
}
