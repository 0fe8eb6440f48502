package com.coloros.seldalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import com.oplus.flashbacksdk.FlashViewsManager;
import com.oplus.flashbacksdk.FlashViewsService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;

import java.util.List;

import app.seldalin.receiver.AppInstallReceiver;

@RunWith(RobolectricTestRunner.class)
public class SeldaLinServiceTest {
    private final AirViewTestSupport sys = new AirViewTestSupport();

    @After
    public void tearDown() {
        sys.destroy();
    }

    @Test
    public void bindProxyShowsTheTipAndHideTakesItAway() throws Exception {
        sys.bind();
        assertTrue(sys.transact(1, p -> {
            p.writeString(AirViewTestSupport.MAPS);
            p.writeString("{\"title\":\"Car arrives\",\"content\":\"in 3 min\"}");
        }));
        AirViewTestSupport.await(() -> sys.shown() != null && sys.shown().getContent() != null);
        FlashViewsService.Views views = sys.shown();
        assertEquals("Car arrives", views.getTitle());
        assertEquals("in 3 min", views.getContent());
        assertEquals(112, views.session.getSdkVersion());

        Bundle hide = new Bundle();
        hide.putString("packageName", AirViewTestSupport.MAPS);
        sys.transact(5, p -> AirViewTestSupport.writeBundle(p, hide));
        AirViewTestSupport.await(() -> sys.shown() == null);
        assertNull(sys.shown());
        assertEquals(List.of("state:true"), sys.heard);
    }

    @Test
    public void aClearedImageCrossesAParcel() {
        Parcel parcel = Parcel.obtain();
        new FlashViewsManager.BitmapResAction(4, null).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("BitmapAction: id=4, bitmap=null",
                FlashViewsManager.BitmapResAction.CREATOR.createFromParcel(parcel).toString());
        parcel.recycle();
    }

    @Test
    public void showTipsAnswersTheCallbackAndReleaseTakesTheTipAway() throws Exception {
        sys.bind();
        Bundle show = AirViewTestSupport.tips(AirViewTestSupport.MAPS, "Order ready", 100);
        sys.transact(7, p -> AirViewTestSupport.writeBundle(p, show));
        AirViewTestSupport.await(() -> sys.shown() != null && sys.shown().getTitle() != null);
        assertEquals("Order ready", sys.shown().getTitle());
        assertEquals(List.of("update:true"), sys.heard);

        sys.transact(2, p -> p.writeString(AirViewTestSupport.MAPS));
        AirViewTestSupport.await(() -> sys.shown() == null);
        assertNull(sys.shown());
    }

    @Test
    public void anUpdatedAppKeepsItsTipsAndAnUninstalledOneLosesThem() throws Exception {
        sys.bind();
        packageEvent(Intent.ACTION_PACKAGE_ADDED);
        Bundle show = AirViewTestSupport.tips(AirViewTestSupport.MAPS, "Order ready", 100);
        sys.transact(7, p -> AirViewTestSupport.writeBundle(p, show));
        AirViewTestSupport.await(() -> sys.shown() != null && sys.shown().getTitle() != null);
        assertNotNull(sys.shown());
        sys.transact(2, p -> p.writeString(AirViewTestSupport.MAPS));
        AirViewTestSupport.await(() -> sys.shown() == null);

        shadowOf(sys.app.getPackageManager()).removePackage(AirViewTestSupport.MAPS);
        packageEvent(Intent.ACTION_PACKAGE_REMOVED);
        sys.transact(7, p -> AirViewTestSupport.writeBundle(p, show));
        AirViewTestSupport.await(() -> sys.shown() != null);
        assertNull(sys.shown());
    }

    /** The system tells the app's install receiver of a change to the maps app. */
    private void packageEvent(String action) {
        AppInstallReceiver.getInstance().onReceive(sys.app,
                new Intent(action, Uri.parse("package:" + AirViewTestSupport.MAPS)));
    }

    @Test
    public void theAppsProcessDeathTakesTheTipAway() throws Exception {
        sys.bind();
        sys.transact(7, p -> AirViewTestSupport.writeBundle(p,
                AirViewTestSupport.tips(AirViewTestSupport.MAPS, "Order ready", 100)));
        AirViewTestSupport.await(() -> sys.shown() != null);
        shadowOf(sys.app.getPackageManager()).setNameForUid(10200, AirViewTestSupport.MAPS);
        com.oplus.wrapper.app.IActivityManager.Stub.notifyProcessDied(4321, 10200);
        AirViewTestSupport.await(() -> sys.shown() == null);
        assertNull(sys.shown());
    }

    @Test
    public void aCallerOutsideTheConfigIsRefused() throws Exception {
        sys.bind();
        shadowOf(sys.app.getPackageManager()).setPackagesForUid(10999, "com.example.other");
        ShadowBinder.setCallingUid(10999);
        assertFalse(sys.transact(7, p -> AirViewTestSupport.writeBundle(p,
                AirViewTestSupport.tips(AirViewTestSupport.MAPS, "spoof", 100))));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(sys.shown());
    }

    @Test
    public void healthAppHearsTheShownDataAndTheDestroyedStatus() throws Exception {
        android.content.pm.PackageInfo health = new android.content.pm.PackageInfo();
        health.packageName = "com.heytap.health";
        health.applicationInfo = new android.content.pm.ApplicationInfo();
        health.applicationInfo.packageName = "com.heytap.health";
        health.applicationInfo.metaData = new Bundle();
        health.applicationInfo.metaData.putBoolean("health.quick_return.transmission.support", true);
        shadowOf(sys.app.getPackageManager()).installPackage(health);
        sys.bind();
        sys.transact(7, p -> AirViewTestSupport.writeBundle(p,
                AirViewTestSupport.tips(AirViewTestSupport.MAPS, "Order ready", 100)));
        AirViewTestSupport.await(() -> sys.shown() != null);
        sys.transact(5, p -> AirViewTestSupport.writeBundle(p,
                AirViewTestSupport.tips(AirViewTestSupport.MAPS, null, 0)));
        AirViewTestSupport.await(() -> sys.shown() == null);
        AirViewTestSupport.await(() -> healthMessages().size() >= 2);

        List<Intent> sent = healthMessages();
        assertEquals("data", sent.get(0).getStringExtra("msgType"));
        assertEquals("Order ready", sent.get(0).getStringExtra("title"));
        assertEquals("status", sent.get(1).getStringExtra("msgType"));
        assertEquals(1, sent.get(1).getIntExtra("status", 0));
        assertNotNull(sent.get(1).getStringExtra("packageName"));
    }

    private List<Intent> healthMessages() {
        List<Intent> result = new java.util.ArrayList<>();
        for (Intent intent : shadowOf(sys.app).getBroadcastIntents()) {
            if ("com.heytap.health".equals(intent.getPackage())) {
                result.add(intent);
            }
        }
        return result;
    }
}
