package com.coloros.common.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.coloros.common.CommonAppHook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeReceiverTest {

    @Test
    public void skinChangedBroadcastRecomputesTheThemeState() {
        Application app = RuntimeEnvironment.getApplication();
        ThemeReceiver receiver = ThemeReceiver.getInstance();
        // The receiver is a process singleton; a test process builds one application per test.
        receiver.mHasRegister = false;
        ShadowSystemProperties.override("persist.sys.oplus.theme_uuid", "third-party");
        new CommonAppHook().onCreate(app);
        assertFalse(receiver.isCurrentThemeBuildInColorOS());

        // A third-party theme that asks for the launcher effect counts as built in.
        Settings.Global.putInt(app.getContentResolver(), "theme_applied_flag", 0x100);
        // The theme app sends it holding the component-safe permission that the receiver asks for.
        shadowOf(app).grantPermissions(AbstractReceiver.OPLUS_COMPONENT_SAFE);
        app.sendBroadcast(new Intent("oplus.intent.action.SKIN_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(receiver.isCurrentThemeBuildInColorOS());
    }
}
