/*
 * Callable that builds a task's network Single lazily. When called, it copies the task's priority,
 * and its activity if present, onto the request builder. It then starts the builder with the
 * shared client and the shared response converter, logging before and after.
 */
package datahandlers;

import app.download2.RequestTask;
import app.download.Singletons;
import io.reactivex.Single;
import app.prefs.Logger;

import java.util.concurrent.Callable;
import app.download2.NetworkTask;

class DeferredSingleBuilder implements Callable {

    final NetworkTask task;
    final RequestTask.Builder handler;

    DeferredSingleBuilder(NetworkTask task, RequestTask.Builder handler) {
        this.task = task;
        this.handler = handler;
    }

    public Single buildSingle() {
        Logger.debug("Factory", "[buildNetworkSingle][defer] start");
        // Set before start so that the priority and lifecycle apply to the request being started.
        handler.setPriority(task.priority);
        // Without an activity, no lifecycle activity is set on the builder here.
        if (task.activity != null) {
            handler.setLifecycleActivity(task.activity);
        }
        Single maybe = handler.start(Singletons.getSharedClient(), RemoteQuery.responseConverter);
        Logger.debug("Factory", "[buildNetworkSingle][defer] end");
        return maybe;
    }

    @Override
    public Object call() {
        return buildSingle();
    }
}
