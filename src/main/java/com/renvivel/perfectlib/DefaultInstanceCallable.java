/*
 * A single stateless Callable whose call() defers MakeupCamInternal.createDefaultInstance until
 * the callable is executed.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class DefaultInstanceCallable implements Callable {
    private DefaultInstanceCallable() {}

    /** Fields */
    private static final DefaultInstanceCallable instance = new DefaultInstanceCallable();

    /** Public */
    public static Callable instance() {
        // Every caller gets this same object, which holds no state of its own.
        return instance;
    }

    /** Callable */

    @Override
    public Object call() {
        return MakeupCamInternal.createDefaultInstance();
    }
}
