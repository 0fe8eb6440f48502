/*
 * Opens the floating customization fragment and passes the launching intent's extras, possibly
 * null, straight through to it.
 */
package com.coloros.tormeza.settings;

import android.content.Intent;
import android.os.Bundle;

import com.coloros.common.settings.BaseSettingsActivity;

import app.tormeza.settings.FloatingCustomizeFragment;

public class FloatingCustomizeActivity extends BaseSettingsActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        FloatingCustomizeFragment settingsFragment =
                FloatingCustomizeFragment.newInstance(extras);
        switchToFragment(settingsFragment);
    }
}
