package com.renvivel.perfectlib;

import android.net.ConnectivityManager;
import android.net.Network;

class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {

    final ConnectivityTrigger.NetworkCallbackTrigger listener;

    NetworkChangeCallback(ConnectivityTrigger.NetworkCallbackTrigger listener) {
        this.listener = listener;
    }

    @Override
    public void onAvailable(Network network) {
        Core.Logger.debug("NetworkCallbackTrigger", "onAvailable");
        // A newly available network triggers a refresh of the shared download client. Losing a
        // network is only logged.
        Downloads.Singletons.getSharedClient().refresh();
    }

    @Override
    public void onLost(Network network) {
        Core.Logger.debug("NetworkCallbackTrigger", "onLost");
    }
}
