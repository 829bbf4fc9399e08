/*
 * Listens for connectivity broadcasts and asks the shared client to refresh whenever the intent
 * does not report a loss of connectivity.
 */
package com.renvivel.perfectlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import app.prefs.Logger;
import app.download.Singletons;

class ConnectivityReceiver extends BroadcastReceiver {
    final ConnectivityTrigger owner;

    ConnectivityReceiver(ConnectivityTrigger owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "noConnectivity" extra defaults to false, so such an intent counts as
        // connected and triggers a refresh.
        boolean isConnected = !intent.getBooleanExtra("noConnectivity", false);
        Logger.log("BroadcastReceiverTrigger", "isConnected=" + isConnected);

        if (isConnected) {
            Singletons.getSharedClient().refresh();
        }

    }

}
