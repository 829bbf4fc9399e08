/*
 * One shared instance with no fields extracts the payloads from each SkuTreeResponse.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;
import util.function.ThrowingFunction;

final class NetworkResponseBodyMapper implements ThrowingFunction
{
    private static final NetworkResponseBodyMapper INSTANCE = new NetworkResponseBodyMapper();

    private NetworkResponseBodyMapper()
    {
    }
    
    public static ThrowingFunction instance()
    {
        return INSTANCE;
    }
    
    @Override
    public Object map(Object object)
    {
        // The input must be a SkuTreeResponse; getPayloads' result is returned without change.
        return ((SkuTreeResponse)object).getPayloads();
    }
}
