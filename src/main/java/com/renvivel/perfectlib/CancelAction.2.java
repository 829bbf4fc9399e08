/*
 * Exposes a DownloadCancelable as an IoJsonAction whose perform calls cancel on it, so the cancel
 * step can be passed where that action type is expected.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.IoJsonAction;

final class CancelAction implements IoJsonAction {
    private final DownloadCancelable cancelable;

    private CancelAction(DownloadCancelable cancelable) {
        this.cancelable = cancelable;
    }

    public static IoJsonAction create(DownloadCancelable cancelable) {
        return new CancelAction(cancelable);
    }

    @Override
    public void perform() {
        cancelable.cancel();
    }
}
