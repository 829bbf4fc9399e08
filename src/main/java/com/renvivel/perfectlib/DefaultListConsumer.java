/*
 * A shared, stateless consumer that casts each received value to List and passes it to
 * ProductMaskHelper.updateDatabase; one instance serves every caller.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;
import java.util.List;

final class DefaultListConsumer implements IoConsumer {
    private static final DefaultListConsumer INSTANCE = new DefaultListConsumer();

    private DefaultListConsumer() {
    }

    public static IoConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void consume(Object o) {
        ProductMaskHelper.updateDatabase((List) o);
    }
}
