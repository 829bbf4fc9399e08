/*
 * Removes a task from its LifecycleFragment's pending set in onFinally. The success and failure
 * hooks do nothing, so removal is the only effect.
 */
package app.download2;

import app.concurrent.LoggingFutureCallback;

class RemoveTaskCallback extends LoggingFutureCallback<Object> {
    final LifecycleFragment fragment;

    final NetworkTask task;

    RemoveTaskCallback(LifecycleFragment fragment, NetworkTask networkTask) {
        this.fragment = fragment;
        this.task = networkTask;
    }

    @Override
    public void onFinally() {
        fragment.pendingTasks.remove(task);
    }

    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public void onFailure(Throwable t) {

    }
}
