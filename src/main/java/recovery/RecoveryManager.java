package recovery;

import android.content.Context;

import com.coloros.common.recoverysettings.AbsRecoveryProxy;
import com.coloros.common.route.ComponentConstants;
import com.coloros.common.utils.LogUtils;

import router.ComponentRequest;

/**
 * Recovers the settings of every module whose RECOVERY_COMPONENT the router builds.
 */
public final class RecoveryManager {
    private static final String TAG = "RecoveryManager";

    private static final RecoveryManager INSTANCE = new RecoveryManager();

    private RecoveryManager() {
    }

    public static RecoveryManager getInstance() {
        return INSTANCE;
    }

    public void recover(Context context) {
        for (String name : ComponentConstants.RECOVERY_COMPONENT) {
            AbsRecoveryProxy proxy = (AbsRecoveryProxy) new ComponentRequest.ComponentFactory(name, AbsRecoveryProxy.class).build().getInstance();
            LogUtils.d(TAG, "recovery componentName : " + name + " , instance: " + proxy);
            if (proxy != null) {
                proxy.doRecoveryOperation(context);
            }
        }
    }
}
