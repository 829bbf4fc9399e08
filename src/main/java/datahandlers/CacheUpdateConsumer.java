/*
 * Stateless singleton that forwards each consumed value to the shared response handler, after
 * casting it to a request response.
 */
package datahandlers;

import app.download2.RequestTask;
import util.function.IoConsumer;

final class CacheUpdateConsumer implements IoConsumer {

    private static final CacheUpdateConsumer instance = new CacheUpdateConsumer();

    private CacheUpdateConsumer() { }

    public static IoConsumer getInstance() {
        return instance;
    }

    @Override
    public void consume(Object input) {
        // Input that is not a RequestTask.Response2 throws ClassCastException here.
        RemoteQuery.ResponseHandler.onResponse((RequestTask.Response2) input);
    }
}
