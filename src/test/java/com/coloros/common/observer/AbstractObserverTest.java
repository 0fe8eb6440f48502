package com.coloros.common.observer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AbstractObserverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void registerAfterUnregisterHearsChangesAgain() {
        AbstractObserver observer = new AbstractObserver() {
            @Override
            public String getKey() {
                return "floating_ball_switch";
            }

            @Override
            public Uri getUri(Context context) {
                return Settings.System.getUriFor(getKey());
            }
        };
        List<Boolean> heard = new ArrayList<>();
        observer.addListener(heard::add);
        observer.register(app);
        observer.unregister(app);
        observer.register(app);

        app.getContentResolver().notifyChange(Settings.System.getUriFor("floating_ball_switch"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false), heard);
    }
}
