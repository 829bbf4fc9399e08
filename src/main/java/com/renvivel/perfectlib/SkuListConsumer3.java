/*
 * Consumer that casts each received object to List and passes it to a SkuHandler static helper; a
 * single shared instance is reused.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class SkuListConsumer3 implements IoConsumer {
    private static final SkuListConsumer3 INSTANCE = new SkuListConsumer3();

    private SkuListConsumer3() {
    }

    public static IoConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void consume(Object instance) {
        SkuHandler.access$6000((List) instance);
    }
}
