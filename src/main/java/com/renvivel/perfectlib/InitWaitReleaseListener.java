/*
 * Lets a release step wait for init. On success the SettableFuture is handed to
 * PerfectLib.runInitPipeline; on failure the error is logged and the future is completed directly.
 */
package com.renvivel.perfectlib;

import com.google.common.util.concurrent.SettableFuture;
import app.concurrent.LoggingFutureCallback;

final class InitWaitReleaseListener extends LoggingFutureCallback<Object> {
    final SettableFuture task;

    InitWaitReleaseListener(SettableFuture task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object result) {
        PerfectLib.runInitPipeline(task);
    }

    @Override
    public void onFailure(Throwable t) {
        app.prefs.Logger.log("PerfectLib", "Release task waits for init task but init task failed. So, it already released SDK", t);
        // Completing the future here keeps anything waiting on it from staying pending after init
        // failed.
        task.set("PerfectLib");
    }
}
