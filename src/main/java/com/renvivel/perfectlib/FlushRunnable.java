/*
 * A stateless Runnable, shared through one INSTANCE, whose run calls ModelManager.releaseEngine
 * every time it is invoked.
 */
package com.renvivel.perfectlib;

import makeup.bridge.ModelManager;

final class FlushRunnable implements Runnable {

    private static final FlushRunnable INSTANCE =
            new FlushRunnable();

    private FlushRunnable() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        ModelManager.releaseEngine();
    }
}
