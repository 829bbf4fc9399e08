package com.renvivel.perfectlib;

import com.renvivel.thirdparty.com.google.common.util.concurrent.e_2;

final class InitWaitReleaseListener extends Async.LoggingFutureCallback<Object> {
    final e_2 task;

    InitWaitReleaseListener(e_2 task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object result) {
        // Proceeds only after the awaited init task has succeeded.
        PerfectLib.runInitPipeline(task);
    }

    @Override
    public void onFailure(Throwable t) {
        Logging.Log.log("PerfectLib", "Release task waits for init task but init task failed. So, it already released SDK", t);
        // On failure the init pipeline is skipped, and only v is invoked, with the same tag.
        task.v("PerfectLib");
    }
}
