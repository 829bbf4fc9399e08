package com.renvivel.perfectlib;

import android.text.TextUtils;
import android.util.Pair;

import com.renvivel.perfectlib.exceptions.ProductMappingFailedException;
import com.renvivel.perfectlib.internal.ErrorConverter;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

/**
 * Keeps a local table linking SKU guids and item guids to product and shade ids, refreshed from
 * the network for each feature type. Database lookups here require a worker thread, and
 * enableMappingMode requires the main thread.
 */
final class ProductMappingUtility {

    /**
     * Volatile so a change made by setEnabled or disableMappingMode is seen by readers on other
     * threads.
     */
    private static volatile boolean isEnabled = false;
    /**
     * Holds the running update so that enableMappingMode and disableMappingMode can end it before
     * replacing it.
     */
    private static volatile zj.c_2 updateSubscription = zj.d_2.d();

    /**
     * Update from internet.
     */
    static final bk.f_2<List<Pair<String, List<MappingApi.ProductMappingResponse.SkuMapping>>>> updateSource = ListConsumer4.getInstance();

    /**
     * Maps a SKU guid to a product id, and a SKU guid plus item guid to a shade id.
     */
    interface MappingLookup {

        MappingLookup DEFAULT = new PassThroughStringResolver();

        String getProductId(String skuGuid);

        String getShadeId(String skuGuid, String skuItemGuid);
    }

    /**
     * Loads the table for one feature kind once, at construction, so later database updates are
     * not seen by this instance. Must be built on a worker thread. A miss returns "N/A", which
     * isUnknownId checks for, rather than null.
     */
    static class MappingResolver implements MappingLookup {

        private final Map<String, Pair<String, Map<String, String>>> skuToProductMap;

        MappingResolver(final Pipeline.FeatureKind kind) {
            this.skuToProductMap = buildMappingFromDb(kind);
        }

        @Override
        public String getProductId(final String skuGuid) {
            final Pair<String, Map<String, String>> productIdAndShadeMap = skuToProductMap.get(skuGuid);
            // A missing entry and an empty product id both give "N/A".
            if (productIdAndShadeMap == null || TextUtils.isEmpty(productIdAndShadeMap.first)) {
                Log2.Logger.warn("ProductMappingUtility", "can not get productId by skuGuid=" + skuGuid);
                return "N/A";
            }

            return productIdAndShadeMap.first;
        }

        @Override
        public String getShadeId(final String skuGuid, final String skuSetGuid) {
            final Pair<String, Map<String, String>> productIdAndShadeMap = skuToProductMap.get(skuGuid);
            // An entry that has a product id but no shade entries also gives "N/A".
            if (productIdAndShadeMap == null || TextUtils.isEmpty(productIdAndShadeMap.first) || productIdAndShadeMap.second == null || productIdAndShadeMap.second.isEmpty()) {
                Log2.Logger.warn("ProductMappingUtility", "can not get shadetId by skuGuid=" + skuGuid);
                return "N/A";
            }

            // The inner map is keyed by SKU item guid, as filled by buildMappingFromDb.
            final String shadeId = productIdAndShadeMap.second.get(skuSetGuid);
            if (TextUtils.isEmpty(shadeId)) {
                Log2.Logger.warn("ProductMappingUtility", "can not get productId by skuGuid=" + skuGuid + " and skuItemGuid=" + skuSetGuid);
                return "N/A";
            }
            return shadeId;
        }
    }

    /**
     * Picks the lookup from the ids that are present: shade only, product only, or both. An empty
     * productId always takes the shade-only path, even when shadeId is empty too.
     */
    private static Callable<Databases.ProductMappingDatabase.ProductMappingRecord> resolveMappingCallable(final String productId, final String shadeId) {

        if (TextUtils.isEmpty(productId)) {
            return createByShadeId(shadeId);
        }

        if (TextUtils.isEmpty(shadeId)) {
            return createByProductId(productId);
        }

        return createByProductAndShade(productId, shadeId);
    }

    /**
     * Pairs the feature type with its mappings so that each stored record can be tagged with that
     * type.
     */
    static Pair access$3500(final String type, final MappingApi.ProductMappingResponse response) {
        Log2.Logger.info("ProductMappingUtility", "type: " + type + ", query from network succeed");
        return new Pair<>(type, response.getMappings());
    }

    static MappingResolver newResolver(final Pipeline.FeatureKind kind) {
        return new MappingResolver(kind);
    }

