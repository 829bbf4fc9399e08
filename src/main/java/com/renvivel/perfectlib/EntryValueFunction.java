/*
 * Stateless function returning the value of each Map.Entry it receives, shared through a single
 * instance.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import util.function.ThrowingFunction;

final class EntryValueFunction implements ThrowingFunction {

    private static final EntryValueFunction INSTANCE = new EntryValueFunction();

    private EntryValueFunction() {}

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object _object) {
        // A null value in the entry comes back as null; a non-Entry input throws
        // ClassCastException.
        return ((Map.Entry) _object).getValue();
    }

}
