/*
 * Failure handler for a looks download: it keeps the callback and the looks and SKU item maps it
 * was created with, and passes them with the error to LookHandler.access$4200.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import util.function.IoConsumer;

final class DownloadLooksErrorConsumer implements IoConsumer {
    private final LookHandler.DownloadLooksCallback callback;
    /**
     * The map references are kept, not copied, so changes made to these maps after creation are
     * visible when the error arrives.
     */
    private final Map looks;
    private final Map skuItems;

    private DownloadLooksErrorConsumer(
            final LookHandler.DownloadLooksCallback callback,
            final Map looks,
            final Map skuItems) {
        this.callback = callback;
        this.looks = looks;
        this.skuItems = skuItems;
    }

    public static IoConsumer create(LookHandler.DownloadLooksCallback callback, Map looks, Map skuItems) {
        return new DownloadLooksErrorConsumer(callback, looks, skuItems);
    }

    @Override
    public void consume(final Object error) {
        LookHandler.access$4200(this.callback, this.looks, this.skuItems, (Throwable) error);
    }
}
