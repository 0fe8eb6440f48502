package com.coloros.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import com.coloros.common.CommonAppHook;
import com.coloros.common.utils.AppStateUtils;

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
    public void configurationChangeReachesListenersThroughTheDispatcher() {
        App app = (App) RuntimeEnvironment.getApplication();
        AppStateUtils state = AppStateUtils.getInstance();
        boolean[] heard = new boolean[1];
        state.addListener(new AppStateUtils.AppStateListener() {
            @Override
            public void onNightModeChanged(boolean enable) {
                heard[0] = enable;
            }
        });
        Configuration night = new Configuration(app.getResources().getConfiguration());
        night.uiMode = (night.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_YES;
        app.onConfigurationChanged(night);
        assertTrue(heard[0]);
        assertTrue(state.isNightMode());
    }
}
