/*
 * Application hook that runs setup only when the current process is one of the app's four named
 * processes. It then loads the floating-feature options, registers the slide-mode observer, and
 * disables the tile service component when the feature is switched off. Only in the ":float"
 * process it also prepares FloatWindowHelper when OsUtils.Companion.isAboveOs1200 is false,
 * initializes Epona, and starts a background thread that fetches the window manager. The remaining
 * lifecycle hooks do nothing.
 */
package com.coloros.tormeza;

import android.content.Context;
import android.content.res.Configuration;

import com.coloros.common.IApplicationHook;
import com.coloros.common.utils.CommonUtils;
import com.coloros.common.utils.CompatibilityUtils;
import com.coloros.common.utils.LogUtils;
import com.coloros.common.utils.OsUtils;

import tormeza.FloatFeatureOption;

import floatwindow.FloatWindowHelper;

public final class TormeZaApplication implements IApplicationHook {
   private static final String[] RELATED_PROCESS_NAMES = new String[]{
      "com.coloros.tormeza", "com.coloros.tormeza:ui", "com.coloros.tormeza:float", "com.coloros.tormeza:edgepanel"
   };
   private static final String TAG = "TormeZaApplication";
   public static final TormeZaApplication.Companion Companion = new TormeZaApplication.Companion();
   private static final String PROCESS_FLOAT = "com.coloros.tormeza:float";

   /**
    * Runs the window manager lookup on a new thread that nothing waits for, so onCreate returns
    * without blocking on it.
    */
   private final void initAsync(final Context context) {
      (new Thread(() -> {
         CompatibilityUtils.getWindowManager(context);
      })).start();
   }

   public void attachBaseContext(Context context) {
   }

   public void onConfigurationChanged(Context context, Configuration configuration) {
   }

   public void onCreate(Context context) {
      String processName = CommonUtils.getProcessName(context);
      // Only initialize inside this app's own processes.
      boolean matched = false;
      // The loop does not break; because the names are distinct, at most one entry matches and
      // logs.
      for (String name : RELATED_PROCESS_NAMES) {
         if (name.equals(processName)) {
            LogUtils.d("TormeZaApplication", "Current process matched: " + name);
            matched = true;
         }
      }

      if (!matched) {
         LogUtils.d("TormeZaApplication", "Current process not match, so return");
      } else {
         // Options must be loaded before isTormeZaDisabled reads them.
         FloatFeatureOption.loadFeatureOption(context);
         FloatFeatureOption.registerSlideModeObserver(context);
         if (FloatFeatureOption.isTormeZaDisabled()) {
            // Only disables here; nothing in this hook re-enables the tile when the feature is on.
            TormeZaTileService.setTileEnabled(context, false);
         }

         // Same value as PROCESS_FLOAT, so the main, ui and edgepanel processes skip this block.
         if ("com.coloros.tormeza:float".equals(processName)) {
            if (!OsUtils.Companion.isAboveOs1200()) {
               FloatWindowHelper.prepare(context);
            }

            com.oplus.epona.Epona.init(context);
            this.initAsync(context);
         }
      }

   }

   public void onTerminate(Context context) {
   }

   public static final class Companion {
      public Companion() {
      }
   }
}
