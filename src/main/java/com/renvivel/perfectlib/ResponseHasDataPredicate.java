/*
 * One shared instance with no fields keeps only Guava Optionals that hold a value.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;
import util.function.Filter;

final class ResponseHasDataPredicate implements Filter
{
    private static final ResponseHasDataPredicate INSTANCE = new ResponseHasDataPredicate();
    
    private ResponseHasDataPredicate()
    {
    }
    
    public static Filter instance()
    {
        return INSTANCE;
    }

    @Override
    public boolean matches(Object object)
    {
        // An input that is not an Optional fails the cast; a null input throws
        // NullPointerException.
        return ((Optional)object).isPresent();
    }
}
