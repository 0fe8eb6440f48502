package com.coloros.seldalin.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;

import com.nearme.romupdate.provider.RomUpdateProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.seldalin.helper.ConfigsHelper;
import app.seldalin.receiver.AppInstallReceiver;
import app.seldalin.receiver.RomUpdateReceiver;
import app.seldalin.receiver.SeldaLinReceiverManager;
import seldalin.VersionUtils;
import seldalin.WorkHandler;

/** What the air view tests share: a fresh config and receivers, waiting, installing, configs. */
final class AirViewTests {
    static final String BAIDU = "com.baidu.BaiduMap";

    private AirViewTests() {
    }

    /** Lets the work started by the app's start end, then forgets the config of earlier tests. */
    static void reset(Application app) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        WorkHandler.post(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        ConfigsHelper.getInstance().clearConfigs();
        // these caches and singletons outlive one test's application
        VersionUtils.packageManager = null;
        RomUpdateReceiver.instance = null;
        AppInstallReceiver.instance = null;
        SeldaLinReceiverManager.registerReceiver(app);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** The device has internet. */
    static void online(Application app) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    static void install(String pkg, String label, String version) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** A config as the romupdate provider serves it, with the given supported apps. */
    static String config(String version, boolean available, String... pkgs) {
        StringBuilder xml = new StringBuilder("<seldalin-configs><version>" + version + "</version>"
                + "<function-available>" + available + "</function-available><support-apps>");
        for (String pkg : pkgs) {
            xml.append("<app><pkg>").append(pkg).append("</pkg></app>");
        }
        return xml.append("</support-apps></seldalin-configs>").toString();
    }

    static void serve(Application app, String xml) {
        ContentValues values = new ContentValues();
        values.put("filtername", "apps_seldalin_configs");
        values.put("xml", xml);
        app.getContentResolver().insert(
                Uri.parse("content://" + RomUpdateProvider.AUTHORITY + "/update_list"), values);
    }
}
