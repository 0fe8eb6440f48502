// Stand-in for the self-update SDK's self-update agent, made by its builder (q sets the request
// type). A request's check result goes to the listener on the main thread, with result 1 when the
// agent knows of an update of the app and 0 when not. No dialog is shown.
package sau;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SauSelfUpdateAgent {
    private final Context mContext;
    private final int mType;
    private final UpdateDialogCallback mListener;

    private SauSelfUpdateAgent(Context context, int type, UpdateDialogCallback listener) {
        mContext = context;
        mType = type;
        mListener = listener;
    }

    public boolean isSupportSauRequest() {
        return mContext != null && mListener != null;
    }

    public void requestForSau() {
        if (!isSupportSauRequest()) {
            return;
        }
        int result = SauAgent.getInstance(mContext).hasUpdate(mContext.getPackageName()) ? 1 : 0;
        new Handler(Looper.getMainLooper()).post(() -> mListener.onCheckResultBack(result, mType, true));
    }

    public static class Builder {
        private final Context mContext;
        private int mType;
        private UpdateDialogCallback mListener;

        public Builder(Context context, int themeResId) {
            mContext = context;
        }

        public Builder q(int type) {
            mType = type;
            return this;
        }

        public Builder setUpdateDialogListener(UpdateDialogCallback listener) {
            mListener = listener;
            return this;
        }

        public SauSelfUpdateAgent build() {
            return new SauSelfUpdateAgent(mContext, mType, mListener);
        }
    }
}