    /**
     * Worker thread only, because the table is read synchronously. SKIN_SMOOTH effects and effects
     * with a valid SKU set id pass through unchanged. Other effects get product and shade ids from
     * the table. An effect whose lookup throws is logged and dropped, so the result can be shorter
     * than the input.
     */
    static List<EffectId> mapEffectIds(final List<EffectId> effectIds) {
        PerfectLib.checkWorkerThread();
        final ij.s_2.a_2 result = ij.s_2.P();

        for (final EffectId effectId : effectIds) {
            final MakeupEffect makeupType = effectId.type;
            if (makeupType == MakeupEffect.SKIN_SMOOTH) {
                result.j(effectId);
                continue;
            }

            final String skuSetGuid = effectId.skuSetGuid;
            if (Lists.SkuSetUnit.isValidSkuSetId(skuSetGuid)) {
                result.j(effectId);
                continue;
            }

            // productGuid is read as the SKU guid and skuGuid as the item id. They must keep this
            // order when passed to createMappingCallable.
            final String skuGuid      = effectId.productGuid;
            final String skuSetItemId = effectId.skuGuid;

            try {
                final Callable<Databases.ProductMappingDatabase.ProductMappingRecord> callable = createMappingCallable(skuGuid, skuSetItemId);
                final Databases.ProductMappingDatabase.ProductMappingRecord mappingRecord = callable.call();
                final EffectId newEffectId = EffectId.toBuilder(effectId)
                        .setProductId(mappingRecord.getProductId())
                        .setShadetId(mappingRecord.getShadetId())
                        .build();
                result.j(newEffectId);
            } catch (final Throwable throwable) {
                Log2.Logger.error("ProductMappingUtility", "makeupEffect=" + makeupType, throwable);
            }
        }
        return result.g();
    }

    static Callable<Databases.ProductMappingDatabase.ProductMappingRecord> createMappingCallable(final String productId, final String shadeId) {
        return StringPairCallable2.of(productId, shadeId);
    }

    /**
     * Main thread only. Fetches mappings for every feature name, collects them into one list,
     * stores them, and reports to the callback. Does not change isEnabled; setEnabled does that.
     */
    public static void enableMappingMode(final PerfectLib.EnableMappingModeCallback callback) {
        PerfectLib.checkMainThread();
        // The previous update is ended before the field is overwritten; otherwise it would keep
        // running with no reference left to end it.
        updateSubscription.a();
        updateSubscription =
                wj.i_2.v(Response2.SkuManager2.getFeatureNames())
                .s0(NetworkResponseFunction.instance())
                .v0()
                .g(updateSource)
                .z(tk.a_2.c())
                .n(yj.a_2.a())
                .D(MappingModeAction.create(callback))
                .r(MappingModeCallbackConsumer.create(callback), EnableMappingErrorHandler.create(callback));
    }

    /**
     * Failure path: logs the throwable and hands the callback its converted form.
     */
    static void access$3800(final PerfectLib.EnableMappingModeCallback callback, final Throwable throwable) {
        Log2.Logger.error("ProductMappingUtility", "product mapping update failed.", throwable);
        callback.onFailure(ErrorConverter.convert(throwable));
    }

    /**
     * Success path: the list is ignored and only completion is signalled.
     */
    static void access$3900(final PerfectLib.EnableMappingModeCallback callback, final List list) {
        Log2.Logger.info("ProductMappingUtility", "product mapping updated.");
        callback.onSuccess();
    }

    /**
     * Replaces the whole table: clear first, then insert. If the insert fails, the clear is not
     * undone here, and a RuntimeException goes to the caller.
     */
    static void access$4000(final Collection collection) {
        Databases.ProductMappingDatabase.getInstance().clearAll();
        if (!Databases.ProductMappingDatabase.getInstance().insertAll(collection)) {
            throw new RuntimeException("Insert to database failed.");
        }
    }

    public static void setEnabled(final boolean isEnabled) {
        Log2.Logger.info("ProductMappingUtility", "set isEnabled=" + isEnabled);
        ProductMappingUtility.isEnabled = isEnabled;
    }

    public static boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Compares against the "N/A" marker returned by MappingResolver; a null id throws
     * NullPointerException.
     */
    static boolean isUnknownId(final String id) {
        return id.equals("N/A");
    }

