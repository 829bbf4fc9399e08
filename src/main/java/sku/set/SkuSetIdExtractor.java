/*
 * Stateless singleton that SkuSetUnit.getSkuSetIdListFromServer maps over the server's id list
 * response to pull out the plain SKU set ids.
 */
package sku.set;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuSetListResponse;

import java.util.ArrayList;
import java.util.List;

import util.function.ThrowingFunction;

final class SkuSetIdExtractor implements ThrowingFunction<SkuSetListResponse, List<String>>
{
    private static final SkuSetIdExtractor INSTANCE = new SkuSetIdExtractor();

    private SkuSetIdExtractor()
    {
    }

    public static ThrowingFunction<SkuSetListResponse, List<String>> getInstance()
    {
        return INSTANCE;
    }

    @Override
    public List<String> map(final SkuSetListResponse skuSetListResponse)
    {
        List<String> toRet = new ArrayList<>();
        for (SkuSetListResponse.SkuSetSummary skuSetSummary : skuSetListResponse.getSkuSets())
        {
            toRet.add(skuSetSummary.skuSetId);
        }
        return toRet;
    }
}
