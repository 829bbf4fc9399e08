package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuItemRow;

/**
 * Stateless singleton that maps each SkuItemRow to the result of ApplyEffectUtility.getSkusFromDb.
 */
final class SkuUnwrapFunction implements Holder.Mapper
{
    private static final SkuUnwrapFunction INSTANCE = new SkuUnwrapFunction();

    private SkuUnwrapFunction()
    {
    }

    public static Holder.Mapper getInstance()
    {
        return SkuUnwrapFunction.INSTANCE;
    }

    @Override
    public Object apply(final Object input)
    {
        return ApplyEffectUtility.getSkusFromDb(((SkuItemRow)input));
    }

}