    /**
     * Worker thread only. The given ids are looked up as product ids. The result maps product id
     * to SKU guid. Ids with no record are absent, and if a product id repeats, its last record
     * wins.
     */
    static Map<String, String> mapShadeIds(final List<String> shadeIds) {
        PerfectLib.checkWorkerThread();

        final List<Databases.ProductMappingDatabase.ProductMappingRecord> dbRecords =
                Databases.ProductMappingDatabase.getInstance().findByProductIds(shadeIds);

        // map product id to sku guid
        final Map<String, String> map = new HashMap<>(dbRecords.size());
        for (final Databases.ProductMappingDatabase.ProductMappingRecord dbRecord : dbRecords) {
            map.put(dbRecord.getProductId(), dbRecord.getSkuGuid());
        }

        return map;
    }

    /**
     * Looks up by shade id. Throws ProductMappingFailedException when shadeId is empty or no
     * record matches.
     */
    static Databases.ProductMappingDatabase.ProductMappingRecord access$4200(final String shadeId) {
        PerfectLib.checkWorkerThread();
        if (TextUtils.isEmpty(shadeId)) {
            throw new ProductMappingFailedException("shadeId is empty");
        }
        final hj.p_2<Databases.ProductMappingDatabase.ProductMappingRecord> record =
                Databases.ProductMappingDatabase.getInstance().findByShadeId(shadeId);
        if (!record.c()) {
            throw new ProductMappingFailedException("can not get mapped id for shadeId=" + shadeId);
        }
        return record.e();
    }

    /**
     * Ends any running update and clears isEnabled. The stored table is left as it is. Unlike
     * enableMappingMode, there is no main-thread check.
     */
    public static void disableMappingMode() {
        updateSubscription.a();
        updateSubscription = zj.d_2.d();
        isEnabled = false;
    }

    static void access$4300(final PerfectLib.EnableMappingModeCallback callback) {
        Log2.Logger.warn("ProductMappingUtility", "there is an other update product task, cancel old one.");
        callback.onFailure(new CancellationException("previous product mapping updating task was cancelled by a new one"));
    }

    /**
     * Wraps the lookup chosen by resolveMappingCallable in a single-result stream.
     */
    static wj.m_2<Databases.ProductMappingDatabase.ProductMappingRecord> resolveMappingSingle(final String productId, final String shadeId) {
        final Callable<Databases.ProductMappingDatabase.ProductMappingRecord> callable = resolveMappingCallable(productId, shadeId);
        return wj.m_2.E(callable);
    }

