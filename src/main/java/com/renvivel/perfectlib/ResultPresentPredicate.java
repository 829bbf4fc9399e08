/*
 * One shared instance with no fields lets through only Guava Optionals that hold a value.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;
import util.function.Filter;

final class ResultPresentPredicate implements Filter
{
    private static final ResultPresentPredicate INSTANCE = new ResultPresentPredicate();
    
    private ResultPresentPredicate()
    {
    }
    
    public static Filter instance()
    {
        return INSTANCE;
    }
    
    @Override
    public boolean matches(Object object)
    {
        // A non-Optional input fails the cast, and a null input throws NullPointerException.
        return ((Optional)object).isPresent();
    }
}
