/*
 * Runnable that calls dispose on the captured SkuHandler each time it runs.
 */
package com.renvivel.perfectlib;

final class SkuHandlerRunnable implements Runnable {
    private final SkuHandler handler;

    private SkuHandlerRunnable(SkuHandler handler) {
        this.handler = handler;
    }

    public static Runnable create(SkuHandler handler) {
        return new SkuHandlerRunnable(handler);
    }

    @Override
    public void run() {
        handler.dispose();
    }
}
