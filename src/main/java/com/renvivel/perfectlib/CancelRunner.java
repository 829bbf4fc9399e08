/*
 * Wraps a DownloadCancelable as an IoJsonAction, so performing the action cancels that request;
 * the request is fixed at creation and cancel runs each time perform is called.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.IoJsonAction;

final class CancelRunner implements IoJsonAction {
    private final DownloadCancelable request;

    private CancelRunner(DownloadCancelable request) {
        this.request = request;
    }

    public static IoJsonAction create(DownloadCancelable request) {
        return new CancelRunner(request);
    }

    @Override
    public void perform() {
        this.request.cancel();
    }
}
