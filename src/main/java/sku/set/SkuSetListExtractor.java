/*
 * Stateless singleton that flatMapIterable in SkuSetUnit.queryAndSyncToDB uses to turn each batch
 * response into its payload list. This flattens the SkuSetInfo entries of all batches into one
 * stream.
 */
package sku.set;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;

import java.util.List;

import util.function.ThrowingFunction;

final class SkuSetListExtractor implements ThrowingFunction<SkuTreeResponse, List<SkuTreeResponse.SkuSetInfo>>
{
    private static final SkuSetListExtractor INSTANCE = new SkuSetListExtractor();

    private SkuSetListExtractor()
    {
    }

    public static ThrowingFunction<SkuTreeResponse, List<SkuTreeResponse.SkuSetInfo>> getInstance()
    {
        return INSTANCE;
    }

    @Override
    public List<SkuTreeResponse.SkuSetInfo> map(final SkuTreeResponse skuTreeResponse)
    {
        return skuTreeResponse.getPayloads();
    }
}
