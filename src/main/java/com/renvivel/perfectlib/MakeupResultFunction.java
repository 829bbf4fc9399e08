/*
 * Shared stateless Guava Function that applies ContentPreloader.access$7000 to each MakeupRecord;
 * it has no fields, so the single INSTANCE can serve any number of callers.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import com.google.common.base.Function;

final class MakeupResultFunction implements Function {
    private static final MakeupResultFunction INSTANCE = new MakeupResultFunction();

    private MakeupResultFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        return ContentPreloader.access$7000((MakeupRecord) obj);
    }
}
