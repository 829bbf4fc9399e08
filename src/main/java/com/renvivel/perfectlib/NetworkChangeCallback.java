/*
 * A ConnectivityManager.NetworkCallback that logs network changes and, when a network becomes
 * available, asks the shared client from Singletons to refresh.
 */
package com.renvivel.perfectlib;

import android.net.ConnectivityManager;
import android.net.Network;
import app.prefs.Logger;
import app.download.Singletons;

class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {

    final ConnectivityTrigger listener;

    NetworkChangeCallback(ConnectivityTrigger listener) {
        this.listener = listener;
    }

    @Override
    public void onAvailable(Network network) {
        Logger.debug("NetworkCallbackTrigger", "onAvailable");
        Singletons.getSharedClient().refresh();
    }

    @Override
    public void onLost(Network network) {
        // A lost network is only logged; no refresh or other action follows.
        Logger.debug("NetworkCallbackTrigger", "onLost");
    }
}
