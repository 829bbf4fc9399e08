package com.renvivel.perfectlib;

import java.util.concurrent.Future;

/**
 * Defers handing the future to CacheCleaner.deleteUnreferencedImages until this Runnable runs.
 */
final class FutureRunner implements Runnable {
    private final Future future;

    private FutureRunner(Future future) {
        this.future = future;
    }

    public static Runnable create(Future future) {
        return new FutureRunner(future);
    }

    @Override
    public void run() {
        CacheCleaner.deleteUnreferencedImages(this.future);
    }
}
