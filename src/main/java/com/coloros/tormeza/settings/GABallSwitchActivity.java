/*
 * Lets the Google search app switch the floating ball on. It finishes at once when the feature is
 * disabled. Otherwise it enables the ball only when the resolved host, the BALL_SWITCH action and
 * the Google package's signature all match their expected values. It never disables the ball, and
 * it finishes itself on every path.
 */
package com.coloros.tormeza.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.coloros.common.utils.SignatureUtils;

import tormeza.DeviceFeatures;
import tormeza.FloatFeatureOption;
import tormeza.FloatLogger;
import tormeza.HostResolver;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GABallSwitchActivity extends AppCompatActivity {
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
            FloatLogger.debug("GABallSwitchActivity", "GABallSwitchActivity onReceive but not support");
            finish();
            return;
        }
        // If the host or the action does not resolve, the null-safe comparison yields false and
        // the switch is skipped.
        boolean isGAHost = Intrinsics.areEqual(HostResolver.INSTANCE.getHost(this), "com.google.android.googlequicksearchbox");
        // The concatenation gives "com.coloros.tormeza.action.BALL_SWITCH".
        boolean isGAAction = Intrinsics.areEqual(getIntent().getAction(), "com.coloros.tormeza.action" + ".BALL_SWITCH");
        // The signature must equal the fixed string exactly; a null or different value leaves the
        // ball unchanged.
        boolean isGASignature = Intrinsics.areEqual(SignatureUtils.INSTANCE.getSignature(getApplicationContext(), "com.google.android.googlequicksearchbox"), "7e0f77a911ca01371fc013ef2668f7933490a492026d12bae946ece03f3321dd");
        FloatLogger.debug("GABallSwitchActivity", "GABallSwitchActivity: isGAHost->" + isGAHost + " isGAAction->" + isGAAction + " isGASignature->" + isGASignature);
        if (isGAHost && isGAAction && isGASignature) {
            // The ball is only ever set to enabled here, so a repeated call has no further effect.
            DeviceFeatures.setFloatBallEnabled(this, true);
        }
        finish();
    }
}
