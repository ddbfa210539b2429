/*
 * Stops `BackgroundService` whenever this receiver is triggered; it ignores the contents of the
 * intent.
 */
package com.bravolor.qoshiqlari;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StopServiceReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.stopService(new Intent(context,BackgroundService.class));
    }
}
