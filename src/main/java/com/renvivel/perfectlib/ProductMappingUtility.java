/*
 * Keeps a local table that maps external product and shade ids to SDK SKU guids and SKU item
 * guids, and translates between the two. enableMappingMode requests the mapping for every feature
 * name on an io thread and hands the collected list to updateSource. The callback then hears the
 * outcome on the main thread, and only the latest request is held in updateSubscription. Lookups
 * read the table on a worker thread: the find methods throw ProductMappingFailedException, while
 * MappingResolver caches one feature's rows and answers "N/A" instead. isEnabled is a separate
 * flag.
 */
package com.renvivel.perfectlib;

import android.text.TextUtils;
import makeup.pattern.FeatureKind;
import android.util.Pair;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.renvivel.perfectlib.exceptions.ProductMappingFailedException;
import com.renvivel.perfectlib.internal.ErrorConverter;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import app.prefs.Logger;
import app.database.ProductMappingDatabase;
import sku.set.SkuSetUnit;
import product.mapping.ProductMappingResponse;
import product.mapping.ProductMappingRequester;
import app.download.Singletons;
import data.sqlite.SqliteUtils;
import app.sku.SkuManager2;

final class ProductMappingUtility {

    /**
     * Only setEnabled and disableMappingMode write this flag; enableMappingMode leaves it
     * unchanged.
     */
    private static volatile boolean isEnabled = false;
    /**
     * Starts as Disposables.empty() so that the first dispose() call needs no null check; it holds
     * either the latest enableMappingMode chain or an empty Disposable.
     */
    private static volatile Disposable updateSubscription = Disposables.empty();

    /**
     * Update from internet.
     */
    static final Consumer<List<Pair<String, List<ProductMappingResponse.SkuMapping>>>> updateSource = ListConsumer4.getInstance();

    interface MappingLookup {

        MappingLookup DEFAULT = new PassThroughStringResolver();

        String getProductId(String skuGuid);

        String getShadeId(String skuGuid, String skuItemGuid);
    }

    /**
     * Answers lookups for one FeatureKind from a snapshot built at construction, so later table
     * changes are not reflected. It must be constructed on a worker thread because
     * buildMappingFromDb checks the thread.
     */
    static class MappingResolver implements MappingLookup {

        private final Map<String, Pair<String, Map<String, String>>> skuToProductMap;

        MappingResolver(final FeatureKind kind) {
            this.skuToProductMap = buildMappingFromDb(kind);
        }

        @Override
        public String getProductId(final String skuGuid) {
            final Pair<String, Map<String, String>> productIdAndShadeMap = skuToProductMap.get(skuGuid);
            // An unknown skuGuid or an empty product id yields the "N/A" sentinel that isUnknownId
            // recognises, never null.
            if (productIdAndShadeMap == null || TextUtils.isEmpty(productIdAndShadeMap.first)) {
                Logger.warn("ProductMappingUtility", "can not get productId by skuGuid=" + skuGuid);
                return "N/A";
            }

            return productIdAndShadeMap.first;
        }

        @Override
        public String getShadeId(final String skuGuid, final String skuSetGuid) {
            final Pair<String, Map<String, String>> productIdAndShadeMap = skuToProductMap.get(skuGuid);
            if (productIdAndShadeMap == null || TextUtils.isEmpty(productIdAndShadeMap.first) || productIdAndShadeMap.second == null || productIdAndShadeMap.second.isEmpty()) {
                Logger.warn("ProductMappingUtility", "can not get shadetId by skuGuid=" + skuGuid);
                return "N/A";
            }

            // Example: with the row (sku A, product P1, item i1, shade S1), getShadeId("A", "i1")
            // gives "S1", while getShadeId("A", "i2") and getShadeId("B", "i1") both give "N/A".
            final String shadeId = productIdAndShadeMap.second.get(skuSetGuid);
            if (TextUtils.isEmpty(shadeId)) {
                Logger.warn("ProductMappingUtility", "can not get productId by skuGuid=" + skuGuid + " and skuItemGuid=" + skuSetGuid);
                return "N/A";
            }
            return shadeId;
        }
    }

