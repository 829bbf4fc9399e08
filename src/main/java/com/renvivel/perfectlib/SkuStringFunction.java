package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductLastModifiedResponse;

/**
 * Updates using the guid captured at creation. Input must be a ProductLastModifiedResponse, or the
 * cast throws.
 */
final class SkuStringFunction implements bk.g_2
{
    private final String guid;

    private SkuStringFunction(String guid)
    {
        this.guid = guid;
    }

    public static bk.g_2 create(String guid)
    {
        return new SkuStringFunction(guid);
    }

    @Override
    public Object a(Object input)
    {
        ProductLastModifiedResponse response = (ProductLastModifiedResponse) input;
        return ProductMaskHelper.updateFromResponse(guid, response);
    }
}
