/*
 * Defers TemplateResolver.SkuSetHelper.queryList on the captured list until call is invoked, and
 * returns that query's result on the calling thread.
 */
package com.renvivel.perfectlib.ymk.template;

import java.util.List;
import java.util.concurrent.Callable;

final class ListQueryCallable implements Callable {
    private final List list;

    private ListQueryCallable(List list) {
        this.list = list;
    }

    public static Callable create(List list) {
        return new ListQueryCallable(list);
    }

    public Object call() {
        return TemplateResolver.SkuSetHelper.queryList(list);
    }
}
