package com.coloros.tormeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.oplus.screenshot.OplusLongshotUtils;

import floatball.FloatBallView;
import floatingbutton.FloatingActionButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import tormeza.DeviceFeatures;
import tormeza.view.FloatDragAnimManager;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FloatWindowState.instance = null;
        FloatPersistence.clearInstance();
        FloatDragAnimManager.instance = null;
        DeviceFeatures.setFloatBallEnabled(app, true);
    }

    @Test
    public void switchOnPutsTheBallInTheWindowAndOffTakesItAway() throws Exception {
        // The system binds the client, which starts the window service.
        Robolectric.buildService(ColorAppServicesManagerClient.class).create().bind();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
        start();
        FloatBallView ball = window(FloatBallView.class);
        assertNotNull(ball);
        assertTrue(ball.isAttachedToWindow());
        // a custom icon name without an icon keeps the ball's background
        Drawable background = ball.bigBall.getBackground();
        ball.setCustomIcon(true, "shortcut_unknown");
        assertSame(background, ball.bigBall.getBackground());
        assertNull(window(FloatingActionButton.class));
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        waitFor(() -> jobs.getPendingJob(JobSchedulerService.JOB_ID_PERIODIC) != null);

        DeviceFeatures.setFloatBallEnabled(app, false);
        changed(Settings.System.getUriFor("floating_ball_switch"));
        assertNull(window(FloatBallView.class));
        waitFor(() -> jobs.getPendingJob(JobSchedulerService.JOB_ID_PERIODIC) == null);
    }

    @Test
    public void singleClickRunsTheMappedShortcut() throws Exception {
        start();
        FloatBallView ball = window(FloatBallView.class);
        long t = SystemClock.uptimeMillis();
        touch(ball.bgView, MotionEvent.ACTION_DOWN, t);
        touch(ball.bgView, MotionEvent.ACTION_UP, t + 20);
        idle(250);
        // single_click is mapped to back; the statistic is counted once the action ran.
        waitFor(() -> counted("single_click_shortcut_back") == 1);
        assertEquals(0, counted("double_click_shortcut_multi_task"));
    }

    @Test
    public void doubleTapRunsOnlyTheDoubleClickShortcut() throws Exception {
        start();
        FloatBallView ball = window(FloatBallView.class);
        long t = SystemClock.uptimeMillis();
        touch(ball.bgView, MotionEvent.ACTION_DOWN, t);
        touch(ball.bgView, MotionEvent.ACTION_UP, t + 20);
        touch(ball.bgView, MotionEvent.ACTION_DOWN, t + 100);
        touch(ball.bgView, MotionEvent.ACTION_UP, t + 120);
        idle(400);
        waitFor(() -> counted("double_click_shortcut_multi_task") == 1);
        assertEquals(0, counted("single_click_shortcut_back"));
    }

    @Test
    public void clickModeMenuButtonRunsItsShortcut() throws Exception {
        DeviceFeatures.setSlideModeEnabled(app, false);
        start();
        assertNull(window(FloatBallView.class));
        FloatingActionButton button = window(FloatingActionButton.class);
        long t = SystemClock.uptimeMillis();
        touch(button, MotionEvent.ACTION_DOWN, t);
        touch(button, MotionEvent.ACTION_UP, t + 20);
        idle(50);
        View screenshot = null;
        for (View view : windows().getViews()) {
            if ("click_button2".equals(view.getTag())) {
                screenshot = view;
            }
        }
        assertNotNull("the menu opened", screenshot);
        assertTrue(FloatWindowState.getInstance(app).isExpanded());
        int before = OplusLongshotUtils.getScreenshotManager(app).getRequests().size();
        screenshot.performClick();
        idle(50);
        // click_button2 is mapped to the screenshot; the menu closes.
        waitFor(() -> OplusLongshotUtils.getScreenshotManager(app).getRequests().size() == before + 1);
        assertEquals("AssistantBall", OplusLongshotUtils.getScreenshotManager(app).getRequests()
                .get(before).getString("screenshot_source"));
        assertFalse(FloatWindowState.getInstance(app).isExpanded());
        assertFalse(windows().getViews().contains(screenshot));
    }

    @Test
    public void restrictingModeTakesTheBallAwayUntilItEnds() throws Exception {
        start();
        Settings.Global.putInt(app.getContentResolver(), "children_mode_on", 1);
        changed(Settings.Global.getUriFor("children_mode_on"));
        assertNull(window(FloatBallView.class));
        Settings.Global.putInt(app.getContentResolver(), "children_mode_on", 0);
        changed(Settings.Global.getUriFor("children_mode_on"));
        assertNotNull(window(FloatBallView.class));
    }

    @Test
    public void fullScreenHidesTheBallAndWarnsAtMostTwice() throws Exception {
        FloatWindowService service = start();
        FloatBallView ball = window(FloatBallView.class);
        Object observer = ReflectionHelpers.getField(service, "mOplusWindowStateObserver");
        for (int round = 0; round < 3; round++) {
            windowState(observer, 1, 1);
            windowState(observer, 2, 1);
            assertEquals(View.GONE, ball.getVisibility());
            windowState(observer, 1, 0);
            windowState(observer, 2, 0);
            assertEquals(View.VISIBLE, ball.getVisibility());
        }
        assertEquals(2, FloatPersistence.getFullScreenCount(app));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void stoppingTheServiceTakesTheBallDown() throws Exception {
        FloatWindowService service = start();
        assertNotNull(window(FloatBallView.class));
        service.onDestroy();
        idle(100);
        assertNull(window(FloatBallView.class));
    }

    @Test
    public void customizationForcesTheSwitchOffAndShowsNoBall() throws Exception {
        ShadowSystemProperties.override("persist.sys.custom_float.disable", "1");
        try {
            start();
            assertFalse(DeviceFeatures.isFloatBallEnabled(app));
            assertNull(window(FloatBallView.class));
        } finally {
            ShadowSystemProperties.override("persist.sys.custom_float.disable", "0");
        }
    }

    private FloatWindowService start() throws Exception {
        FloatWindowService service = Robolectric.buildService(FloatWindowService.class).create().get();
        ((Thread) ReflectionHelpers.getField(service, "mInitThread")).join(5000);
        idle(100);
        return service;
    }

    private void windowState(Object observer, int barId, int state) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("systembar_id", barId);
        bundle.putInt("systembar_state", state);
        ReflectionHelpers.callInstanceMethod(observer, "onWindowStateChange",
                ReflectionHelpers.ClassParameter.from(Bundle.class, bundle));
        idle(300);
    }

    private void changed(Uri uri) {
        app.getContentResolver().notifyChange(uri, null);
        idle(300);
    }

    private int counted(String key) {
        return app.getSharedPreferences("float_action_statistic", Context.MODE_PRIVATE).getInt(key, 0);
    }

    private ShadowWindowManagerImpl windows() {
        return Shadow.extract(app.getSystemService(WindowManager.class));
    }

    private <T extends View> T window(Class<T> type) {
        for (View view : windows().getViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    private static void touch(View view, int action, long time) {
        MotionEvent event = MotionEvent.obtain(time, time, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