    /**
     * Worker thread only. Example: records (A, P, i1, s1) and (A, P, i2, s2) give {A: (P, {i1: s1,
     * i2: s2})}. The first record for a SKU sets the product id, and later records only add
     * shades. A repeated item guid keeps the last shade.
     */
    private static Map<String, Pair<String, Map<String, String>>> buildMappingFromDb(final Pipeline.FeatureKind kind) {
        PerfectLib.checkWorkerThread();
        final List<Databases.ProductMappingDatabase.ProductMappingRecord> productMappingRecords =
                Databases.ProductMappingDatabase.getInstance().findByType(kind.toString());

        // Map go to:
        // [
        //  (targetSkuGuid,  (productId, [
        //                                  (skuItemGuid, shadeId)
        //  ])
        // ]
        final Map<String, Pair<String, Map<String, String>>> resultMap = new HashMap<>();

        for (Databases.ProductMappingDatabase.ProductMappingRecord productMappingRecord : productMappingRecords) {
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
     * Looks up by product id. Throws ProductMappingFailedException when productId is empty or no
     * record matches.
     */
    static Databases.ProductMappingDatabase.ProductMappingRecord access$4400(final String productId) {
        PerfectLib.checkWorkerThread();
        if (TextUtils.isEmpty(productId)) {
            throw new ProductMappingFailedException("productId is empty");
        }
        final hj.p_2<Databases.ProductMappingDatabase.ProductMappingRecord> record =
                Databases.ProductMappingDatabase.getInstance().findByProductId(productId);
        if (!record.c()) {
            throw new ProductMappingFailedException("Can not get mapped id for productId=" + productId);
        }
        return record.e();
    }

    /**
     * Same checks as access$4700, but the query uses shadetId instead of shadeId.
     */
    static Databases.ProductMappingDatabase.ProductMappingRecord access$4500(final String productId, final String shadetId) {
        PerfectLib.checkWorkerThread();
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(shadetId)) {
            throw new ProductMappingFailedException("productId and shadetId can not be empty");
        }
        final hj.p_2<Databases.ProductMappingDatabase.ProductMappingRecord> record =
                Databases.ProductMappingDatabase.getInstance().findByProductIdAndShadetId(productId, shadetId);
        if (!record.c()) {
            throw new ProductMappingFailedException("can not get mapped id");
        }
        return record.e();
    }

    /**
     * Flattens the per-type mappings into records. A SKU mapping with an empty skuGUID or
     * productId is skipped together with all its items. An item with an empty skuItemGUID or
     * shadetId is skipped on its own.
     */
    static void access$4600(final List list) {
        final Collection<Databases.ProductMappingDatabase.ProductMappingRecord> records = new LinkedList<>();
        Log2.Logger.info("ProductMappingUtility", "[UPDATE_PRODUCT_MAPPING_CONSUMER] start");
        for (final Pair<String, List<MappingApi.ProductMappingResponse.SkuMapping>> pair
                : (List<Pair<String, List<MappingApi.ProductMappingResponse.SkuMapping>>>) list) {
            for (final MappingApi.ProductMappingResponse.SkuMapping skuMapping : pair.second) {
                if (!TextUtils.isEmpty(skuMapping.skuGUID) && !TextUtils.isEmpty(skuMapping.productId)) {
                    for (final MappingApi.ProductMappingResponse.ShadeMapping item : skuMapping.items) {
                        if (!TextUtils.isEmpty(item.skuItemGUID) && !TextUtils.isEmpty(item.shadetId)) {
                            // Record fields in order: type, SKU guid, product id, item guid,
                            // shadetId.
                            records.add(new Databases.ProductMappingDatabase.ProductMappingRecord(pair.first,
                                    skuMapping.skuGUID, skuMapping.productId, item.skuItemGUID, item.shadetId));
                            continue;
                        }
                        Log2.Logger.debug("ProductMappingUtility",
                                "[UPDATE_PRODUCT_MAPPING_CONSUMER] skip it, there is empty id, skuItemGUID="
                                + item.skuItemGUID + ", shadetId=" + item.shadetId);
                    }
                    continue;
                }
                Log2.Logger.debug("ProductMappingUtility",
                        "[UPDATE_PRODUCT_MAPPING_CONSUMER] skip it, there is empty id, skuGUID=" + skuMapping.skuGUID
                        + ", productId=" + skuMapping.productId);
            }
        }
        // When nothing usable is left, the table is cleared, so an empty response wipes the old
        // mappings.
        if (records.isEmpty()) {
            Log2.Logger.info("ProductMappingUtility", "[UPDATE_PRODUCT_MAPPING_CONSUMER] product mapping table is empty");
            Databases.ProductMappingDatabase.getInstance().clearAll();
            return;
        }
        Log2.Logger.info("ProductMappingUtility", "[UPDATE_PRODUCT_MAPPING_CONSUMER] update DB");
        // All inserts run in one transaction on the writable database.
        SqliteHelpers.TransactionRunner.runInTransaction(
                Databases.ProductMappingDatabase.getInstance().getWritableDatabase(), MappingInsertTask.create(records));
        Log2.Logger.info("ProductMappingUtility", "[UPDATE_PRODUCT_MAPPING_CONSUMER] end");
    }

    /**
     * Looks up by product id and shade id together. Throws ProductMappingFailedException when
     * either id is empty or no record matches.
     */
    static Databases.ProductMappingDatabase.ProductMappingRecord access$4700(final String productId, final String shadeId) {
        PerfectLib.checkWorkerThread();
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(shadeId)) {
            throw new ProductMappingFailedException("productId and shadeId can not be empty");
        }
        final hj.p_2<Databases.ProductMappingDatabase.ProductMappingRecord> record =
                Databases.ProductMappingDatabase.getInstance().findByProductIdAndShadeId(productId, shadeId);
        if (!record.c()) {
            throw new ProductMappingFailedException("can not get mapped id for productId=" + productId + ", shadeId=" + shadeId);
        }
        return record.e();
    }

    /**
     * One network request per feature type; the response is paired with that type by
     * MappingResultFunction.
     */
    static wj.q_2 access$4800(final String type) {
        return new NetworkTasks.ProductMappingTask.Request(type).execute().J(MappingResultFunction.create(type));
    }

    private static Callable<Databases.ProductMappingDatabase.ProductMappingRecord> createByProductId(final String productId) {
        return StringTaskCallable.create(productId);
    }

    private static Callable<Databases.ProductMappingDatabase.ProductMappingRecord> createByShadeId(final String shadeId) {
        return StringCallable2.create(shadeId);
    }

    private static Callable<Databases.ProductMappingDatabase.ProductMappingRecord> createByProductAndShade(final String productId, final String shadeId) {
        return StringPairCallable.create(productId, shadeId);
    }
}
