/*
 * Shared stateless Guava Function that maps a SkuItemRow to the result of
 * ApplyEffectUtility.getSkusFromDb; other input types throw ClassCastException.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuItemRow;
import com.google.common.base.Function;

final class SkuUnwrapFunction implements Function
{
    private static final SkuUnwrapFunction INSTANCE = new SkuUnwrapFunction();

    private SkuUnwrapFunction()
    {
    }

    public static Function getInstance()
    {
        return SkuUnwrapFunction.INSTANCE;
    }

    @Override
    public Object apply(final Object input)
    {
        return ApplyEffectUtility.getSkusFromDb(((SkuItemRow)input));
    }

}
