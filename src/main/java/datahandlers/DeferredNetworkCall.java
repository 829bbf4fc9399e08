/*
 * Wraps a network task and its request builder in a Callable, so requestNetwork is invoked only
 * when call runs, not at creation.
 */
package datahandlers;

import app.download2.RequestTask;

import java.util.concurrent.Callable;
import app.download2.NetworkTask;

final class DeferredNetworkCall implements Callable {

    private final NetworkTask task;
    private final RequestTask.Builder callback;

    private DeferredNetworkCall(NetworkTask task, RequestTask.Builder callback) {
        this.task = task;
        this.callback = callback;
    }

    public static Callable create(NetworkTask task, RequestTask.Builder callback) {
        return new DeferredNetworkCall(task, callback);
    }

    @Override
    public Object call() {
        // Each call invokes requestNetwork again with the same builder and returns its result as a
        // raw Object.
        return task.requestNetwork(callback);
    }
}
