/*
 * A consumer that forwards a received List to VtoPattern.PatternMajor.notifyPatterns, along with
 * the VtoObject.Callback captured at creation. It takes the same callback type as
 * VtoDetailErrorConsumer.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class VtoPatternListConsumer implements IoConsumer {

    private final VtoObject.Callback callback;

    private VtoPatternListConsumer(VtoObject.Callback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(VtoObject.Callback callback) {
        return new VtoPatternListConsumer(callback);
    }

    @Override
    public void consume(Object value) {
        VtoPattern.PatternMajor.notifyPatterns(
                callback, (List) value);
    }
}
