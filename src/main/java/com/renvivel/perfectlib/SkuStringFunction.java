/*
 * Applies a ProductLastModifiedResponse to the product named by the captured guid through
 * ProductMaskHelper.updateFromResponse, and emits whatever that call returns.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductLastModifiedResponse;
import io.reactivex.functions.Function;

final class SkuStringFunction implements Function
{
    private final String guid;

    private SkuStringFunction(String guid)
    {
        this.guid = guid;
    }

    public static Function create(String guid)
    {
        return new SkuStringFunction(guid);
    }

    @Override
    public Object apply(Object input)
    {
        ProductLastModifiedResponse response = (ProductLastModifiedResponse) input;
        // The guid comes from creation, not from the response, so one instance serves one product.
        return ProductMaskHelper.updateFromResponse(guid, response);
    }
}
