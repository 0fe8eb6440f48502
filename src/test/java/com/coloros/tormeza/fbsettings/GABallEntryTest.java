package com.coloros.tormeza.fbsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.coloros.common.utils.SignatureUtils;
import com.coloros.tormeza.settings.FloatingActionSettingsActivity;
import com.coloros.tormeza.settings.GABallSettingActivity;
import com.coloros.tormeza.settings.GABallSwitchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GABallEntryTest.ShadowSignatureUtils.class, instrumentedPackages = "com.coloros.common.utils")
public class GABallEntryTest {
    private static final String GA = "com.google.android.googlequicksearchbox";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Test-only: the assistant app installed here is taken as signed with its release key. */
    @Implements(SignatureUtils.class)
    public static class ShadowSignatureUtils {
        @Implementation
        public String getSignature(Context context, String packageName) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                return "7e0f77a911ca01371fc013ef2668f7933490a492026d12bae946ece03f3321dd";
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
    }

    private Activity start(Class<? extends Activity> type, String action, String caller) {
        Intent intent = new Intent(action).setComponent(new android.content.ComponentName(app, type));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // the system names the starting app; a referrer in the extras is the caller's own word
        ReflectionHelpers.setField(controller.get(), "mReferrer", caller);
        intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + GA));
        return controller.setup().get();
    }

    private void installAssistant() {
        PackageInfo info = new PackageInfo();
        info.packageName = GA;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private int ballSwitch() {
        return Settings.System.getInt(app.getContentResolver(), "floating_ball_switch", 0);
    }

    @Test
    public void unknownCallerIsRefused() {
        Activity other = start(GABallSwitchActivity.class, "com.coloros.tormeza.action.BALL_SWITCH", "com.example.other");
        assertTrue(other.isFinishing());
        assertEquals(0, ballSwitch());
        // the assistant's name alone is not enough while its package is not there to prove its key
        start(GABallSwitchActivity.class, "com.coloros.tormeza.action.BALL_SWITCH", GA);
        assertEquals(0, ballSwitch());
        Activity settings = start(GABallSettingActivity.class, "com.coloros.tormeza.action.MAIN_SETTING", "com.example.other");
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void assistantTurnsTheBallOnAndOpensSettings() {
        installAssistant();
        // a wrong action is refused even from the assistant
        start(GABallSwitchActivity.class, "com.coloros.tormeza.action.MAIN_SETTING", GA);
        assertEquals(0, ballSwitch());
        Activity sw = start(GABallSwitchActivity.class, "com.coloros.tormeza.action.BALL_SWITCH", GA);
        assertTrue(sw.isFinishing());
        assertEquals(1, ballSwitch());
        Activity settings = start(GABallSettingActivity.class, "com.coloros.tormeza.action.MAIN_SETTING", GA);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(FloatingActionSettingsActivity.class.getName(), next.getComponent().getClassName());
    }
}
