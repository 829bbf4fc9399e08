/*
 * Creates the initialisation future that NetworkTaskManager hands to its FutureProvider. It runs
 * the given RequestTask on the manager's executor and returns that task's result future.
 */
package app.download2;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Keeps a reference to the manager so that it can reach the package-private executor.
 */
class InitFutureCreator implements NetworkTaskManager.FutureCreator {

    final NetworkTaskManager manager;

    InitFutureCreator(NetworkTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public <T> ListenableFuture<RequestTask.Response2<T>> createFuture(RequestTask<T> requestTask) {
        NetworkTaskManager.LogHelper.log("NetworkTaskManager", "[initFuture] start");
        // The task is queued before its result future is read, so the returned future belongs to a
        // task that has already been submitted.
        manager.executor.execute(requestTask);
        NetworkTaskManager.LogHelper.log("NetworkTaskManager", "[initFuture] task executed");
        ListenableFuture<RequestTask.Response2<T>> res = requestTask.getResult();
        NetworkTaskManager.LogHelper.log("NetworkTaskManager", "[initFuture] end");
        return res;
    }
}
