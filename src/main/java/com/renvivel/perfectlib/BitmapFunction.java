/*
 * Adapts a captured AtomicReference into a ThrowingFunction: each mapped value is cast to Bitmap
 * and passed, with that reference, to CallbackHelper.access$4900, whose result is returned.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicReference;

final class BitmapFunction implements util.function.ThrowingFunction {
    private final AtomicReference reference;

    private BitmapFunction(AtomicReference atomicReference) {
        this.reference = atomicReference;
    }

    public static util.function.ThrowingFunction create(AtomicReference atomicReference) {
        return new BitmapFunction(atomicReference);
    }

    @Override
    public Object map(Object obj) {
        // A non-Bitmap input throws ClassCastException here.
        return CallbackHelper.access$4900(this.reference, (Bitmap) obj);
    }
}
