// Stand-in for the system's flash-views service: it keeps, per session, the views it is given
// (layout, title, content, image, return activity, visibility), so a run can print them. A
// destroy drops the session's views and tells the session.
package com.oplus.flashbacksdk;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FlashViewsService extends Service {
    private static final String TAG = "FlashViewsService";

    /** What the service shows for one session. */
    public static final class Views {
        public final IViewsSession session;
        public final FlashViews flashViews;
        public final List<String> actions = new ArrayList<>();
        public final Map<Integer, String> texts = new LinkedHashMap<>();
        public Intent returnActivity;
        public boolean shown = true;

        Views(IViewsSession session, FlashViews flashViews) {
            this.session = session;
            this.flashViews = flashViews;
        }

        public String getTitle() {
            return texts.get(FlashViews.VIEW_TEXTVIEW_TITLE);
        }

        public String getContent() {
            return texts.get(FlashViews.VIEW_TEXTVIEW_CONTENT);
        }

        @Override
        public String toString() {
            return "Views{" + session.getPackageName() + ", layout="
                    + (flashViews == null ? -1 : flashViews.getLayoutId()) + ", shown=" + shown
                    + ", title=" + getTitle() + ", content=" + getContent()
                    + ", returnActivity=" + returnActivity + ", actions=" + actions + "}";
        }
    }

    private final Map<IBinder, Views> mViews = new LinkedHashMap<>();

    private final IViewsService.Stub mBinder = new IViewsService.Stub() {
        @Override
        public void addViews(IViewsSession session, Bundle bundle) {
            bundle.setClassLoader(FlashViews.class.getClassLoader());
            Views views = new Views(session, bundle.getParcelable(FlashViewsManager.KEY_FLASHVIEWS));
            synchronized (mViews) {
                mViews.put(session.asBinder(), views);
            }
            Log.d(TAG, "addViews " + views);
        }

        @Override
        public void applyViewAction(IViewsSession session, Bundle bundle) {
            bundle.setClassLoader(FlashViews.class.getClassLoader());
            FlashViewsManager.Companion.ViewAction action =
                    bundle.getParcelable(FlashViewsManager.KEY_VIEWACTION);
            Views views = get(session);
            if (views == null || action == null) {
                return;
            }
            synchronized (views) {
                views.actions.add(action.toString());
                if (action instanceof FlashViewsManager.TextAction) {
                    String text = action.toString();
                    views.texts.put(action.getViewId(), text.substring(text.indexOf(", text=") + 7));
                }
            }
            Log.d(TAG, "applyViewAction " + views);
        }

        @Override
        public void setData(IViewsSession session, Bundle bundle) {
        }

        @Override
        public void setReturnActivity(IViewsSession session, Intent intent) {
            Views views = get(session);
            if (views != null) {
                views.returnActivity = intent;
            }
        }

        @Override
        public void showViews(IViewsSession session) {
            Views views = get(session);
            if (views != null) {
                views.shown = true;
            }
        }

        @Override
        public void hideViews(IViewsSession session) {
            Views views = get(session);
            if (views != null) {
                views.shown = false;
            }
        }

        @Override
        public void requestFocus(IViewsSession session) {
        }

        @Override
        public void destroy(IViewsSession session) {
            Views views;
            synchronized (mViews) {
                views = mViews.remove(session.asBinder());
            }
            Log.d(TAG, "destroy " + views);
            if (views != null) {
                session.destroy();
            }
        }
    };

    private Views get(IViewsSession session) {
        synchronized (mViews) {
            return mViews.get(session.asBinder());
        }
    }

    /** The views shown now, in the order they were added. */
    public List<Views> getViews() {
        synchronized (mViews) {
            return new ArrayList<>(mViews.values());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
