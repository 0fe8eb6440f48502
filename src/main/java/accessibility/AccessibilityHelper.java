/*
 * Exposes the items of a custom-drawn view to accessibility services as virtual views, by way of
 * ExploreByTouchHelper. Every query is answered by the Callback: hit testing, the list of items,
 * descriptions, bounds, state and clicks. The callback therefore has to be set with setCallback
 * before the framework queries the helper. Only click actions are handled.
 */
package accessibility;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import java.util.List;

public class AccessibilityHelper
        extends ExploreByTouchHelper {

    /**
     * Scratch rectangle reused for each node's bounds, so no Rect is allocated per query.
     */
    public final Rect tempRect;

    public View host;

    public Callback callback;

    public AccessibilityHelper(View forView) {
        super(forView);
        tempRect = new Rect();
        callback = null;
        host = forView;
    }

    @Override
    public int getVirtualViewAt(float x, float y) {
        int index = callback.getItemAt(x, y);
        if (index >= 0) {
            return index;
        }
        // Integer.MIN_VALUE is ExploreByTouchHelper's INVALID_ID, so any negative index from the
        // callback reports that the point hits no item.
        return Integer.MIN_VALUE;
    }

    @Override
    public void getVisibleVirtualViews(List list) {
        // Virtual view ids are plain item indexes; a count of 3 reports ids 0, 1 and 2.
        for (int i = 0; i < callback.getCount(); i++) {
            list.add(i);
        }
    }

    @Override
    public boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        switch (action) {
            case AccessibilityNodeInfo.ACTION_CLICK:
                // Returning true tells the framework the click was consumed; any other action
                // returns false so the framework can fall back.
                callback.performAction(virtualViewId, AccessibilityNodeInfo.ACTION_CLICK, false);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
        event.setContentDescription(callback.getDescription(virtualViewId));
    }

    @Override
    public void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
        getBoundsForVirtualView(virtualViewId, tempRect);

        node.setContentDescription(callback.getDescription(virtualViewId));
        node.setBoundsInParent(tempRect);
        if (callback.getStateDescription() != null) {
            node.setStateDescription(callback.getStateDescription());
        }
        node.addAction(AccessibilityNodeInfo.ACTION_CLICK);
        // The focused item is reported as selected, and the current item is reported as not
        // clickable.
        if (virtualViewId == callback.getFocusedIndex()) {
            node.setSelected(true);
        }
        if (virtualViewId == callback.getCurrentIndex()) {
            node.setClickable(false);
        }
    }

    public final void getBoundsForVirtualView(int virtualViewId, Rect rect) {
        // Ids outside 0..count-1 never reach the callback and leave the rectangle's previous
        // contents unchanged.
        if (virtualViewId >= 0 && virtualViewId < callback.getCount()) {
            callback.getBounds(virtualViewId, rect);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void getBounds(int index, Rect rect);

        CharSequence getDescription(int index);

        CharSequence getStateDescription();

        int getCount();

        int getCurrentIndex();

        int getFocusedIndex();

        int getItemAt(float x, float y);

        void performAction(int index, int action, boolean flag);
    }
}
