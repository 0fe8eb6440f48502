// Stand-in for the COUI percent-width RecyclerView: a RecyclerView that takes the two switches the
// settings list sets, which change nothing here.
package com.coui.appcompat.grid;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class COUIPercentWidthRecyclerView extends RecyclerView {
    public COUIPercentWidthRecyclerView(Context context) {
        super(context);
    }

    public COUIPercentWidthRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsParentChildHierarchy(boolean isParentChildHierarchy) {
    }

    public void setEnablePointerDownAction(boolean enable) {
    }
}
