package com.renvivel.perfectlib;

final class QueryResultMapper implements Functions.ThrowingFunction
{
    private final String key;

    private QueryResultMapper(final String key)
    {
        this.key = key;
    }

    public static Functions.ThrowingFunction create(String skuKey)
    {
        return new QueryResultMapper(skuKey);
    }

    @Override
    public Object map(final Object i) throws Throwable
    {
        // The upstream value must be SkuDataForProtocol. The key bound at creation is passed as
        // the first argument.
        return ApplyEffectUtility.querySource(key, (SkuDataForProtocol)i);
    }

}
