/*
 * Stateless shared mapping that turns each Pair into PhotoMakeupInternal.access$9500's result;
 * inputs of any other type fail the cast with ClassCastException.
 */
package com.renvivel.perfectlib;

import android.util.Pair;
import util.function.ThrowingFunction;

final class PairResultFunction implements ThrowingFunction {

    private static final PairResultFunction INSTANCE = new PairResultFunction();

    private PairResultFunction() {}

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object _object) {
        return PhotoMakeupInternal.access$9500((Pair) _object);
    }

}
