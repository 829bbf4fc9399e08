/*
 * Runnable that calls unregister on the ConnectivityTrigger captured at creation, so the
 * unregister happens when the Runnable is run rather than when it is built.
 */
package com.renvivel.perfectlib;

final class ConnectivityTriggerRunner implements Runnable {
    private final ConnectivityTrigger target;

    private ConnectivityTriggerRunner(ConnectivityTrigger target) {
        this.target = target;
    }

    public static Runnable create(ConnectivityTrigger target) {
        return new ConnectivityTriggerRunner(target);
    }

    @Override
    public void run() {
        this.target.unregister();
    }
}
