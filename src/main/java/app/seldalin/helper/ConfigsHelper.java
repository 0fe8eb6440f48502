package app.seldalin.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.coloros.seldalin.models.bean.DiscernArea;
import com.coloros.seldalin.models.bean.SupportApp;

import java.util.LinkedHashMap;

import seldalin.Logger;
import seldalin.RomUpdateParserUtils;
import seldalin.WorkHandler;

/**
 * Holds the air view config that RomUpdateParserUtils parses: the supported apps, the display
 * (jump) apps, the discern areas and the two switches. The bundled resource fills the default
 * maps and a file downloaded from the romupdate provider fills the regular ones; a non-empty
 * regular map is served before the default one. Maps are replaced whole, never changed in place,
 * so readers may keep and iterate what they got.
 */
public class ConfigsHelper {
    private static final String TAG = "ConfigsHelper";
    private static final String CONFIG_NAME = "apps_seldalin_configs";
    private static volatile ConfigsHelper sInstance;

    private volatile LinkedHashMap<String, SupportApp> mSupportApps = new LinkedHashMap<>();
    private volatile LinkedHashMap<String, SupportApp> mDefaultSupportApps = new LinkedHashMap<>();
    private volatile LinkedHashMap<String, DiscernArea> mDiscernAreas = new LinkedHashMap<>();
    private volatile LinkedHashMap<String, DiscernArea> mDefaultDiscernAreas = new LinkedHashMap<>();
    private volatile LinkedHashMap<String, DiscernArea> mUnfoldAreas = new LinkedHashMap<>();
    private volatile LinkedHashMap<String, SupportApp> mDisplayAreas = new LinkedHashMap<>();
    /** "function-available": whether air view may be used at all. */
    private volatile boolean mEnabled = true;
    /** "update-support": whether the remote (11.3) apps and game assist are allowed. */
    private volatile boolean mFunctionSwitchEnabled = false;

    public static ConfigsHelper getInstance() {
        if (sInstance == null) {
            synchronized (ConfigsHelper.class) {
                if (sInstance == null) {
                    sInstance = new ConfigsHelper();
                }
            }
        }
        return sInstance;
    }

    /** Loads the config on the work thread when async, else on the calling thread. */
    public void loadConfigs(Context context, boolean async) {
        loadConfigsWithCallback(context, async, null);
    }

    /**
     * Loads the config, then runs the callback: on the main thread after an async load, on the
     * calling thread after a synchronous one.
     */
    public void loadConfigsWithCallback(Context context, boolean async, Runnable callback) {
        Logger.logDebug(TAG, "loadConfigs async=" + async);
        if (!async) {
            load(context);
            if (callback != null) {
                callback.run();
            }
            return;
        }
        WorkHandler.post(() -> {
            load(context);
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(callback);
            }
        });
    }

    private synchronized void load(Context context) {
        RomUpdateParserUtils.downloadDataFromDb(context, CONFIG_NAME);
        Logger.logDebug(TAG, "load done, support apps: " + getSupportApps().keySet());
    }

    public synchronized void clearConfigs() {
        mSupportApps = new LinkedHashMap<>();
        mDefaultSupportApps = new LinkedHashMap<>();
        mDiscernAreas = new LinkedHashMap<>();
        mDefaultDiscernAreas = new LinkedHashMap<>();
        mUnfoldAreas = new LinkedHashMap<>();
        mDisplayAreas = new LinkedHashMap<>();
        mEnabled = true;
        mFunctionSwitchEnabled = false;
    }

    public LinkedHashMap<String, SupportApp> getSupportApps() {
        LinkedHashMap<String, SupportApp> apps = mSupportApps;
        return apps.isEmpty() ? mDefaultSupportApps : apps;
    }

    public boolean isSupportAppsEmpty() {
        return getSupportApps().isEmpty();
    }

    public void setSupportApps(LinkedHashMap<String, SupportApp> supportApps) {
        mSupportApps = supportApps;
    }

    public void setDefaultSupportApps(LinkedHashMap<String, SupportApp> supportApps) {
        mDefaultSupportApps = supportApps;
    }

    public LinkedHashMap<String, DiscernArea> getDiscernAreas() {
        LinkedHashMap<String, DiscernArea> areas = mDiscernAreas;
        return areas.isEmpty() ? mDefaultDiscernAreas : areas;
    }

    public boolean isDiscernAreasEmpty() {
        return getDiscernAreas().isEmpty();
    }

    public void setDiscernAreas(LinkedHashMap<String, DiscernArea> discernAreas) {
        mDiscernAreas = discernAreas;
    }

    public void setDefaultDiscernAreas(LinkedHashMap<String, DiscernArea> discernAreas) {
        mDefaultDiscernAreas = discernAreas;
    }

    public LinkedHashMap<String, DiscernArea> getUnfoldAreas() {
        return mUnfoldAreas;
    }

    public void setUnfoldAreas(LinkedHashMap<String, DiscernArea> unfoldAreas) {
        mUnfoldAreas = unfoldAreas;
    }

    public LinkedHashMap<String, SupportApp> getDisplayAreas() {
        return mDisplayAreas;
    }

    public void setDisplayAreas(LinkedHashMap<String, SupportApp> displayAreas) {
        mDisplayAreas = displayAreas;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isRemoteEnabled() {
        return mFunctionSwitchEnabled;
    }

    public void setFunctionSwitchEnabled(boolean enabled) {
        mFunctionSwitchEnabled = enabled;
    }
}
