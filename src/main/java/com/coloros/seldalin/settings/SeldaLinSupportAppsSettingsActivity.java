/*
 * Hosts the supported-apps settings fragment and swaps it in during onCreate, after the base
 * settings activity has set itself up.
 */
package com.coloros.seldalin.settings;

import android.os.Bundle;

import com.coloros.common.settings.BaseSettingsActivity;

import seldalin.settings.SeldaLinSupportAppsSettingsFragment;

/**
 * support apps.
 */
public class SeldaLinSupportAppsSettingsActivity extends BaseSettingsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // switch fragment
        switchToFragment(SeldaLinSupportAppsSettingsFragment.newInstance());
    }
}
