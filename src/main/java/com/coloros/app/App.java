/*
 * Application subclass that passes process lifecycle callbacks to two receivers: the static
 * AppLifecycleDispatcher and a list of IApplicationHook objects built in attachBaseContext. The
 * hook list starts with a CommonAppHook, followed by one instance per name in
 * ComponentConstants.APPLICATION_COMPONENTS, so every later callback reaches the hooks in that
 * order. Memory callbacks go only to the dispatcher, termination only to the hooks, and creation
 * and configuration changes to both.
 */
package com.coloros.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.coloros.common.CommonAppHook;
import com.coloros.common.IApplicationHook;
import com.coloros.common.route.ComponentConstants;
import com.coloros.common.utils.LogUtils;

import startup.AppInitializer;

import java.util.ArrayList;
import java.util.List;

import lifecycle.AppLifecycleDispatcher;

import router.ComponentRequest;

public class App extends Application {
    /**
     * Assigned in attachBaseContext after the base context is attached, so it is null before that
     * point.
     */
    public static Application application;

  /**
   * Raw list of IApplicationHook instances; the loops below cast it to List<IApplicationHook>.
   */
  public List hooks = new ArrayList<>();

  @Override
  public void attachBaseContext(Context base) {
    try {
      AppInitializer.init(this);
    } catch (Throwable e) {
      // initialization failures must not stop the application from starting
    }
    AppLifecycleDispatcher.attach();
    super.attachBaseContext(base);
    application = this;
    this.hooks.add(new CommonAppHook());
    for (String componentName : ComponentConstants.APPLICATION_COMPONENTS) {
      IApplicationHook componentInstance = (IApplicationHook)new ComponentRequest.ComponentFactory(componentName, IApplicationHook.class).build().getInstance();
      LogUtils.d("App", "componentName : " + componentName + " , instance: " + componentInstance);
      // A component whose factory returns null is logged above and left out of the hook list.
      if (componentInstance != null)
        this.hooks.add(componentInstance);
    }
    // Hooks are called only after super.attachBaseContext, so each receives an Application whose
    // base context is already set.
    for (IApplicationHook appHook : (List<IApplicationHook>) this.hooks)
      appHook.attachBaseContext(this);
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    AppLifecycleDispatcher.configurationChanged(newConfig);
    super.onConfigurationChanged(newConfig);
    for (IApplicationHook appHook : (List<IApplicationHook>) this.hooks)
      appHook.onConfigurationChanged(this, newConfig);
  }

  @Override
  public void onCreate() {
    AppLifecycleDispatcher.create();
    super.onCreate();
    for (IApplicationHook appHook : (List<IApplicationHook>) this.hooks)
      appHook.onCreate(this);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    AppLifecycleDispatcher.lowMemory();
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    for (IApplicationHook appHook : (List<IApplicationHook>) this.hooks)
      appHook.onTerminate(this);
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    AppLifecycleDispatcher.trimMemory(level);
  }
}
