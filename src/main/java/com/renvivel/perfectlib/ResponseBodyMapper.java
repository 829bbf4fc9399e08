/*
 * One shared instance with no fields unwraps each Guava Optional into its value.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;
import util.function.ThrowingFunction;

final class ResponseBodyMapper implements ThrowingFunction
{
    private static final ResponseBodyMapper INSTANCE = new ResponseBodyMapper();
    
    private ResponseBodyMapper()
    {
    }
    
    public static ThrowingFunction instance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(Object object)
    {
        // Calling get on an absent Guava Optional throws IllegalStateException, so only present
        // values may reach this mapper.
        return ((Optional)object).get();
    }
}
