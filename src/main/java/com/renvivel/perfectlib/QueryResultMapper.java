/*
 * Function that binds a SKU key and maps each SkuDataForProtocol to the result of
 * ApplyEffectUtility.querySource for that key.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class QueryResultMapper implements ThrowingFunction
{
    private final String key;

    private QueryResultMapper(final String key)
    {
        this.key = key;
    }

    public static ThrowingFunction create(String skuKey)
    {
        return new QueryResultMapper(skuKey);
    }

    @Override
    public Object map(final Object i) throws Exception
    {
        // The key goes first and the input second; input that is not a SkuDataForProtocol throws
        // ClassCastException.
        return ApplyEffectUtility.querySource(key, (SkuDataForProtocol)i);
    }

}
