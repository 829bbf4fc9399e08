/*
 * Shared, stateless function that maps each Throwable to PerfectLib.onReleasePhotoEditorError's
 * return value.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class ThrowableMapper2 implements ThrowingFunction {

    private static final ThrowableMapper2 INSTANCE = new ThrowableMapper2();

    private ThrowableMapper2() {}

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object _throwable) {
        return PerfectLib.onReleasePhotoEditorError((Throwable) _throwable);
    }

}
