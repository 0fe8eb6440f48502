// Stand-in for the COUI percent-width RecyclerView: a RecyclerView with the two switches that the
// settings list sets.
package com.coui.appcompat.grid;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class COUIPercentWidthRecyclerView extends RecyclerView {
    private boolean isParentChildHierarchy = true;
    private boolean enablePointerDownAction = true;

    public COUIPercentWidthRecyclerView(Context context) {
        super(context);
    }

    public COUIPercentWidthRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsParentChildHierarchy(boolean isParentChildHierarchy) {
        this.isParentChildHierarchy = isParentChildHierarchy;
    }

    public void setEnablePointerDownAction(boolean enable) {
        this.enablePointerDownAction = enable;
    }
}
