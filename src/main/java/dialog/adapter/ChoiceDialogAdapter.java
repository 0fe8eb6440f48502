/*
 * Backs a choice dialog's list, drawing each item as a row with a title and an optional summary,
 * icon and divider. Each row shows either a checkbox (multi-choice) or a radio button. The
 * constructors copy the caller's check and enable flags into arrays sized to items. The checkbox
 * click listener in getView writes to checkedStates, and countChecked reads it back to enforce
 * maxSelection. Despite its name, a true entry in enabledStates greys a row out and swallows its
 * touches.
 */
package dialog.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.coui.appcompat.checkbox.COUICheckBox;

import com.coloros.tormeza.R;

public abstract class ChoiceDialogAdapter
        extends BaseAdapter {

    public CharSequence[] items;
    public CharSequence[] summaries;
    /**
     * One flag per item; getCheckedStates hands out this same array, so caller changes show up on
     * the next bind.
     */
    public boolean[] checkedStates;
    // a true entry marks the item as disabled
    public boolean[] enabledStates;
    public boolean checkBoxMode;
    public Context context;
    public int[] iconIds;
    public int layoutRes;
    public boolean selectable = false;
    public boolean checkable = false;
    /**
     * Zero or less means no limit on how many checkboxes may be checked.
     */
    public int maxSelection;

    public ChoiceDialogAdapter(Context context, int layoutRes, CharSequence[] items, CharSequence[] summaries, boolean[] checkedValues, boolean checkBoxMode) {
        this(context, layoutRes, items, summaries, checkedValues, null, checkBoxMode);
    }

    public ChoiceDialogAdapter(Context context, int layoutRes, CharSequence[] items, CharSequence[] summaries, boolean[] checkValues, boolean[] enableValues, boolean checkBoxMode) {
        // Passes 0 as the selection limit, which the click handler treats as unlimited.
        this(context, layoutRes, items, summaries, checkValues, enableValues, checkBoxMode, 0);
    }

    public ChoiceDialogAdapter(Context context, int layoutRes, CharSequence[] items, CharSequence[] summaries, boolean[] checkValues, boolean[] enableValues, boolean checkBoxMode, int maxSelectedCount) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.items = items;
        this.summaries = summaries;
        this.checkBoxMode = checkBoxMode;
        // items must be non-null here even though getCount tolerates null. The copies keep this
        // length: extra caller entries are ignored and missing ones stay false.
        this.checkedStates = new boolean[items.length];
        if (checkValues != null) {
            copyCheckedStates(checkValues);
        }
        this.enabledStates = new boolean[this.items.length];
        if (enableValues != null) {
            copyEnabledStates(enableValues);
        }
        this.maxSelection = maxSelectedCount;
    }

    public boolean[] getCheckedStates() {
        return this.checkedStates;
    }

    /**
     * Counted on every checkbox click, so enforcing maxSelection costs one pass over all items.
     */
    public final int countChecked() {
        int result = 0;
        boolean[] states = this.checkedStates;
        for (boolean itemCheckState : states) {
            if (itemCheckState) {
                result++;
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.length;
    }

    @Override
    public long getItemId(int index) {
        return (long) index;
    }

    @Override
    public int getItemViewType(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(this.layoutRes, parent, false);
            holder.iconView = (ImageView) convertView.findViewById(R.id.alertdialog_choice_icon);
            holder.textLayout = (LinearLayout) convertView.findViewById(R.id.text_layout);
            holder.titleView = (TextView) convertView.findViewById(android.R.id.text1);
            holder.summaryView = (TextView) convertView.findViewById(R.id.summary_text2);
            holder.dividerView = (ImageView) convertView.findViewById(R.id.item_divider);
            // Only the control for the current mode is looked up, and the other holder fields stay
            // null, so checkBoxMode must not change once rows exist.
            if (this.checkBoxMode) {
                holder.checkBox = (COUICheckBox) convertView.findViewById(R.id.checkbox);
            } else {
                holder.radioLayout = (FrameLayout) convertView.findViewById(R.id.radio_layout);
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_button);
            }
            // Disabled styling and the touch blocker are applied only when a row is first
            // inflated, not when a reused row is bound again.
            if (this.enabledStates[position]) {
                holder.titleView.setEnabled(false);
                holder.summaryView.setEnabled(false);
                if (this.checkBoxMode) {
                    holder.checkBox.setEnabled(false);
                } else {
                    holder.radioButton.setEnabled(false);
                }
                // Returning true consumes every touch event, so the row's click listener can never
                // fire for a disabled row.
                convertView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (this.checkBoxMode) {
            // Maps checkedStates to the COUICheckBox state values used throughout this adapter: 2
            // when true and 0 when false.
            holder.checkBox.setState(this.checkedStates[position] ? 2 : 0);
            // A new listener is attached on each bind so that it captures the position the row
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View checkboxView = view.findViewById(R.id.checkbox);
                    if (checkboxView instanceof COUICheckBox) {
                        COUICheckBox checkBox = (COUICheckBox) checkboxView;
                        // Unchecking is always allowed. Checking happens only below the limit:
                        // with maxSelection 3, a click with 2 checked checks the box, while a
                        // click with 3 checked does nothing.
                        if (checkBox.getState() == 2) {
                            checkBox.setState(0);
                            ChoiceDialogAdapter.this.checkedStates[position] = false;
                        } else if (ChoiceDialogAdapter.this.maxSelection <= 0 || ChoiceDialogAdapter.this.maxSelection > ChoiceDialogAdapter.this.countChecked()) {
                            checkBox.setState(2);
                            ChoiceDialogAdapter.this.checkedStates[position] = true;
                        }
                    } else if (checkboxView instanceof CheckBox) {
                        CheckBox checkBox2 = (CheckBox) checkboxView;
                        checkBox2.setChecked(!checkBox2.isChecked());
                    }
                }
            });
        } else {
            // No click listener is attached in radio mode, so here the button only mirrors
            // checkedStates.
            holder.radioButton.setChecked(this.checkedStates[position]);
        }
        CharSequence title = getItem(position);
        CharSequence summary = getSummary(position);
        holder.titleView.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so a missing summary hides the summary view.
        if (TextUtils.isEmpty(summary)) {
            holder.summaryView.setVisibility(View.GONE);
        } else {
            holder.summaryView.setVisibility(View.VISIBLE);
            holder.summaryView.setText(summary);
        }
        if (holder.dividerView != null) {
            // Hides the divider under the last row. The single-item test is already covered by the
            // second one; with 4 items, rows 0 to 2 show a divider.
            if (getCount() == 1 || position == getCount() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }
        // When set, iconIds needs an entry for every position; a drawable that cannot be resolved
        // hides the icon. When iconIds is null, the icon view keeps its layout visibility.
        if (this.iconIds != null) {
            Drawable icon = AppCompatResources.getDrawable(this.context, this.iconIds[position]);
            if (icon != null) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageDrawable(icon);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public CharSequence getItem(int index) {
        if (this.items == null) {
            return null;
        }
        return this.items[index];
    }

    public CharSequence getSummary(int index) {
        if (this.summaries == null) {
            return null;
        }
        // summaries may be shorter than items; positions past its end get null, which hides their
        // summary row.
        if (index >= this.summaries.length) {
            return null;
        }
        return this.summaries[index];
    }

    /**
     * Copies up to the shorter of the two arrays; 5 values into 3 items copies only the first 3.
     */
    public final void copyCheckedStates(boolean[] values) {
        for (int i = 0; i < values.length; i++) {
            if (i >= this.checkedStates.length) {
                return;
            }
            this.checkedStates[i] = values[i];
        }
    }

    public final void copyEnabledStates(boolean[] values) {
        for (int i = 0; i < values.length; i++) {
            if (i >= this.enabledStates.length) {
                return;
            }
            this.enabledStates[i] = values[i];
        }
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public static class ViewHolder {
        public COUICheckBox checkBox;
        public LinearLayout textLayout;
        public TextView titleView;
        public TextView summaryView;
        public FrameLayout radioLayout;
        public ImageView iconView;
        public RadioButton radioButton;
        public ImageView dividerView;
    }

    public interface OnStateChangeListener {
    }

    public interface OnItemCheckListener {
    }
}
