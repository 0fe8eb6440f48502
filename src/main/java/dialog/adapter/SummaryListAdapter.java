/*
 * Supplies rows for a bottom dialog list, each with a title, an optional summary, an optional
 * title colour and a divider. getView inflates or reuses a row and binds its text. applyPadding
 * then sets vertical padding from two dimension resources, adding extra space above the first row
 * or below the last when the matching flag is set.
 */
package dialog.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coloros.tormeza.R;

public class SummaryListAdapter
        extends BaseAdapter {

    // fields
    public CharSequence[] items;
    public CharSequence[] summaries;
    public int[] textColors;
    public Context context;
    /**
     * One fixed layout serves every row.
     */
    public static final int layoutRes = R.layout.coui_alert_dialog_summary_item_orphans;
    public boolean paddingFirst;
    public boolean paddingLast;

    // constructors
    public SummaryListAdapter(Context context, boolean paddingFirst, boolean paddingLast, CharSequence[] items, CharSequence[] summaries, int[] textColors) {
        this.paddingFirst = paddingFirst;
        this.paddingLast = paddingLast;
        this.context = context;
        this.items = items;
        this.summaries = summaries;
        this.textColors = textColors;
    }

    // methods
    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public CharSequence getItem(int position) {
        if (items == null) {
            return null;
        }
        return items[position];
    }

    public CharSequence getSummary(int position) {
        if (summaries == null) {
            return null;
        }
        if (position >= summaries.length) {
            return null;
        }
        return summaries[position];
    }

    /**
     * Both dimensions are read from resources on each call, so padding follows the current
     * configuration.
     */
    public final void applyPadding(int position, View view) {
        int paddingValue = context
                .getResources()
                .getDimensionPixelSize(R.dimen.coui_bottom_alert_dialog_vertical_button_padding_bottom_extra_new);
        int paddingVertical = context
                .getResources()
                .getDimensionPixelSize(R.dimen.coui_bottom_alert_dialog_vertical_button_padding_vertical_new);
        // Horizontal padding is preserved from the view; only the top and bottom are rewritten.
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        // The last-row case is tested first, so a one-item list with both flags set gets the extra
        // space only at the bottom.
        if (position == getCount() - 1 && paddingLast) {
            view.setPadding(paddingLeft, paddingVertical, paddingRight, paddingVertical + paddingValue);
        } else if (position == 0 && paddingFirst) {
            view.setPadding(paddingLeft, paddingVertical + paddingValue, paddingRight, paddingVertical);
        } else {
            // Plain rows are reset explicitly because a reused view may still carry extra padding
            // from a first or last position.
            view.setPadding(paddingLeft, paddingVertical, paddingRight, paddingVertical);
        }
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they stay stable only while the items array is unchanged.
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            holder = new ViewHolder();

            // view
            holder.titleView = convertView.findViewById(android.R.id.text1);
            holder.summaryView = convertView.findViewById(R.id.summary_text2);
            holder.dividerView = convertView.findViewById(R.id.item_divider);
            holder.mainLayout = convertView.findViewById(R.id.main_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CharSequence title = getItem(position);
        CharSequence summary = getSummary(position);
        holder.titleView.setText(title);
        if (TextUtils.isEmpty(summary)) {
            holder.summaryView.setVisibility(View.GONE);
        } else {
            holder.summaryView.setVisibility(View.VISIBLE);
            holder.summaryView.setText(summary);
        }
        applyPadding(position, holder.mainLayout);
        // textColors is optional and may be shorter than items; rows outside its range are not
        // recoloured.
        if (textColors != null) {
            if (position >= 0 && position < textColors.length) {
                holder.titleView.setTextColor(textColors[position]);
            }
        }

        if (holder.dividerView != null) {
            // Dividers separate rows; with 3 items, rows 0 and 1 show one and the last row does
            // not.
            if (getCount() > 1 && position != getCount() - 1) {
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.GONE);
            }
        }

        convertView.requestLayout();

        return convertView;
    }

    public class ViewHolder {
        public LinearLayout mainLayout;
        public TextView titleView;
        public TextView summaryView;
        public ImageView dividerView;
    }
}
