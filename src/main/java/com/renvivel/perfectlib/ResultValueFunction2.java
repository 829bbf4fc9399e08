package com.renvivel.perfectlib;

/**
 * Stateless singleton that maps a HairCareProducts.HairCareProduct2 to its GUID.
 */
final class ResultValueFunction2 implements Holder.Mapper
{
    private static final ResultValueFunction2 INSTANCE = new ResultValueFunction2();

    private ResultValueFunction2()
    {
    }

    public static Holder.Mapper getInstance()
    {
        return ResultValueFunction2.INSTANCE;
    }

    @Override
    public Object apply(final Object input)
    {
        return ((HairCareProducts.HairCareProduct2)input).getGuid();
    }
}
