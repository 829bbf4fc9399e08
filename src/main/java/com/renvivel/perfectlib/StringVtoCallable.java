/*
 * Callable that captures an ApplyRecorder and a String and, on call, returns
 * ApplyRecorder.findByText for them, so the lookup can be deferred.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class StringVtoCallable implements Callable {
    private final ApplyRecorder owner;
    private final String text;

    private StringVtoCallable(ApplyRecorder owner, String s) {
        this.owner = owner;
        this.text = s;
    }

    public static Callable create(ApplyRecorder owner, String s) {
        return new StringVtoCallable(owner, s);
    }

    @Override
    public Object call() {
        return ApplyRecorder.findByText(owner, this.text);
    }
}
