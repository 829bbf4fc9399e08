/*
 * Final step of SkuSetUnit.queryAndSyncToDB. It holds the requested ids and the removeOtherGroups
 * flag and checks that the gathered SkuSetInfo list covers every requested id. Only then does it
 * hand the list to TemplateResolver.SkuSetHelper.syncSkuSets.
 */
package sku.set;

import app.prefs.Logger;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;
import com.renvivel.perfectlib.ymk.template.TemplateResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.reactivex.Single;

import util.function.ThrowingFunction;

final class SyncSkuSetListFunction implements ThrowingFunction<List<SkuTreeResponse.SkuSetInfo>, Single<List<SkuTreeResponse.SkuSetInfo>>>
{
    private final List<String> skuSetIds;
    private final boolean removeOtherGroups;

    private SyncSkuSetListFunction(final List<String> skuSetIds, final boolean removeOtherGroups)
    {
        this.skuSetIds = skuSetIds;
        this.removeOtherGroups = removeOtherGroups;
    }

    public static ThrowingFunction<List<SkuTreeResponse.SkuSetInfo>, Single<List<SkuTreeResponse.SkuSetInfo>>> create(final List<String> skuSetIds, final boolean removeOtherGroups)
    {
        return new SyncSkuSetListFunction(skuSetIds, removeOtherGroups);
    }

    @Override
    public Single<List<SkuTreeResponse.SkuSetInfo>> map(final List<SkuTreeResponse.SkuSetInfo> skuSetInfoList)
    {
        Logger.info("SkuSetUnit", "[queryAndSyncToDB] getSkuSetList::size=" + skuSetInfoList.size());
        // Works on a copy so the caller's id list is left unchanged; remove takes out one
        // occurrence per returned id.
        final Collection<String> idsLeft = new ArrayList<>(skuSetIds);
        for (final SkuTreeResponse.SkuSetInfo skuSetInfo : skuSetInfoList)
        {
            Logger.info("SkuSetUnit", "[queryAndSyncToDB] getSkuSetList::skuSetId=" + skuSetInfo.skuSetId);
            idsLeft.remove(skuSetInfo.skuSetId);
        }
        //All the ids should have a SkuSetInfo returned, otherwise something must be wrong.
        if (!idsLeft.isEmpty())
        {
            // With [a, b, c] requested and [a, c] returned, [b] is left and the Single fails.
            // Requesting a twice with one a returned also fails, while extra unrequested ids are
            // ignored.
            Logger.error("SkuSetUnit", "[queryAndSyncToDB] Can't get these SKU sets=" + idsLeft);
            throw new RuntimeException("Can't get these SKU sets=" + idsLeft);
        }
        // Emits the same list once the sync Completable finishes; a sync error fails the Single
        // instead.
        return TemplateResolver.SkuSetHelper.syncSkuSets(skuSetInfoList, removeOtherGroups).toSingleDefault(skuSetInfoList);
    }
}
