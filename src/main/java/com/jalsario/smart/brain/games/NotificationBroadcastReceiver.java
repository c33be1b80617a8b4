/*
 * Passes the action string of each received broadcast, with the receiving context, to the shared
 * NotificationManager instance.
 */
package com.jalsario.smart.brain.games;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager.getInstance().handleAction(context, intent.getAction());
    }
}
