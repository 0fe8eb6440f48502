/*
 * Recovery service whose readiness check runs RecoveryManager recovery with the given context,
 * then always reports ready.
 */
package com.coloros.app.settings.recovery;

import android.content.Context;

import com.coloros.commons.service.RecoveryService;

import recovery.RecoveryManager;

public class RecoverySettingsService extends RecoveryService {

    @Override
    public boolean checkReady(Context context) {
        RecoveryManager.getInstance().recover(context);
        return true;
    }
}
