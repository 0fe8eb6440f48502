package com.coloros.seldalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.coloros.common.utils.SignatureUtils;
import com.coloros.seldalin.service.SeldaLinService;
import com.oplus.flashbacksdk.FlashViewsService;
import com.oplus.flashbacksdk.ViewsConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBinder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.seldalin.helper.ConfigsHelper;

/** The system side of an air view run: the apps, the flash-views service and a client app. */
final class AirViewTestSupport {
    static final String CALLER = "com.coloros.gamespace";
    static final String MAPS = "com.autonavi.minimap";
    static final String GAME = "com.tencent.tmgp.sgame";
    static final int CALLER_UID = 10123;

    final Application app = RuntimeEnvironment.getApplication();
    final FlashViewsService views;
    ServiceController<SeldaLinService> service;
    IBinder binder;
    /** What the client app's callback heard: "update:true", "state:true", ... */
    final List<String> heard = new ArrayList<>();

    AirViewTestSupport() {
        views = Robolectric.buildService(FlashViewsService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(
                ViewsConfiguration.SERVICE_PKG, ViewsConfiguration.SERVICE_COMPONENT_NAME), views.onBind(null));
        install(CALLER, new Signature("30820122a0030201"));
        install(MAPS, null);
        install(GAME, null);
        shadowOf(app.getPackageManager()).setPackagesForUid(CALLER_UID, CALLER);
        ShadowBinder.setCallingUid(CALLER_UID);
        loadConfig();
    }

    /** Loads the air view config once the hook's own load has ended. */
    void loadConfig() {
        // The config load that the module's hook started at app start ends first.
        boolean[] idle = new boolean[1];
        seldalin.WorkHandler.post(() -> idle[0] = true);
        await(() -> idle[0]);
        ConfigsHelper.getInstance().loadConfigs(app, false);
        // The caller's signature as the romupdate config would list it.
        ConfigsHelper.getInstance().getDisplayAreas().get(CALLER)
                .addSignature(SignatureUtils.INSTANCE.getSignature(app, CALLER));
    }

    void install(String pkg, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "99.0.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        if (signature != null) {
            info.signatures = new Signature[]{signature};
        }
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
        resolve.activityInfo = activity;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, resolve);
    }

    /** Binds SeldaLinService as a client app does and registers the maps app's callback (code 10). */
    IBinder bind() throws RemoteException {
        Intent intent = new Intent(app, SeldaLinService.class).putExtra("client_application", CALLER);
        service = Robolectric.buildService(SeldaLinService.class, intent).create();
        binder = service.get().onBind(intent);
        Binder callback = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.coloros.seldalin.ISeldaLinCallback");
                Bundle state = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                heard.add((code == 1 ? "update:" : "state:") + state.getBoolean("result"));
                return true;
            }
        };
        transact(10, p -> {
            p.writeString(MAPS);
            p.writeStrongBinder(callback);
        });
        return binder;
    }

    interface Writer {
        void write(Parcel p);
    }

    boolean transact(int code, Writer writer) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.coloros.seldalin.ISeldaLinProxy");
            writer.write(data);
            return binder.transact(code, data, reply, 0);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    static void writeBundle(Parcel p, Bundle bundle) {
        p.writeInt(1);
        bundle.writeToParcel(p, 0);
    }

    static Bundle tips(String pkg, String title, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("packageName", pkg);
        bundle.putString("title", title);
        bundle.putInt("transactionType", type);
        return bundle;
    }

    /** Runs the main looper until the condition holds; the flash-views work runs on its own thread. */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the flash-views thread, running only main-looper work already due (time stands still). */
    static void settle(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The views the flash-views service shows now, or null. */
    FlashViewsService.Views shown() {
        List<FlashViewsService.Views> list = views.getViews();
        return list.isEmpty() ? null : list.get(0);
    }

    void destroy() {
        if (service != null) {
            service.destroy();
        }
    }
}
