package com.renvivel.perfectlib;

/**
 * Runnable that calls resetInitState on the captured handler each time it executes.
 */
final class InitHandlerResetTask implements Runnable {
    private final Downloader.InitHandler target;

    private InitHandlerResetTask(Downloader.InitHandler initHandler) {
        this.target = initHandler;
    }

    public static Runnable create(Downloader.InitHandler initHandler) {
        return new InitHandlerResetTask(initHandler);
    }

    @Override
    public void run() {
        target.resetInitState();
    }
}
