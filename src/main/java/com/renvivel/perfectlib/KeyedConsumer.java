/*
 * Consumer that passes each received object, uncast, with a string key fixed at creation, to
 * ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.access$4200.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class KeyedConsumer implements IoConsumer {

    private final String key;

    private KeyedConsumer(String _key) {
        key = _key;
    }

    public static IoConsumer create(String _key) {
        return new KeyedConsumer(_key);
    }

    @Override
    public void consume(Object _object) {
        ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.access$4200(key, _object);
    }

}
