/*
 * Callbacks for application lifecycle steps, from base-context attachment through creation and
 * configuration changes to termination, plus a package-name constant.
 */
package com.coloros.common;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationHook {

    String PKG_NAME = "com.coloros.tormeza";

    void attachBaseContext(Context base);

    void onCreate(Context context);

    void onConfigurationChanged(Context context, Configuration newConfig);

    void onTerminate(Context context);
}
