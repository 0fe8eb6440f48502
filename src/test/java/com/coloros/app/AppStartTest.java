package com.coloros.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.coloros.common.CommonAppHook;
import com.coloros.common.utils.ConfigurationDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsWithCommonHookThenTheModuleHooksTheRouterBuilds() {
        App app = (App) RuntimeEnvironment.getApplication();
        List<String> hooks = new ArrayList<>();
        for (Object hook : app.hooks) {
            hooks.add(hook.getClass().getSimpleName());
        }
        assertEquals("CommonAppHook", hooks.get(0));
        assertEquals(List.of("CommonAppHook", "TormeZaApplication", "SeldaLinApplication"), hooks);
        assertSame(app, App.application);
        assertSame(app, CommonAppHook.getAppContext());
    }

    @Test
    public void configurationChangesReachOnlyTheListenersOfTheirMask() {
        App app = (App) RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        ConfigurationDispatcher.getInstance().register(new ConfigurationDispatcher.ConfigurationListener() {
            @Override
            public void onChanged(int changes, Configuration newConfig) {
                heard.add("changed " + (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK));
            }

            @Override
            public void onInit(Configuration newConfig) {
                heard.add("init");
            }
        }, ActivityInfo.CONFIG_UI_MODE);
        Configuration config = new Configuration(app.getResources().getConfiguration());
        config.fontScale = 2f;
        app.onConfigurationChanged(config);
        config = new Configuration(config);
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_YES;
        app.onConfigurationChanged(config);
        // A listener that registers after the start hears onInit at once, then only its mask.
        assertEquals(List.of("init", "changed " + Configuration.UI_MODE_NIGHT_YES), heard);
    }
}
