/*
 * Callable that runs ContentPreloader.releaseContent on the captured preloader when call is
 * invoked and returns that method's result as the callable's value.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class ReleaseCallable implements Callable {
    private final ContentPreloader owner;

    private ReleaseCallable(ContentPreloader owner) {
        this.owner = owner;
    }

    public static Callable create(ContentPreloader owner) {
        return new ReleaseCallable(owner);
    }

    @Override public Object call() {
        return ContentPreloader.releaseContent(owner);
    }
}
