package com.coloros.tormeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.coloros.tormeza.statistics.FloatStatisticsService;
import com.oppo.statistics.NearMeStatistics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import tormeza.DeviceFeatures;

@RunWith(RobolectricTestRunner.class)
public class FloatStatisticsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        NearMeStatistics.getEvents().clear();
    }

    @Test
    public void dateChangeSendsOneReportOfTheBallsState() throws Exception {
        DeviceFeatures.setFloatBallEnabled(app, true);
        Map<String, String> values = report();
        assertEquals("1", values.get("float_swicth"));
        assertEquals("1", values.get("float_op_type"));
        // Gesture codes: back 1, home 2, multi-task 3.
        assertEquals("1", values.get("single_click"));
        assertEquals("3", values.get("double_click"));
        assertEquals("2", values.get("long_press"));
        assertFalse(values.containsKey("click_button1"));
        assertEquals("1", values.get("fullscreen_hide"));
    }

    @Test
    public void switchedOffReportsOnlyTheSwitchAndTheCountersOnce() throws Exception {
        DeviceFeatures.setFloatBallEnabled(app, false);
        FloatPersistence.recordStatistic(app, "single_click", "shortcut_back");
        Map<String, String> values = report();
        assertEquals(2, values.size());
        assertEquals("0", values.get("float_swicth"));
        assertEquals("1", values.get("single_click_shortcut_back"));
        assertTrue(app.getSharedPreferences("float_action_statistic", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    private Map<String, String> report() throws InterruptedException {
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(FloatStatisticsService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(FloatStatisticsService.class, started).create().startCommand(0, 1);
        for (int i = 0; i < 300 && NearMeStatistics.getEvents().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, NearMeStatistics.getEvents().size());
        NearMeStatistics.Event event = NearMeStatistics.getEvents().get(0);
        assertEquals("float_state", event.eventId);
        return event.values;
    }
}
