package com.renvivel.perfectlib;

import java.util.List;

final class VtoPatternListConsumer implements Functions.IoConsumer {

    private final VtoObject.Callback callback;

    private VtoPatternListConsumer(VtoObject.Callback callback) {
        this.callback = callback;
    }

    public static Functions.IoConsumer create(VtoObject.Callback callback) {
        return new VtoPatternListConsumer(callback);
    }

    /**
     * Delivers the loaded pattern List to the callback through notifyPatterns; element types are
     * not checked here.
     */
    @Override
    public void consume(Object value) {
        VtoPattern.PatternMajor.notifyPatterns(
                callback, (List) value);
    }
}
