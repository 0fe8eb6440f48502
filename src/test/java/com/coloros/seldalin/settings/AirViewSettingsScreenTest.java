package com.coloros.seldalin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.coloros.seldalin.AirViewTestSupport;
import com.coloros.common.R;
import com.coui.appcompat.preference.COUISwitchPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.seldalin.helper.ConfigsHelper;
import seldalin.SauHelper;
import seldalin.settings.SeldaLinMainSettingsFragment;
import seldalin.settings.SeldaLinSupportAppsSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class AirViewSettingsScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AirViewTestSupport.reset(app);
    }

    private <T> T open(Class<? extends Activity> activityClass, String action) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        intent.setComponent(app.getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(activityClass, intent).setup().get();
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private SeldaLinMainSettingsFragment openMain() throws InterruptedException {
        SeldaLinMainSettingsFragment fragment = open(SeldaLinMainSettingsActivity.class,
                "oplus.intent.action.AIR_VIEW_MAIN_SETTINGS");
        AirViewTestSupport.waitFor(() -> fragment.mSeldaLinToggle != null);
        return fragment;
    }

    /** The status text the version row shows. */
    private static String versionStatus(SeldaLinMainSettingsFragment fragment) {
        RecyclerView list = fragment.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter())
                .getPreferenceAdapterPosition(fragment.mVersionPreference);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(com.coloros.tormeza.R.id.air_view_update_status)).getText().toString();
    }

    private int secure(String key) {
        return Settings.Secure.getInt(app.getContentResolver(), key, -1);
    }

    @Test
    public void mainSwitchTurnedOffReadsBackOff() throws Exception {
        AirViewTestSupport.install(AirViewTestSupport.BAIDU, "Baidu", "15.0.0", null);
        SeldaLinMainSettingsFragment fragment = openMain();
        assertTrue(fragment.mSeldaLinToggle.isChecked());
        COUISwitchPreference baidu = fragment.findPreference(AirViewTestSupport.BAIDU);
        assertEquals("Shows navigation progress", String.valueOf(baidu.getSummary()));
        // only installed apps get a switch
        assertNull(fragment.findPreference("me.ele"));
        fragment.mPreferenceJumpSupportApps.performClick();
        assertEquals("oppo.intent.action.AIR_VIEW_SUPPORT_APPS_SETTINGS",
                shadowOf(fragment.getActivity()).getNextStartedActivity().getAction());

        baidu.performClick();
        assertEquals(0, secure(AirViewTestSupport.BAIDU));
        fragment.mSeldaLinToggle.performClick();
        assertEquals(0, secure("air_view_toggle"));
        assertNull(fragment.findPreference("air_view_apps_category"));

        SeldaLinMainSettingsFragment again = openMain();
        assertFalse(again.mSeldaLinToggle.isChecked());
        assertFalse(again.mPreferenceCategoryApps.<COUISwitchPreference>findPreference(AirViewTestSupport.BAIDU).isChecked());
        assertNull(again.findPreference("air_view_apps_category"));
    }

    @Test
    public void unavailableFeatureTurnsTheSwitchOff() throws Exception {
        AirViewTestSupport.serve(app, AirViewTestSupport.config("2.0", false, AirViewTestSupport.BAIDU));
        ConfigsHelper.getInstance().loadConfigs(app, false);
        ConfigsHelper.getInstance().clearConfigs();
        SeldaLinMainSettingsFragment fragment = openMain();
        assertFalse(fragment.mSeldaLinToggle.isChecked());
        assertFalse(fragment.mSeldaLinToggle.isEnabled());
        assertNull(fragment.findPreference("air_view_support_apps_category"));
    }

    @Test
    public void versionRowTellsWhetherAnUpdateIsThere() throws Exception {
        AirViewTestSupport.online(app);
        SeldaLinMainSettingsFragment fragment = openMain();
        AirViewTestSupport.waitFor(() -> "Already up to date".equals(versionStatus(fragment)));
        // laid out, the screen also shows the guide pages and the tips with their link
        assertEquals(3, fragment.mDesc.guideViews.size());
        assertTrue(String.valueOf(fragment.mTopTips.topTipsTextView.getText()).contains("Strengthen service"));
        assertEquals("1.0.0", fragment.mVersionPreference.getSummary());

        sau.SauAgent.getInstance(app).putUpdate(app.getPackageName(), 2, "99.0", "", 1L);
        SeldaLinMainSettingsFragment again = openMain();
        AirViewTestSupport.waitFor(() -> "Update now".equals(versionStatus(again)));
    }

    @Test
    public void updateIsCheckedAtMostOnceADay() {
        SauHelper.lastCheckTime = 0;
        SauHelper.checkUpdate(app, false);
        shadowOf(Looper.getMainLooper()).idle();
        long checked = Settings.System.getLong(app.getContentResolver(), "key_last_time", 0);
        assertTrue(checked > 0);
        Object request = SauHelper.builder;
        SauHelper.checkUpdate(app, false);
        assertSame(request, SauHelper.builder);
        SauHelper.lastCheckTime = checked - 86400000L;
        SauHelper.checkUpdate(app, false);
        assertNotSame(request, SauHelper.builder);
    }

    @Test
    public void supportedAppsScreenOffersInstallThenOpen() throws Exception {
        // the app's start loads the config in this process
        ConfigsHelper.getInstance().loadConfigs(app, false);
        AirViewTestSupport.online(app);
        SeldaLinSupportAppsSettingsFragment fragment = open(SeldaLinSupportAppsSettingsActivity.class,
                "oppo.intent.action.AIR_VIEW_SUPPORT_APPS_SETTINGS");
        SeldaLinButtonPreference baidu = fragment.mButtonPreferenceMap.get(AirViewTestSupport.BAIDU);
        assertEquals(7, fragment.mButtonPreferenceMap.size());
        assertEquals("Install", baidu.buttonText);
        assertFalse(baidu.isChecked());
        fragment.handleAppClick(baidu);
        Intent market = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertNotNull(market);
        assertEquals(AirViewTestSupport.BAIDU, market.getData().getQueryParameter("id"));

        AirViewTestSupport.install(AirViewTestSupport.BAIDU, "Baidu", "15.0.0", null);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + AirViewTestSupport.BAIDU)));
        AirViewTestSupport.waitFor(() -> "Open".equals(baidu.buttonText));
        assertTrue(baidu.isChecked());
    }

    @Test
    public void settingsSearchHasTheAirViewRow() {
        Settings.Secure.putInt(app.getContentResolver(), "air_view_toggle", 1);
        String base = "content://com.oplus.common.settings.search.SettingsSearchIndexablesProvider/settings/";
        List<String> actions = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(Uri.parse(base + "indexables_xml_res"), null, null, null, null)) {
            while (cursor.moveToNext()) {
                actions.add(cursor.getString(4) + " " + cursor.getString(6));
            }
        }
        assertTrue(actions.toString(), actions.contains("oplus.intent.action.AIR_VIEW_MAIN_SETTINGS "
                + SeldaLinMainSettingsActivity.class.getName()));
        List<String> keys = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(Uri.parse(base + "non_indexables_key"), null, null, null, null)) {
            while (cursor.moveToNext()) {
                keys.add(cursor.getString(0));
            }
        }
        // the switch is on but no supported app is installed
        assertTrue(keys.toString(), keys.contains("air_view_apps_category;disable"));
    }
}
