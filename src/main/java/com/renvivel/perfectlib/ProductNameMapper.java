package com.renvivel.perfectlib;

final class ProductNameMapper implements Functions.ThrowingFunction
{
    private final String name;

    private ProductNameMapper(final String name)
    {
        this.name = name;
    }

    public static Functions.ThrowingFunction create(final String n)
    {
        return new ProductNameMapper(n);
    }

    @Override
    public Object map(final Object i) throws Throwable
    {
        // The response must be a ProductMapping.ProductMappingResponse. The name bound at creation
        // is passed ahead of it.
        return DownloadHelper.mapProductName(name, (ProductMapping.ProductMappingResponse)i);
    }

}
