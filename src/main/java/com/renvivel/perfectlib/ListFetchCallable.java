/*
 * Defers ApplyEffectUtility.access$5300 on a captured list and flag until call(). Each call runs
 * it again on the same list object, so any change made to that list in the meantime is included.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.Callable;

final class ListFetchCallable implements Callable {
    private final List list;
    private final boolean flag;

    private ListFetchCallable(List list, boolean flag) {
        this.list = list;
        this.flag = flag;
    }

    public static Callable create(List list, boolean flag) {
        return new ListFetchCallable(list, flag);
    }

    @Override
    public Object call() {
        return ApplyEffectUtility.access$5300(this.list, this.flag);
    }
}
