/*
 * Binds one EffectId into a ThrowingFunction that casts each input to a ProductMappingRecord and
 * returns PhotoMakeupInternal.matchEffectId for it.
 */
package com.renvivel.perfectlib;

import app.database.ProductMappingDatabase;
import util.function.ThrowingFunction;

final class EffectIdFunction3 implements ThrowingFunction {
    private EffectIdFunction3(EffectId id) {
        this.id = id;
    }

    public static ThrowingFunction create(EffectId id) {
        return new EffectIdFunction3(id);
    }

    private final EffectId id;

    @Override
    public Object map(Object t) {
        // The id stays fixed from creation; only the record changes between calls.
        return PhotoMakeupInternal.matchEffectId(id, (ProductMappingDatabase.ProductMappingRecord) t);
    }
}
