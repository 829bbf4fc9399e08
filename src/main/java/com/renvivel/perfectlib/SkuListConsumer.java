/*
 * Shared, stateless consumer that hands every List it receives to SkuHandler.access$11100;
 * non-List input fails the cast.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class SkuListConsumer implements IoConsumer {

    private static final SkuListConsumer INSTANCE = new SkuListConsumer();

    private SkuListConsumer() {}

    public static IoConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void consume(Object _object) {
        SkuHandler.access$11100((List) _object);
    }

}
