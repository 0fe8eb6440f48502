package orphans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import newfeature.NewFeatureProxyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrphanJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deleteMessageMarksOnlyMatchingFeatureSeen() {
        NewFeatureProxyManager.getInstance().deleteMessage(app, "other", "com.coloros.tormeza");
        assertTrue(shadowOf(app.getContentResolver()).getDeletedUris().isEmpty());

        NewFeatureProxyManager.getInstance().deleteMessage(app, "air_view", "com.coloros.tormeza");

        assertEquals(1, shadowOf(app.getContentResolver()).getDeletedUris().size());
        assertTrue(app.getSharedPreferences("sp_settings_feature", Context.MODE_PRIVATE)
                .getBoolean("air_view", false));
    }
}
