package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;

/**
 * Cancels the captured download request when perform runs, not when the runner is created.
 */
final class CancelRunner implements TaskFunctions.IoJsonAction {
    private final DownloadCancelable request;

    private CancelRunner(DownloadCancelable request) {
        this.request = request;
    }

    public static TaskFunctions.IoJsonAction create(DownloadCancelable request) {
        return new CancelRunner(request);
    }

    @Override
    public void perform() {
        this.request.cancel();
    }
}
