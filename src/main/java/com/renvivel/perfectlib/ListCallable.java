/*
 * Holds a List fixed at construction and runs SkuHandler.queryList on it only when call() is
 * invoked, returning that result.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.Callable;

final class ListCallable implements Callable
{
    private final List list;
    
    private ListCallable(List list)
    {
        this.list = list;
    }
    
    public static Callable create(List list)
    {
        return new ListCallable(list);
    }

    @Override
    public Object call()
    {
        return SkuHandler.queryList(list);
    }
}
