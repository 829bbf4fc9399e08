/*
 * RxJava Function that passes each List, with the Sku captured at creation, to
 * SkuQueryHelper.deleteThenInsert; non-List input throws ClassCastException.
 */
package com.renvivel.perfectlib;

import java.util.List;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import io.reactivex.functions.Function;

final class SkuListFunction2 implements Function
{
    private final Sku sku;

    private SkuListFunction2(final Sku sku)
    {
        this.sku = sku;
    }

    public static Function create(final Sku sku)
    {
        return new SkuListFunction2(sku);
    }

    @Override
    public Object apply(final Object input)
    {
        return SkuQueryHelper.deleteThenInsert(this.sku, ((List)input));
    }
}
