package com.renvivel.perfectlib;

final class UpdateCheckConsumer implements Functions.IoConsumer {
    private final SkuHandler.CheckNeedToUpdateCallback callback;

    private UpdateCheckConsumer(final SkuHandler.CheckNeedToUpdateCallback callback) {
        this.callback = callback;
    }

    public static Functions.IoConsumer create(SkuHandler.CheckNeedToUpdateCallback callback) {
        return new UpdateCheckConsumer(callback);
    }

    @Override
    public void consume(final Object value) {
        // The Boolean result is handed to SkuHandler together with the callback captured at
        // creation.
        SkuHandler.access$4900(this.callback, (Boolean) value);
    }
}
