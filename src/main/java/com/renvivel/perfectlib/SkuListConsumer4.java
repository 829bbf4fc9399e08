/*
 * Receives a List and passes it to SkuHandler.storeSkuList together with a SkuHandler, a
 * MakeupEffect and an AtomicReference captured at creation.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import util.function.IoConsumer;

final class SkuListConsumer4 implements IoConsumer {
    /** Fields */
    private final SkuHandler handler;
    private final MakeupEffect effect;
    /**
     * The creator's AtomicReference is stored as is, not copied, so the creator and storeSkuList
     * both work with the same object.
     */
    private final AtomicReference reference;

    /** Constructors */
    private SkuListConsumer4(SkuHandler handler, MakeupEffect effect, AtomicReference reference) {
        this.handler = handler;
        this.effect = effect;
        this.reference = reference;
    }

    /** Public */
    public static IoConsumer create(SkuHandler handler, MakeupEffect effect, AtomicReference reference) {
        return new SkuListConsumer4(handler, effect, reference);
    }

    @Override
    public void consume(Object skuCodes) {
        SkuHandler.storeSkuList(handler, effect, reference, (List) skuCodes);
    }
}