    /**
     * Chooses a callable by which ids are present. An empty product id selects the shade-only
     * callable, even when the shade id is also empty. An empty shade id selects the product-only
     * callable, and when both ids are present the pair callable is used.
     */
    private static Callable<ProductMappingDatabase.ProductMappingRecord> resolveMappingCallable(final String productId, final String shadeId) {

        if (TextUtils.isEmpty(productId)) {
            return createByShadeId(shadeId);
        }

        if (TextUtils.isEmpty(shadeId)) {
            return createByProductId(productId);
        }

        return createByProductAndShade(productId, shadeId);
    }

    /**
     * Pairs the feature type with the response's SKU mappings, which is the element shape
     * storeMappings casts to. First is the type stored on each record, and second is the list of
     * mappings.
     */
    static Pair pairWithType(final String type, final ProductMappingResponse response) {
        Logger.info("ProductMappingUtility", "type: " + type + ", query from network succeed");
        return new Pair<>(type, response.getSkuMappings());
    }

    static MappingResolver newResolver(final FeatureKind kind) {
        return new MappingResolver(kind);
    }

    /**
     * Must run on a worker thread. Returns an immutable list in input order. SKIN_SMOOTH effects,
     * and effects whose skuSetGuid is a valid SKU set id, pass through unchanged. The others get
     * the mapped record's product id and shade id. An effect whose lookup throws is logged and
     * dropped, so three inputs with one failed lookup give two outputs.
     */
    static List<EffectId> mapEffectIds(final List<EffectId> effectIds) {
        PerfectLib.checkWorkerThread();
        final ImmutableList.Builder result = ImmutableList.builder();

        for (final EffectId effectId : effectIds) {
            final MakeupEffect makeupType = effectId.type;
            if (makeupType == MakeupEffect.SKIN_SMOOTH) {
                result.add(effectId);
                continue;
            }

            final String skuSetGuid = effectId.skuSetGuid;
            if (SkuSetUnit.isValidSkuSetId(skuSetGuid)) {
                result.add(effectId);
                continue;
            }

            final String skuGuid      = effectId.productGuid;
            final String skuSetItemId = effectId.skuGuid;

            try {
                // The effect's productGuid is the first argument and its skuGuid is the second.
                final Callable<ProductMappingDatabase.ProductMappingRecord> callable = createMappingCallable(skuGuid, skuSetItemId);
                final ProductMappingDatabase.ProductMappingRecord mappingRecord = callable.call();
                final EffectId newEffectId = EffectId.toBuilder(effectId)
                        .setProductGuid(mappingRecord.getProductId())
                        .setSkuGuid(mappingRecord.getShadetId())
                        .build();
                result.add(newEffectId);
            } catch (final Throwable throwable) {
                Logger.error("ProductMappingUtility", "makeupEffect=" + makeupType, throwable);
            }
        }
        return result.build();
    }

    static Callable<ProductMappingDatabase.ProductMappingRecord> createMappingCallable(final String productId, final String shadeId) {
        return StringPairCallable2.of(productId, shadeId);
    }

