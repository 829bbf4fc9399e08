/*
 * Defers ApplyEffectUtility.querySkuMetadataObservable until call() runs, so the query is made
 * only when the Callable is invoked, not when it is created.
 */
package com.renvivel.perfectlib;

import java.util.Collection;
import java.util.concurrent.Callable;

final class CollectionCallable implements Callable
{
    private final Collection collection;
    
    private CollectionCallable(Collection collection)
    {
        this.collection = collection;
    }
    
    public static Callable create(Collection collection)
    {
        return new CollectionCallable(collection);
    }
    
    @Override
    public Object call()
    {
        return ApplyEffectUtility.querySkuMetadataObservable(collection);
    }
}
