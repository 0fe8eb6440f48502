// Stand-in for the self-update SDK's self-update agent, made by its builder (b_2: q sets the
// request type, p the dialog listener, o builds). D tells whether a request can be made, R makes
// one: the check result goes to the listener on the main thread, with result 1 when the agent
// knows of an update of the app and 0 when not. No dialog is shown.
package z8;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class d_2 {
    private final Context mContext;
    private final int mType;
    private final z8.b_2 mListener;

    private d_2(Context context, int type, z8.b_2 listener) {
        mContext = context;
        mType = type;
        mListener = listener;
    }

    public boolean D() {
        return mContext != null && mListener != null;
    }

    public void R() {
        if (!D()) {
            return;
        }
        int result = c_2.g(mContext).hasUpdate(mContext.getPackageName()) ? 1 : 0;
        new Handler(Looper.getMainLooper()).post(() -> mListener.a(result, mType, true));
    }

    public static class b_2 {
        private final Context mContext;
        private int mType;
        private z8.b_2 mListener;

        public b_2(Context context, int themeResId) {
            mContext = context;
        }

        public b_2 q(int type) {
            mType = type;
            return this;
        }

        public b_2 p(z8.b_2 listener) {
            mListener = listener;
            return this;
        }

        public d_2 o() {
            return new d_2(mContext, mType, mListener);
        }
    }
}