    /**
     * Must be called on the main thread. Disposing the previous chain first keeps only one request
     * live and stops it from delivering further callbacks. An error from any inner Single ends the
     * chain at the error handler and updateSource is skipped. updateSource runs on the io
     * scheduler because doOnSuccess sits before observeOn, and the success and error consumers
     * then run on the main thread.
     */
    public static void enableMappingMode(final PerfectLib.EnableMappingModeCallback callback) {
        PerfectLib.checkMainThread();
        updateSubscription.dispose();
        updateSubscription =
                Observable.fromIterable(SkuManager2.getFeatureNames())
                .flatMapSingle(NetworkResponseFunction.instance())
                .toList()
                .doOnSuccess(updateSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(MappingModeAction.create(callback))
                .subscribe(MappingModeCallbackConsumer.create(callback), EnableMappingErrorHandler.create(callback));
    }

    /**
     * Logs the failure and passes the throwable, converted by ErrorConverter, to onFailure.
     */
    static void onUpdateFailed(final PerfectLib.EnableMappingModeCallback callback, final Throwable throwable) {
        Logger.error("ProductMappingUtility", "product mapping update failed.", throwable);
        callback.onFailure(ErrorConverter.convert(throwable));
    }

    /**
     * The downloaded list is not read here; only onSuccess is signalled.
     */
    static void onUpdated(final PerfectLib.EnableMappingModeCallback callback, final List list) {
        Logger.info("ProductMappingUtility", "product mapping updated.");
        callback.onSuccess();
    }

    /**
     * clearAll runs first and outside any transaction, so when insertAll reports failure the
     * RuntimeException is thrown after the old rows are already gone.
     */
    static void replaceAllRecords(final Collection collection) {
        ProductMappingDatabase.getInstance().clearAll();
        if (!ProductMappingDatabase.getInstance().insertAll(collection)) {
            throw new RuntimeException("Insert to database failed.");
        }
    }

    public static void setEnabled(final boolean isEnabled) {
        Logger.info("ProductMappingUtility", "set isEnabled=" + isEnabled);
        ProductMappingUtility.isEnabled = isEnabled;
    }

    public static boolean isEnabled() {
        return isEnabled;
    }

    /**
     * id must be non-null because equals is called on it; the result is true only for the exact
     * "N/A" sentinel.
     */
    static boolean isUnknownId(final String id) {
        return id.equals("N/A");
    }

    /**
     * Worker thread only. The ids are queried with findByProductIds, and the result maps each
     * found record's product id to its SKU guid. Ids with no row are absent from the map, and when
     * rows share a product id the last one read wins.
     */
    static Map<String, String> mapShadeIds(final List<String> shadeIds) {
        PerfectLib.checkWorkerThread();

        final List<ProductMappingDatabase.ProductMappingRecord> dbRecords =
                ProductMappingDatabase.getInstance().findByProductIds(shadeIds);

        // map product id to sku guid
        final Map<String, String> map = new HashMap<>(dbRecords.size());
        for (final ProductMappingDatabase.ProductMappingRecord dbRecord : dbRecords) {
            map.put(dbRecord.getProductId(), dbRecord.getSkuGuid());
        }

        return map;
    }

    /**
     * Worker thread only; an empty shade id and a missing row both throw
     * ProductMappingFailedException rather than returning null.
     */
    static ProductMappingDatabase.ProductMappingRecord findByShadeId(final String shadeId) {
        PerfectLib.checkWorkerThread();
        if (TextUtils.isEmpty(shadeId)) {
            throw new ProductMappingFailedException("shadeId is empty");
        }
        final Optional<ProductMappingDatabase.ProductMappingRecord> record =
                ProductMappingDatabase.getInstance().findByShadetId(shadeId);
        if (!record.isPresent()) {
            throw new ProductMappingFailedException("can not get mapped id for shadeId=" + shadeId);
        }
        return record.get();
    }

    /**
     * Resetting to an empty Disposable makes a later dispose() harmless; rows already stored stay
     * in the table.
     */
    public static void disableMappingMode() {
        updateSubscription.dispose();
        updateSubscription = Disposables.empty();
        isEnabled = false;
    }

    /**
     * Reports the superseded update to its own callback as a CancellationException, passed on
     * without ErrorConverter.
     */
    static void onUpdateCanceled(final PerfectLib.EnableMappingModeCallback callback) {
        Logger.warn("ProductMappingUtility", "there is an other update product task, cancel old one.");
        callback.onFailure(new CancellationException("previous product mapping updating task was cancelled by a new one"));
    }

    /**
     * Single.fromCallable runs the chosen lookup when the Single is subscribed, on the subscribing
     * scheduler.
     */
    static Single<ProductMappingDatabase.ProductMappingRecord> resolveMappingSingle(final String productId, final String shadeId) {
        final Callable<ProductMappingDatabase.ProductMappingRecord> callable = resolveMappingCallable(productId, shadeId);
        return Single.fromCallable(callable);
    }

    /** The SDK guids of an external product / shade id pair (mapping mode): both ids by findByProductAndShade. */
    static Single<MappedProduct> findProduct(String productId, String shadeId) {
        // Example: ("P1", "S1") queries findByProductAndShade directly, while ("P1", "") or ("",
        // "S1") go through resolveMappingSingle's product-only or shade-only path; either way the
        // record is wrapped as a MappedProduct.
        return (TextUtils.isEmpty(productId) || TextUtils.isEmpty(shadeId) ? resolveMappingSingle(productId, shadeId)
                : Single.fromCallable(() -> findByProductAndShade(productId, shadeId))).map(MappedProduct::new);
    }

    /** A mapping record seen from the public side: product guid = SKU guid, sku guid = SKU item guid. */
    static final class MappedProduct {
        private final ProductMappingDatabase.ProductMappingRecord record;

        MappedProduct(ProductMappingDatabase.ProductMappingRecord record) {
            this.record = record;
        }

        String getProductGuid() {
            return record.getSkuGuid();
        }

        String getSkuGuid() {
            return record.getSkuItemGuid();
        }
    }

    /**
     * Worker thread only. Rows whose type matches kind.toString() are grouped by SKU guid. The
     * first row seen for a guid fixes its product id, and later rows only add item-to-shade
     * entries; a repeated item guid overwrites the earlier shade. Example: rows (A, P1, i1, S1)
     * and (A, P2, i2, S2) give A → (P1, {i1: S1, i2: S2}).
     */
    private static Map<String, Pair<String, Map<String, String>>> buildMappingFromDb(final FeatureKind kind) {
        PerfectLib.checkWorkerThread();
        final List<ProductMappingDatabase.ProductMappingRecord> productMappingRecords =
                ProductMappingDatabase.getInstance().findByType(kind.toString());

        // Map go to:
        // [
        //  (targetSkuGuid,  (productId, [
        //                                  (skuItemGuid, shadeId)
        //  ])
        // ]
        final Map<String, Pair<String, Map<String, String>>> resultMap = new HashMap<>();

        for (ProductMappingDatabase.ProductMappingRecord productMappingRecord : productMappingRecords) {
            final Pair<String, Map<String, String>> guidProductShadeId = resultMap.get(productMappingRecord.getSkuGuid());
            if (guidProductShadeId != null) {
                guidProductShadeId.second.put(productMappingRecord.getSkuItemGuid(), productMappingRecord.getShadetId());
                continue;
            }

            final Map<String, String> guidShadeId = new HashMap<>();
            guidShadeId.put(productMappingRecord.getSkuItemGuid(), productMappingRecord.getShadetId());

            resultMap.put(productMappingRecord.getSkuGuid(),
                        new Pair<>(productMappingRecord.getProductId(), guidShadeId));
        }

        return resultMap;

    }

    /**
     * Worker thread only; an empty id and a missing row both throw ProductMappingFailedException.
     */
    static ProductMappingDatabase.ProductMappingRecord findByProductId(final String productId) {
        PerfectLib.checkWorkerThread();
        if (TextUtils.isEmpty(productId)) {
            throw new ProductMappingFailedException("productId is empty");
        }
        final Optional<ProductMappingDatabase.ProductMappingRecord> record =
                ProductMappingDatabase.getInstance().findByProductId(productId);
        if (!record.isPresent()) {
            throw new ProductMappingFailedException("Can not get mapped id for productId=" + productId);
        }
        return record.get();
    }

    /**
     * Same checks as findBySkuAndItem, but the query uses shadetId instead of shadeId.
     */
    static ProductMappingDatabase.ProductMappingRecord findByProductAndShade(final String productId, final String shadetId) {
        PerfectLib.checkWorkerThread();
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(shadetId)) {
            throw new ProductMappingFailedException("productId and shadetId can not be empty");
        }
        final Optional<ProductMappingDatabase.ProductMappingRecord> record =
                ProductMappingDatabase.getInstance().findByProductAndShadet(productId, shadetId);
        if (!record.isPresent()) {
            throw new ProductMappingFailedException("can not get mapped id");
        }
        return record.get();
    }

