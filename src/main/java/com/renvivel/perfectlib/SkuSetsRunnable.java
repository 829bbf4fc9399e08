/*
 * A Runnable that passes the DownloadSkuSetsCallback captured at creation to
 * SkuHandler.notifySkuSets on each run; it holds no other state.
 */
package com.renvivel.perfectlib;

final class SkuSetsRunnable implements Runnable {
    private final SkuHandler.DownloadSkuSetsCallback callback;

    private SkuSetsRunnable(SkuHandler.DownloadSkuSetsCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(SkuHandler.DownloadSkuSetsCallback callback) {
        return new SkuSetsRunnable(callback);
    }

    @Override
    public void run() {
        SkuHandler.notifySkuSets(callback);
    }
}
