/*
 * Backup side of the plugin pair. The engine calls onCreate, then onPreview or onPrepare, then
 * onBackup, and finally onDestroy to collect the result; onPause, onContinue and onCancel change
 * flags that onBackup checks between steps. onPrepare opens a BaseXmlComposer, and onBackup fills
 * it from BackupRestoreManager.getBackupData, closes the document and writes the text through a
 * descriptor obtained from the SDK. Pausing and cancelling are coordinated through mPauseLock and
 * the two flags.
 */
package com.coloros.app.backuprestore;

import android.content.Context;
import android.os.Bundle;

import com.coloros.common.utils.LogUtils;
import com.oplus.backup.sdk.common.host.BREngineConfig;
import com.oplus.backup.sdk.compat.DataSizeUtils;
import com.oplus.backup.sdk.component.BRPluginHandler;
import com.oplus.backup.sdk.component.plugin.BackupPlugin;
import com.oplus.backup.sdk.host.listener.ProgressHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import backup.BackupRestoreManager;

/**
 * Writes all data in one pass to <backup root>/COMMON_BR_PATH/tormeZa.xml. Progress is
 * reported against a max count of 1.
 */
public class CommonBackupPlugin extends BackupPlugin {
    private static final String TAG = "CommonBackupPlugin";
    private BREngineConfig mBackupConfig;
    /**
     * Incremented once per completed write and reported in progress bundles and in onDestroy.
     */
    private int mCompleteCount;
    /**
     * Stops the backup loop before its next step; onDestroy also uses it to pick the result code.
     */
    private boolean mIsCancel;
    private boolean mIsPause;
    private int mMaxCount;
    private Object mPauseLock = new Object();
    private BaseXmlComposer mXmlComposer;

    @Override
    public void onCreate(Context context, BRPluginHandler pluginHandler, BREngineConfig config) {
        LogUtils.d(TAG, "onCreate");
        super.onCreate(context, pluginHandler, config);
        this.mMaxCount = getMaxCount();
        this.mBackupConfig = config;
    }

    @Override
    public Bundle onPreview(Bundle inputBundle) {
        Bundle bundle = new Bundle();
        // The estimate is computed by DataSizeUtils from the constant 336 and mMaxCount.
        long previewDataSize = DataSizeUtils.estimateSize(336, this.mMaxCount);
        ProgressHelper.putMaxCount(bundle, this.mMaxCount);
        ProgressHelper.putPreviewDataSize(bundle, previewDataSize);
        LogUtils.d(TAG, "onPreview:" + bundle);
        return bundle;
    }

    @Override
    public Bundle onPrepare(Bundle inputBundle) {
        Bundle bundle = new Bundle();
        bundle.putInt("max_count", this.mMaxCount);
        LogUtils.d(TAG, "onPrepare:" + bundle);
        // onBackup depends on this step, because the composer and its open root element exist only
        // after onPrepare has run.
        this.mXmlComposer = new BaseXmlComposer();
        this.mXmlComposer.startCompose();
        return bundle;
    }

    private int getMaxCount() {
        return 1;
    }

    @Override
    public void onBackup(Bundle inputBundle) {
        LogUtils.d(TAG, "onBackup");
        BufferedWriter outputStream = null;
        try {
            // Target is backup root + COMMON_BR_PATH + file name, the same path that
            // CommonRestorePlugin reads.
            FileDescriptor fd = getFileDescriptor(this.mBackupConfig.getBackupRootPath() + File.separator + BRPluginsConfig.COMMON_BR_PATH + File.separator + "tormeZa.xml");
            outputStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fd), StandardCharsets.UTF_8));
            if (this.mMaxCount > 0) {
                while (!this.mIsCancel && this.mCompleteCount < this.mMaxCount) {
                    // A pause holds the loop here until onContinue or onCancel clears mIsPause and
                    // notifies; the inner while re-checks the flag after each wake-up, and
                    // interrupts are ignored.
                    synchronized (this.mPauseLock) {
                        while (this.mIsPause) {
                            try {
                                LogUtils.d(TAG, "on pause wait lock here");
                                this.mPauseLock.wait();
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                    Map<String, List<?>> dataLists = BackupRestoreManager.getInstance().getBackupData(getContext());
                    this.mXmlComposer.writeIntoXml(dataLists);
                    // endCompose must run before getXmlInfo so that the returned text includes the
                    // closing root tag.
                    this.mXmlComposer.endCompose();
                    String root = this.mXmlComposer.getXmlInfo();
                    outputStream.write(root);
                    LogUtils.d(TAG, "handleBackup root " + root);
                    // With mMaxCount at 1, this single pass raises the count to 1 and ends the
                    // loop, so exactly one progress update is sent.
                    this.mCompleteCount++;
                    Bundle progressBundle = new Bundle();
                    ProgressHelper.putMaxCount(progressBundle, this.mMaxCount);
                    ProgressHelper.putCompletedCount(progressBundle, this.mCompleteCount);
                    getPluginHandler().updateProgress(progressBundle);
                }
                outputStream.flush();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        } catch (IOException e3) {
            // I/O failures are printed and swallowed, so onBackup returns normally and onDestroy
            // still reports from the flags and counts.
            e3.printStackTrace();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
        } catch (Throwable th) {
            // Any other throwable closes the writer and is rethrown to the caller.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            throw th;
        }
    }

    @Override
    public void onContinue(Bundle inputBundle) {
        // The flag is cleared before notifying, so a woken waiter sees it false and leaves its
        // wait loop.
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
        // Cancel also clears the pause flag and wakes waiters; otherwise a paused backup would
        // keep waiting and never reach the mIsCancel check.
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
        // The result code is 3 when cancelled and 1 otherwise, and the counts show how far the
        // backup got.
        ProgressHelper.putBRResult(bundle, (this.mIsCancel ? 3 : 1));
        ProgressHelper.putMaxCount(bundle, this.mMaxCount);
        ProgressHelper.putCompletedCount(bundle, this.mCompleteCount);
        LogUtils.d(TAG, "onDestroy:" + bundle);
        return bundle;
    }
}
