/*
 * Wraps a PerfectLib.EnableMappingModeCallback as an IoConsumer that receives a List and reports
 * it through ProductMappingUtility.onUpdated.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class MappingModeCallbackConsumer implements IoConsumer {
    private final PerfectLib.EnableMappingModeCallback callback;

    private MappingModeCallbackConsumer(PerfectLib.EnableMappingModeCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(PerfectLib.EnableMappingModeCallback callback) {
        return new MappingModeCallbackConsumer(callback);
    }

    @Override
    public void consume(Object ingredients) {
        // The list is passed along with the captured callback; a value that is not a List throws
        // on the cast.
        ProductMappingUtility.onUpdated(callback, (List) ingredients);
    }
}
