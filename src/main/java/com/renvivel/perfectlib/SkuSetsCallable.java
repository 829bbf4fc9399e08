/*
 * Defers SkuHandler.access$3500 on a handler, a boolean and a list fixed at creation until call()
 * runs, returning that call's result to whoever executes the Callable. Nothing is cached, so each
 * call() repeats the work.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.Callable;

final class SkuSetsCallable implements Callable {

    private final SkuHandler handler;
    private final boolean flag;
    private final List list;

    private SkuSetsCallable(SkuHandler _handler, boolean _flag, List _list) {
        handler = _handler;
        flag = _flag;
        list = _list;
    }

    public static Callable create(SkuHandler _handler, boolean _flag, List _list) {
        return new SkuSetsCallable(_handler, _flag, _list);
    }

    @Override
    public Object call() {
        return SkuHandler.access$3500(handler, flag, list);
    }

}
