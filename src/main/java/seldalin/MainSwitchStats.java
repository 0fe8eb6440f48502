/*
 * Sends analytics events through NearMeStatistics under a fixed app code, using CommonAppHook's
 * app context; reportMainSwitchState turns the state number into a string parameter and passes it
 * through report.
 */
package seldalin;

import com.coloros.common.CommonAppHook;
import com.oppo.statistics.NearMeStatistics;

import java.util.HashMap;
import java.util.Map;

public abstract class MainSwitchStats {

    public static Map lastParams = new HashMap();


    public static void reportMainSwitchState(int state) {
        Map params = new HashMap();
        params.put("state", String.valueOf(state));
        report("main_switch_state", params);
    }

    public static void report(String event, Map params) {
        // Stores a reference to the latest map that was sent, not a copy of it.
        lastParams = params;
        NearMeStatistics.onCommon(CommonAppHook.getAppContext(), "2014403", event,
                params);
    }
}
