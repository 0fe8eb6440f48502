// Stand-in for the COUI UI library's responsive UI config (obfuscated name kept): live values of
// the window's size class and screen status, computed from the configuration.
package x4;

import android.content.Context;
import android.content.res.Configuration;

import androidx.lifecycle.MutableLiveData;

public class a_2 {
    private final MutableLiveData<b_2> uiConfig = new MutableLiveData<>();
    private final MutableLiveData<b_2.a_2> screenStatus = new MutableLiveData<>();

    private a_2(Context context) {
        o(context.getResources().getConfiguration());
    }

    public static a_2 n(Context context) {
        return new a_2(context);
    }

    /** The UI config. */
    public MutableLiveData<b_2> k() {
        return uiConfig;
    }

    /** The screen status. */
    public MutableLiveData<b_2.a_2> l() {
        return screenStatus;
    }

    /** Recomputes both values for a new configuration. */
    public void o(Configuration configuration) {
        int widthDp = configuration.screenWidthDp;
        b_2.b_3 windowType = widthDp < 600 ? b_2.b_3.SMALL : widthDp < 840 ? b_2.b_3.MEDIUM : b_2.b_3.LARGE;
        b_2.a_2 status = configuration.smallestScreenWidthDp >= 600 ? b_2.a_2.UNFOLD : b_2.a_2.FOLD;
        b_2 config = new b_2(status, windowType);
        if (!config.equals(uiConfig.getValue())) {
            uiConfig.setValue(config);
        }
        if (status != screenStatus.getValue()) {
            screenStatus.setValue(status);
        }
    }
}
