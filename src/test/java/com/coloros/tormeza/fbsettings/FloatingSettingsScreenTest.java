package com.coloros.tormeza.fbsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.coloros.seldalin.AirViewTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.coloros.tormeza.FloatPersistence;
import com.coloros.tormeza.settings.FloatingActionSettingsActivity;
import com.coloros.tormeza.settings.FloatingCustomizeActivity;
import com.coloros.tormeza.settings.widgets.StatusMarkPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import app.shortcut2.ShortcutOperation;
import app.tormeza.settings.FloatingActionSettingsFragment;
import app.tormeza.settings.FloatingCustomizeFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class FloatingSettingsScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private int system(String key, int def) {
        return Settings.System.getInt(app.getContentResolver(), key, def);
    }

    private FloatingActionSettingsFragment openSettings(String action) throws InterruptedException {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        intent.setComponent(app.getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
        FloatingActionSettingsActivity activity = Robolectric.buildActivity(FloatingActionSettingsActivity.class, intent)
                .setup().get();
        FloatingActionSettingsFragment fragment = activity.settingsFragment;
        waitFor(() -> fragment.initialized);
        return fragment;
    }

    @Test
    public void settingsScreenShowsAndWritesTheSettings() throws Exception {
        Settings.System.putInt(app.getContentResolver(), "floating_ball_switch", 1);
        FloatingActionSettingsFragment fragment = openSettings("oppo.intent.action.FLOATING_BALL_SETTINGS");
        // the tile's death-recipient token names this activity
        assertEquals(new ComponentName(app, FloatingActionSettingsActivity.class),
                ((FloatingActionSettingsActivity) fragment.getActivity()).componentName);
        assertTrue(fragment.floatingBallSwitch.isChecked());
        assertTrue(fragment.slideModePreference.isChecked());
        assertEquals("Back", String.valueOf(fragment.singleClickPreference.getSummary()));
        assertEquals("Recent tasks", String.valueOf(fragment.doubleClickPreference.getSummary()));
        assertNull(fragment.getPreferenceScreen().findPreference("click_mode_category"));

        fragment.fullscreenHidePreference.performClick();
        assertEquals(0, system("fb_hide_in_fullscreen", 1));

        fragment.clickModePreference.performClick();
        assertEquals(0, system("floating_ball_slide_mode", 1));
        assertNotNull(fragment.getPreferenceScreen().findPreference("click_mode_category"));
        assertNull(fragment.getPreferenceScreen().findPreference("slide_mode_category"));
        assertEquals(5, fragment.buttonSettingsPreference.iconList.size());
        waitFor(() -> fragment.buttonSettingsPreference.titleView != null);

        fragment.floatingBallSwitch.performClick();
        assertEquals(0, system("floating_ball_switch", 1));
        assertFalse(fragment.operationModeCategory.isEnabled());
        assertFalse(fragment.fullscreenHidePreference.isEnabled());
    }

    @Test
    public void broadcastsChangeTransparencyAndSwitch() throws Exception {
        FloatingActionSettingsFragment fragment = openSettings("android.service.quicksettings.action.QS_TILE_PREFERENCES");
        assertTrue(((FloatingActionSettingsActivity) fragment.getActivity()).fromQuickSettings);
        assertFalse(fragment.floatingBallSwitch.isChecked());
        app.sendBroadcast(new Intent("com.oplus.OPEN_ASSISTANT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, system("floating_ball_switch", 0));
        assertTrue(fragment.floatingBallSwitch.isChecked());

        waitFor(() -> fragment.transparencyPreference.getSeekBar() != null);
        app.sendBroadcast(new Intent("com.oplus.CHANGE_FLOAT_Assistant_Transparency")
                .putExtra("change_transparency", 100).putExtra("change_transparency_status", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, fragment.transparencyPreference.getSeekBar().getProgress());
        waitFor(() -> FloatPersistence.getIdleTransparency(app) > 0.99f);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(app.openFileInput("data")))) {
            assertEquals("100", reader.readLine());
        }
        // status 1 lowers by the value
        app.sendBroadcast(new Intent("com.oplus.CHANGE_FLOAT_Assistant_Transparency")
                .putExtra("change_transparency", 25).putExtra("change_transparency_status", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(75, fragment.transparencyPreference.getSeekBar().getProgress());
    }

    @Test
    public void customizeScreenReturnsTheChosenShortcut() throws Exception {
        FloatingActionSettingsFragment settings = openSettings("oppo.intent.action.FLOATING_BALL_SETTINGS");
        settings.onPreferenceTreeClick(settings.singleClickPreference);
        Intent launch = shadowOf(settings.getActivity()).getNextStartedActivity();
        assertEquals(FloatingCustomizeActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("single_click", launch.getStringExtra("select_type"));

        Activity activity = Robolectric.buildActivity(FloatingCustomizeActivity.class, launch).setup().get();
        FloatingCustomizeFragment fragment = (FloatingCustomizeFragment) ((FloatingCustomizeActivity) activity)
                .getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> fragment.mInitialized);
        PreferenceCategory options = fragment.mFloatingBallOption;
        StatusMarkPreference back = null;
        StatusMarkPreference recent = null;
        StatusMarkPreference lock = null;
        for (int i = 0; i < options.getPreferenceCount(); i++) {
            Preference p = options.getPreference(i);
            String title = String.valueOf(p.getTitle());
            if (title.equals("Back")) back = (StatusMarkPreference) p;
            if (title.equals("Recent tasks")) recent = (StatusMarkPreference) p;
            if (title.equals("Lock screen")) lock = (StatusMarkPreference) p;
        }
        assertTrue(back.isChecked());
        assertFalse(recent.isEnabled());
        lock.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        ShortcutOperation selection = result.getParcelableExtra("selection");
        assertEquals("shortcut_lock_screen", selection.shortcutAction);
        assertEquals("shortcut_lock_screen", ShortcutProviderTest.activeSettings(app).get("slide:single_click"));

        settings.onActivityResult(1, Activity.RESULT_OK, result);
        assertEquals("Lock screen", String.valueOf(settings.singleClickPreference.getSummary()));
    }
}
