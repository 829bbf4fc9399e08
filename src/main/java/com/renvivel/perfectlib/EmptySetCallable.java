/*
 * A shared Callable whose every call() returns a new, empty HashSet, so two results never share
 * one set.
 */
package com.renvivel.perfectlib;

import java.util.HashSet;
import java.util.concurrent.Callable;

final class EmptySetCallable implements Callable {
    private static final EmptySetCallable INSTANCE = new EmptySetCallable();

    private EmptySetCallable() {
    }

    public static Callable getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call() {
        return new HashSet();
    }
}
