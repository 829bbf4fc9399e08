/*
 * Shared, stateless, typed function that pulls the list of SKU-set entries out of a
 * SkuTreeResponse. Its generic signature lets callers use it with no casts.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;
import util.function.ThrowingFunction;

import java.util.List;

final class ResponseBodyExtractor implements ThrowingFunction<SkuTreeResponse, List<SkuTreeResponse.SkuSetEntry>>
{
    private static final ResponseBodyExtractor INSTANCE = new ResponseBodyExtractor();

    private ResponseBodyExtractor()
    {
    }

    public static ThrowingFunction<SkuTreeResponse, List<SkuTreeResponse.SkuSetEntry>> getInstance()
    {
        return INSTANCE;
    }

    @Override
    public List<SkuTreeResponse.SkuSetEntry> map(final SkuTreeResponse t) throws Exception
    {
        // A null response throws NullPointerException, and the list is returned exactly as
        // getEntries gives it.
        return t.getEntries();
    }

}
