package seldalin.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.coloros.seldalin.AirViewTestSupport.GAME;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;

import com.coloros.seldalin.AirViewTestSupport;
import com.coloros.seldalin.models.bean.DisplayDataBean;
import com.oplus.wrapper.app.IActivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.seldalin.helper.ConfigsHelper;
import meldavel.GameAppManager;
import meldavel.SeldaLinController;
import meldavel.SeldaLinTimerManager;
import seldalin.SeldaLinFeatureOption;

/** Job 2: the settings observers and the process observer. */
@RunWith(RobolectricTestRunner.class)
public class ObserversTest {
    private static final String DIDI = "com.sdu.didi.psnger";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @Before
    public void setUp() throws InterruptedException {
        AirViewTestSupport.flush();
        ConfigsHelper.getInstance().loadConfigs(app, false);
        Settings.Secure.putInt(resolver, DIDI, 0);
        new SeldaLinController(app);
        GameAppManager.getInstance().init(app);
        SeldaLinObserverManager.getInstance().register(app);
        AirViewTestSupport.flush();
    }

    @After
    public void tearDown() throws InterruptedException {
        SeldaLinObserverManager.getInstance().unregister(app);
        AirViewTestSupport.flush();
    }

    private static void startCountdown(String pkg) {
        DisplayDataBean bean = new DisplayDataBean();
        bean.setPackageName(pkg);
        bean.setTimingMillisTime(60000);
        bean.setTimerType(2);
        SeldaLinTimerManager.getInstance().startCountDown(bean, null);
    }

    @Test
    public void turningTheMainSwitchOffReachesTheController() throws InterruptedException {
        // missing switches get their defaults; a stored 0 stays
        assertEquals(1, Settings.Secure.getInt(resolver, "air_view_toggle", -1));
        assertEquals(1, Settings.Secure.getInt(resolver, GAME, -1));
        assertEquals(0, Settings.Secure.getInt(resolver, DIDI, -1));
        startCountdown(GAME);

        Settings.Secure.putInt(resolver, "air_view_toggle", 1);
        AirViewTestSupport.flush();
        assertTrue(SeldaLinTimerManager.getInstance().countDownTimers.containsKey(GAME));

        Settings.Secure.putInt(resolver, "air_view_toggle", 0);
        AirViewTestSupport.flush();
        assertTrue(SeldaLinTimerManager.getInstance().countDownTimers.isEmpty());
    }

    @Test
    public void systemSwitchesTurnLoggingAndPowerSavingOn() throws InterruptedException {
        Settings.System.putInt(resolver, "log_switch_type", 1);
        AirViewTestSupport.flush();
        assertTrue(SeldaLinFeatureOption.isPanicVersion());
        Settings.System.putInt(resolver, "log_switch_type", 0);
        AirViewTestSupport.flush();
        assertFalse(SeldaLinFeatureOption.isPanicVersion());

        startCountdown(GAME);
        Settings.System.putInt(resolver, "super_powersave_mode_state", 1);
        AirViewTestSupport.flush();
        assertTrue(SeldaLinTimerManager.getInstance().countDownTimers.isEmpty());
    }

    @Test
    public void unregisteredObserversNoLongerReachTheController() throws InterruptedException {
        SeldaLinObserverManager.getInstance().unregister(app);
        AirViewTestSupport.flush();
        startCountdown(GAME);
        Settings.Secure.putInt(resolver, "air_view_toggle", 0);
        AirViewTestSupport.flush();
        assertTrue(SeldaLinTimerManager.getInstance().countDownTimers.containsKey(GAME));
        SeldaLinTimerManager.getInstance().cancelAll();
    }

    @Test
    public void aGameProcessDeathResetsItsStateUnlessItsMainProcessStillRuns() {
        int uid = Process.FIRST_APPLICATION_UID + 42;
        shadowOf(app.getPackageManager()).setNameForUid(uid, GAME);
        List<String> died = new ArrayList<>();
        ProcessObserverManager.ProcessDiedCallback callback = died::add;
        ProcessObserverManager.getInstance().addCallback(callback);
        Bundle respawn = new Bundle();
        respawn.putString("package_name", GAME);
        respawn.putString("info_type", "info_type_count_down");
        respawn.putString("count_down_time", "12000");
        GameAppManager.getInstance().handleBundle(respawn);
        assertTrue(GameAppManager.getInstance().isRespawning(GAME));

        AirViewTestSupport.runProcess(GAME);
        IActivityManager.Stub.notifyProcessDied(1234, uid);
        assertTrue(GameAppManager.getInstance().isRespawning(GAME));
        assertTrue(died.isEmpty());

        shadowOf(app.getSystemService(android.app.ActivityManager.class)).setProcesses(new ArrayList<>());
        IActivityManager.Stub.notifyProcessDied(1234, uid);
        assertFalse(GameAppManager.getInstance().isRespawning(GAME));
        assertEquals(List.of(GAME), died);
        ProcessObserverManager.getInstance().removeCallback(callback);
    }
}