    /**
     * Flattens each (type, mappings) pair into one record per SKU item. A mapping with an empty
     * skuGUID or productId is skipped along with all its items, while an item with an empty
     * skuItemGUID or shadetId is skipped on its own. Example: a valid mapping with three items,
     * one lacking a shadetId, yields two records.
     */
    static void storeMappings(final List list) {
        final Collection<ProductMappingDatabase.ProductMappingRecord> records = new LinkedList<>();
        Logger.info("ProductMappingUtility", "[UPDATE_PRODUCT_MAPPING_CONSUMER] start");
        for (final Pair<String, List<ProductMappingResponse.SkuMapping>> pair
                : (List<Pair<String, List<ProductMappingResponse.SkuMapping>>>) list) {
            for (final ProductMappingResponse.SkuMapping skuMapping : pair.second) {
                if (!TextUtils.isEmpty(skuMapping.skuGUID) && !TextUtils.isEmpty(skuMapping.productId)) {
                    for (final ProductMappingResponse.SkuItem item : skuMapping.items) {
                        if (!TextUtils.isEmpty(item.skuItemGUID) && !TextUtils.isEmpty(item.shadetId)) {
                            records.add(new ProductMappingDatabase.ProductMappingRecord(pair.first,
                                    skuMapping.skuGUID, skuMapping.productId, item.skuItemGUID, item.shadetId));
                            continue;
                        }
                        Logger.debug("ProductMappingUtility",
                                "[UPDATE_PRODUCT_MAPPING_CONSUMER] skip it, there is empty id, skuItemGUID="
                                + item.skuItemGUID + ", shadetId=" + item.shadetId);
                    }
                    continue;
                }
                Logger.debug("ProductMappingUtility",
                        "[UPDATE_PRODUCT_MAPPING_CONSUMER] skip it, there is empty id, skuGUID=" + skuMapping.skuGUID
                        + ", productId=" + skuMapping.productId);
            }
        }
        // With no valid records the table is cleared instead of keeping older rows, so a feed
        // containing only empty ids empties it.
        if (records.isEmpty()) {
            Logger.info("ProductMappingUtility", "[UPDATE_PRODUCT_MAPPING_CONSUMER] product mapping table is empty");
            ProductMappingDatabase.getInstance().clearAll();
            return;
        }
        Logger.info("ProductMappingUtility", "[UPDATE_PRODUCT_MAPPING_CONSUMER] update DB");
        SqliteUtils.executeInTransaction(
                ProductMappingDatabase.getInstance().getWritableDatabase(), MappingInsertTask.create(records));
        Logger.info("ProductMappingUtility", "[UPDATE_PRODUCT_MAPPING_CONSUMER] end");
    }

