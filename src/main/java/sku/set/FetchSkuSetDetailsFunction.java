/*
 * Stateless singleton that turns one batch of SKU set ids into a server request;
 * SkuSetUnit.fetchSkuSetsInBatches applies it with concatMap to each partition of at most 30 ids.
 */
package sku.set;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;

import datahandlers.RemoteQuery;

import java.util.List;

import io.reactivex.Observable;

import util.function.ThrowingFunction;

final class FetchSkuSetDetailsFunction implements ThrowingFunction<List<String>, Observable<SkuTreeResponse>>
{
    private static final FetchSkuSetDetailsFunction INSTANCE = new FetchSkuSetDetailsFunction();

    private FetchSkuSetDetailsFunction()
    {
    }

    public static ThrowingFunction<List<String>, Observable<SkuTreeResponse>> getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Observable<SkuTreeResponse> map(final List<String> nonEmptyPartition)
    {
        return new RemoteQuery.SkuSetListRequest(nonEmptyPartition)
            .execute()
            .toObservable();
    }
}
