/*
 * A shared, stateless Runnable whose run() calls PerfectLib.buildInitChain each time, with no
 * arguments and nothing kept between runs.
 */
package com.renvivel.perfectlib;

final class PerfectLibCleanupRunnable implements Runnable {
    private static final PerfectLibCleanupRunnable INSTANCE = new PerfectLibCleanupRunnable();

    private PerfectLibCleanupRunnable() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        PerfectLib.buildInitChain();
    }
}
