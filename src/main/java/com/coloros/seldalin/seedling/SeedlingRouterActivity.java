/*
 * Reads a target package name from the starting intent and resolves it to a launch intent through
 * SeldaLinUtils. It starts that intent, then finishes itself straight away.
 */
package com.coloros.seldalin.seedling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import seldalin.SeldaLinUtils;
import seldalin.Logger;

public final class SeedlingRouterActivity extends Activity {

    public static final Companion Companion = new Companion();

    private static final String TAG = "SeedlingRouterActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String target = getIntent().getStringExtra("targetPackageName");
        Logger.logDebug(TAG, "onCreate: start target: " + target);
        // A missing extra or a package with no launch intent skips the launch without any error.
        if (target != null) {
            Intent intent = SeldaLinUtils.getLaunchIntent(getApplicationContext(), target);
            if (intent != null) {
                startActivity(intent);
            }
        }
        // finish runs on every path, so this activity never stays open, even when nothing was
        // started.
        finish();
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
