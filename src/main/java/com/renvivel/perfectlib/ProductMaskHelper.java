/*
 * Brings the local product and product-mask tables in line with the server one feature type at a
 * time, using RxJava chains. The check path compares each type's server product list, with its
 * GUIDs and last-modified times, against the local ProductMaskInfo rows and reduces the per-type
 * answers to one Boolean. The sync path indexes the local rows, picks the new or newer server
 * products, requests their masks in batches and produces IoConsumers of SQLiteDatabase.
 * updateDatabase runs a list of such consumers in order inside one transaction call on the
 * writable database.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;
import com.renvivel.perfectlib.ymk.database.ymk.sku.ProductMaskDetailDao;
import com.renvivel.perfectlib.ymk.database.ymk.sku.ProductSku;
import com.renvivel.perfectlib.ymk.database.ymk.sku.ProductMaskInfo;
import com.renvivel.perfectlib.ymk.database.ymk.sku.ProductMaskInfoDao;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductLastModifiedResponse;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import util.Checks;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.SkuRequests;
import app.prefs.ExceptionUtils;
import app.prefs.Logger;
import app.sku.SkuManager2;
import data.sqlite.SqliteUtils;
import app.core.DatabaseAccess;
import util.function.IoConsumer;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;

final class ProductMaskHelper {

    /**
     * Example: {FALSE} gives false and {FALSE, TRUE} gives true; an empty set also gives false.
     */
    static Boolean containsTrue(Set set) {
        return set.contains(Boolean.TRUE);
    }

    // Remembers every local GUID as a deletion candidate while indexing the records.
    static String collectGuid(Queue staleGuids, ProductMaskInfo record) {
        // requireNonNull stops a null record before getGuid is read; the same GUID is both queued
        // and returned.
        String guid = Checks.requireNonNull(record).getGuid();
        staleGuids.add(guid);
        return guid;
    }

    static Single<Boolean> checkNeedToUpdate(List<String> featureTypes) {
        return checkNeedToUpdateFor(featureTypes);
    }

    static Single<Boolean> checkNeedToUpdate() {
        Logger.debug("ProductMaskHelper", "[checkNeedToUpdate] start");
        return checkNeedToUpdateFor(SkuManager2.getFeatureNames());
    }

    static Single<Boolean> checkNeedToUpdateFor(List<String> featureTypes) {
        Logger.debug("ProductMaskHelper", "[checkNeedToUpdate] start. featureTypes=" + featureTypes);
        // Each type becomes its own Single<Boolean>, and flatMapSingle merges them as they finish,
        // so they arrive in no fixed order; the HashSet keeps only distinct values, at most TRUE
        // and FALSE. One failing type fails the whole Single; doOnError logs the error, which
        // still reaches the subscriber.
        return Observable.fromIterable(featureTypes)
                .flatMapSingle(StringLookupFunction.getInstance())
                .collect(HashSet::new, BooleanSetAdder.getInstance())
                .map(SetConverter.getInstance())
                .doOnSuccess(BooleanConsumer2.getInstance())
                .doOnError(ErrorLogHandler.getInstance());
    }

    static SingleSource queryProductList(String featureType) {
        Logger.debug("ProductMaskHelper", "[syncServer] query product list for featureType=" + featureType);
        // The response goes to ProductSyncFunction with this feature type; a failed request fails
        // the returned Single.
        return new SkuRequests.ProductListRequest(featureType).send().flatMap(ProductSyncFunction.create(featureType));
    }

    static SingleSource syncProducts(String featureType, ProductLastModifiedResponse response) {
        Logger.debug("ProductMaskHelper", "[syncServer] collect all product GUIDs for featureType=" + featureType);
        List records = ProductMaskInfoDao.INSTANCE.findByFeatureType(DatabaseAccess.getReadableDatabase(), featureType);
        // A ConcurrentLinkedQueue, because this one queue object is handed to the filter, the
        // mask-query step and the database consumer, and the batch requests are subscribed on the
        // io scheduler.
        ConcurrentLinkedQueue staleGuids = new ConcurrentLinkedQueue<>();
        // Maps.uniqueIndex throws IllegalArgumentException if two local rows share a GUID, so such
        // rows fail the sync here.
        Map recordsByGuid = Maps.uniqueIndex(records, GuidCollector.create(staleGuids));
        Logger.debug("ProductMaskHelper", "[syncServer] has " + response.getProducts().size() + " products in featureType=" + featureType);
        // toList completes only after every server product has passed through the filter, so
        // staleGuids has reached its final contents before MaskQueryFunction receives it.
        return Observable.fromIterable(response.getProducts())
                .filter(OutdatedProductFilter.create(recordsByGuid, staleGuids))
                .map(ProductGuidMapper.getInstance())
                .toList()
                .flatMap(MaskQueryFunction.create(featureType, staleGuids, response));
    }

    static SingleSource queryProductMasks(String featureType, Queue staleGuids,
            ProductLastModifiedResponse response, List guids) {
        // When no server product needs masks, no request is sent, and the returned consumer is
        // built from staleGuids alone, without the response or any masks.
        if (guids.isEmpty()) {
            Logger.debug("ProductMaskHelper", "[syncServer] has no product need to be queried in featureType=" + featureType);
            return Single.just(StaleProductRemover.create(staleGuids));
        }
        // Batches go out one after another through concatMapSingle. For example, 75 GUIDs make
        // three requests of 30, 30 and 15.
        Logger.debug("ProductMaskHelper", "[syncServer] query product mask by GUIDs for featureType=" + featureType);
        // Masks are requested in batches of 30 GUIDs.
        return Observable.fromIterable(Lists.partition(guids, 30))
                .concatMapSingle(MaskRequestFunction.getInstance())
                .map(MaskResponseMapper.getInstance())
                .subscribeOn(Schedulers.io())
                .toList()
                .map(DatabaseConsumerFactory.create(featureType, staleGuids, response));
    }

    static void logNeedToUpdate(Boolean needToUpdate) {
        Logger.debug("ProductMaskHelper", "[checkNeedToUpdate] needToUpdate=" + needToUpdate);
    }

    static void updateProductTables(String featureType, Queue staleGuids,
            ProductLastModifiedResponse response, List masks, SQLiteDatabase database) {
        Logger.debug("ProductMaskHelper", "[syncServer] update product list for featureType=" + featureType);
        // Product rows are deleted before the insert below, so a GUID the server no longer lists
        // is removed, while an outdated one is deleted and then written again from the response.
        for (String guid : (Queue<String>) staleGuids) {
            ProductMaskInfoDao.INSTANCE.deleteByProductGuid(database, guid);
        }
        // Every product in the response is written, not only the outdated ones.
        ProductMaskInfoDao.INSTANCE.insertOrReplaceAll(database, ProductMaskInfo.toProductMaskInfos(response.getProducts(), featureType));
        Logger.debug("ProductMaskHelper", "[syncServer] update product mask for featureType=" + featureType);
        // Detail rows are deleted only for stale GUIDs and inserted only from the fetched masks; a
        // product in neither group keeps its existing detail rows.
        for (String guid : (Queue<String>) staleGuids) {
            ProductMaskDetailDao.INSTANCE.deleteByProductGuid(database, guid);
        }
        ProductMaskDetailDao.INSTANCE.insertOrReplaceAll(database, ProductSku.toProductSkus(masks, featureType));
        Logger.debug("ProductMaskHelper", "[syncServer] DB updated for featureType=" + featureType);
    }

    static void logSyncFailure(Throwable t) {
        Logger.error("ProductMaskHelper", "[syncServer] failed", t);
    }

    static void putRecord(HashMap recordsByGuid, ProductMaskInfo record) {
        // HashMap.put lets a later record with a repeated GUID replace the earlier one, whereas
        // Maps.uniqueIndex in syncProducts throws on a repeated GUID.
        ProductMaskInfo previous = (ProductMaskInfo) recordsByGuid.put(record.getGuid(), record);
    }

    static void runAll(List consumers, SQLiteDatabase database) {
        Logger.debug("ProductMaskHelper", "[runInTransaction] enter transaction");
        // Consumers run in list order on the same database handle; the first exception stops the
        // loop, so the later consumers don't run.
        for (IoConsumer consumer : (List<IoConsumer>) consumers) {
            try {
                consumer.consume(database);
            } catch (Exception e) {
                // consume may throw a checked exception, which this method doesn't declare, so it
                // is wrapped in a RuntimeException.
                throw ExceptionUtils.asRuntimeException(e);
            }
        }
        Logger.debug("ProductMaskHelper", "[runInTransaction] exit transaction");
    }

    static void removeProducts(Queue staleGuids, SQLiteDatabase database) {
        // Deletes product rows, then detail rows, for each stale GUID and inserts nothing; an
        // empty queue leaves both tables unchanged.
        for (String guid : (Queue<String>) staleGuids) {
            ProductMaskInfoDao.INSTANCE.deleteByProductGuid(database, guid);
        }
        for (String guid : (Queue<String>) staleGuids) {
            ProductMaskDetailDao.INSTANCE.deleteByProductGuid(database, guid);
        }
    }

    // Up-to-date products are kept out of the deletion queue and need no new query.
    static boolean isOutdated(Map recordsByGuid, Queue staleGuids, ProductLastModifiedResponse.ProductLastModified item) {
        ProductMaskInfo record = (ProductMaskInfo) recordsByGuid.get(item.getGuid());
        // Example: a local time of 100 against a server time of 100 or 90 is up to date. A local
        // 90 against a server 120 is outdated, and its GUID stays in the queue. A GUID with no
        // local row is outdated as well, and remove is not called for it.
        if (record != null && record.getLastModified() >= item.getLastModified()) {
            staleGuids.remove(item.getGuid());
            return false;
        }
        return true;
    }

    static IoConsumer createDatabaseConsumer(String featureType, Queue staleGuids,
            ProductLastModifiedResponse response, List masks) {
        Logger.debug("ProductMaskHelper", "[syncServer] create DB consumer for featureType=" + featureType);
        return ProductDatabaseUpdater.create(featureType, staleGuids, response, masks);
    }

    static Boolean needToUpdate(String featureType, ProductLastModifiedResponse response) {
        Logger.debug("ProductMaskHelper", "[checkNeedToUpdate] query product list from DB for featureType=" + featureType);
        List records = ProductMaskInfoDao.INSTANCE.findByFeatureType(DatabaseAccess.getReadableDatabase(), featureType);
        List<ProductLastModifiedResponse.ProductLastModified> products = response.getProducts();
        // Differing counts decide the answer at once, so neither the map nor the loop is needed.
        if (records.size() != products.size()) {
            Logger.debug("ProductMaskHelper",
                    "[checkNeedToUpdate] product count is different between server and DB. featureType=" + featureType);
            return Boolean.TRUE;
        }
        Logger.debug("ProductMaskHelper", "[checkNeedToUpdate] compare modified date for featureType=" + featureType);
        // fromIterable over an in-memory list runs synchronously, so blockingGet returns on the
        // calling thread.
        Map recordsByGuid = (Map) Observable.fromIterable(records).collectInto(new HashMap<>(), ProductMapCollector.getInstance()).blockingGet();
        // Example with local {A:100, B:100}: server {A:100, C:50} gives TRUE because C has no
        // local row; server {A:100, B:120} gives TRUE because B is older locally; server {A:100,
        // B:90} passes, since a newer local time does not count as an update.
        for (ProductLastModifiedResponse.ProductLastModified item : products) {
            ProductMaskInfo record = (ProductMaskInfo) recordsByGuid.get(item.getGuid());
            if (record == null) {
                Logger.debug("ProductMaskHelper",
                        "[checkNeedToUpdate] have the same product count but contains different GUID for featureType="
                        + featureType);
                return Boolean.TRUE;
            }
            if (record.getLastModified() < item.getLastModified()) {
                Logger.debug("ProductMaskHelper", "[checkNeedToUpdate] have outdated product for featureType=" + featureType);
                return Boolean.TRUE;
            }
        }
        Logger.debug("ProductMaskHelper", "[checkNeedToUpdate] products are up-to-date for featureType=" + featureType);
        // Reached when the counts match and every server GUID has a local row at least as new; two
        // empty lists also end here.
        return Boolean.FALSE;
    }

    static Completable syncServer() {
        Logger.debug("ProductMaskHelper", "[syncServer] start");
        return syncServerFor(SkuManager2.getFeatureNames());
    }

    /**
     * The per-type results are gathered into one list before DefaultListConsumer runs.
     * ignoreElement drops the values, so only completion or failure reaches the caller.
     */
    static Completable syncServerFor(List<String> featureTypes) {
        Logger.debug("ProductMaskHelper", "[syncServer] start. featureTypes=" + featureTypes);
        // The per-type syncs can finish in any order, so list positions need not match
        // featureTypes, and one failing type fails the whole sync.
        return Observable.fromIterable(featureTypes)
                .flatMapSingle(StringTransform.getInstance())
                .toList()
                .doOnSuccess(DefaultListConsumer.getInstance())
                .doOnError(ErrorLogConsumer.instance())
                .ignoreElement();
    }

    static SingleSource checkFeatureType(String featureType) {
        Logger.debug("ProductMaskHelper", "[checkNeedToUpdate] query product list for featureType=" + featureType);
        // UpdateCheckFunction receives this type's server response; a failed request fails the
        // returned Single.
        return new SkuRequests.ProductListRequest(featureType).send().map(UpdateCheckFunction.create(featureType));
    }

    static void logCheckFailure(Throwable e) {
        Logger.error("ProductMaskHelper", "[checkNeedToUpdate] failed", e);
    }

    static void applyDatabaseUpdates(List consumers) {
        Logger.debug("ProductMaskHelper", "[syncServer] ready to update DB");
        // Runs on the calling thread, so the next log line is written only after the transaction
        // call returns.
        updateDatabase(consumers);
        Logger.debug("ProductMaskHelper", "[syncServer] DB updated for feature types");
    }

    static SingleSource queryMasks(List guids) {
        return new SkuRequests.ProductMaskRequest(guids).send();
    }

    static void updateDatabase(List<IoConsumer<SQLiteDatabase>> updateDbFns) {
        Logger.debug("ProductMaskHelper", "[runInTransaction] start");
        SQLiteDatabase db = DatabaseAccess.getWritableDatabase2();
        // One writable handle and one executeInTransaction call cover the whole list, not one
        // transaction per consumer.
        SqliteUtils.executeInTransaction(db, DatabaseListRunnable.create(updateDbFns, db));
        Logger.debug("ProductMaskHelper", "[runInTransaction] end");
    }
}
