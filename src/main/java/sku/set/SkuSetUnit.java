/*
 * Fetches SKU sets from the server and syncs them into the database with RxJava. The full sync
 * asks the server for all ids and fetches details in sequential batches of 30. It then gathers
 * them into one list, checks that every requested id came back, and only then lets
 * TemplateResolver.SkuSetHelper sync them, with small helper classes carrying each step and the
 * end logging. The other methods read or clear stored sets: evictAll empties the tables,
 * getDownloadedSkuSetIds lists stored ids not marked deleted, and getSkuSet builds a SkuDetail
 * query for one set.
 */
package sku.set;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.prefs.Logger;

import com.google.common.base.Optional;

import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSet;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;
import com.renvivel.perfectlib.ymk.template.TemplateResolver;

import data.sqlite.SqliteUtils;

import datahandlers.RemoteQuery;

import com.google.common.collect.Lists;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import app.core.DatabaseAccess;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetDao;

public class SkuSetUnit
{
    /**
     * Every result uses the fixed guid "SKU_SET_SKU_ID"; only type, last-modified time and vendor
     * come from the set.
     */
    private static SkuDetail buildSkuQuery(final SkuSet skuSet)
    {
        return SkuDetail.builder()
            .setSkuGuid("SKU_SET_SKU_ID")
            .setFeatureType(skuSet.getType())
            .setLastModified(skuSet.getLastModified())
            .setVendor(skuSet.getVendor())
            .build();
    }

    /**
     * use getSkuSetIdListFromServer to get a list of sku set ids,<br>
     * use queryAndSyncToDB(skuSetIdsList, true) to query by the list of ids,<br>
     * and finally update database.
     */
    public static Completable querySkuSetListAndInsertToDB()
    {
        Logger.info("SkuSetUnit", "[querySkuSetListAndInsertToDB] start");
        // SyncSkuSetFunction passes removeOtherGroups as true, and ignoreElement drops the synced
        // list, so callers see only completion or error.
        return getSkuSetIdListFromServer()
            .flatMap(SyncSkuSetFunction.getInstance())
            .ignoreElement()
            .doFinally(QuerySkuSetEndAction.getInstance());
    }

    public static Observable<SkuTreeResponse> fetchSkuSetsInBatches(final List<String> skuSetIds)
    {
        // No need to check whether skuSetIds is empty.  If it's empty, then there is no effect.
        return Observable.fromIterable(Lists.partition(skuSetIds, 30))
            .concatMap(FetchSkuSetDetailsFunction.getInstance());
    }

    public static Single<List<SkuTreeResponse.SkuSetInfo>> queryAndSyncToDB(final List<String> skuSetIds, final boolean removeOtherGroups)
    {
        Logger.info("SkuSetUnit", "[queryAndSyncToDB] start::skuSetIds=" + skuSetIds + ", removeOtherIds=" + removeOtherGroups);
        return fetchSkuSetsInBatches(skuSetIds)
            .flatMapIterable(SkuSetListExtractor.getInstance())
            .toList() // Combine the SkuSetInfoList.
            .flatMap(SyncSkuSetListFunction.create(skuSetIds, removeOtherGroups))
            .doFinally(QueryAndSyncEndAction.getInstance())
            ;
    }

    public static void evictAll(final SQLiteDatabase database)
    {
        Logger.info("SkuSetUnit", "[evictAll] start");
        // The three table deletes run as one task passed to SqliteUtils.executeInTransaction.
        SqliteUtils.executeInTransaction(database, EvictAllTask.create(database));
        Logger.info("SkuSetUnit", "[evictAll] end");
    }

    public static boolean isValidSkuSetId(final String skuSetId)
    {
        // False for null, "" and exactly "N/A"; equals is case-sensitive, so "n/a" counts as
        // valid.
        return !TextUtils.isEmpty(skuSetId) && !"N/A".equals(skuSetId);
    }

    public static SkuDetail getSkuSet(final String skuSetId)
    {
        final Optional<SkuSet> optional = TemplateResolver.SkuSetHelper.observeSkuSet(skuSetId);
        if (optional.isPresent())
        {
            return buildSkuQuery(optional.get());
        }
        else
        {
            // An unknown id is an error here, not a null result.
            throw new IllegalArgumentException("Can't find skuSet, id=" + skuSetId);
        }
    }

    public static Single<List<String>> getSkuSetIdListFromServer()
    {
        Logger.info("SkuSetUnit", "[getSkuSetIDListFromServer] start");
        return new RemoteQuery.SkuSetIdListRequest()
            .execute()
            .map(SkuSetIdExtractor.getInstance())
            .doFinally(SkuSetIdListEndAction.getInstance());
    }

    /**
     * The SKU sets of the server sent in batches of 30, as fetchSkuSetsInBatches.
     */
    public static Observable<SkuTreeResponse> querySkuSetInfos(final List<String> skuSetIds)
    {
        return fetchSkuSetsInBatches(skuSetIds);
    }

    /**
     * The ids of the SKU sets stored in the database and not marked deleted.
     */
    public static Single<List<String>> getDownloadedSkuSetIds()
    {
        // fromCallable defers the database read until subscription and repeats it for each
        // subscriber.
        return Single.fromCallable(() -> {
            final List<String> ids = new ArrayList<>();
            for (final SkuSet skuSet : SkuSetDao.findAllSyncStates(DatabaseAccess.getReadableDatabase()).values())
            {
                if (!skuSet.isDeleted())
                {
                    ids.add(skuSet.getSkuSetId());
                }
            }
            return ids;
        });
    }

    /**
     * Syncs the SKU sets of the server into the database, as querySkuSetListAndInsertToDB.
     */
    public static Completable syncServer()
    {
        return querySkuSetListAndInsertToDB();
    }

    /**
     * Package-private so SkuSetIdListEndAction can log the end of the id list request.
     */
    static void logGetSkuSetIdListEnd()
    {
        Logger.info("SkuSetUnit", "[getSkuSetIDListFromServer] end");
    }
}
