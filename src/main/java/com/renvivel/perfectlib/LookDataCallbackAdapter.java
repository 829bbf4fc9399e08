/*
 * Adapts an IoConsumer so that each consumed List reaches LookHandler.notifyLookData together with
 * the LookHandler and DownloadCancelable captured at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.IoConsumer;

import java.util.List;

final class LookDataCallbackAdapter implements IoConsumer {
    private final LookHandler handler;
    private final DownloadCancelable dataSource;

    private LookDataCallbackAdapter(LookHandler handler, DownloadCancelable dataSource) {
        this.handler = handler;
        this.dataSource = dataSource;
    }

    public static IoConsumer create(LookHandler handler, DownloadCancelable dataSource) {
        return new LookDataCallbackAdapter(handler, dataSource);
    }

    @Override
    public void consume(Object o) {
        // The cast checks only for List; a non-List input throws ClassCastException and element
        // types are not checked.
        LookHandler.notifyLookData(handler, dataSource, (List) o);
    }
}
