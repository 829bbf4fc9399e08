package com.renvivel.perfectlib;

import product.mapping.ProductMappingResponse;
import util.function.ThrowingFunction;

final class ProductNameMapper implements ThrowingFunction
{
    private final String name;

    private ProductNameMapper(final String name)
    {
        this.name = name;
    }

    public static ThrowingFunction create(final String n)
    {
        return new ProductNameMapper(n);
    }

    @Override
    public Object map(final Object i) throws Exception
    {
        // The response must be a ProductMappingResponse. The name bound at creation
        // is passed ahead of it.
        return DownloadHelper.mapProductName(name, (ProductMappingResponse)i);
    }

}
