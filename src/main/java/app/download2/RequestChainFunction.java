/*
 * Holds a RequestTask and its manager. When the init future completes, it queues the task and
 * returns the task's result future, so the request starts only after initialisation.
 */
package app.download2;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * A raw AsyncFunction, so the input and output types are unchecked. The output is in fact the
 * task's Response2 future.
 */
final class RequestChainFunction implements AsyncFunction {

    private final NetworkTaskManager manager;
    private final RequestTask request;

    private RequestChainFunction(NetworkTaskManager manager, RequestTask request) {
        this.manager = manager;
        this.request = request;
    }

    public static AsyncFunction create(NetworkTaskManager manager, RequestTask request) {
        return new RequestChainFunction(manager, request);
    }

    /**
     * The input, the init future's String value, is ignored. Only the timing of the call matters.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ListenableFuture apply(Object input) throws Exception {
        NetworkTaskManager.LogHelper.log("NetworkTaskManager", "[requestFuture] transformAsync start");
        // Runs on whatever thread completes the chain, which only hands the task to the executor
        // and does not run it inline.
        manager.executor.execute(request);
        NetworkTaskManager.LogHelper.log("NetworkTaskManager", "[requestFuture] task executed");
        ListenableFuture future = request.getResult();
        NetworkTaskManager.LogHelper.log("NetworkTaskManager", "[requestFuture] transformAsync end");
        return future;
    }
}
