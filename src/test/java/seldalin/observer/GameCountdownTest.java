package seldalin.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.coloros.seldalin.AirViewTestSupport.GAME;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.coloros.seldalin.AirViewTestSupport;
import com.coloros.seldalin.jni.ImageDiscernHelper;
import com.coloros.seldalin.models.bean.DiscernArea;
import com.coloros.seldalin.service.SeldaLinService;
import com.oplus.app.OplusAppSwitchManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.time.Duration;

import app.seldalin.helper.ConfigsHelper;
import meldavel.SeldaLinTimerManager;
import seldalin.BitmapUtils;
import seldalin.SeldaLinUtils;

/** Job 1: a supported game's snapshot is cropped to its discern area and the number read starts its countdown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi", shadows = GameCountdownTest.ShadowImageDiscernHelper.class)
public class GameCountdownTest {

    /** The native number model (its library is not in the tree): it reads 25 from a 64x48 colour image. */
    @Implements(ImageDiscernHelper.class)
    public static class ShadowImageDiscernHelper {
        @Implementation
        protected int numberClassify(byte[] data) {
            return data.length == 64 * 48 * 3 ? 25 : -1;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<SeldaLinService> service;

    @Before
    public void setUp() throws InterruptedException {
        Settings.Secure.putInt(app.getContentResolver(), GAME, 1);
        AirViewTestSupport.runProcess(GAME);
        service = Robolectric.buildService(SeldaLinService.class).create();
        AirViewTestSupport.flush();
        ConfigsHelper.getInstance().getDiscernAreas().put(GAME, area(GAME, 101));
        // the service loaded OpenCV; the shadow stands for the project's own libraries
        ImageDiscernHelper.getInstance().libraryLoaded.set(true);
    }

    @After
    public void tearDown() {
        SeldaLinUtils.setFlagE(false);
        service.destroy();
    }

    /** 40x20 dp, 24 dp below the top, measured on a 1080 px wide reference screen of density 3. */
    private static DiscernArea area(String pkg, int imageType) {
        DiscernArea area = new DiscernArea();
        area.setPkg(pkg);
        area.setTop(24f);
        area.setWidth(40f);
        area.setHeight(20f);
        area.setBasicWidth(1080);
        area.setBasicDensity(3f);
        area.setImageType(imageType);
        return area;
    }

    private static Bitmap snapshot(Rect number) {
        Bitmap bitmap = Bitmap.createBitmap(2400, 1080, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        for (int x = number.left; x < number.right; x++) {
            for (int y = number.top; y < number.bottom; y++) {
                bitmap.setPixel(x, y, Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void snapshotIsCroppedAndItsNumberStartsTheCountdown() throws InterruptedException {
        Rect expected = new Rect(1140, 72, 1261, 133);
        // the game comes to the front, then the user leaves it: its task snapshot is taken
        OplusAppSwitchManager.getInstance().onAppSwitch("com.android.launcher", GAME);
        assertTrue(AppSwitchObserver.getInstance().isPackageMatched(GAME));
        OplusAppSwitchManager.getInstance().onAppSwitch(GAME, "com.android.launcher");
        assertFalse(AppSwitchObserver.getInstance().isPackageMatched(GAME));
        SeldaLinUtils.setFlagE(true);

        AppSwitchObserver.getInstance().handleDiscern(GAME, snapshot(expected));
        AirViewTestSupport.flush();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        File[] clips = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "seldalin_snapshot/HONOR_CN").listFiles();
        assertEquals(1, clips.length);
        Bitmap clip = BitmapFactory.decodeFile(clips[0].getPath());
        assertEquals(expected.width(), clip.getWidth());
        assertEquals(expected.height(), clip.getHeight());
        assertEquals(Color.WHITE, clip.getPixel(0, 0));
        assertTrue(SeldaLinTimerManager.getInstance().countDownTimers.containsKey(GAME));
    }

    @Test
    public void areaScalesWithTheScreenAndType201StartsLeftOfCentre() {
        DiscernArea area = ConfigsHelper.getInstance().getDiscernAreas().get(GAME);
        area.setLeft(-100f);
        Bitmap smaller = Bitmap.createBitmap(1200, 540, Bitmap.Config.ARGB_8888);
        // 540 / 1080 scales the dp values by 3 x 1/2
        assertEquals(new Rect(450, 36, 511, 67), BitmapUtils.computeDiscernRect(app, GAME, 201, smaller, false));
        assertTrue(BitmapUtils.computeDiscernRect(app, GAME, 1, smaller, false).isEmpty());
    }

    @Test
    public void noCountdownForAnAreaOutsideTheSnapshotOrAnExcludedGame() throws InterruptedException {
        ConfigsHelper.getInstance().getDiscernAreas().put("com.tencent.ig", area("com.tencent.ig", 212));
        ConfigsHelper.getInstance().getDiscernAreas().get(GAME).setTop(400f);
        AppSwitchObserver.getInstance().handleDiscern(GAME, snapshot(new Rect()));
        AirViewTestSupport.flush();
        AppSwitchObserver.getInstance().handleDiscern("com.tencent.ig", snapshot(new Rect()));
        AirViewTestSupport.flush();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(SeldaLinTimerManager.getInstance().countDownTimers.containsKey(GAME));
        assertFalse(SeldaLinTimerManager.getInstance().countDownTimers.containsKey("com.tencent.ig"));
    }
}
