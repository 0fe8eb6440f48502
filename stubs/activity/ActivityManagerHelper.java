// Stand-in for the platform's activity manager helper: init keeps the application context that
// later activity manager calls go through.
package activity;

import android.content.Context;

public class ActivityManagerHelper {
    private static volatile ActivityManagerHelper sInstance;

    private Context mContext;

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
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }
}
