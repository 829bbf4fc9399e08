/*
 * Runnable that calls resetInitState on the InitHandler given at creation, so the reset happens
 * whenever, and on whatever thread, the Runnable is run.
 */
package com.renvivel.perfectlib;

import app.download.InitHandler;

final class InitHandlerResetTask implements Runnable {
    private final InitHandler target;

    private InitHandlerResetTask(InitHandler initHandler) {
        this.target = initHandler;
    }

    public static Runnable create(InitHandler initHandler) {
        return new InitHandlerResetTask(initHandler);
    }

    @Override
    public void run() {
        target.resetInitState();
    }
}
