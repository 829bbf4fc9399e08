/*
 * Keeps a cache-state table, keyed by GUID, in step with SKU and SKU set downloads so that cached
 * content can be refreshed later. The download path writes a DOWNLOADING row, runs every protocol
 * download task, then marks the row DOWNLOADED, or deletes it when the download fails.
 * queryForCacheFirstThenUpdate records remote SKU sets newer than the local ones as DOWNLOADED
 * rows that hold their JSON. On SDK init, updateSkuSetOnSdkInit and updateSkuOnSdkInit read rows
 * of this shape back on a worker thread, rewrite local data and always delete the row. Because
 * rows are shared state, later calls can skip a GUID already in progress.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import app.cache.CacheStrategyDao;
import app.core.DatabaseAccess;
import app.json.gson.GsonHolder;
import app.prefs.Logger;
import app.download2.NetworkTaskManager;
import sku.set.SkuSetUnit;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import data.sqlite.SqliteUtils;
import app.thread.ThreadChecks;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSet;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import com.renvivel.perfectlib.ymk.template.TemplateResolver.SkuSetHelper;

final class SkuCacheStrategyHelper {

    /**
     * Runs every download task of the SKU's protocol data and emits the SKU when all of them are done.
     */
    static SingleSource<Sku> downloadSkuByProtocolMethod(Sku sku,
                                                  Configuration.ImageSource imageSource,
                                                  DownloadCancelable cancelable,
                                                  NetworkTaskManager.Priority priority) {
        Logger.info("SkuCacheStrategyHelper", "[downloadSkuByProtocolMethod] start id=" + sku.getSkuGuid());
        // collect runs as soon as this method is called, not on subscription. Each task's
        // Completable becomes its GUID so toList waits for all of them. Any failing task errors
        // the whole Single, and with no components the empty list still lets the SKU through.
        return Single.just(SkuDataForProtocol.collect(Collections.singleton(sku), imageSource))
                .flatMap(skuData -> Observable.fromIterable(skuData.components)
                        .flatMapSingle(task -> task.download(sku.getSkuGuid(), priority, cancelable).toSingleDefault(task.getGuid()))
                        .toList())
                .map(results -> sku)
                .doFinally(() -> Logger.info("SkuCacheStrategyHelper", "[downloadSkuByProtocolMethod] end id=" + sku.getSkuGuid()));
    }

    /**
     * updateSkuSetOnSdkInit later parses this JSON back into a SkuSetEntry.
     */
    static void markSkuSetDownloaded(final SkuTreeResponse.SkuSetEntry entry) {
        final CacheStrategyDao.CacheRow cacheRow = new CacheStrategyDao.CacheRow(
                entry.guid, CacheStrategyDao.CacheType.SKU_SET, GsonHolder.gson.toJson(entry), CacheStrategyDao.CacheState.DOWNLOADED);
        CacheStrategyDao.addOrUpdate(cacheRow);
    }

    /**
     * Returns the given detail at once when its GUID already has a row; otherwise it registers the
     * GUID, fetches remote metadata and downloads at low priority only when the remote copy is
     * newer. The Single emits the downloaded detail in that case and the given one otherwise.
     */
    static Single<SkuDetail> downloadThenUpdateOnNextSdkInit(final SkuDetail skuDetail,
                                                            final Configuration.ImageSource imageSource,
                                                            final DownloadCancelable cancelable) {
        Logger.info("SkuCacheStrategyHelper", "[downloadThenUpdateOnNextSdkInit] start id=" + skuDetail.getSkuGuid());

        // true if the SKU is already tracked; otherwise it gets registered as downloading
        final boolean exist = SqliteUtils.runInTransaction(CacheStrategyDao.getDatabase(), () -> {
            if (CacheStrategyDao.find(skuDetail.getSkuGuid()).isPresent()) {
                return Boolean.TRUE;
            }
            // The row starts with empty JSON; downloadSku later overwrites it with the SKU's JSON
            // through addOrUpdate.
            CacheStrategyDao.addOrUpdate(new CacheStrategyDao.CacheRow(
                    skuDetail.getSkuGuid(), CacheStrategyDao.CacheType.SKU, "", CacheStrategyDao.CacheState.DOWNLOADING));
            return Boolean.FALSE;
        });
        if (exist) {
            Logger.info("SkuCacheStrategyHelper", "download then update already in progress, doesn't need send task again, guid=" + skuDetail.getSkuGuid());
            return Single.just(skuDetail);
        } else {
            return ApplyEffectUtility.querySkuMetadata(skuDetail.getSkuGuid())
                    .observeOn(Schedulers.io())
                    .flatMap(sku -> {
                        // Only a strictly newer remote copy is downloaded: local 100 and remote
                        // 200 downloads, while 100 and 100 skips and deletes the row registered
                        // above so a later call can check again.
                        if (skuDetail.getLastModified() < sku.getLastModified()) {
                            Logger.info("SkuCacheStrategyHelper", "start download, guid=" + skuDetail.getSkuGuid());
                            return downloadSkuWithLowPriority(sku, imageSource, cancelable);
                        }
                        Logger.info("SkuCacheStrategyHelper", "skip update, last modified date is the same between old and new metadata");
                        removeFromCacheTable(skuDetail.getSkuGuid());
                        return Single.just(skuDetail);
                    })
                    .doOnError(e -> {
                        Logger.error("SkuCacheStrategyHelper", " remove CacheStrategyForCacheFirstThenUpdate table guid=" + skuDetail.getSkuGuid(), e);
                        removeFromCacheTable(skuDetail.getSkuGuid());
                    })
                    .doFinally(() -> Logger.info("SkuCacheStrategyHelper", "[downloadThenUpdateOnNextSdkInit] end id=" + skuDetail.getSkuGuid()));
        }
    }

    /**
     * Downloads a SKU with low priority.
     */
    static Single<SkuDetail> downloadSkuWithLowPriority(final Sku sku,
                                                       final Configuration.ImageSource imageSource,
                                                       final DownloadCancelable cancelable) {
        return downloadSku(sku, imageSource, cancelable,
                NetworkTaskManager.Priority.LOW);
    }

    /**
     * Registers the SKU as DOWNLOADING, runs its protocol downloads at the given priority and
     * converts the result to a SkuDetail. The row ends as DOWNLOADED on success and is deleted on
     * failure.
     */
    private static Single<SkuDetail> downloadSku(final Sku sku,
                                                final Configuration.ImageSource imageSource,
                                                final DownloadCancelable cancelable,
                                                final NetworkTaskManager.Priority priority) {
        Logger.info("SkuCacheStrategyHelper", "[downloadSku] start id=" + sku.getSkuGuid());
        // fromCallable defers the table write until subscription, and this write replaces any
        // existing row for the GUID with the SKU's JSON.
        return Single.fromCallable(() -> {
                    CacheStrategyDao.addOrUpdate(new CacheStrategyDao.CacheRow(
                            sku.getSkuGuid(), CacheStrategyDao.CacheType.SKU, sku.toJson(), CacheStrategyDao.CacheState.DOWNLOADING));
                    return sku;
                })
                .flatMap(pendingSku -> downloadSkuByProtocolMethod(pendingSku, imageSource, cancelable, priority))
                .map(SkuItemsExtractor.getInstance())
                .doOnSuccess(skuDetail -> {
                    Logger.info("SkuCacheStrategyHelper", "[downloadSku] success " + skuDetail.getSkuGuid());
                    CacheStrategyDao.updateState(skuDetail.getSkuGuid(), CacheStrategyDao.CacheState.DOWNLOADED);
                })
                .doOnError(e -> {
                    Logger.warn("SkuCacheStrategyHelper", "[downloadSku] failed, try to remove failed data, guid=" + sku.getSkuGuid(), e);
                    // Deleting rather than keeping the DOWNLOADING row lets
                    // downloadThenUpdateOnNextSdkInit register and try the GUID again.
                    removeFromCacheTable(sku.getSkuGuid());
                    Logger.warn("SkuCacheStrategyHelper", "[downloadSku] done for remove failed data, guid=" + sku.getSkuGuid());
                })
                .doFinally(() -> Logger.info("SkuCacheStrategyHelper", "[downloadSku] end id=" + sku.getSkuGuid()));
    }

    static void logQueryForCacheFirstThenUpdateEnd() {
        Logger.info("SkuCacheStrategyHelper", "[queryForCacheFirstThenUpdate] end");
    }

    /**
     * Collects the same protocol data as downloadSkuByProtocolMethod but applies it by calling
     * sync directly on the calling thread instead of running its download tasks.
     */
    private static void updateByProtocolMethod(final Sku sku,
                                               final Configuration.ImageSource imageSource) {
        Logger.info("SkuCacheStrategyHelper", "[updateByProtocolMethod] start");
        final SkuDataForProtocol skuData = SkuDataForProtocol.collect(Collections.singleton(sku), imageSource);
        Logger.info("SkuCacheStrategyHelper", "[updateByProtocolMethod] insert content");
        skuData.sync();
        Logger.info("SkuCacheStrategyHelper", "[updateByProtocolMethod] end");
    }

    static void removeFromCacheTable(String guid) {
        Logger.info("SkuCacheStrategyHelper", " remove CacheStrategyForCacheFirstThenUpdate table guid=" + guid);
        CacheStrategyDao.deleteByGuid(guid);
    }

    /**
     * Must run on a worker thread. It replaces the local SKU set with the entry stored in the row,
     * then deletes the row.
     */
    static void updateSkuSetOnSdkInit(final CacheStrategyDao.CacheRow cacheRow) {
        ThreadChecks.assertWorkerThread();

        try {
            Logger.info("SkuCacheStrategyHelper", "[updateSkuSetOnSdkInit] start update SKU set guid=" + cacheRow.guid);
            // The row must hold SkuSetEntry JSON as written by markSkuSetDownloaded; a parse
            // failure falls into the catch below.
            final SkuTreeResponse.SkuSetEntry entry = GsonHolder.gson.fromJson(cacheRow.jsonString, SkuTreeResponse.SkuSetEntry.class);
            final SQLiteDatabase database = DatabaseAccess.getWritableDatabase();
            // Delete and reinsert run in one transaction so the SKU set is replaced as a whole.
            SqliteUtils.executeInTransaction(database, () -> {
                SkuSetHelper.deleteSkuSet(database, entry.guid);
                SkuSetHelper.insertSkuSet(database, entry.payload, false);
            });
        } catch (Throwable e) {
            Logger.warn("SkuCacheStrategyHelper", "[updateSkuSetOnSdkInit] failed while update SKU set data, row=" + cacheRow, e);
        } finally {
            Logger.info("SkuCacheStrategyHelper", "[updateSkuSetOnSdkInit] remove guid=" + cacheRow.guid + " from CacheStrategyForCacheFirstThenUpdate table");
            // The row is deleted whether or not the update succeeded, so a failing row is not
            // processed again. Errors are only logged and never reach the caller.
            CacheStrategyDao.deleteByGuid(cacheRow.guid);
        }

        Logger.info("SkuCacheStrategyHelper", "[updateSkuSetOnSdkInit] end SKU set guid=" + cacheRow.guid);
    }

    /**
     * Must run on a worker thread. It rebuilds the SKU stored in the row as JSON, then deletes the
     * row whatever the outcome.
     */
    static void updateSkuOnSdkInit(final CacheStrategyDao.CacheRow cacheRow,
                                   final Configuration.ImageSource imageSource) {
        ThreadChecks.assertWorkerThread();

        try {
            Logger.info("SkuCacheStrategyHelper", "[updateSkuOnSdkInit] start update SKU guid=" + cacheRow.guid);
            final Sku sku = Sku.fromJson(cacheRow.jsonString);
            // Clears the cached data for the GUID before the stored SKU's protocol data is
            // applied.
            CacheCleaner.deleteById(sku.getSkuGuid(), true);
            updateByProtocolMethod(sku, imageSource);
        } catch (Throwable e) {
            Logger.warn("SkuCacheStrategyHelper", "[updateSkuOnSdkInit] sfailed while update SKU data, row=" + cacheRow, e);
        } finally {
            Logger.info("SkuCacheStrategyHelper", "[updateSkuOnSdkInit] sremove guid=" + cacheRow.guid + " from CacheStrategyForCacheFirstThenUpdate table");
            CacheStrategyDao.deleteByGuid(cacheRow.guid);
        }

        Logger.info("SkuCacheStrategyHelper", "[updateSkuOnSdkInit] end SKU guid=" + cacheRow.guid);
    }

    /**
     * Fetches remote data for the given local SKU sets, keeps entries whose lastModified is newer
     * and records each one as a DOWNLOADED row. The Completable emits no values and completes once
     * all entries are handled.
     */
    static Completable queryForCacheFirstThenUpdate(final List<SkuSet> skuSets) {
        final ImmutableList<String> skuSetIds = FluentIterable.from(skuSets).transform(SkuSet::getGuid).toList();
        Logger.info("SkuCacheStrategyHelper", "[queryForCacheFirstThenUpdate] start::skuSetIds=" + skuSetIds);

        return SkuSetUnit.fetchSkuSetsInBatches(skuSetIds)

                .concatMapIterable(ResponseBodyExtractor.getInstance())

                .toList()
                .map(entries -> {
                    Logger.info("SkuCacheStrategyHelper", "[queryForCacheFirstThenUpdate] getSkuSetList::size=" + entries.size());
                    // Starts from every requested ID and strikes off each returned one. Asking for
                    // A, B and C and getting A and C warns about B.
                    final Collection<String> missingIds = new ArrayList<>(skuSetIds);
                    for (final SkuTreeResponse.SkuSetEntry entry : entries) {
                        Logger.info("SkuCacheStrategyHelper", "[queryForCacheFirstThenUpdate] getSkuSetList::skuSetId=" + entry.guid);
                        missingIds.remove(entry.guid);
                    }
                    if (!missingIds.isEmpty()) {
                        Logger.warn("SkuCacheStrategyHelper", "[queryForCacheFirstThenUpdate] Can't get these SKU sets=" + missingIds);
                    }
                    return entries;
                })

                .flattenAsObservable(Functions.identity())
                // keep only entries that are newer than the local SKU set
                .filter(entry -> {
                    try {
                        // Iterables.find throws when no local set matches, and the catch then
                        // drops the entry. A remote value of 200 against a local 100 is kept,
                        // while 100 against 100 is dropped.
                        final SkuSet skuSet = Iterables.find(skuSets,
                                localSkuSet -> localSkuSet.getGuid().equalsIgnoreCase(entry.guid));
                        return entry.payload.lastModified > skuSet.getLastModified();
                    } catch (Throwable e) {
                        Logger.warn("SkuCacheStrategyHelper", "[queryForCacheFirstThenUpdate] rawData filtered, SKU set ID=" + entry.guid, e);
                        return false;
                    }
                })

                .flatMapSingle(entry -> Single.just(entry)
                        .map(value -> {
                            markSkuSetDownloaded(entry);
                            return entry.payload;
                        })
                        .onErrorReturn(e -> {
                            Logger.warn("SkuCacheStrategyHelper", "[queryForCacheFirstThenUpdate] insertSkuSetIfNeed failed", e);
                            return entry.payload;
                        }))

                .ignoreElements()
                .doFinally(SkuCacheStrategyHelper::logQueryForCacheFirstThenUpdateEnd);
    }
}
