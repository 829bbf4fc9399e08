package com.renvivel.perfectlib;

import app.download2.RequestTask;
import util.function.ThrowingFunction;

/**
 * This class is stateless, so one shared instance serves every caller.
 */
final class ResultValueMapper implements ThrowingFunction
{
    private static final ResultValueMapper INSTANCE = new ResultValueMapper();
    
    private ResultValueMapper()
    {
    }
    
    /**
     * The form VtoPattern's palettes call: unwraps an Optional into its
     * value, as ProcessResultMapper does.
     */
    public static ThrowingFunction getInstance()
    {
        return ProcessResultMapper.getInstance();
    }

    public static ThrowingFunction instance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(Object object)
    {
        // Input must be a Response2; only its data is passed on.
        return ((RequestTask.Response2)object).getData();
    }
}
