package sku.set;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;

import java.util.List;

import reactive.Input;

import util.function.ThrowingFunction;

/**
 * Stateless singleton that passes the server's full id list to queryAndSyncToDB, always with
 * removeOtherGroups true.
 */
final class SyncSkuSetFunction implements ThrowingFunction<List<String>, Input<List<SkuTreeResponse.SkuSetInfo>>>
{
    private static final SyncSkuSetFunction INSTANCE = new SyncSkuSetFunction();

    private SyncSkuSetFunction()
    {
    }

    public static ThrowingFunction<List<String>, Input<List<SkuTreeResponse.SkuSetInfo>>> getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Input<List<SkuTreeResponse.SkuSetInfo>> map(final List<String> skuSetIds)
    {
        return SkuSetUnit.queryAndSyncToDB(skuSetIds, true);
    }
}
