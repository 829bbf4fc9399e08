/*
 * Runnable wrapper that calls cancel on the captured Cancelable each time run is invoked.
 */
package com.renvivel.perfectlib;

final class CancelRunnable implements Runnable {
    private final Cancelable cancelable;

    private CancelRunnable(Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    public static Runnable create(Cancelable cancelable) {
        return new CancelRunnable(cancelable);
    }

    @Override
    public void run() {
        cancelable.cancel();
    }
}
