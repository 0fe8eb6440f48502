package com.coloros.common.settings.others;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceFragmentCompat;

import com.coloros.common.R;

/**
 * The base of the settings fragments: shows the fragment's title in the screen's toolbar and
 * scrolls to the preference that the settings search asked for (":settings:fragment_args_key").
 */
public abstract class ColorSettingsHighlightableFragment extends PreferenceFragmentCompat {
    public static final String EXTRA_FRAGMENT_ARG_KEY = ":settings:fragment_args_key";

    private String mHighlightKey;

    public abstract String getTitle();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The subclasses add their preferences in onCreate.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null && getActivity().getIntent() != null) {
            mHighlightKey = getActivity().getIntent().getStringExtra(EXTRA_FRAGMENT_ARG_KEY);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTitle(getTitle());
        }
        highlightPreference();
    }

    public Toolbar getToolbar() {
        return getActivity() == null ? null : (Toolbar) getActivity().findViewById(R.id.toolbar);
    }

    public void setHighlightAgain(String key) {
        mHighlightKey = key;
        highlightPreference();
    }

    private void highlightPreference() {
        if (!TextUtils.isEmpty(mHighlightKey) && getPreferenceScreen() != null
                && findPreference(mHighlightKey) != null) {
            scrollToPreference(mHighlightKey);
        }
    }
}
