/*
 * Wraps a DownloadCancelable as an IoJsonAction, so performing the action cancels that download;
 * the action holds no other state.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;

final class CancelAction implements util.function.IoJsonAction {
    private final DownloadCancelable cancelable;

    private CancelAction(DownloadCancelable downloadCancelable) {
        this.cancelable = downloadCancelable;
    }

    public static util.function.IoJsonAction create(DownloadCancelable downloadCancelable) {
        return new CancelAction(downloadCancelable);
    }

    @Override
    public void perform() {
        // Each perform() calls cancel() again, so repeated calls are passed straight through.
        this.cancelable.cancel();
    }
}
