// Stand-in for the COUI UI library's responsive UI config: live values of the window's size class
// and screen status, computed from the configuration.
package responsiveui;

import android.content.Context;
import android.content.res.Configuration;

import androidx.lifecycle.MutableLiveData;

public class ResponsiveUIConfig {
    private final MutableLiveData<UIConfig> uiConfig = new MutableLiveData<>();
    private final MutableLiveData<UIConfig.Status> screenStatus = new MutableLiveData<>();

    private ResponsiveUIConfig(Context context) {
        onConfigurationChanged(context.getResources().getConfiguration());
    }

    public static ResponsiveUIConfig getDefault(Context context) {
        return new ResponsiveUIConfig(context);
    }

    public MutableLiveData<UIConfig> getUiConfig() {
        return uiConfig;
    }

    public MutableLiveData<UIConfig.Status> getScreenStatus() {
        return screenStatus;
    }

    /** Recomputes both values for a new configuration. */
    public void onConfigurationChanged(Configuration configuration) {
        int widthDp = configuration.screenWidthDp;
        UIConfig.WindowType windowType = widthDp < 600 ? UIConfig.WindowType.SMALL
                : widthDp < 840 ? UIConfig.WindowType.MEDIUM : UIConfig.WindowType.LARGE;
        UIConfig.Status status = configuration.smallestScreenWidthDp >= 600 ? UIConfig.Status.UNFOLD : UIConfig.Status.FOLD;
        UIConfig config = new UIConfig(status, windowType);
        if (!config.equals(uiConfig.getValue())) {
            uiConfig.setValue(config);
        }
        if (status != screenStatus.getValue()) {
            screenStatus.setValue(status);
        }
    }
}
