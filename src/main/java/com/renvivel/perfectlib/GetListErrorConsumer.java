package com.renvivel.perfectlib;

/**
 * Hands a Throwable or null, with the list callback, to SkuHandler; other types throw
 * ClassCastException.
 */
final class GetListErrorConsumer implements TaskFunctions.IoConsumer {
    private final SkuHandler.GetListCallback callback;

    private GetListErrorConsumer(SkuHandler.GetListCallback callback) {
        this.callback = callback;
    }

    public static TaskFunctions.IoConsumer create(SkuHandler.GetListCallback callback) {
        return new GetListErrorConsumer(callback);
    }

    @Override
    public void consume(Object value) {
        SkuHandler.access$19900(callback, (Throwable) value);
    }
}
