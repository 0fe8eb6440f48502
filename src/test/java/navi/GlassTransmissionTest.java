package navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.coloros.seldalin.models.bean.DisplayDataBean;
import com.edith.applications.navigation.NavigationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.seldalin.helper.ConfigsHelper;
import com.coloros.seldalin.AirViewTestSupport;

/** Job 3: the glass permission, and navigation sent to the glasses' navigation service. */
@RunWith(RobolectricTestRunner.class)
public class GlassTransmissionTest {
    private static final Uri PROVIDER = Uri.parse("content://com.coloros.seldalin.glass.PermissionCheckProvider");

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws InterruptedException {
        shadowOf(app).grantPermissions("oppo.permission.OPPO_COMPONENT_SAFE");
        AirViewTestSupport.flush();
        ConfigsHelper.getInstance().loadConfigs(app, false);
    }

    private Bundle call(String method, Bundle extras) {
        return app.getContentResolver().call(PROVIDER, method, null, extras);
    }

    private static Bundle access(int isAccess) {
        Bundle extras = new Bundle();
        extras.putInt("isAccess", isAccess);
        return extras;
    }

    @Test
    public void requireThenQueryGlassPermission() throws InterruptedException {
        assertEquals(1, call("requireGlassPermission", access(1)).getInt("access"));
        assertEquals(1, call("queryGlassPermission", null).getInt("access"));
        assertTrue(GlassTransmissionManager.INSTANCE.isPermissionChecked());

        assertEquals(0, call("requireGlassPermission", access(0)).getInt("access"));
        assertEquals(0, call("queryGlassPermission", null).getInt("access"));
        assertEquals(false, GlassTransmissionManager.INSTANCE.isPermissionChecked());

        shadowOf(app).denyPermissions("oppo.permission.OPPO_COMPONENT_SAFE");
        assertNull(call("queryGlassPermission", null));
    }

    @Test
    public void navigationGoesToTheGlassesAndStops() throws InterruptedException {
        ConfigsHelper.getInstance().getSupportApps().get(AirViewTestSupport.BAIDU).setSupportGlass(true);
        NavigationService glasses = Robolectric.buildService(NavigationService.class).create().get();
        ComponentName component = new ComponentName("com.edith.os", "com.edith.applications.navigation.NavigationService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(component),
                component, glasses.onBind(null));
        call("requireGlassPermission", access(1));

        DisplayDataBean bean = new DisplayDataBean();
        bean.setPackageName(AirViewTestSupport.BAIDU);
        bean.setTitle("Turn left");
        bean.setContent("200 m");
        bean.setIcon(new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        GlassTransmissionManager.INSTANCE.sendData(bean);
        shadowOf(Looper.getMainLooper()).idle();
        GlassTransmissionManager.INSTANCE.stopNavi(AirViewTestSupport.BAIDU);
        shadowOf(Looper.getMainLooper()).idle();

        List<Message> received = glasses.getReceivedMessages();
        assertEquals(4, received.size());
        assertEquals(100, received.get(0).what);
        assertEquals(200, received.get(1).what);
        assertEquals("Turn left#200 m", received.get(1).getData().getString("navi_info"));
        assertEquals(201, received.get(2).what);
        assertEquals(301, received.get(2).arg1);
        assertEquals(101, received.get(3).what);
    }

    @Test
    public void nothingIsSentWithoutPermissionOrForAnAppWithoutGlassSupport() throws InterruptedException {
        call("requireGlassPermission", access(1));
        DisplayDataBean bean = new DisplayDataBean();
        bean.setPackageName("com.autonavi.minimap");
        bean.setTitle("Go on");
        GlassTransmissionManager.INSTANCE.sendData(bean);
        call("requireGlassPermission", access(0));
        bean.setPackageName(AirViewTestSupport.BAIDU);
        ConfigsHelper.getInstance().getSupportApps().get(AirViewTestSupport.BAIDU).setSupportGlass(true);
        GlassTransmissionManager.INSTANCE.sendData(bean);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
