/*
 * IoConsumer that receives a List on success and passes it to SkuHandler.handleSkuList with the
 * DownloadCancelable and SkuDataForProtocol captured at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import java.util.List;
import util.function.IoConsumer;

final class SkuListHandler implements IoConsumer {
    private final DownloadCancelable context;

    private final SkuDataForProtocol callback;

    private SkuListHandler(DownloadCancelable context, SkuDataForProtocol callback) {
        this.context = context;
        this.callback = callback;
    }

    public static IoConsumer create(DownloadCancelable context, SkuDataForProtocol callback) {
        return new SkuListHandler(context, callback);
    }

    @Override public void consume(Object success) {
        // Any value that is not a List fails the cast here, before handleSkuList runs.
        SkuHandler.handleSkuList(context, callback, (List) success);
    }
}
