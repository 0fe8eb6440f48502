/*
 * Supplies the list view and toolbar color shared by settings fragments. The framework calls
 * onCreateRecyclerView to build the preference list, and onViewCreated lets the base class set up
 * the view first, then tints the toolbar.
 */
package com.coloros.common.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.coloros.common.R;
import com.coloros.common.settings.others.ColorSettingsHighlightableFragment;
import com.coui.appcompat.grid.COUIPercentWidthRecyclerView;
import com.google.android.material.color.MaterialColors;

/**
 * base settings fragment
 */
public abstract class BaseSettingsFragment extends ColorSettingsHighlightableFragment {

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState) {
        // The layout's root must be a COUIPercentWidthRecyclerView, or this cast throws
        // ClassCastException.
        final COUIPercentWidthRecyclerView recyclerView =
                (COUIPercentWidthRecyclerView) inflater
                        .inflate(R.layout.local_preference_recyclerview, parent, false);
        recyclerView.setLayoutManager(onCreateLayoutManager());
        recyclerView.setIsParentChildHierarchy(false);
        recyclerView.setEnablePointerDownAction(false);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getToolbar() != null) {
            // Uses the same card background attribute the activity uses for the navigation bar
            // when adapting to the taskbar, with 0 when the attribute is unresolved.
            getToolbar().setBackgroundColor(
                    MaterialColors.getColor(requireContext(), com.coloros.tormeza.R.attr.couiColorBackgroundWithCard, 0));
        }
    }
}
