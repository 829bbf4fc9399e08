/*
 * Pairs a SkuDataForProtocol with a ThrowingFunction: its input, cast to AtomicInteger, goes with
 * that source to ApplyEffectUtility.countSkuDownloads, whose return is the mapped result.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;
import util.function.ThrowingFunction;

final class AtomicCounterFunction implements ThrowingFunction {
    private final SkuDataForProtocol source;

    private AtomicCounterFunction(SkuDataForProtocol source) {
        this.source = source;
    }

    public static ThrowingFunction createAtomicCounterFunction(SkuDataForProtocol source) {
        return new AtomicCounterFunction(source);
    }

    @Override
    public Object map(Object arg) {
        return ApplyEffectUtility.countSkuDownloads(source, (AtomicInteger) arg);
    }
}
