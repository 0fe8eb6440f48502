/*
 * Registers the ROM-update receiver and then the package-change receiver, each through its lazily
 * created shared instance, with the given context.
 */
package app.seldalin.receiver;

import android.content.Context;

import seldalin.Logger;

public abstract class SeldaLinReceiverManager {

    public static void registerReceiver(Context context) {
        Logger.logDebug("SeldaLinReceiverManager", "registerReceiver");
        RomUpdateReceiver.getInstance().register(context);
        AppInstallReceiver.getInstance().register(context);
    }
}
