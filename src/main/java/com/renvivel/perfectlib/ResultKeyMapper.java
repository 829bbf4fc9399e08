/*
 * One shared instance with no fields maps each Pair2.ResultHolder to its file.
 */
package com.renvivel.perfectlib;

import app.download2.Pair2;
import util.function.ThrowingFunction;

final class ResultKeyMapper implements ThrowingFunction
{
    private static final ResultKeyMapper INSTANCE = new ResultKeyMapper();
    
    private ResultKeyMapper()
    {
    }
    
    public static ThrowingFunction instance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(Object object)
    {
        // The input must be a Pair2.ResultHolder; getFile's result is returned unchanged.
        return ((Pair2.ResultHolder)object).getFile();
    }
}
