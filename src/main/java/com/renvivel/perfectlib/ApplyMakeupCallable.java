/*
 * Wraps two PhotoMakeupInternal objects in a Callable, so PhotoMakeupInternal.applyMakeup(first,
 * second) runs only when call() is invoked, on whichever thread executes it, not at creation.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class ApplyMakeupCallable implements Callable {
    private final PhotoMakeupInternal first, second;

    private ApplyMakeupCallable(PhotoMakeupInternal first, PhotoMakeupInternal second) {
        this.first = first;
        this.second = second;
    }

    public static Callable create(PhotoMakeupInternal first, PhotoMakeupInternal second) {
        return new ApplyMakeupCallable(first, second);
    }

    /** Callable */
    @Override
    public Object call() {
        return PhotoMakeupInternal.applyMakeup(first, second);
    }
}
