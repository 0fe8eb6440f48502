package com.coloros.common.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Hears each broadcast that a receiver takes.
 */
public interface IReceiverListener {
    void onReceive(Context context, Intent intent);
}
