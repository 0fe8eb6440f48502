/*
 * Restore side of the plugin pair. onPrepare reads the XML file written by CommonBackupPlugin,
 * keeps its lines in mContent and parses the whole text into mMap with BaseXmlParser. onRestore
 * then hands mMap to BackupRestoreManager.restoreData and steps mCompleteCount through the line
 * count to report progress. Pause, continue and cancel share mPauseLock and two flags in the same
 * way as the backup plugin, and onDestroy reports the result from them.
 */
package com.coloros.app.backuprestore;

import android.content.Context;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.coloros.common.utils.LogUtils;
import com.oplus.backup.sdk.common.host.BREngineConfig;
import com.oplus.backup.sdk.component.BRPluginHandler;
import com.oplus.backup.sdk.component.plugin.RestorePlugin;
import com.oplus.backup.sdk.host.listener.ProgressHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import backup.BackupRestoreManager;

public class CommonRestorePlugin extends RestorePlugin {
    private static final int DEFAULT_BUFFER_SIZE = 512;
    private static final String TAG = "CommonRestorePlugin";
    /**
     * Kept from onCreate and used in onRestore to send progress updates.
     */
    private BRPluginHandler mBRPluginHandler;
    private int mCompleteCount;
    /**
     * Lines of the file split on newline; used only for logging and to set mMaxCount.
     */
    private String[] mContent;
    private boolean mIsCancel;
    private boolean mIsPause;
    private Map<String, List<?>> mMap;
    /**
     * Stays 0 when the file is missing or empty, which makes onRestore do nothing.
     */
    private int mMaxCount;
    private Object mPauseLock = new Object();
    private BREngineConfig mRestoreConfig;

    @Override
    public void onCreate(Context context, BRPluginHandler pluginHandler, BREngineConfig config) {
        LogUtils.d(TAG, "onCreate:" + config);
        super.onCreate(context, pluginHandler, config);
        this.mBRPluginHandler = pluginHandler;
        this.mRestoreConfig = config;
    }

    /**
     * Reads the whole file into memory in 512-byte chunks and decodes it as UTF-8. Returns null
     * after logging an IOException, NullPointerException or IndexOutOfBoundsException; any other
     * throwable closes the stream and propagates.
     */
    private String getContent(String path) {
        InputStream inputStream = null;
        try {
            FileDescriptor fd = getFileDescriptor(path, ParcelFileDescriptor.MODE_READ_ONLY);
            inputStream = new FileInputStream(fd);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            while (true) {
                int byteRead = inputStream.read(buffer, 0, 512);
                if (byteRead == -1) {
                    break;
                }
                bo.write(buffer, 0, byteRead);
            }
            String result = bo.toString("utf-8");
            try {
                inputStream.close();
                return result;
            } catch (IOException e) {
                LogUtils.e(TAG, "close Exception:", e);
                return result;
            }
        } catch (IOException | NullPointerException | IndexOutOfBoundsException e2) {
            LogUtils.e(TAG, "read Exception:", e2);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    LogUtils.e(TAG, "close Exception:", e3);
                }
            }
            return null;
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e4) {
                    LogUtils.e(TAG, "close Exception:", e4);
                }
            }
            throw th;
        }
    }

    @Override
    public Bundle onPrepare(Bundle inputBundle) {
        // Uses the same relative location the backup plugin writes to: restore root +
        // COMMON_BR_PATH + file name.
        String fileInfo = getContent(this.mRestoreConfig.getRestoreRootPath() + File.separator + BRPluginsConfig.COMMON_BR_PATH + File.separator + "tormeZa.xml");
        if (!TextUtils.isEmpty(fileInfo)) {
            // Example: a file of three lines gives mMaxCount 3, so onRestore reports progress 1, 2
            // and 3 and restores data only on the first step.
            this.mContent = fileInfo.split("\n");
            this.mMaxCount = this.mContent.length;
            // The whole text is parsed at once, so the per-line split does not change what gets
            // restored.
            this.mMap = BaseXmlParser.parse(fileInfo);
        } else {
            LogUtils.w(TAG, "content is empty");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("max_count", this.mMaxCount);
        LogUtils.d(TAG, "onPrepare:" + bundle);
        return bundle;
    }

    @Override
    public void onRestore(Bundle inputBundle) {
        // When mMaxCount is 0 because no content was read, nothing is restored and no progress is
        // sent.
        if (this.mMaxCount > 0) {
            while (!this.mIsCancel && this.mCompleteCount < this.mMaxCount) {
                // Waits while paused; onContinue or onCancel clears the flag and notifies, and the
                // loop re-checks it after each wake-up.
                synchronized (this.mPauseLock) {
                    while (this.mIsPause) {
                        try {
                            LogUtils.d(TAG, "on pause wait lock here");
                            this.mPauseLock.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }
                LogUtils.w(TAG, "onRestore, content =" + this.mContent[this.mCompleteCount]);
                // The full parsed map is restored once, on the first iteration; the remaining
                // iterations only report progress.
                if (this.mCompleteCount == 0) {
                    BackupRestoreManager.getInstance().restoreData(getContext(), this.mMap);
                }
                // Cancel is checked only at the top of the loop, so it takes effect at the next
                // step, not during restoreData.
                this.mCompleteCount++;
                Bundle progressBundle = new Bundle();
                ProgressHelper.putMaxCount(progressBundle, this.mMaxCount);
                ProgressHelper.putCompletedCount(progressBundle, this.mCompleteCount);
                this.mBRPluginHandler.updateProgress(progressBundle);
            }
        }
        LogUtils.d(TAG, "onRestore");
    }

    @Override
    public void onContinue(Bundle inputBundle) {
        // Clearing the flag before notifyAll lets a woken waiter leave its wait loop.
        this.mIsPause = false;
        synchronized (this.mPauseLock) {
            this.mPauseLock.notifyAll();
            LogUtils.d(TAG, "onContinue mPauseLock.notifyAll()");
        }
    }

    @Override
    public void onPause(Bundle inputBundle) {
        this.mIsPause = true;
    }

    @Override
    public void onCancel(Bundle inputBundle) {
        // Clearing mIsPause as well frees a paused onRestore so it can see mIsCancel and stop.
        this.mIsCancel = true;
        this.mIsPause = false;
        synchronized (this.mPauseLock) {
            this.mPauseLock.notifyAll();
            LogUtils.d(TAG, "onCancel mLock.notifyAll()");
        }
    }

    @Override
    public Bundle onDestroy(Bundle inputBundle) {
        Bundle bundle = new Bundle();
        // The result code is 3 when cancelled and 1 otherwise, reported together with the counts
        // reached.
        ProgressHelper.putBRResult(bundle, (this.mIsCancel ? 3 : 1));
        ProgressHelper.putMaxCount(bundle, this.mMaxCount);
        ProgressHelper.putCompletedCount(bundle, this.mCompleteCount);
        LogUtils.d(TAG, "onDestroy:" + bundle);
        return bundle;
    }

    /**
     * Restore offers no preview data; this method returns null.
     */
    @Override
    public Bundle onPreview(Bundle inputBundle) {
        return null;
    }
}
