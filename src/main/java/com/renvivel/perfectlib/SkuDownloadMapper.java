/*
 * Function that binds a set, a counter, a map, a callback and an index, then for each incoming
 * ConcurrentHashMap calls SkuHandler.downloadSkuSet with all six and returns its result.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import util.function.ThrowingFunction;

final class SkuDownloadMapper implements ThrowingFunction {

    /**
     * The set, counter and map are held by reference, so downloadSkuSet works on the caller's own
     * objects and sees changes from anyone else holding them.
     */
    private final Set set;
    private final AtomicInteger counter;
    private final Map map;
    private final SkuHandler.DownloadSkusCallback callback;
    private final int index;

    private SkuDownloadMapper(Set set, AtomicInteger counter, Map map, SkuHandler.DownloadSkusCallback callback, int index) {
        this.set = set;
        this.counter = counter;
        this.map = map;
        this.callback = callback;
        this.index = index;
    }

    public static ThrowingFunction create(Set set, AtomicInteger counter, Map map, SkuHandler.DownloadSkusCallback callback, int index) {
        return new SkuDownloadMapper(set, counter, map, callback, index);
    }

    /**
     * The input must be a ConcurrentHashMap; any other Map type throws ClassCastException, while
     * null passes the cast unchanged.
     */
    @Override
    public Object map(Object value) {
        return SkuHandler.downloadSkuSet(set, counter, map, callback, index, (ConcurrentHashMap)value);
    }
}
