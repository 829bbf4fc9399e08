package com.renvivel.perfectlib;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Shared, stateless Callable; an IOException from PerfectLib.logSdkConfigurations is not caught here and
 * reaches whoever runs call.
 */
final class PerfectLibCallable implements Callable {
    private static final PerfectLibCallable INSTANCE = new PerfectLibCallable();

    private PerfectLibCallable() {
    }

    public static Callable getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call() throws IOException {
        return PerfectLib.logSdkConfigurations();
    }
}
