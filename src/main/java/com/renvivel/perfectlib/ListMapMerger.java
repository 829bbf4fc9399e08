/*
 * RxJava Function that pairs a fixed List with each incoming ConcurrentHashMap and returns
 * ApplyEffectUtility.access$6200 for the two; the list is stored by reference, not copied.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import io.reactivex.functions.Function;

final class ListMapMerger implements Function {
    private final List list;

    private ListMapMerger(List list) {
        this.list = list;
    }

    public static Function create(List list) {
        return new ListMapMerger(list);
    }

    @Override
    public Object apply(Object value) {
        return ApplyEffectUtility.access$6200(this.list, (ConcurrentHashMap) value);
    }
}
