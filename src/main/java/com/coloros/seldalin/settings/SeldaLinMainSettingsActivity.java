/*
 * Hosts the main settings fragment and asks UiProcessManager to kill the UI process when the
 * screen is destroyed after the user left it, unless SauHelper reports an update in progress.
 * onCreate calls removeKillUiProcess before showing the fragment. The userExited flag links finish
 * or back presses to the decision made in onDestroy.
 */
package com.coloros.seldalin.settings;

import android.os.Bundle;

import seldalin.Logger;
import seldalin.SauHelper;

import com.coloros.common.settings.BaseSettingsActivity;
import com.coloros.common.utils.UiProcessManager;

import seldalin.settings.SeldaLinMainSettingsFragment;

/**
 * Main settings entry of air view
 */
public class SeldaLinMainSettingsActivity extends BaseSettingsActivity {
    /**
     * Set only by finish or back and cleared in onCreate, so a destroy that neither caused, such
     * as a configuration change, skips the kill.
     */
    public boolean userExited;
    public UiProcessManager uiProcessManager;

    @Override
    public void finish() {
        super.finish();
        userExited = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        userExited = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiProcessManager = UiProcessManager.getInstance();
        uiProcessManager.removeKillUiProcess();
        // switch fragment
        switchToFragment(SeldaLinMainSettingsFragment.newInstance());
        userExited = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // kill ui process once the page has been exited
        if (userExited && !SauHelper.isUpdating()) {
            // Runs after super.onDestroy, so the activity has finished tearing down before the
            // kill request.
            Logger.logDebug("SeldaLinMainSettingsActivity", "start kill ui process");
            uiProcessManager.killUiProcess();
        }
    }

}
