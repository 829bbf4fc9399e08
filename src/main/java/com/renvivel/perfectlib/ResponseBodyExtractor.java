package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;
import util.function.ThrowingFunction;

final class ResponseBodyExtractor implements ThrowingFunction
{
    private static final ResponseBodyExtractor INSTANCE = new ResponseBodyExtractor();

    private ResponseBodyExtractor()
    {
    }

    public static ThrowingFunction getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(final Object t) throws Exception
    {
        // Unwraps the entries of a SkuTreeResponse. A null response throws NullPointerException
        // and a wrong type throws ClassCastException.
        return ((SkuTreeResponse)t).getEntries();
    }

}
