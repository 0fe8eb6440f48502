package com.coloros.seldalin;

import android.content.Context;
import android.content.res.Configuration;

import seldalin.SeldaLinFeatureOption;
import seldalin.Logger;

import app.seldalin.helper.ConfigsHelper;
import app.seldalin.receiver.SeldaLinReceiverManager;

import meldavel.FlashViewsController;

import com.coloros.common.IApplicationHook;
import com.coloros.common.utils.CommonUtils;
import com.coloros.common.utils.CompatibilityUtils;
import com.coloros.common.utils.OsUtils;
import com.oplus.epona.Epona;

import floatwindow.FloatWindowHelper;

import java.util.Objects;

/**
 * Application hook that sets up air view only in the three tormeza processes listed below.
 * Any other process returns from onCreate without initialising anything.
 */
public final class SeldaLinApplication implements IApplicationHook {
    private static final String PROCESS_AIR_VIEW = "com.coloros.tormeza:seldalin";
    private static final String PROCESS_UI = "com.coloros.tormeza:ui";
    private static final String[] RELATED_PROCESS_NAMES = {"com.coloros.tormeza", PROCESS_UI, "com.coloros.tormeza:seldalin"};
    private static final String TAG = "SeldaLinApplication";
    public static final Companion Companion = new Companion();

    /**
     * Fetches the window manager on a new thread so onCreate does not wait for it.
     */
    private final void initAsync(Context context) {
        new Thread(() -> {
            CompatibilityUtils.getWindowManager(context);
        }).start();
    }

    @Override
    public void attachBaseContext(Context context) {
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration configuration) {
    }

    @Override
    public void onCreate(Context context) {
        String processName = CommonUtils.getProcessName(context);
        boolean processMatch = false;
        String[] processNames = RELATED_PROCESS_NAMES;
        int index = 0;
        int length = processNames.length;

        // The scan does not stop at a match. The three names differ, so at most one entry matches
        // and logs.
        while (true) {
            if (index >= length) {
                break;
            }
            String processNameTarget = processNames[index];
            if (Objects.equals(processName, processNameTarget)) {
                processMatch = true;
                Logger.logDebug(TAG, "Current process matched: " + processNameTarget);
            }
            index++;
        }
        if (!processMatch) {
            Logger.logDebug(TAG, "Current process not match " + processName + ", so return");
            return;
        }

        // Configs, feature options and receivers are set up in every matched process before any
        // process-specific work.
        ConfigsHelper.getInstance().loadConfigs(context, true);
        SeldaLinFeatureOption.loadFeatureOption(context);
        SeldaLinReceiverManager.registerReceiver(context);
        // Only the seldalin process runs Epona.init and the async window manager fetch. It also runs the
        // float window setup, but only when isAboveOs1200 is false.
        if (Objects.equals(processName, PROCESS_AIR_VIEW)) {
            Epona.init(context);
            if (!OsUtils.Companion.isAboveOs1200()) {
                FloatWindowHelper.init(context);
            }
            initAsync(context);
        }
        // The flash views controller runs in the seldalin and ui processes but not in the main
        // process.
        if (Objects.equals(processName, PROCESS_AIR_VIEW) || Objects.equals(processName, PROCESS_UI)) {
            FlashViewsController.INSTANCE.init(context);
        }

    }

    @Override
    public void onTerminate(Context context) {
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
