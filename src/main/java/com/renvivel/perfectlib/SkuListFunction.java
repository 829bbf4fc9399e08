/*
 * Applies one SkuHandler.processSkuList step to each List it receives. It supplies the handler,
 * the MakeupEffect, the flag and the AtomicReference captured at creation, and returns that call's
 * result.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

final class SkuListFunction implements ThrowingFunction {
    private final SkuHandler handler;
    private final MakeupEffect effect;
    private final boolean flag;
    /**
     * The same AtomicReference object is passed on every call, so anything stored in it is visible
     * to the creator and to later map() calls.
     */
    private final AtomicReference reference;

    private SkuListFunction(SkuHandler handler, MakeupEffect effect, boolean flag, AtomicReference reference) {
        this.handler = handler;
        this.effect = effect;
        this.flag = flag;
        this.reference = reference;
    }

    public static ThrowingFunction create(SkuHandler handler, MakeupEffect effect, boolean flag, AtomicReference reference) {
        return new SkuListFunction(handler, effect, flag, reference);
    }

    @Override
    public Object map(Object o) {
        return SkuHandler.processSkuList(handler, effect, flag, reference, (List) o);
    }
}
