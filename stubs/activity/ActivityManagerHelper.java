// Stand-in for the platform's activity manager helper: init connects it to the activity manager
// for the process, which the stand-in has no need of.
package activity;

import android.content.Context;

public class ActivityManagerHelper {
    private static volatile ActivityManagerHelper sInstance;

    public static ActivityManagerHelper getInstance() {
        if (sInstance == null) {
            synchronized (ActivityManagerHelper.class) {
                if (sInstance == null) {
                    sInstance = new ActivityManagerHelper();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
    }
}
