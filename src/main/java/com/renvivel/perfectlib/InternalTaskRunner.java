/*
 * Shared Runnable that calls DebugConfig.release when run; getInstance always returns the same
 * instance, created when the class loads.
 */
package com.renvivel.perfectlib;

final class InternalTaskRunner implements Runnable {
    private InternalTaskRunner() {}

    private static final InternalTaskRunner instance = new InternalTaskRunner();

    public static Runnable getInstance() {
        return instance;
    }

    @Override public void run() {
        com.renvivel.perfectlib.internal.DebugConfig.release();
    }
}
