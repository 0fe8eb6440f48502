/*
 * Opens the floating ball settings from the Google search app. It finishes at once when the
 * feature is disabled. Otherwise it starts FloatingActionSettingsActivity with the BALL_SWITCH
 * action, but only when the resolved host, the incoming action and the Google package's signature
 * all match their expected values. The activity finishes itself on every path.
 */
package com.coloros.tormeza.settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.coloros.common.utils.SignatureUtils;

import tormeza.FloatFeatureOption;
import tormeza.FloatLogger;
import tormeza.HostResolver;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GABallSettingActivity extends AppCompatActivity {
    public static final Companion2 companion = new Companion2((DefaultConstructorMarker) null);

    public static final class Companion2 {
        public Companion2() {
        }

        public Companion2(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FloatFeatureOption.isTormeZaDisabled()) {
            FloatLogger.debug("GABallSettingActivity", "GABallSettingActivity onReceive but not support");
            finish();
            return;
        }
        // Intrinsics.areEqual is null-safe, so an unresolved host simply yields false.
        boolean isGAHost = Intrinsics.areEqual(HostResolver.INSTANCE.getHost(this), "com.google.android.googlequicksearchbox");
        // The concatenation gives "com.coloros.tormeza.action.MAIN_SETTING".
        boolean isGAAction = Intrinsics.areEqual(getIntent().getAction(), "com.coloros.tormeza.action" + ".MAIN_SETTING");
        // The package signature is compared with a fixed string; a null or different value fails
        // the check.
        boolean isGASignature = Intrinsics.areEqual(SignatureUtils.INSTANCE.getSignature(getApplicationContext(), "com.google.android.googlequicksearchbox"), "7e0f77a911ca01371fc013ef2668f7933490a492026d12bae946ece03f3321dd");
        // The log prints the raw signature rather than the boolean, so getSignature runs a second
        // time here.
        FloatLogger.debug("GABallSettingActivity", "GABallSettingActivity: isGAHost->" + isGAHost + " isGAAction->" + isGAAction + " isGASignature->" + SignatureUtils.INSTANCE.getSignature(getApplicationContext(), "com.google.android.googlequicksearchbox"));
        if (isGAHost && isGAAction && isGASignature) {
            Intent intent = new Intent(this, FloatingActionSettingsActivity.class);
            intent.setAction("com.coloros.tormeza.action.BALL_SWITCH");
            // The settings screen starts in a new task, and this activity finishes right after
            // either way.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }
}
