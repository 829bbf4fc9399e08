/*
 * Mapping function bound to one MakeupRecord; each Pair2.ResultHolder it receives is combined with
 * that record through LookHandler.access$6700, and the result is returned.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import app.download2.Pair2;
import util.function.ThrowingFunction;

final class MakeupLookMapper implements ThrowingFunction {
    private final MakeupRecord record;

    private MakeupLookMapper(final MakeupRecord record) {
        this.record = record;
    }

    public static ThrowingFunction create(MakeupRecord record) {
        return new MakeupLookMapper(record);
    }

    @Override
    public Object map(final Object input) {
        return LookHandler.access$6700(this.record, (Pair2.ResultHolder) input);
    }
}
