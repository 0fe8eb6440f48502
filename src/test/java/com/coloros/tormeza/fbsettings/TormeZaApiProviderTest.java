package com.coloros.tormeza.fbsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.coloros.tormeza.FloatPersistence;
import com.coloros.tormeza.settings.FloatingActionSettingsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TormeZaApiProviderTest {
    private static final Uri API = Uri.parse("content://com.coloros.tormeza.apiproxy");
    private final Application app = RuntimeEnvironment.getApplication();

    private Bundle call(String method, Bundle extras) {
        return app.getContentResolver().call(API, method, null, extras);
    }

    private Bundle transparency(String method, int value) {
        Bundle extras = new Bundle();
        extras.putInt("transparency_value", value);
        return call(method, extras);
    }

    private int system(String key, int def) {
        return Settings.System.getInt(app.getContentResolver(), key, def);
    }

    @Test
    public void setTransparencyStoresTheValue() throws Exception {
        call("openTormeZaSwitch", null);
        assertEquals(1, system("floating_ball_switch", 0));
        Bundle card = transparency("setTormeZaTransparency", 50);
        assertEquals(4, card.getInt("apiproxy_biz_ui_card_type"));
        assertEquals("50", new JSONObject(card.getString("apiproxy_biz_process_bar_value")).getString("currentParamValue"));
        // 0..100 on the card spans 20..100 percent
        transparency("setTormeZaTransparency", 100);
        assertEquals(1.0f, FloatPersistence.getIdleTransparency(app), 0.001f);
    }

    @Test
    public void increaseAndReduceClampAtTheEnds() throws Exception {
        call("openTormeZaSwitch", null);
        transparency("setTormeZaTransparency", 90);
        Bundle up = transparency("increaseTormeZaTransparency", 30);
        assertEquals("100", new JSONObject(up.getString("apiproxy_biz_process_bar_value")).getString("currentParamValue"));
        Bundle down = transparency("reduceTormeZaTransparency", 70);
        assertEquals("30", new JSONObject(down.getString("apiproxy_biz_process_bar_value")).getString("currentParamValue"));
        assertEquals(0.44f, FloatPersistence.getIdleTransparency(app), 0.001f);
        transparency("reduceTormeZaTransparency", 70);
        assertEquals(0.2f, FloatPersistence.getIdleTransparency(app), 0.001f);
    }

    @Test
    public void switchOffOpensTheSettingsInstead() {
        Bundle card = transparency("setTormeZaTransparency", 10);
        assertEquals(1, card.getInt("apiproxy_biz_ui_card_type"));
        assertEquals(0.6f, FloatPersistence.getIdleTransparency(app), 0.001f);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FloatingActionSettingsActivity.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void modeAndAutoHideAndQueries() throws Exception {
        call("openTormeZaSwitch", null);
        Bundle extras = new Bundle();
        extras.putString("operation_mode_value_value", "点击菜单");
        call("choiceTormeZaGestureOperation", extras);
        assertEquals(0, system("floating_ball_slide_mode", 1));
        Bundle query = call("queryTormeZaOperationSettings", new Bundle());
        assertTrue(query.getString("apiproxy_biz_list_item_json").contains("\"selected\":true,\"itemName\":\"Click menu\""));

        call("closeTormeZaAutoHide", null);
        assertEquals(0, system("fb_hide_in_fullscreen", 1));
        assertEquals(0, call("queryTormeZaFullScreenAutoHideSettings", new Bundle()).getInt("apiproxy_biz_switch_status"));
        call("openTormeZaAutoHide", null);
        assertEquals(1, call("queryTormeZaFullScreenAutoHideSettings", new Bundle()).getInt("apiproxy_biz_switch_status"));

        call("closeTormeZaSwitch", null);
        assertEquals(0, system("floating_ball_switch", 1));
    }

    @Test
    public void unknownMethodAnswersNotFound() throws Exception {
        Bundle answer = call("noSuchMethod", null);
        assertNotNull(answer.getString("data"));
        JSONObject json = new JSONObject(answer.getString("data"));
        assertEquals(0, json.getInt("code"));
        assertEquals("not found content", json.getString("msg"));
    }
}
