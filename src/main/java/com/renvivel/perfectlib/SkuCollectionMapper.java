package com.renvivel.perfectlib;

import app.sku.Result;
import util.function.ThrowingFunction;

final class SkuCollectionMapper implements ThrowingFunction
{
    private static final SkuCollectionMapper INSTANCE = new SkuCollectionMapper();

    private SkuCollectionMapper()
    {
    }

    public static ThrowingFunction getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(final Object i) throws Exception
    {
        // The input must be a Result. The extracted SKUs become the mapped value.
        return SkuHandler.extractSkus((Result)i);
    }

}
