/*
 * Maps each ResultHolder through ApplyEffectUtility.access$4300 with one MakeupRecord captured at
 * creation, so every result in the stream is paired with the same record.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import app.download2.Pair2.ResultHolder;

final class MakeupMapFunction implements util.function.ThrowingFunction {
    private final MakeupRecord record;

    private MakeupMapFunction(MakeupRecord makeupRecord) {
        this.record = makeupRecord;
    }

    public static util.function.ThrowingFunction create(MakeupRecord makeupRecord) {
        return new MakeupMapFunction(makeupRecord);
    }

    @Override
    public Object map(Object obj) {
        // Non-ResultHolder input throws ClassCastException.
        return ApplyEffectUtility.access$4300(this.record, (ResultHolder) obj);
    }
}
