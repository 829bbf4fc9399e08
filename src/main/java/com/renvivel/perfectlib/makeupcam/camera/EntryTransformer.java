/*
 * Adapts MakeupCtrl.transformEntry to the ThrowingFunction interface by binding two collections
 * once, so that each map call passes them along with the current map entry.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import util.function.ThrowingFunction;

import java.util.Collection;
import java.util.Map;

final class EntryTransformer implements ThrowingFunction {

    private final Collection first;
    private final Collection second;

    private EntryTransformer(final Collection first, final Collection second) {
        this.first = first;
        this.second = second;
    }

    public static ThrowingFunction create(final Collection first, final Collection second) {
        return new EntryTransformer(first, second);
    }

    @Override
    public Object map(final Object input) {
        // The input must be a Map.Entry; any other object makes the cast throw ClassCastException.
        return MakeupCtrl.transformEntry(first, second, (Map.Entry) input);
    }
}
