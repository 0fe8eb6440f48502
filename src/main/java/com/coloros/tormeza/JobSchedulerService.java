package com.coloros.tormeza;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import tormeza.DeviceFeatures;
import tormeza.FloatLogger;

/**
 * Keeps the floating ball up while its switch is on: a periodic job, and one run at once, start
 * FloatWindowService again if its process was killed. The jobs are cancelled when the ball is
 * turned off.
 */
public class JobSchedulerService extends JobService {
    private static final String TAG = "JobSchedulerService";
    static final int JOB_ID_PERIODIC = 1001;
    static final int JOB_ID_NOW = 1002;
    private static final long PERIOD_MS = 15 * 60 * 1000L;

    public static void scheduleJob(Context context) {
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        if (scheduler == null || scheduler.getPendingJob(JOB_ID_PERIODIC) != null) {
            return;
        }
        JobInfo job = new JobInfo.Builder(JOB_ID_PERIODIC, new ComponentName(context, JobSchedulerService.class))
                .setPeriodic(PERIOD_MS)
                .build();
        scheduler.schedule(job);
    }

    public static void startJob(Context context) {
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        if (scheduler == null) {
            return;
        }
        JobInfo job = new JobInfo.Builder(JOB_ID_NOW, new ComponentName(context, JobSchedulerService.class))
                .setOverrideDeadline(0)
                .build();
        scheduler.schedule(job);
    }

    public static void cancelJob(Context context) {
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        if (scheduler != null) {
            scheduler.cancel(JOB_ID_PERIODIC);
            scheduler.cancel(JOB_ID_NOW);
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (DeviceFeatures.isFloatBallEnabled(this)) {
            try {
                startService(new Intent(this, FloatWindowService.class));
            } catch (Exception e) {
                FloatLogger.error(TAG, "start FloatWindowService error " + e.getMessage());
            }
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
