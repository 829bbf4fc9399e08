package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class SkuUpdateConsumer implements IoConsumer {
    private static final SkuUpdateConsumer INSTANCE = new SkuUpdateConsumer();

    private SkuUpdateConsumer() {
    }

    public static IoConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void consume(final Object value) {
        // Value must be a Boolean; the shared instance keeps no state between calls.
        SkuHandler.access$20400((Boolean) value);
    }
}
