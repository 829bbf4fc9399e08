package com.renvivel.perfectlib;

final class BooleanResultMapper2 implements Functions.ThrowingFunction
{
    /**
     * Stateless, so one shared instance serves every caller.
     */
    private static final BooleanResultMapper2 INSTANCE = new BooleanResultMapper2();

    private BooleanResultMapper2()
    {
    }

    public static Functions.ThrowingFunction getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(final Object i) throws Throwable
    {
        // The input must be a Boolean. Other types throw ClassCastException.
        return SkuHandler.convertBooleanResult((Boolean)i);
    }

}
