package com.renvivel.perfectlib;

/**
 * Runs when a pending release task completes, so initialization continues only after that release
 * has finished.
 */
final class InitWaitForReleaseCallback extends Async.LoggingFutureCallback<Object> {

    final PerfectLib.AsyncLoadTask owner;

    final com.renvivel.thirdparty.com.google.common.util.concurrent.e_2 releaseFuture;

    final Configuration configuration;

    final PerfectLib.InitialCallbackWrapper callback;

    InitWaitForReleaseCallback(PerfectLib.AsyncLoadTask owner,
            com.renvivel.thirdparty.com.google.common.util.concurrent.e_2 listenableTask,
            Configuration configuration, PerfectLib.InitialCallbackWrapper initialCallbackWrapper) {
        this.owner = owner;
        this.releaseFuture = listenableTask;
        this.configuration = configuration;
        this.callback = initialCallbackWrapper;
    }

    @Override // com.renvivel.perfectlib.Async.LoggingFutureCallback
    public void onSuccess(Object obj) {
        // The success value is ignored; only completion matters here.
        PerfectLib.initAfterRelease(this.owner, this.releaseFuture, this.configuration, this.callback);
    }

    @Override // com.renvivel.perfectlib.Async.LoggingFutureCallback
    public void onFailure(Throwable th) {
        Log2.Logger.error("PerfectLib", "Init task waits for release task but release task failed. This should not happen!!", th);
        // initAfterRelease is never called on this path; the failure is passed to releaseFuture
        // instead.
        this.releaseFuture.p(th);
    }
}
