/*
 * Callable that captures everything LookHandler.access$8500 needs and forwards it unchanged when
 * call runs: the handler, a DownloadLooksCallback, an int position, a list of looks, two maps, an
 * AtomicInteger and a DownloadCancelable. The list, maps and counter are stored by reference, not
 * copied. Callables built from the same map or counter therefore all see the same instances, and
 * nothing here synchronizes access to them.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

final class DownloadLooksCallable implements Callable {
    private final LookHandler handler;
    private final LookHandler.DownloadLooksCallback callback;
    private final int position;
    private final List looks;
    private final Map pending;
    /**
     * Held by reference, so any change made through it is visible to every other holder of the
     * same AtomicInteger.
     */
    private final AtomicInteger pendingCount;
    private final DownloadCancelable request;
    private final Map cache;

    private DownloadLooksCallable(LookHandler handler, LookHandler.DownloadLooksCallback callback, int position, List looks, Map pending, AtomicInteger pendingCount, DownloadCancelable request, Map cache) {
        this.handler = handler;
        this.callback = callback;
        this.position = position;
        this.looks = looks;
        this.pending = pending;
        this.pendingCount = pendingCount;
        this.request = request;
        this.cache = cache;
    }

    public static Callable create(LookHandler lookHandler, LookHandler.DownloadLooksCallback downloadLooksCallback, int i, List list, Map map, AtomicInteger atomicInteger, DownloadCancelable cancelable, Map map2) {
        return new DownloadLooksCallable(lookHandler, downloadLooksCallback, i, list, map, atomicInteger, cancelable, map2);
    }

    @Override
    public Object call() {
        return LookHandler.access$8500(handler, callback, position, looks, pending, pendingCount, request, cache);
    }
}
