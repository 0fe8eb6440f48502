package com.coloros.common.recoverysettings;

import android.content.Context;

/**
 * Base for one module's part of recovering the settings: it resets the module's settings to their
 * defaults.
 */
public abstract class AbsRecoveryProxy {
    public abstract void doRecoveryOperation(Context context);
}
