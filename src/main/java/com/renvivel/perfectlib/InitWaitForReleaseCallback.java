/*
 * Continuation attached to a release task: once that task succeeds, it starts
 * PerfectLib.runInitSequence with the owner, future, configuration and callback it holds; if the
 * release task fails, it logs the error under the "PerfectLib" tag instead.
 */
package com.renvivel.perfectlib;

import com.google.common.util.concurrent.SettableFuture;
import app.prefs.Logger;
import app.concurrent.LoggingFutureCallback;

final class InitWaitForReleaseCallback extends LoggingFutureCallback<Object> {

    final PerfectLib.ModelSetup owner;

    /**
     * As a Guava SettableFuture it can be completed only once; a later set or setException call
     * returns false and changes nothing.
     */
    final SettableFuture releaseFuture;

    final Configuration configuration;

    final PerfectLib.InitialCallbackWrapper callback;

    InitWaitForReleaseCallback(PerfectLib.ModelSetup owner,
            SettableFuture listenableTask,
            Configuration configuration, PerfectLib.InitialCallbackWrapper initialCallbackWrapper) {
        this.owner = owner;
        this.releaseFuture = listenableTask;
        this.configuration = configuration;
        this.callback = initialCallbackWrapper;
    }

    @Override // LoggingFutureCallback
    public void onSuccess(Object obj) {
        PerfectLib.runInitSequence(this.owner, this.releaseFuture, this.configuration, this.callback);
    }

    @Override // LoggingFutureCallback
    public void onFailure(Throwable th) {
        Logger.error("PerfectLib", "Init task waits for release task but release task failed. This should not happen!!", th);
        // runInitSequence is never called on this path; the failure is passed to releaseFuture
        // instead.
        this.releaseFuture.setException(th);
    }
}
