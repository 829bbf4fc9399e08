/*
 * Runnable that calls notifyInitialized on the PerfectLib.InitialCallbackWrapper given at
 * creation, so the notification fires whenever, and on whatever thread, the Runnable is run.
 */
package com.renvivel.perfectlib;

final class PerfectLibRunTask implements Runnable {
    private final PerfectLib.InitialCallbackWrapper target;

    private PerfectLibRunTask(PerfectLib.InitialCallbackWrapper target) {
        this.target = target;
    }

    public static Runnable create(PerfectLib.InitialCallbackWrapper wrapper) {
        return new PerfectLibRunTask(wrapper);
    }

    @Override
    public void run() {
        target.notifyInitialized();
    }
}
