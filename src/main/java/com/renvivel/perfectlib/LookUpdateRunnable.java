/*
 * IoJsonAction that, when performed, calls LookHandler.updateLooks with the handler and
 * DownloadCancelable captured at creation. Nothing runs at creation; the update starts only when
 * perform is called, and each call repeats it.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.IoJsonAction;

final class LookUpdateRunnable implements IoJsonAction {
    private final LookHandler handler;

    private final DownloadCancelable context;

    private LookUpdateRunnable(LookHandler handler, DownloadCancelable context) {
        this.handler = handler;
        this.context = context;
    }

    public static IoJsonAction create(LookHandler handler, DownloadCancelable context) {
        return new LookUpdateRunnable(handler, context);
    }

    @Override public void perform() {
        LookHandler.updateLooks(handler, context);
    }
}
