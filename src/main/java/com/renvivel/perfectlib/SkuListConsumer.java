package com.renvivel.perfectlib;

import java.util.List;

/**
 * Stateless, so a single instance is reused. Each List goes to SkuHandler.access$11100.
 */
final class SkuListConsumer implements Functions.IoConsumer {

    private static final SkuListConsumer INSTANCE = new SkuListConsumer();

    private SkuListConsumer() {}

    public static Functions.IoConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void consume(Object _object) {
        SkuHandler.access$11100((List) _object);
    }

}
