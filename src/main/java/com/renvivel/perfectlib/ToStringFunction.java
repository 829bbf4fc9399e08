/*
 * Shared stateless ThrowingFunction that maps a makeup.pattern.FeatureKind to its toString text.
 */
package com.renvivel.perfectlib;

import makeup.pattern.FeatureKind;
import util.function.ThrowingFunction;

final class ToStringFunction implements ThrowingFunction {
    private static final ToStringFunction INSTANCE = new ToStringFunction();

    private ToStringFunction() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object feature) {
        // A null input throws NullPointerException, and a non-FeatureKind input throws
        // ClassCastException.
        return ((FeatureKind) feature).toString();
    }
}
