/*
 * Defers SkuHandler.access$6200 until run(), with a SkuHandler.SyncServerCallback and two doubles
 * fixed at creation, so the call can be posted to another thread.
 */
package com.renvivel.perfectlib;

final class SyncServerProgressRunnable implements Runnable {
    private final SkuHandler.SyncServerCallback callback;
    private final double firstValue;
    private final double secondValue;

    private SyncServerProgressRunnable(SkuHandler.SyncServerCallback syncServerCallback, double firstValue, double secondValue) {
        this.callback = syncServerCallback;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    public static Runnable create(SkuHandler.SyncServerCallback syncServerCallback, double firstValue, double secondValue) {
        return new SyncServerProgressRunnable(syncServerCallback, firstValue, secondValue);
    }

    @Override
    public void run() {
        // The two values are passed in constructor order, first then second; swapping them at
        // create would still compile but would change the call.
        SkuHandler.access$6200(this.callback, this.firstValue, this.secondValue);
    }
}
