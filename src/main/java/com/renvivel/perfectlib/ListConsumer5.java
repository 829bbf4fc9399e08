/*
 * Shared stateless IoConsumer that casts each value to a List and passes it to SkuHandler.logSkus.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class ListConsumer5 implements IoConsumer {
    private static final ListConsumer5 INSTANCE = new ListConsumer5();

    private ListConsumer5() {
    }

    public static IoConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void consume(Object records) {
        SkuHandler.logSkus((List) records);
    }
}
