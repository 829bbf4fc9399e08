/*
 * Stateless singleton that feeds the server's id list into SkuSetUnit.queryAndSyncToDB;
 * querySkuSetListAndInsertToDB uses it in flatMap.
 */
package sku.set;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;

import java.util.List;

import io.reactivex.Single;

import util.function.ThrowingFunction;

final class SyncSkuSetFunction implements ThrowingFunction<List<String>, Single<List<SkuTreeResponse.SkuSetInfo>>>
{
    private static final SyncSkuSetFunction INSTANCE = new SyncSkuSetFunction();

    private SyncSkuSetFunction()
    {
    }

    public static ThrowingFunction<List<String>, Single<List<SkuTreeResponse.SkuSetInfo>>> getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Single<List<SkuTreeResponse.SkuSetInfo>> map(final List<String> skuSetIds)
    {
        // Always passes true, unlike direct callers of queryAndSyncToDB, who choose the flag
        // themselves.
        return SkuSetUnit.queryAndSyncToDB(skuSetIds, true);
    }
}
