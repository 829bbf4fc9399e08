/*
 * A shared, stateless mapper that casts each input to String and returns
 * ApplyRecorder.normalizeName of it; a null input passes the cast unchanged.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class StringFunction implements ThrowingFunction {
    private static final StringFunction INSTANCE = new StringFunction();

    private StringFunction() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return ApplyRecorder.normalizeName((String) o);
    }
}
