/*
 * Binds a key into a ThrowingFunction: each input, cast to Map, is handed with that key to
 * ApplyEffectUtility.buildMapForKey, and that call's result becomes the mapped value.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import util.function.ThrowingFunction;

final class ApplyMapFunction implements ThrowingFunction {
    private final String key;

    private ApplyMapFunction(String key) {
        this.key = key;
    }

    public static ThrowingFunction createApplyMapFunction(String key) {
        return new ApplyMapFunction(key);
    }

    @Override
    public Object map(Object arg) throws Exception {
        return ApplyEffectUtility.buildMapForKey(key, (Map) arg);
    }
}