    /**
     * Looks up by SKU guid and SKU item guid together. Throws ProductMappingFailedException when
     * either id is empty or no record matches.
     */
    static ProductMappingDatabase.ProductMappingRecord findBySkuAndItem(final String productId, final String shadeId) {
        PerfectLib.checkWorkerThread();
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(shadeId)) {
            throw new ProductMappingFailedException("productId and shadeId can not be empty");
        }
        final Optional<ProductMappingDatabase.ProductMappingRecord> record =
                ProductMappingDatabase.getInstance().findBySkuAndItem(productId, shadeId);
        if (!record.isPresent()) {
            throw new ProductMappingFailedException("can not get mapped id for productId=" + productId + ", shadeId=" + shadeId);
        }
        return record.get();
    }

    /**
     * Single.defer builds and starts a fresh request on each subscription, so repeated
     * subscriptions call the network again; the response is then mapped by MappingResultFunction
     * for this type.
     */
    static SingleSource requestMappings(final String type) {
        return Single.defer(() -> ProductMappingRequester.buildRequest(type).start(Singletons.getSharedClient(), null)).map(MappingResultFunction.create(type));
    }

    private static Callable<ProductMappingDatabase.ProductMappingRecord> createByProductId(final String productId) {
        return StringTaskCallable.create(productId);
    }

    private static Callable<ProductMappingDatabase.ProductMappingRecord> createByShadeId(final String shadeId) {
        return StringCallable2.create(shadeId);
    }

    private static Callable<ProductMappingDatabase.ProductMappingRecord> createByProductAndShade(final String productId, final String shadeId) {
        return StringPairCallable.create(productId, shadeId);
    }
}
