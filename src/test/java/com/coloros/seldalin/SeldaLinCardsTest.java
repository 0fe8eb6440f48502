package com.coloros.seldalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.coloros.app.App;
import com.coloros.common.IApplicationHook;
import com.coloros.seldalin.receiver.ShutdownReceiver;
import com.coloros.seldalin.seedling.SeedlingRouterActivity;
import com.oplus.pantanal.seedling.bean.SeedlingIntent;
import com.oplus.pantanal.seedling.bean.SeedlingIntentFlagEnum;
import com.oplus.pantanal.seedling.util.SeedlingTool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import app.seedling.data.SeedlingDataController;
import meldavel.FlashViewsController;
import meldavel.SeldaLinTimerManager;

@RunWith(RobolectricTestRunner.class)
public class SeldaLinCardsTest {
    private static final String CARDS = "content://com.coloros.seldalin.provider.SeldaLinCardWidgetProvider";
    private static final String COUNTDOWN = "pantanal.intent.business.app.system.GAME_COUNTDOWN";
    private final AirViewTestSupport sys = new AirViewTestSupport();

    @After
    public void tearDown() {
        sys.destroy();
        SeedlingTool.setSupport(false, false);
        FlashViewsController.INSTANCE.init(sys.app);
        AirViewTestSupport.await(() -> !FlashViewsController.hasSeedlingCard());
        ShadowApplication.setProcessName(sys.app.getPackageName());
    }

    /** The air view process starts: the module's hook sets up the flash views and the cards. */
    private void startAirViewProcess() {
        SeedlingTool.setSupport(true, false);
        SeedlingTool.SENT_INTENTS.clear();
        SeedlingTool.CARD_UPDATES.clear();
        SeedlingTool.SENT_INTELLIGENT_DATA.clear();
        ShadowApplication.setProcessName("com.coloros.tormeza:seldalin");
        for (Object hook : ((App) sys.app).hooks) {
            if (hook instanceof SeldaLinApplication) {
                ((IApplicationHook) hook).onCreate(sys.app);
            }
        }
        AirViewTestSupport.await(FlashViewsController::hasSeedlingCard);
        sys.loadConfig();
        assertTrue(FlashViewsController.hasSeedlingCard());
    }

    private Bundle card(String serviceId, String cardId) {
        Bundle extras = new Bundle();
        extras.putString("serviceId", serviceId);
        extras.putString("cardId", cardId);
        extras.putString("host", "Notification");
        return extras;
    }

    private List<String> sent() {
        List<String> result = new ArrayList<>();
        for (SeedlingIntent intent : SeedlingTool.SENT_INTENTS) {
            result.add(intent.action.substring(intent.action.lastIndexOf('.') + 1) + ":" + intent.flag);
        }
        return result;
    }

    @Test
    public void countdownCardIsStartedUpdatedAndItsDestroyCancelsTheTimer() throws Exception {
        startAirViewProcess();
        AirViewTestSupport.runProcess(AirViewTestSupport.GAME);
        sys.bind();
        Bundle bundle = new Bundle();
        bundle.putString("packageName", AirViewTestSupport.CALLER);
        bundle.putString("package_name", AirViewTestSupport.GAME);
        bundle.putString("info_type", "info_type_count_down");
        bundle.putString("count_down_time", "9000");
        sys.transact(4, p -> AirViewTestSupport.writeBundle(p, bundle));
        AirViewTestSupport.await(() -> sent().contains("GAME_COUNTDOWN:START"));
        assertEquals(List.of("GAME_COUNTDOWN:START"), sent());

        Uri cards = Uri.parse(CARDS);
        sys.app.getContentResolver().call(cards, "onCardCreate", null, card("268451922", "c1"));
        sys.app.getContentResolver().call(cards, "onUpdateData", null, card("268451922", "c1"));
        assertEquals(AirViewTestSupport.GAME,
                SeedlingTool.CARD_UPDATES.get(0).data.getString("targetPackageName"));
        assertTrue(SeldaLinTimerManager.getInstance().countDownTimers.containsKey(AirViewTestSupport.GAME));

        sys.app.getContentResolver().call(cards, "onDestroy", null, card("268451922", "c1"));
        assertFalse(SeldaLinTimerManager.getInstance().countDownTimers.containsKey(AirViewTestSupport.GAME));
        assertEquals(List.of("GAME_COUNTDOWN:START", "GAME_COUNTDOWN:END"), sent());
        assertTrue(SeedlingDataController.getCards("268451922") == null);
    }

    @Test
    public void shutdownStopsEveryCard() {
        startAirViewProcess();
        // The cards' receivers are registered after the card support is known.
        AirViewTestSupport.await(() -> shadowOf(sys.app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.getBroadcastReceiver() instanceof ShutdownReceiver));
        sys.app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        AirViewTestSupport.await(() -> !sent().isEmpty());
        assertTrue(sent().contains("GAME_COUNTDOWN:END"));
        assertTrue(sent().contains("UPDATE_PROGRESS:END"));
        assertEquals(SeedlingIntentFlagEnum.END, SeedlingTool.SENT_INTENTS.get(0).flag);
        assertFalse(SeedlingTool.SENT_INTELLIGENT_DATA.isEmpty());
    }

    @Test
    public void routerLaunchesTheCardsAppAndFinishes() {
        Intent intent = new Intent(sys.app, SeedlingRouterActivity.class)
                .putExtra("targetPackageName", AirViewTestSupport.MAPS);
        SeedlingRouterActivity activity = Robolectric.buildActivity(SeedlingRouterActivity.class, intent).create().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AirViewTestSupport.MAPS, started.getComponent() != null
                ? started.getComponent().getPackageName() : started.getPackage());
        assertTrue(activity.isFinishing());
    }
}
