/*
 * Carries the full context of one SKU download step and applies it to each Collection it receives.
 * map() passes the handler, the AtomicInteger counter, the callback, the index, the
 * DownloadCancelable session, both maps and the flag to SkuHandler.downloadSkus, and returns that
 * call's result. The counter, session and maps are held by reference, so anything stored in them
 * is visible to every instance created with the same objects.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class SkuDownloadFunction implements ThrowingFunction {
    private final SkuHandler handler;
    /**
     * Held by reference, so every function built with this counter sees the same value;
     * AtomicInteger keeps updates atomic if those functions run on different threads.
     */
    private final AtomicInteger counter;
    private final SkuHandler.DownloadSkusCallback callback;
    private final int index;
    private final com.renvivel.perfectlib.internal.DownloadCancelable session;
    private final Map map1;
    private final Map map2;
    private final boolean flag;

    private SkuDownloadFunction(SkuHandler handler, AtomicInteger counter, SkuHandler.DownloadSkusCallback callback, int index, com.renvivel.perfectlib.internal.DownloadCancelable session, Map map1, Map map2, boolean flag) {
        this.handler = handler;
        this.counter = counter;
        this.callback = callback;
        this.index = index;
        this.session = session;
        this.map1 = map1;
        this.map2 = map2;
        this.flag = flag;
    }

    public static ThrowingFunction create(SkuHandler handler, AtomicInteger counter, SkuHandler.DownloadSkusCallback callback, int index, com.renvivel.perfectlib.internal.DownloadCancelable session, Map map1, Map map2, boolean flag) {
        return new SkuDownloadFunction(handler, counter, callback, index, session, map1, map2, flag);
    }

    @Override
    public Object map(Object o) {
        // The received value is cast to Collection and passed last, after all the captured
        // arguments.
        return SkuHandler.downloadSkus(handler, counter, callback, index, session, map1, map2, flag, (Collection) o);
    }
}
