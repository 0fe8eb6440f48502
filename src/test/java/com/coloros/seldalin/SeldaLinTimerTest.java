package com.coloros.seldalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import meldavel.SeldaLinTimerManager;

@RunWith(RobolectricTestRunner.class)
public class SeldaLinTimerTest {
    private final AirViewTestSupport sys = new AirViewTestSupport();

    @After
    public void tearDown() {
        sys.destroy();
    }

    @Test
    public void countdown202UpdatesEachSecondAndEnds() throws Exception {
        sys.bind();
        Bundle countdown = AirViewTestSupport.tips(AirViewTestSupport.MAPS, "Boarding", 202);
        countdown.putLong("timingMillisTime", 3000L);
        sys.transact(7, p -> AirViewTestSupport.writeBundle(p, countdown));
        List<String> titles = new ArrayList<>();
        for (String expected : List.of("00:03", "00:02", "00:01", "")) {
            AirViewTestSupport.waitFor(() -> sys.shown() != null && expected.equals(sys.shown().getTitle()));
            titles.add(sys.shown().getTitle());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        AirViewTestSupport.waitFor(() -> sys.shown().getContent().startsWith("00:0"));
        assertEquals(List.of("00:03", "00:02", "00:01", ""), titles);
        assertTrue(sys.shown().getContent().startsWith("00:0"));
        SeldaLinTimerManager timers = SeldaLinTimerManager.getInstance();
        // The countdown ended and handed over to the count-up timer.
        assertTrue(timers.timers.containsKey(AirViewTestSupport.MAPS));
        timers.cancelTimer(AirViewTestSupport.MAPS);
    }

    @Test
    public void gamespaceRespawnBundleStartsTheCountdown() throws Exception {
        AirViewTestSupport.runProcess(AirViewTestSupport.GAME);
        sys.bind();
        Bundle bundle = new Bundle();
        bundle.putString("packageName", AirViewTestSupport.CALLER);
        bundle.putString("package_name", AirViewTestSupport.GAME);
        bundle.putString("info_type", "info_type_count_down");
        bundle.putString("count_down_time", "5400");
        sys.transact(4, p -> AirViewTestSupport.writeBundle(p, bundle));
        AirViewTestSupport.await(() -> SeldaLinTimerManager.getInstance().countDownTimers
                .containsKey(AirViewTestSupport.GAME));
        assertTrue(SeldaLinTimerManager.getInstance().countDownTimers.containsKey(AirViewTestSupport.GAME));
        SeldaLinTimerManager.getInstance().cancelTimer(AirViewTestSupport.GAME);
    }
}
