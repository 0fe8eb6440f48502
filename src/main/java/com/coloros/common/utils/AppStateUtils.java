/*
 * Tracks whether the system UI is in night mode and tells registered listeners when it flips. The
 * singleton registers itself with ConfigurationDispatcher for UI mode changes in its constructor.
 * onInit sets the starting value without notifying anyone. onChanged recomputes the value from
 * each matching configuration and calls the listeners only when it actually differs.
 */
package com.coloros.common.utils;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides app state, such as the system night mode, to registered listeners.
 */
public class AppStateUtils implements ConfigurationDispatcher.ConfigurationListener {
    private static final int MASK = ActivityInfo.CONFIG_UI_MODE;

    private static volatile AppStateUtils sInstance;
    private final List<AppStateListener> mListeners;
    private volatile Object mLock;
    private boolean mNightMode;

    private AppStateUtils() {
        mListeners = new ArrayList<>();
        mLock = new Object();
        ConfigurationDispatcher.getInstance().register(this, MASK);
    }

    public static AppStateUtils getInstance() {
        if (sInstance == null) {
            synchronized (AppStateUtils.class) {
                if (sInstance == null) {
                    sInstance = new AppStateUtils();
                }
            }
        }
        return sInstance;
    }


    public void addListener(AppStateListener listener) {
        synchronized (mLock) {
            // Duplicates are ignored, so a listener added twice is still notified once per change.
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public boolean isNightMode() {
        return mNightMode;
    }

    @Override
    public void onChanged(int changes, Configuration newConfig) {
        // Changes without the UI mode bit are ignored, and a UI mode change that leaves the night
        // bits as they were notifies nobody.
        if ((changes & MASK) != 0) {
            boolean nightMode = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            if (nightMode != mNightMode) {
                mNightMode = nightMode;
                synchronized (mLock) {
                    // Notification happens under mLock, so adding or removing a listener from
                    // another thread waits until every listener has been called.
                    mListeners.forEach(listener -> listener.onNightModeChanged(mNightMode));
                }
            }
        }
    }

    @Override
    public void onInit(Configuration newConfig) {
        mNightMode = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public void removeListener(AppStateListener listener) {
        synchronized (mLock) {
            mListeners.remove(listener);
        }
    }

    public interface AppStateListener {
        default void onNightModeChanged(boolean enable) {
        }
    }

}
