/*
 * One shared instance with no fields tests each Sku with SkuHandler.isSkuValid.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import io.reactivex.functions.Predicate;

final class SkuValidPredicate implements Predicate
{
    private static final SkuValidPredicate INSTANCE = new SkuValidPredicate();

    private SkuValidPredicate()
    {
    }
    
    public static Predicate instance()
    {
        return INSTANCE;
    }

    @Override
    public boolean test(Object object)
    {
        // The input must be a Sku, or the cast throws.
        return SkuHandler.isSkuValid((Sku)object);
    }
}
