/*
 * Single shared Runnable whose run calls SkuHandler.processPendingSkus, so that static work can be
 * scheduled as a task.
 */
package com.renvivel.perfectlib;

final class SkuHandlerTask implements Runnable {

    private static final SkuHandlerTask INSTANCE = new SkuHandlerTask();

    private SkuHandlerTask() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        SkuHandler.processPendingSkus();
    }
}
