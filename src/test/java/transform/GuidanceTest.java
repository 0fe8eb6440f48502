package transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import com.coloros.seldalin.models.bean.DisplayDataBean;
import com.oplus.app.OplusAppSwitchManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.seldalin.helper.ConfigsHelper;
import com.coloros.seldalin.AirViewTestSupport;
import meldavel.SeldaLinController;
import meldavel.SeldaLinTimerManager;
import seldalin.observer.AppSwitchObserver;

/** Job 4: type 302 beans save a game's countdown and restore it while the game is not in front. */
@RunWith(RobolectricTestRunner.class)
public class GuidanceTest {
    private static final String LOL = "com.tencent.lolm";
    private static final String PUBG = "com.tencent.tmgp.pubgmhd";

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("air_view_guidance", 0);
    private SeldaLinController controller;

    @Before
    public void setUp() throws InterruptedException {
        AirViewTestSupport.flush();
        ConfigsHelper.getInstance().loadConfigs(app, false);
        AppSwitchObserver.getInstance().register(app);
        OplusAppSwitchManager.getInstance().onAppSwitch(PUBG, "com.android.launcher");
        OplusAppSwitchManager.getInstance().onAppSwitch(LOL, "com.android.launcher");
        controller = new SeldaLinController(app);
    }

    @After
    public void tearDown() {
        controller.destroy();
        AppSwitchObserver.getInstance().unregister();
    }

    private static DisplayDataBean bean(String pkg, int subTransType, long timing) {
        DisplayDataBean bean = new DisplayDataBean();
        bean.setPackageName(pkg);
        bean.setTransactionType(302);
        bean.setSubTransType(subTransType);
        bean.setTimingMillisTime(timing);
        return bean;
    }

    /** Runs the main thread's work, waiting for what the IO threads post to it. */
    private void runAll() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aSavedCountdownIsRestoredAndCleared() throws InterruptedException {
        assertTrue(controller.updateSeldaLin(bean(LOL, 501, 30000)));
        runAll();
        assertEquals(30000, prefs.getLong("key_lol_time_milli", 0));
        assertTrue(SeldaLinTimerManager.getInstance().countDownTimers.containsKey(LOL));

        assertTrue(controller.updateSeldaLin(bean(LOL, 502, 0)));
        runAll();
        assertEquals(0, prefs.getLong("key_lol_time_milli", -1));
        assertEquals(0, prefs.getLong("key_receive_time", -1));
        assertFalse(SeldaLinTimerManager.getInstance().countDownTimers.containsKey(LOL));
    }

    @Test
    public void pubgCountdownRestoresOnlyWhileTheGameIsNotInFront() throws InterruptedException {
        OplusAppSwitchManager.getInstance().onAppSwitch("com.android.launcher", PUBG);
        assertTrue(controller.updateSeldaLin(bean(PUBG, 402, 40000)));
        runAll();
        assertEquals(402, prefs.getInt("pubg_trans_type", 0));
        assertEquals(40000, prefs.getLong("pubg_timing_milli", 0));
        assertFalse(SeldaLinTimerManager.getInstance().countDownTimers.containsKey(PUBG));

        OplusAppSwitchManager.getInstance().onAppSwitch(PUBG, "com.android.launcher");
        assertTrue(controller.updateSeldaLin(bean(PUBG, 402, 40000)));
        runAll();
        assertTrue(SeldaLinTimerManager.getInstance().countDownTimers.containsKey(PUBG));

        assertTrue(controller.updateSeldaLin(bean(PUBG, 404, 0)));
        runAll();
        assertEquals(0, prefs.getInt("pubg_trans_type", -1));
        assertFalse(SeldaLinTimerManager.getInstance().countDownTimers.containsKey(PUBG));
    }

    @Test
    public void otherGamesAndUnnamedBeansAreRejected() throws InterruptedException {
        assertFalse(controller.updateSeldaLin(bean("com.tencent.tmgp.sgame", 501, 30000)));
        assertFalse(controller.guidanceManager.getTransform(LOL).handleSeldaLin(bean(null, 501, 30000)));
    }
}
