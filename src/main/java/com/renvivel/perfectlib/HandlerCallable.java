/*
 * Callable that defers ContentPreloader.access$6900 on the captured preloader until call() runs,
 * and returns its result.
 */
package com.renvivel.perfectlib;

import java.io.IOException;
import java.util.concurrent.Callable;

final class HandlerCallable implements Callable {

    private final ContentPreloader owner;

    private HandlerCallable(ContentPreloader _owner) {
        owner = _owner;
    }

    public static Callable create(ContentPreloader _owner) {
        return new HandlerCallable(_owner);
    }

    @Override
    public Object call() throws IOException {
        // IOException from that call propagates to whoever runs the Callable rather than being
        // handled here.
        return ContentPreloader.access$6900(owner);
    }

}
