package com.coloros.seldalin;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.coloros.common.utils.SignatureUtils;
import com.coloros.seldalin.service.SeldaLinService;
import com.nearme.romupdate.provider.RomUpdateProvider;
import com.oplus.flashbacksdk.FlashViewsService;
import com.oplus.flashbacksdk.ViewsConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.seldalin.helper.ConfigsHelper;
import app.seldalin.receiver.AppInstallReceiver;
import app.seldalin.receiver.RomUpdateReceiver;
import app.seldalin.receiver.SeldaLinReceiverManager;
import seldalin.RomUpdateParserUtils;
import seldalin.VersionUtils;
import seldalin.WorkHandler;

/**
 * What the air view tests share: the system side of a run (the apps, the flash-views service and a
 * client app), a fresh config and receivers, waiting, installing and configs.
 */
public final class AirViewTestSupport {
    public static final String BAIDU = "com.baidu.BaiduMap";
    static final String CALLER = "com.coloros.gamespace";
    static final String MAPS = "com.autonavi.minimap";
    public static final String GAME = "com.tencent.tmgp.sgame";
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
        install(pkg, null, "99.0.0", signature);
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

    /** Installs the package with its label and version, signed when a signature is given. */
    public static void install(String pkg, String label, String version, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        if (signature != null) {
            info.signatures = new Signature[]{signature};
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Waits for the air view's work thread, then runs what it posted to the main thread. */
    public static void flush() throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            WorkHandler.post(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the work started by the app's start end, then forgets the config of earlier tests. */
    public static void reset(Application app) throws InterruptedException {
        flush();
        ConfigsHelper.getInstance().clearConfigs();
        // these caches and singletons outlive one test's application
        VersionUtils.packageManager = null;
        RomUpdateReceiver.instance = null;
        AppInstallReceiver.instance = null;
        SeldaLinReceiverManager.registerReceiver(app);
        Robolectric.setupContentProvider(RomUpdateProvider.class, RomUpdateProvider.AUTHORITY);
    }

    /** The package's main process runs. */
    public static void runProcess(String pkg) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setProcesses(Collections.singletonList(info));
    }

    /** The device has internet. */
    public static void online(Application app) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** A config as the romupdate provider serves it, with the given supported apps. */
    public static String config(String version, boolean available, String... pkgs) {
        StringBuilder xml = new StringBuilder("<seldalin-configs><version>" + version + "</version>"
                + "<function-available>" + available + "</function-available><support-apps>");
        for (String pkg : pkgs) {
            xml.append("<app><pkg>").append(pkg).append("</pkg></app>");
        }
        return xml.append("</support-apps></seldalin-configs>").toString();
    }

    public static void serve(Application app, String xml) {
        ContentValues values = new ContentValues();
        values.put("filtername", "apps_seldalin_configs");
        values.put("xml", xml);
        app.getContentResolver().insert(RomUpdateParserUtils.UPDATE_LIST_CONTENT_URI, values);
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

    /** Waits for the other threads, running only main-looper work already due (time stands still). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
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
