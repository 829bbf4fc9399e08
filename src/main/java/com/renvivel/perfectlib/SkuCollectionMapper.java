package com.renvivel.perfectlib;

final class SkuCollectionMapper implements Functions.ThrowingFunction
{
    private static final SkuCollectionMapper INSTANCE = new SkuCollectionMapper();

    private SkuCollectionMapper()
    {
    }

    public static Functions.ThrowingFunction getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(final Object i) throws Throwable
    {
        // The input must be a Response2.Result. The extracted SKUs become the mapped value.
        return SkuHandler.extractSkus((Response2.Result)i);
    }

}
