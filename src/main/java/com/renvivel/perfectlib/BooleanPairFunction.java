/*
 * Maps each Pair through ApplyEffectUtility.access$5200 together with two booleans fixed at
 * creation, and returns that call's result.
 */
package com.renvivel.perfectlib;

import android.util.Pair;
import util.function.ThrowingFunction;

final class BooleanPairFunction implements ThrowingFunction {

    private final boolean first;
    private final boolean second;

    private BooleanPairFunction(boolean _first, boolean _second) {
        first = _first;
        second = _second;
    }

    public static ThrowingFunction create(boolean _first, boolean _second) {
        return new BooleanPairFunction(_first, _second);
    }

    @Override
    public Object map(Object _object) {
        // A non-Pair input fails the cast with ClassCastException before access$5200 runs.
        return ApplyEffectUtility.access$5200(first, second, (Pair) _object);
    }

}
