package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;

final class SkuValidPredicate implements Holder.Predicate
{
    private static final SkuValidPredicate INSTANCE = new SkuValidPredicate();

    private SkuValidPredicate()
    {
    }
    
    public static Holder.Predicate instance()
    {
        return INSTANCE;
    }

    @Override
    public boolean test(Object object)
    {
        // Validity is decided entirely by SkuHandler.isSkuValid; the argument must be a Sku.
        return SkuHandler.isSkuValid((Sku)object);
    }
}
