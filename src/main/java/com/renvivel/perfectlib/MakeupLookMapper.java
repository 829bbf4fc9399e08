package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;

final class MakeupLookMapper implements Functions.ThrowingFunction {
    private final MakeupRecord record;

    private MakeupLookMapper(final MakeupRecord record) {
        this.record = record;
    }

    public static Functions.ThrowingFunction create(MakeupRecord record) {
        return new MakeupLookMapper(record);
    }

    @Override
    public Object map(final Object input) {
        // Every ResultHolder is paired with the one MakeupRecord captured at creation, so each
        // record needs its own mapper.
        return LookHandler.access$6700(this.record, (Components.Pair2.ResultHolder) input);
    }
}
