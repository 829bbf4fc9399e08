package com.renvivel.perfectlib;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import analytics.ApiUsageEvent;
import makeup.pattern.BeautyFeature;
import beauty.ItemSubTypes;
import beauty.TemplateModel;
import catalog.SkuCatalog;
import app.prefs.CollectionUtils;
import app.prefs.DatabaseSharedPreferences;
import app.prefs.Logger;
import common.PrefsWrapper;
import app.concurrent.FutureUtils;
import app.core.DatabaseAccess;
import download.DownloadImageDao;
import app.download.ImageDownloader;
import locale.LanguageTracker;
import app.database.ProductMappingDatabase;
import app.download2.NetworkTask;
import request.SkuRequests;
import app.common.AppRuntime;
import sku.set.SkuSetUnit;
import sql.Transactions;
import app.thread.ThreadChecks;
import usage.ContentUsage;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.exceptions.ContentIssueException;
import com.renvivel.perfectlib.exceptions.ProductMappingFailedException;
import com.renvivel.perfectlib.exceptions.SkuNotFoundException;
import com.renvivel.perfectlib.exceptions.SkuSetNotFoundException;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.internal.DownloadCanceledException;
import com.renvivel.perfectlib.internal.ErrorMapper;
import com.renvivel.perfectlib.ymk.database.ymk.sku.ProductMaskDetailDao;
import com.renvivel.perfectlib.ymk.database.ymk.sku.ProductMaskInfoDao;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDao;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDao2;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDeletionDao;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuItemRow;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuMetadata;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetDao;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetItemDao;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetPatternDao;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetRow;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuSetResponse;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import com.renvivel.perfectlib.ymk.template.TemplateLoader;
import com.renvivel.perfectlib.ymk.template.TemplateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static check.NullChecks.checkNotNull;

/**
 * SkuHandler for managing SKU data.
 */
@Keep
@KeepPublicClassMembers
public final class SkuHandler {

    /**
     * This Callback is used to notify different event of SyncServer.
     */
    @Keep
    @KeepPublicClassMembers
    public interface SyncServerCallback {
        /**
         * Will be called when server sync process is finished successfully.
         */
        void onSuccess();

        /**
         * Will be called periodically to indicate server sync process progress. The progress
         * double value ranges from 0.0 to 1.0, where the value 0.0 indicates process just
         * started.
         *
         * @param progress the double value ranges from 0.0 to 1.0
         */
        void progress(double progress);

        /**
         * Will be called when server sync process is finished with {@link Throwable}.
         *
         * @param throwable the {@link Throwable}
         */
        void onFailure(Throwable throwable);
    }

    /**
     * The status of list.
     */
    @Keep
    @KeepPublicClassMembers
    public enum ListStatus {
        /**
         * The status of data is good. The SKUs in the list can be used.
         */
        OK,
        /**
         * Some SKUs are left out of the list because their mapped GUID is missing
         * while Product Mapping is enabled.
         */
        MAPPING_INCOMPLETE,
    }

    /**
     * This Callback is used to notify different event of GetList.
     */
    @Keep
    @KeepPublicClassMembers
    public interface GetListCallback {
        /**
         * Will be called when we retrieve the list successfully.
         *
         * @param skuList the list of products
         */
        void onSuccess(List<ProductInfo> skuList);

        /**
         * Will be called when error occurs.
         *
         * @param throwable the {@link Throwable}
         */
        void onFailure(Throwable throwable);
    }

    /**
     * This callback is used to notify whether the SKU needs to be updated.
     * @see #checkNeedToUpdate
     */
    @Keep
    @KeepPublicClassMembers
    public interface CheckNeedToUpdateCallback {

        /**
         * Will be called when checking process success.
         *
         * @param result the result value
         */
        void onSuccess(boolean result);

        /**
         * Will be called when checking process fail.
         *
         * @param throwable {@link Throwable} that documents what happens while checking
         */
        void onFailure(Throwable throwable);
    }

    /**
     * This callback is used to notify whether the SKU with specific GUID needs to be updated.
     *
     * @see #checkNeedToUpdateWithGuids(List, CheckNeedToUpdateWithGuidsCallback)
     */
    @Keep
    @KeepPublicClassMembers
    public interface CheckNeedToUpdateWithGuidsCallback {
        /**
         * Will be called when checking process success.
         *
         * @param skuUpdateMap the key is the requested GUID, the value is its {@link MakeupItemStatus}.
         */
        void onSuccess(Map<String, MakeupItemStatus> skuUpdateMap);

        /**
         * Will be called when checking process fail.
         *
         * @param throwable {@link Throwable} describing what happens while checking
         */
        void onFailure(Throwable throwable);
    }

    /**
     * This callback is used to notify SKU get information successfully.
     *
     * @see #getProductInfosWithGuids(List, GetProductInfosWithGuidsCallback)
     */
    @Keep
    @KeepPublicClassMembers
    public interface GetProductInfosWithGuidsCallback {
        /**
         * Notify SKU get information successfully
         *
         * @param productInfoList a list of {@link ProductInfo} whose guid match input parameter
         *                        {@code List<String> productGuids}
         */
        void onComplete(List<ProductInfo> productInfoList);
    }

    /**
     * This callback is used to notify SkuSet get information successfully.
     *
     * @see #getSkuSetInfosWithGuids(List, GetSkuSetInfosWithGuidsCallback)
     */
    @Keep
    @KeepPublicClassMembers
    public interface GetSkuSetInfosWithGuidsCallback {
        /**
         * Notify SkuSet get information successfully
         *
         * @param skuSets a list of {@link SkuSetInfo}
         */
        void onComplete(List<SkuSetInfo> skuSets);
    }

    /**
     * This callback is used to notify SkuSet list successfully.
     *
     * @see #getSkuSetListByEffect(MakeupEffect, GetSkuSetListCallback)
     */
    @Keep
    @KeepPublicClassMembers
    public interface GetSkuSetListCallback {
        /**
         * Notify SkuSet list successfully
         *
         * @param skuSetInfos all related {@link SkuSetInfo} instance
         */
        void onSuccess(List<SkuSetInfo> skuSetInfos);

        /**
         * Notify SkuSet list fail.
         *
         * @param throwable {@link Throwable} describing what happens while getting SkuSet List
         */
        void onFailure(Throwable throwable);
    }

    /**
     * This callback is used to notify SKU information successfully
     *
     * @see #getSkuInfosWithGuids(List, GetSkuInfosWithGuidsCallback)
     */
    @Keep
    @KeepPublicClassMembers
    public interface GetSkuInfosWithGuidsCallback {
        /**
         * Notify onComplete
         *
         * @param skuInfoList list of SKUs
         */
        void onComplete(List<SkuInfo> skuInfoList);
    }

    /**
     * This callback is used to notify product is deleted.
     *
     * @see #deleteProducts(List, DeleteSkusCallback)
     */
    @Keep
    @KeepPublicClassMembers
    public interface DeleteSkusCallback {
        /**
         * Notify when all the product are deleted
         */
        void onComplete();
    }

    /**
     * This callback is used to notify SKU set is deleted.
     *
     * @see #deleteSkuSets(List, DeleteSkuSetsCallback)
     */
    @Keep
    @KeepPublicClassMembers
    public interface DeleteSkuSetsCallback {
        /**
         * Notify when all the SKU set are deleted
         */
        void onComplete();
    }

    /**
     * This Callback is used to notify download progress of SkuSet.
     *
     * @see #downloadSkuSets(List, DownloadSkuSetsCallback)
     */
    @Keep
    @KeepPublicClassMembers
    public interface DownloadSkuSetsCallback {
        /**
         * Called periodically to indicate the process of downloading SKU sets.
         *
         * @param progress ratio of the specified SKU set GUIDs that have been handled.
         * @see #downloadSkuSets(List, DownloadSkuSetsCallback)
         */
        void progress(double progress);

        /**
         * Indicates the process when all specified SKU sets download finished.
         *
         * @param skuSetInfos    map of all result SKU set {@link SkuSetInfo}
         * @param skuSetGUIDErrs map of {@link Throwable} that corresponds to skuSetGUIDs
         * @see #downloadSkuSets(List, DownloadSkuSetsCallback)
         */
        void onComplete(Map<String, SkuSetInfo> skuSetInfos, Map<String, Throwable> skuSetGUIDErrs);
    }

    /**
     * Download skus callback.
     *
     * @see #downloadProducts(List, DownloadSkusCallback)
     */
    @Keep
    @KeepPublicClassMembers
    public interface DownloadSkusCallback {
        /**
         * Called periodically to indicate the process of downloading SKU products.
         *
         * @param progress ratio of the specified products that have been handled.
         * @see #downloadProducts(List, DownloadSkusCallback)
         */
        void progress(double progress);

        /**
         * Indicates the process when all specified SKU products download finished.
         *
         * @param productInfos    map of all result SKU product {@link ProductInfo}
         * @param productGUIDErrs map of {@link Throwable} that corresponds to productGUIDs
         * @see #downloadProducts(List, DownloadSkusCallback)
         */
        void onComplete(Map<String, ProductInfo> productInfos, Map<String, Throwable> productGUIDErrs);
    }

    /**
     * This Callback is used to notify cleaning SKU data.
     */
    @FunctionalInterface
    @Keep
    @KeepPublicClassMembers
    public interface ClearCallback {
        /**
         * Will be called when the SKU data has been cleared.
         */
        void onCleared();
    }

    private static final class StatusPreferences {
        static final PrefsWrapper preferences = new PrefsWrapper(DatabaseSharedPreferences.getInstance("SKU_HANDLER_STATUS_PREFERENCES"));

        /**
         * Returns "" when no digest was saved for this effect name.
         */
        static String getMessageDigest(String effectName) {
            checkNotNull(effectName);
            return preferences.getString("KEY_LIST_MESSAGE_DIGEST_" + effectName, "");
        }

        /**
         * Each entry is stored under the same key prefix that getMessageDigest reads. All entries
         * are written in a single edit.
         */
        static void saveMessageDigests(Map<String, String> messageDigests) {
            checkNotNull(messageDigests);
            SharedPreferences.Editor editor = preferences.edit();
            for (Map.Entry<String, String> entry : messageDigests.entrySet()) {
                editor.putString("KEY_LIST_MESSAGE_DIGEST_" + entry.getKey(), entry.getValue());
            }
            editor.commit();
        }
    }

    final Configuration.ImageSource imageSource;
    final zj.b_2 disposables = new zj.b_2();
    /**
     * Holds the most recently started sync task so the next sync can cancel it.
     */
    final AtomicReference<Cancelable> lastTaskCancelable = new AtomicReference<>();
    /**
     * Written when getListByEffect completes and read by getListStatusByEffect, possibly from
     * different threads, so access goes through a synchronized wrapper.
     */
    final Map<MakeupEffect, ListStatus> listStatusMap = Collections.synchronizedMap(new EnumMap<MakeupEffect, ListStatus>(MakeupEffect.class));

    SkuHandler(Configuration.ImageSource imageSource) {
        this.imageSource = imageSource;
    }

    void dispose() {
        disposables.a();
    }

    /**
     * Starting a new sync cancels the sync that was started before it. Only the latest sync task
     * is kept here.
     */
    private void setLastTaskCancelable(final Cancelable cancelable) {
        Cancelable lastTaskCancelable = this.lastTaskCancelable.getAndSet(cancelable);
        if (lastTaskCancelable != null) {
            Logger.info("SkuHandler", "[setupLastTaskCancelable] cancelable \"" + lastTaskCancelable + "\" canceled!");
            lastTaskCancelable.cancel();
        }
    }

    /**
     * Logs the start and end of a sync of the given SKU types. Both arguments must be non-null.
     */
    private wj.a_2 syncServerInternal(final List<String> skuTypeList,
                                      final DownloadCancelable cancelable,
                                      final SyncServerCallback progressCallback) {
        checkNotNull(cancelable, "cancelable can't be null");
        checkNotNull(progressCallback, "progressCallback can't be null");
        Logger.info("SkuHandler", "[syncServerInternal] start. skuTypes=" + skuTypeList);

        return syncServerByProtocol(skuTypeList, cancelable, progressCallback)
                .B(() -> Logger.info("SkuHandler", "[syncServerInternal] end"));
    }

    /**
     * Maps the product GUIDs to pairs of product GUID and SKU GUID and converts each pair to a
     * {@link ProductInfo}. Products that are not stored or have no SKUs are left out.
     *
     * @param productGuids list of productGuid.
     * @return observable that contains non-nullable {@link ProductInfo} created by productGuid.
     */
    private wj.i_2<ProductInfo> getProductInfos(final List<String> productGuids, final boolean productMappingEnabled) {
        // Input GUIDs may be original or mapped. SKUs that are not stored, or that are left with
        // no items after mapping and mask filtering, yield no ProductInfo. An error is logged and
        // yields no item, so one bad GUID does not fail the whole list.
        return mapGuidPairs(productGuids, productMappingEnabled)
                .W(tk.a_2.c())
                .w0(pair -> {
                    hj.p_2<SkuDetail> skuDetailOptional = SkuDao.queryByGuid(DatabaseAccess.getReadableDatabase(), pair.second);
                    if (skuDetailOptional.c()) {
                        SkuDetail skuDetail = skuDetailOptional.e();
                        ProductInfo info = createProductInfo(TemplateUtils.toBeautyFeature(skuDetail.getType()), pair.first, skuDetail, productMappingEnabled);
                        if (!info.getItems().isEmpty()) {
                            return hj.p_2.b(info);
                        }
                    }
                    return hj.p_2.<ProductInfo>g();
                })
                .y0(throwable -> {
                    Logger.error("SkuHandler", "getProductInfosWithGuids failed", throwable);
                    return hj.p_2.<ProductInfo>g();
                })
                .Q(hj.p_2::c)
                .w0(hj.p_2::e);
    }

    /**
     * Keyed by stored product GUID. With mapping enabled, products without a user mapping are left
     * out of the map.
     */
    private Map<String, ProductInfo> mapProductInfos(final List<SkuItemRow> skuItems, final Map<String, String> userMappings, final boolean productMappingEnabled) {
        final List<String> productGuids = wj.i_2.v(skuItems).w0(SkuItemRow::getProductGuid).v0().s();
        return wj.i_2.v(SkuDao.queryByGuids(DatabaseAccess.getReadableDatabase(), productGuids, false))
                .F(new HashMap<String, ProductInfo>(), (productInfoMap, skuDetail) -> {
                    BeautyFeature beautyFeature = BeautyFeature.valueOfSkuFeatureType(skuDetail.getType());
                    MakeupEffect effect = MakeupEffect.of(beautyFeature, ItemSubTypes.fromSkuSubType(beautyFeature, skuDetail.getSubType()));
                    String productGuid;
                    if (productMappingEnabled) {
                        productGuid = userMappings.get(skuDetail.getGuid());
                        if (productGuid == null) {
                            return;
                        }
                    } else {
                        productGuid = skuDetail.getGuid();
                    }
                    productInfoMap.put(skuDetail.getGuid(), new ProductInfo(effect, productGuid, skuDetail, imageSource));
                })
                .s();
    }

    /**
     * Download products.
     *
     * @param skuGUIDs         list of product GUID to download.
     * @param progressCallback receive progress/result of downloading product.
     * @return Map of {@link ProductInfo} and {@link Throwable}.
     */
    private wj.m_2<Pair<Map<String, ProductInfo>, Map<String, Throwable>>> downloadProductsInternal(final List<String> skuGUIDs,
                                                                                                   final DownloadSkusCallback progressCallback,
                                                                                                   final DownloadCancelable cancelable) {
        checkNotNull(skuGUIDs, "skuGUIDs can't be null");
        checkNotNull(progressCallback, "progressCallback can't be null");
        checkNotNull(cancelable, "cancelable can't be null");

        Logger.info("SkuHandler", "[downloadProductsInternal] start, skuGUIDs=" + skuGUIDs);

        return downloadProductsByProtocol(skuGUIDs, cancelable, progressCallback)
                .u(() -> Logger.info("SkuHandler", "[downloadProductsInternal] end"));
    }

    /**
     * Build product by skuGUID list.
     */
    private wj.m_2<Pair<Map<String, ProductInfo>, Map<String, Throwable>>> downloadProductsByProtocol(final List<String> skuGUIDs,
                                                                                                     final DownloadCancelable cancelable,
                                                                                                     final DownloadSkusCallback progressCallback) {
        Logger.info("SkuHandler", "[downloadProductsByProtocol] start");

        // Duplicates are collapsed before counting. For example ["a", "a", "b"] gives totalCount
        // 2, and each finished GUID advances progress by 0.5.
        final Set<String> distinctSkuGUIDSet = new HashSet<>(skuGUIDs);
        Logger.info("SkuHandler", "[downloadProductsByProtocol] skuGUIDs size=" + skuGUIDs.size() + ", after filter duplicate element size=" + distinctSkuGUIDSet.size());
        final boolean productMappingEnabled = ProductMappingUtility.isEnabled();
        final Map<String, ProductInfo> skuProductMap = new ConcurrentHashMap<>();
        final Map<String, Throwable> skuProductErrorMap = new ConcurrentHashMap<>();

        // downloadProducts returns early on an empty list, so totalCount is at least 1 here and
        // the progress division is never by zero.
        final int totalCount = distinctSkuGUIDSet.size();
        final AtomicInteger finishCount = new AtomicInteger();

        AppRuntime.runOnMainThread(() -> progressCallback.progress((double) finishCount.get() / totalCount));

        return mapGuidPairs(ij.m0_2.m(distinctSkuGUIDSet), productMappingEnabled)
                .W(tk.a_2.c())
                .F(new ConcurrentHashMap<String, String>(), (guidMap, pair) -> guidMap.put(pair.first, pair.second))
                .J(guidMap -> {
                    // GUIDs that mapGuidPairs dropped still count as finished and get a
                    // ProductMappingFailedException, so the progress ratio can reach 1.0.
                    boolean mappingFailed = false;
                    for (String guid : distinctSkuGUIDSet) {
                        if (!guidMap.containsKey(guid)) {
                            mappingFailed = true;
                            finishCount.incrementAndGet();
                            skuProductErrorMap.put(guid, new ProductMappingFailedException("Can't map GUID=" + guid));
                        }
                    }
                    if (mappingFailed) {
                        AppRuntime.runOnMainThread(() -> progressCallback.progress((double) finishCount.get() / totalCount));
                    }
                    return guidMap.entrySet();
                })
                .t(dk.a_2.a())
                .g(30)
                .n0(guidEntries -> downloadSkus(guidEntries, finishCount, progressCallback, totalCount, cancelable, skuProductErrorMap, skuProductMap, productMappingEnabled))
                .v0()
                .J(results -> Pair.create(skuProductMap, skuProductErrorMap))
                .L(throwable -> {
                    Logger.error("SkuHandler", "[downloadProductsByProtocol] failed.", throwable);
                    return Pair.create(skuProductMap, skuProductErrorMap);
                });
    }

    /**
     * Downloads the SKUs of one batch of (original GUID, SKU GUID) entries. SKUs that are already
     * stored are only counted as finished.
     */
    private wj.j_2<List<String>> downloadSkus(final Collection<Map.Entry<String, String>> guidEntries,
                                              final AtomicInteger finishCount,
                                              final DownloadSkusCallback progressCallback,
                                              final int totalCount,
                                              final DownloadCancelable cancelable,
                                              final Map<String, Throwable> skuProductErrorMap,
                                              final Map<String, ProductInfo> skuProductMap,
                                              final boolean productMappingEnabled) {
        final ij.s_2<Map.Entry<String, String>> entriesToDownload = ij.d_2.g(guidEntries)
                .f(entry -> !SkuDao.queryByGuid(DatabaseAccess.getReadableDatabase(), checkNotNull(entry).getValue()).c())
                .w();
        final List<String> skuGuids = ij.d_2.g(entriesToDownload).c(Map.Entry::getValue).w();
        // Reverse map from SKU GUID to the original GUID, built from all entries of the batch,
        // including the stored ones. When two original GUIDs share a SKU GUID, the last one wins.
        final Map<String, String> originalGuidMap = new ConcurrentHashMap<>();
        for (Map.Entry<String, String> entry : guidEntries) {
            originalGuidMap.put(entry.getValue(), entry.getKey());
        }
        // Stored SKUs are not downloaded again. For example 30 entries with 12 stored gives 18 SKU
        // GUIDs, and finishCount grows by 12.
        int skippedCount = guidEntries.size() - skuGuids.size();
        if (skippedCount > 0) {
            finishCount.addAndGet(skippedCount);
            AppRuntime.runOnMainThread(() -> progressCallback.progress((double) finishCount.get() / totalCount));
        }
        if (skuGuids.isEmpty()) {
            return wj.i_2.L();
        }
        // A metadata failure becomes an empty map, so every SKU in the batch is reported with
        // SkuNotFoundException instead of the whole download failing.
        return SkuDownloader.getSkuMetadata(skuGuids)
                .L(throwable -> {
                    Logger.error("SkuHandler", "Get SKU metadata failed. skuIds=" + skuGuids, throwable);
                    return Collections.<String, SkuMetadata>emptyMap();
                })
                .J(metadataMap -> {
                    // Checked before any package is built, so a canceled job stops before its
                    // components are downloaded.
                    cancelable.throwIfCanceled();
                    ij.s_2.a_2<SkuMetadata> builder = ij.s_2.P();
                    boolean hasMissingMetadata = false;
                    for (String skuGuid : skuGuids) {
                        SkuMetadata metadata = metadataMap.get(skuGuid);
                        if (metadata == null) {
                            String originalGuid = checkNotNull(originalGuidMap.get(skuGuid));
                            Logger.warn("SkuHandler", "No SKU metadata. original GUID=" + originalGuid + ", SKU GUID=" + skuGuid);
                            skuProductErrorMap.put(originalGuid, new SkuNotFoundException("Can't find original GUID=" + originalGuid + ", SKU GUID=" + skuGuid));
                            finishCount.incrementAndGet();
                            hasMissingMetadata = true;
                            continue;
                        }
                        builder.j(metadata);
                    }
                    if (hasMissingMetadata) {
                        AppRuntime.runOnMainThread(() -> progressCallback.progress((double) finishCount.get() / totalCount));
                    }
                    List<SkuMetadata> metadataList = builder.g();
                    if (metadataList.isEmpty()) {
                        return hj.p_2.<SkuPackage>g();
                    }
                    try {
                        return hj.p_2.b(SkuPackage.create(metadataList, imageSource));
                    } catch (Throwable throwable) {
                        Logger.error("SkuHandler",
                                "Parse template from metadata failed. skuIds=" + String.valueOf(ij.d_2.g(metadataList).c(metadata -> checkNotNull(metadata).getGuid())), throwable);
                        return hj.p_2.<SkuPackage>g();
                    }
                })
                .h(skuPackageOptional -> downloadSkuPackage(skuPackageOptional, cancelable, originalGuidMap, finishCount, skuProductMap, productMappingEnabled, progressCallback, totalCount, skuProductErrorMap, entriesToDownload))
                .M()
                .A(tk.a_2.c());
    }

    /**
     * Only a package that was built successfully is downloaded; otherwise an empty list is
     * returned.
     */
    private wj.q_2<List<String>> downloadSkuPackage(final hj.p_2<SkuPackage> skuPackageOptional,
                                                    final DownloadCancelable cancelable,
                                                    final Map<String, String> originalGuidMap,
                                                    final AtomicInteger finishCount,
                                                    final Map<String, ProductInfo> skuProductMap,
                                                    final boolean productMappingEnabled,
                                                    final DownloadSkusCallback progressCallback,
                                                    final int totalCount,
                                                    final Map<String, Throwable> skuProductErrorMap,
                                                    final List<Map.Entry<String, String>> entriesToDownload) {
        if (skuPackageOptional.c()) {
            final SkuPackage skuPackage = skuPackageOptional.e();
            cancelable.throwIfCanceled();
            // SKUs whose package has no components are complete at once: they are reported as
            // products without waiting for any download.
            List<String> skuIdsWithoutComponents = skuPackage.getSkuIdsWithoutComponents();
            for (String skuGuid : skuIdsWithoutComponents) {
                SkuMetadata metadata = skuPackage.getMetadata(skuGuid);
                BeautyFeature beautyFeature = TemplateUtils.toBeautyFeature(metadata.getType());
                String originalGuid = checkNotNull(originalGuidMap.get(skuGuid));
                Logger.info("SkuHandler", "SKU no needs to download IDC. original GUID=" + originalGuid + ", SKU GUID=" + skuGuid);
                finishCount.incrementAndGet();
                skuProductMap.put(originalGuid, createProductInfo(beautyFeature, originalGuid, metadata.toSkuDetail(), productMappingEnabled));
            }
            if (!skuIdsWithoutComponents.isEmpty()) {
                AppRuntime.runOnMainThread(() -> progressCallback.progress((double) finishCount.get() / totalCount));
                Logger.info("SkuHandler", "SkuIdsWithoutDownloadComponent=" + skuIdsWithoutComponents);
            }
            // The package is inserted into the database only after all of its components have been
            // handled, and only when the job is still not canceled.
            return wj.i_2.v(skuPackage.components)
                    .s0(component -> downloadComponent(cancelable, skuPackage, component, originalGuidMap, finishCount, skuProductMap, productMappingEnabled, progressCallback, totalCount, skuProductErrorMap))
                    .v0()
                    .g(componentGuids -> {
                        cancelable.throwIfCanceled();
                        skuPackage.insertIntoDatabase();
                    })
                    .L(throwable -> {
                        for (Map.Entry<String, String> entry : entriesToDownload) {
                            Logger.error("SkuHandler",
                                    "Download SKU by GUID failed (insert DB). original GUID=" + entry.getKey() + ", SKU GUID=" + entry.getValue(), throwable);
                            finishCount.incrementAndGet();
                            skuProductErrorMap.put(entry.getKey(), throwable);
                        }
                        AppRuntime.runOnMainThread(() -> progressCallback.progress((double) finishCount.get() / totalCount));
                        return Collections.emptyList();
                    });
        }
        return wj.m_2.w(Collections.<String>emptyList());
    }

    private wj.q_2<String> downloadComponent(final DownloadCancelable cancelable,
                                             final SkuPackage skuPackage,
                                             final SkuPackage.Component component,
                                             final Map<String, String> originalGuidMap,
                                             final AtomicInteger finishCount,
                                             final Map<String, ProductInfo> skuProductMap,
                                             final boolean productMappingEnabled,
                                             final DownloadSkusCallback progressCallback,
                                             final int totalCount,
                                             final Map<String, Throwable> skuProductErrorMap) {
        // Cancellation is checked before each component download starts, so components that have
        // not started are skipped after a cancel.
        return wj.m_2.E(() -> {
                    cancelable.throwIfCanceled();
                    Logger.info("SkuHandler", "Start download component=" + component.getGuid());
                    return FutureUtils.getUnchecked(component.download("", NetworkTask.Priority.LOW, cancelable)
                            .v(() -> Logger.info("SkuHandler", "Download success " + component.getType() + " component=" + component.getGuid()))
                            .h(throwable -> Logger.error("SkuHandler", "Download failed " + component.getType() + " component=" + component.getGuid(), throwable))
                            .r(component.getGuid())
                            .I());
                })
                .z(SkuDownloader.DOWNLOAD_SCHEDULER)
                .g(componentGuid -> {
                    cancelable.throwIfCanceled();
                    // A component can be the last one several SKUs were waiting for. Each of those
                    // SKUs becomes a product result here.
                    List<String> completedSkuGuids = skuPackage.getSkuIdsCompletedBy(component);
                    for (String skuGuid : completedSkuGuids) {
                        SkuMetadata metadata = skuPackage.getMetadata(skuGuid);
                        BeautyFeature beautyFeature = TemplateUtils.toBeautyFeature(metadata.getType());
                        String originalGuid = checkNotNull(originalGuidMap.get(skuGuid));
                        Logger.info("SkuHandler",
                                "Download SKU success cause by " + component.getType() + ". original GUID=" + originalGuid + ", SKU GUID=" + skuGuid);
                        finishCount.incrementAndGet();
                        skuProductMap.put(originalGuid, createProductInfo(beautyFeature, originalGuid, metadata.toSkuDetail(), productMappingEnabled));
                    }
                    if (!completedSkuGuids.isEmpty()) {
                        AppRuntime.runOnMainThread(() -> progressCallback.progress((double) finishCount.get() / totalCount));
                    }
                })
                .L(throwable -> {
                    // A cancel is rethrown from the error handler, so cancellation still ends the
                    // whole download instead of being recorded as a per-SKU error.
                    cancelable.throwIfCanceled();
                    Logger.error("SkuHandler", "Download IDC failed. GUID=" + component.getGuid(), throwable);
                    // Only the SKUs that depend on the failed component get the error. Returning a
                    // value keeps the other components of the package downloading.
                    List<String> failedSkuGuids = skuPackage.getSkuIdsAffectedBy(component);
                    for (String skuGuid : failedSkuGuids) {
                        String originalGuid = checkNotNull(originalGuidMap.get(skuGuid));
                        Logger.warn("SkuHandler",
                                "Download SKU failed cause by " + component.getType() + ". original GUID=" + originalGuid + ", SKU GUID=" + skuGuid);
                        finishCount.incrementAndGet();
                        skuProductErrorMap.put(originalGuid, throwable);
                    }
                    if (!failedSkuGuids.isEmpty()) {
                        AppRuntime.runOnMainThread(() -> progressCallback.progress((double) finishCount.get() / totalCount));
                    }
                    return "";
                });
    }

    /**
     * Sync local SKU data with server by protocol.
     *
     * @param skuTypes         specified SKU type to sync
     * @param progressCallback progress callback
     * @return completable of sync server
     */
    private wj.a_2 syncServerByProtocol(final List<String> skuTypes,
                                        final DownloadCancelable cancelable,
                                        final SyncServerCallback progressCallback) {
        Logger.info("SkuHandler", "[syncServerByProtocol] start");

        final AtomicInteger totalSkuCount = new AtomicInteger();
        final AtomicInteger downloadedSkuCount = new AtomicInteger();
        final Map<String, String> messageDigestMap = new ConcurrentHashMap<>();

        // Share of the progress bar given to the SKU download phase; downloadImages fills the
        // remaining 1 - progressWeight. With URL images no files are downloaded, so progress goes
        // from the end of the SKU phase straight to the 1.0 that is posted on completion.
        final double progressWeight;
        if (imageSource == Configuration.ImageSource.URL) {
            progressWeight = 0.99609375;
        } else {
            progressWeight = 0.95;
        }
        return prepareSyncServer(cancelable)
                .s(wj.m_2.j(() -> fetchSkuTrees(cancelable, skuTypes, messageDigestMap, totalSkuCount, progressCallback)))
                .t(dk.a_2.a())
                .g(30)
                .o(skuList -> downloadSkuTree(cancelable, downloadedSkuCount, progressCallback, progressWeight, totalSkuCount, skuList))
                .v0()
                .C(results -> downloadImages(cancelable, progressWeight, progressCallback))
                .o0()
                .v(() -> {
                    AppRuntime.runOnMainThread(() -> progressCallback.progress(1.0));
                    // Digests are saved only in this step, after every stage of the sync has
                    // completed. A failed or canceled sync keeps the old digests, so the next sync
                    // asks for the same trees again.
                    StatusPreferences.saveMessageDigests(messageDigestMap);
                    Logger.info("SkuHandler", "[syncServerByProtocol] message digest saved. messageDigests=" + messageDigestMap);
                });
    }

    private static wj.m_2<List<SkuTreeResponse.Sku>> fetchSkuTrees(final DownloadCancelable cancelable,
                                                                  final List<String> skuTypes,
                                                                  final Map<String, String> messageDigestMap,
                                                                  final AtomicInteger totalSkuCount,
                                                                  final SyncServerCallback progressCallback) {
        cancelable.throwIfCanceled();
        return wj.i_2.v(skuTypes)
                .o(skuType -> {
                    String messageDigest = StatusPreferences.getMessageDigest(skuType);
                    Logger.info("SkuHandler", "[syncServerByProtocol] type=" + skuType + ", messageDigest=" + messageDigest);
                    return new SkuRequests.GetSkuTree(skuType, messageDigest).execute()
                            .J(response -> {
                                cancelable.throwIfCanceled();
                                // 304 means the tree has not changed since the stored digest.
                                // Nothing is deleted or downloaded for this type, and its digest
                                // is not replaced.
                                if (response.getStatusCode() == 304) {
                                    Logger.info("SkuHandler", "[syncServerByProtocol] Get sku tree returned with HTTP status code 304. type=" + skuType);
                                    return Collections.<SkuTreeResponse.Sku>emptyList();
                                }
                                Logger.info("SkuHandler",
                                        "[syncServerByProtocol] Get sku tree returned with response. type=" + skuType + ", responseCode=" + response.getStatusCode());
                                SkuTreeResponse skuTree = (SkuTreeResponse) checkNotNull(response.getBody());
                                List<SkuTreeResponse.Sku> skus = skuTree.getSkus();
                                Logger.info("SkuHandler", "[syncServerByProtocol] Get sku tree returned skus.size()=" + skus.size());
                                // Digests are only collected in memory here; they are persisted at
                                // the end of syncServerByProtocol.
                                messageDigestMap.put(skuType, skuTree.getMessageDigest());
                                ij.y_2<String> serverSkuGuids = ij.d_2.g(skus).c(sku -> checkNotNull(sku).getGuid()).x();
                                // Local SKUs of this type that the server tree no longer lists are
                                // deleted. A non-304 response with an empty tree therefore removes
                                // every stored SKU of the type.
                                ij.s_2<String> removedSkuGuids = ij.d_2.g(SkuDao.queryGuidsByType(DatabaseAccess.getReadableDatabase(), skuType, false))
                                        .f(guid -> !serverSkuGuids.contains(guid))
                                        .w();
                                SkuDeletionDao.deleteByGuids(DatabaseAccess.getWritableDatabase(), removedSkuGuids);
                                return skus;
                            })
                            .M();
                })
                .b0(dk.a_2.a())
                .v0()
                .g(skuList -> {
                    // Set once, after the trees of all requested types are fetched, so the value
                    // is the SKU count across all types. Every progress ratio of the sync divides
                    // by it.
                    totalSkuCount.set(skuList.size());
                    AppRuntime.runOnMainThread(() -> progressCallback.progress(0.0));
                });
    }

    /**
     * Downloads one batch of the tree. Only SKUs that are new or have a newer server copy are
     * built into the package.
     */
    private wj.j_2<List<String>> downloadSkuTree(final DownloadCancelable cancelable,
                                                 final AtomicInteger downloadedSkuCount,
                                                 final SyncServerCallback progressCallback,
                                                 final double progressWeight,
                                                 final AtomicInteger totalSkuCount,
                                                 final List<SkuTreeResponse.Sku> skuList) {
        cancelable.throwIfCanceled();
        final List<String> skuGuids = ij.m0_2.h(skuList, sku -> checkNotNull(sku).getGuid());
        Logger.info("SkuHandler", "[syncServerByProtocol] Start download SKUs=" + skuGuids);
        final int size = skuGuids.size();
        return SkuDownloader.getSkuMetadata(skuGuids)
                .J(metadataMap -> {
                    cancelable.throwIfCanceled();
                    ij.s_2.a_2<SkuMetadata> builder = ij.s_2.P();
                    for (String skuGuid : skuGuids) {
                        // In the sync path every SKU in the tree must have metadata; a missing
                        // entry fails this whole batch rather than being recorded per GUID as
                        // downloadSkus does.
                        builder.j(checkNotNull(metadataMap.get(skuGuid)));
                    }
                    return SkuPackage.create(ij.d_2.g(builder.g())
                            .f(metadata -> {
                                hj.p_2<SkuDetail> skuDetail = SkuDao.queryByGuid(DatabaseAccess.getReadableDatabase(), checkNotNull(metadata).getGuid());
                                // A SKU is downloaded only when it is not stored, or when the
                                // server copy's lastModified is strictly newer. Equal timestamps
                                // count as current.
                                return !skuDetail.c() || skuDetail.e().getLastModified() < metadata.lastModified;
                            })
                            .w(), imageSource);
                })
                .h(skuPackage -> {
                    cancelable.throwIfCanceled();
                    final int componentCount = skuPackage.components.size();
                    final AtomicInteger componentFinishCount = new AtomicInteger();
                    return wj.i_2.v(skuPackage.components)
                            .s0(component -> wj.m_2.E(() -> {
                                        cancelable.throwIfCanceled();
                                        Logger.info("SkuHandler", "[syncServerByProtocol] Start download component=" + component.getGuid());
                                        return (String) FutureUtils.getUnchecked(component.download("", NetworkTask.Priority.LOW, cancelable)
                                                .v(() -> Logger.info("SkuHandler", "[syncServerByProtocol] Download success " + component.getType() + " component=" + component.getGuid()))
                                                .h(throwable -> Logger.error("SkuHandler", "[syncServerByProtocol] Download failed " + component.getType() + " component=" + component.getGuid(), throwable))
                                                .r(component.getGuid())
                                                .N(throwable -> wj.m_2.<String>x(throwable))
                                                .I());
                                    })
                                    .z(SkuDownloader.DOWNLOAD_SCHEDULER))
                            .O(componentGuid -> {
                                // Each finished component counts as an equal share of this batch's
                                // SKUs, added to the SKUs of earlier batches. Example: a 30-SKU
                                // batch with 10 components, 4 done and 60 SKUs already downloaded
                                // gives 4 * 30 / 10 + 60 = 72. The cast to double comes before the
                                // division, so shares are not truncated.
                                final double finishedSkus = (double) componentFinishCount.incrementAndGet() * size / componentCount + downloadedSkuCount.get();
                                // With 120 SKUs in total and a weight of 0.95, the 72 finished
                                // SKUs above report 72 * 0.95 / 120 = 0.57. The SKU phase never
                                // passes progressWeight; the rest of the bar belongs to the image
                                // phase.
                                AppRuntime.runOnMainThread(() -> progressCallback.progress(finishedSkus * progressWeight / totalSkuCount.get()));
                            })
                            .v0()
                            .g(componentGuids -> {
                                // Cancellation is checked again right before the insert, so a
                                // batch canceled after its components have downloaded writes
                                // nothing to the database.
                                cancelable.throwIfCanceled();
                                skuPackage.insertIntoDatabase();
                            });
                })
                .J(componentGuids -> {
                    cancelable.throwIfCanceled();
                    Logger.info("SkuHandler", "[syncServerByProtocol] Download success SKUs=" + skuGuids);
                    // The batch adds its full size to the finished count only after the package
                    // has been inserted.
                    downloadedSkuCount.addAndGet(size);
                    AppRuntime.runOnMainThread(() -> progressCallback.progress((double) downloadedSkuCount.get() / totalSkuCount.get() * progressWeight));
                    return componentGuids;
                })
                .M()
                .A(tk.a_2.c());
    }

    /**
     * Only URLs not yet marked downloaded are fetched. Each success is marked in the database with
     * its file path and size before progress advances.
     */
    private wj.j_2<List<File>> downloadImages(final DownloadCancelable cancelable,
                                              final double progressWeight,
                                              final SyncServerCallback progressCallback) {
        // With URL images nothing is downloaded here.
        if (imageSource == Configuration.ImageSource.URL) {
            return wj.i_2.S(Collections.<File>emptyList());
        }
        Logger.info("SkuHandler", "[syncServerByProtocol] Start download the images that haven't downloaded");
        final List<String> urls = DownloadImageDao.INSTANCE.queryNotDownloadedUrls(DatabaseAccess.getReadableDatabase(), DownloadImageDao.Category.SKU);
        final AtomicInteger totalImageCount = new AtomicInteger(urls.size());
        final AtomicInteger downloadedImageCount = new AtomicInteger();
        Logger.info("SkuHandler", "[syncServerByProtocol] " + totalImageCount.get() + " images need to be downloaded");
        return wj.i_2.v(urls)
                .w0(ImageDownloader.Request::new)
                .n0(request -> wj.i_2.T(() -> (File) FutureUtils.getUnchecked(ImageDownloader.download(Collections.singleton(request), NetworkTask.Priority.LOW, cancelable)
                                .m(throwable -> Logger.info("SkuHandler", "[syncServerByProtocol] Download failed url=" + request.getUrl()))
                                .w0(files -> (File) files.get(0))
                                .O(file -> {
                                    Logger.info("SkuHandler", "[syncServerByProtocol] Download success url=" + request.getUrl());
                                    SQLiteDatabase database = DatabaseAccess.getWritableDatabase();
                                    DownloadImageDao.INSTANCE.markDownloaded(database, request.getUrl(), file.getAbsolutePath(), file.length());
                                    // Images fill the band above progressWeight. Example: weight
                                    // 0.95, 40 images, 10 done gives 0.95 + 10 / 40 * 0.05 =
                                    // 0.9625.
                                    final double imageProgress = (double) downloadedImageCount.incrementAndGet() / totalImageCount.get() * (1.0 - progressWeight);
                                    AppRuntime.runOnMainThread(() -> progressCallback.progress(progressWeight + imageProgress));
                                })
                                .Z()))
                        .W(SkuDownloader.DOWNLOAD_SCHEDULER))
                .v0()
                .g(files -> Logger.info("SkuHandler", "[syncServerByProtocol] Download images success"))
                .M();
    }

    /**
     * When the language changed, all SKU data is cleared before any tree is fetched, and the new
     * language is recorded afterwards.
     */
    private static wj.a_2 prepareSyncServer(final DownloadCancelable cancelable) {
        return wj.a_2.l(() -> {
                    cancelable.throwIfCanceled();
                    if (LanguageTracker.isLanguageChanged()) {
                        return clearSkuData();
                    }
                    return wj.a_2.f();
                })
                .x(tk.a_2.c())
                .v(LanguageTracker::updateLanguage);
    }

    /**
     * Produces pairs of (requested GUID, SKU GUID). Without product mapping both halves are the
     * same GUID. With mapping, GUIDs that have no entry in the map are dropped after a warning, so
     * callers must treat missing pairs as mapping failures.
     */
    private static wj.i_2<Pair<String, String>> mapGuidPairs(final List<String> skuGuids, boolean productMappingEnabled) {
        if (productMappingEnabled) {
            return wj.m_2.E(() -> ProductMappingUtility.getSkuGuidMap(skuGuids))
                    .z(tk.a_2.c())
                    .M()
                    .n0(guidMap -> wj.i_2.v(skuGuids)
                            .Q(productId -> {
                                if (guidMap.containsKey(productId)) {
                                    return true;
                                }
                                Logger.warn("SkuHandler", "map to skuGuid failed, productId=" + productId);
                                return false;
                            })
                            .w0(productId -> new Pair<>(productId, guidMap.get(productId))));
        } else {
            return wj.i_2.v(skuGuids).w0(guid -> new Pair<>(guid, guid));
        }
    }

    /**
     * For accessories, keeps only the products whose SKU patterns all exist and are 3D.
     * Other kinds of products are returned unchanged.
     *
     * @param skuList products loaded from the database
     * @return List of filtered products
     */
    static List<SkuDetail> filterAccessories(BeautyFeature beautyFeature, List<SkuDetail> skuList) {
        if (!beautyFeature.isAccessory()) {
            return skuList;
        }

        final List<SkuDetail> filteredSkuList = new LinkedList<>();

        for (SkuDetail skuDetail : skuList) {
            // Becomes false as soon as one item's pattern is missing or not 3D.
            boolean isXXPattern = true;
            final List<SkuItemRow> skuItems = SkuDao2.queryItemsByProduct(DatabaseAccess.getWritableDatabase(), skuDetail.getGuid());
            for (SkuItemRow skuItem : skuItems) {
                final String patternId = skuItem.getSkuGuid();
                final TemplateModel.Pattern2 pattern = TemplateBundle.getPattern(patternId);
                if (pattern == null || !pattern.getDimension().is3D()) {
                    isXXPattern = false;
                    break;
                }
            }
            if (isXXPattern) {
                filteredSkuList.add(skuDetail);
            }
        }
        return filteredSkuList;
    }

    /**
     * A failure to delete SKU usage records does not stop the clear. Preferences are cleared
     * first; then deletions and SKU sets are removed in one transaction.
     */
    static wj.a_2 clearSkuData() {
        return UsageHelper.deleteAll(ContentUsage.UsageKind.SKU)
                .j(throwable -> wj.a_2.f())
                .w(wj.a_2.k(() -> {
                    clearAllInternal();
                    final SQLiteDatabase database = DatabaseAccess.getWritableDatabase();
                    Transactions.runInTransaction(database, () -> {
                        SkuDeletionDao.deleteAll(database);
                        SkuSetUnit.deleteAll(database);
                    });
                }));
    }

    /**
     * The argument is a list of feature types, not SKU GUIDs; each type is checked against the
     * server separately.
     */
    static wj.m_2<Boolean> checkGuidsNeedUpdate(Iterable<String> guids) {
        return wj.i_2.v(guids)
                .W(tk.a_2.c())
                .s0(SkuHandler::checkSkuTreeNeedToUpdate)
                .g0(Boolean.TRUE)
                .g(needToUpdate -> Logger.info("SkuHandler", "[checkSkuTreeNeedToUpdate] SKUs needToUpdate=" + needToUpdate));
    }

    /**
     * Sends the stored digest for the type. Any status other than 304 counts as needing an update;
     * 200 gives true.
     */
    private static wj.m_2<Boolean> checkSkuTreeNeedToUpdate(final String featureType) {
        String messageDigest = StatusPreferences.getMessageDigest(featureType);
        Logger.info("SkuHandler", "[checkSkuTreeNeedToUpdate] featureType=" + featureType + ", messageDigest=" + messageDigest);
        return new SkuRequests.GetSkuTree(featureType, messageDigest).execute()
                .J(response -> {
                    int statusCode = response.getStatusCode();
                    Logger.info("SkuHandler", "[checkSkuTreeNeedToUpdate] featureType=" + featureType + ", responseCode=" + statusCode);
                    return statusCode != 304;
                })
                .g(needToUpdate -> Logger.info("SkuHandler", "[checkSkuTreeNeedToUpdate] " + featureType + " needToUpdate=" + needToUpdate));
    }

    /**
     * Without a live handler the task is canceled immediately. Otherwise it is added to the
     * handler's disposables as a cancel action.
     */
    static void cancelOnReleased(Cancelable cancelable) {
        final SkuHandler skuHandler = PerfectLib.getSkuHandler();
        if (skuHandler != null) {
            Logger.info("SkuHandler", "[cancelOnReleased] add cancelable \"" + cancelable + "\" to taskDisposables");
            skuHandler.disposables.a(zj.d_2.c(cancelable::cancel));
        } else {
            Logger.info("SkuHandler", "[cancelOnReleased] cancelable \"" + cancelable + "\" cancel directly");
            cancelable.cancel();
        }
    }

    /**
     * A product with a mask info row is limited to the SKU GUIDs in its detail rows. A product
     * without one gets anySet instead of an empty set.
     */
    static Set<String> getProductMask(String productGuid) {
        if (ProductMaskInfoDao.INSTANCE.query(DatabaseAccess.getReadableDatabase(), productGuid).c()) {
            final List<String> detailRows = ProductMaskDetailDao.INSTANCE.query(DatabaseAccess.getReadableDatabase(), productGuid);
            return new HashSet<>(detailRows);
        }
        return CollectionUtils.anySet();
    }

    static void clearAllInternal() {
        // Preferences, including the stored digests, must not be cleared on the main thread.
        ThreadChecks.checkNotMainThread();
        StatusPreferences.preferences.clearAll();
    }

    /**
     * With mapping, the mapped SKU GUID is exposed. SKUs whose mapping fails or is unknown are
     * skipped. The mask is always tested with the unmapped SKU GUID.
     */
    static List<SkuInfo> createSkuInfos(ProductInfo productInfo, boolean productMappingEnabled) {
        final ij.s_2.a_2<SkuInfo> builder = ij.s_2.P();
        final Set<String> productMask = getProductMask(productInfo.guid);
        for (SkuItemRow skuItem : SkuDao2.queryItemsByProduct(DatabaseAccess.getWritableDatabase(), productInfo.guid)) {
            String skuGuid = skuItem.getSkuGuid();
            if (productMappingEnabled) {
                try {
                    final ProductMappingDatabase.MappingRecord newProductMappingRecord = (ProductMappingDatabase.MappingRecord) ProductMappingUtility.createMappingCallable(productInfo.guid, skuItem.getSkuGuid()).call();
                    skuGuid = newProductMappingRecord.getMappedSkuGuid();
                } catch (Throwable throwable) {
                    Logger.error("SkuHandler", "[createSkuInfos] query product mapping failed.", throwable);
                    continue;
                }
                if (ProductMappingUtility.isUnknownId(skuGuid)) {
                    continue;
                }
            }
            // The mask holds unmapped SKU GUIDs, so the test uses the item's own GUID rather than
            // the mapped one.
            if (productMask.contains(skuItem.getSkuGuid())) {
                builder.j(SkuInfo.create(productInfo, skuGuid, skuItem));
            } else {
                Logger.info("SkuHandler", "[createSkuInfos] Filter out SKU by product mask. skuGuid=" + skuItem.getSkuGuid());
            }
        }
        return builder.g();
    }

    /**
     * Items are created with the info itself, so the info must exist before createSkuInfos runs.
     */
    final ProductInfo createProductInfo(BeautyFeature category, String productGuid, SkuDetail skuDetail, boolean productMappingEnabled) {
        final ProductInfo info = new ProductInfo(category, productGuid, skuDetail, imageSource);
        info.addItems(createSkuInfos(info, productMappingEnabled));
        return info;
    }

    /**
     * Every item's product must be present in productInfoMap. A product that mapProductInfos left
     * out for lack of a mapping makes the check below fail.
     */
    final ij.s_2<SkuInfo> getSkuInfos(final List<SkuItemRow> skuItems, final Map<String, String> productMap, Map<String, String> userMappings, final boolean productMappingEnabled) {
        final Map<String, ProductInfo> productInfoMap = mapProductInfos(skuItems, productMap, productMappingEnabled);
        final ij.s_2.a_2<SkuInfo> builder = ij.s_2.P();
        for (SkuItemRow skuItem : skuItems) {
            ProductInfo info = checkNotNull(productInfoMap.get(skuItem.getProductGuid()));
            Set<String> productMask = getProductMask(info.guid);
            String productGuid = skuItem.getSkuGuid();
            if (productMappingEnabled) {
                productGuid = userMappings.get(productGuid);
            }
            if (productMask.contains(skuItem.getSkuGuid())) {
                builder.j(SkuInfo.create(info, productGuid, skuItem));
            } else {
                Logger.info("SkuHandler", "[getSkuInfos] Filter out SKU by product mask. skuGuid=" + skuItem.getSkuGuid());
            }
        }
        return builder.g();
    }

    /**
     * Duplicates are removed before the query, so the input order is not kept. Must not run on the
     * main thread.
     */
    Map<String, ProductInfo> getProductInfosByGuids(Collection<String> guids, boolean needProductMapping) {
        ThreadChecks.checkNotMainThread();
        return getProductInfos(new ArrayList<>(new HashSet<>(guids)), needProductMapping)
                .F(new ConcurrentHashMap<String, ProductInfo>(), (productInfoMap, info) -> productInfoMap.put(info.guid, info))
                .s();
    }

    /**
     * Syncs only the feature type of the effect, then the product masks of that type. The
     * completable is returned without being subscribed, together with its cancelable.
     */
    Pair<wj.a_2, DownloadCancelable> syncServerByEffectImpl(final MakeupEffect effect,
                                                           final SyncServerCallback progressCallback) {
        checkNotNull(effect, "effect can't be null");
        checkNotNull(progressCallback, "progressCallback can't be null");
        Logger.info("SkuHandler", "[syncServerByEffectImpl] start");

        final String skuTypeName = effect.mode.getFeatureType().toString();
        final DownloadCancelable sharedCancelable = new DownloadCancelable("syncServerByEffectImpl");
        cancelOnReleased(sharedCancelable);
        setLastTaskCancelable(sharedCancelable);

        cancelOnReleased(sharedCancelable);
        final wj.a_2 syncServer = syncServerInternal(Collections.singletonList(skuTypeName), sharedCancelable, progressCallback);
        // Product masks are synced only after the SKU sync of this type has completed.
        final wj.a_2 completable = syncServer.w(ProductMaskHelper.syncServerFor(Collections.singletonList(skuTypeName)))
                .v(() -> {
                    Logger.info("SkuHandler", "[syncServerByEffectImpl] complete");
                    // compareAndSet clears the slot only while it still holds this task, so a
                    // newer task's cancelable is never cleared by an older task finishing.
                    lastTaskCancelable.compareAndSet(sharedCancelable, null);
                })
                .h(throwable -> {
                    Logger.error("SkuHandler", "[syncServerByEffectImpl] failed", throwable);
                    lastTaskCancelable.compareAndSet(sharedCancelable, null);
                })
                .A(() -> lastTaskCancelable.compareAndSet(sharedCancelable, null));
        return Pair.create(
                completable, sharedCancelable
        );
    }

    /**
     * Check whether any SKU need to be updated.
     *
     * @param callback callback to notify checking process is finished.
     * @see #syncServer(SyncServerCallback)
     */
    public void checkNeedToUpdate(final CheckNeedToUpdateCallback callback) {
        checkNotNull(callback, "callback can't be null");

        ApiUsageEvent.SkuApi.checkNeedToUpdate();
        Logger.info("SkuHandler", "[checkNeedToUpdate] start");

        // The checks run in order, and each later stage is skipped once an earlier one reports
        // true: language change, SKU trees, product masks, then downloaded SKU sets.
        final zj.c_2 disposable = wj.m_2.j(() -> {
                    ThreadChecks.checkNotMainThread();
                    Logger.info("SkuHandler", "[checkNeedToUpdate] checking language");
                    if (LanguageTracker.isLanguageChanged()) {
                        Logger.info("SkuHandler", "[checkNeedToUpdate] language changed");
                        return wj.m_2.w(Boolean.TRUE);
                    }
                    Logger.info("SkuHandler", "[checkNeedToUpdate] language no change");
                    return checkGuidsNeedUpdate(SkuCatalog.getFeatureTypes());
                })
                .h(needToUpdate -> {
                    if (needToUpdate) {
                        return wj.m_2.w(Boolean.TRUE);
                    }
                    return ProductMaskHelper.checkNeedToUpdate()
                            .g(maskNeedToUpdate -> Logger.info("SkuHandler", "[checkNeedToUpdate] product mask needToUpdate=" + maskNeedToUpdate));
                })
                .h(needToUpdate -> {
                    if (needToUpdate) {
                        return wj.m_2.w(Boolean.TRUE);
                    }
                    return SkuSetUnit.getDownloadedSkuSetIds()
                            .C(SkuSetUnit::querySkuSetInfos)
                            .b0(SkuSetResponse::getSkuSets)
                            .Q(skuSet -> {
                                hj.p_2<SkuSetRow> skuSetRow = TemplateLoader.SkuSets.query(skuSet.skuSetId);
                                // A downloaded set is outdated when it is not stored, when the
                                // server copy is newer, or when any of its SKUs is missing
                                // locally.
                                if (skuSetRow.c() && skuSet.lastModified <= skuSetRow.e().getLastModified()) {
                                    List<String> skuGuids = ij.m0_2.h(skuSet.getItems(), item -> checkNotNull(item).skuGuid);
                                    return !SkuDao.containsAll(DatabaseAccess.getReadableDatabase(), skuGuids);
                                }
                                return true;
                            })
                            .a0(1L)
                            .v0()
                            .J(outdatedSkuSets -> !outdatedSkuSets.isEmpty())
                            .g(skuSetNeedToUpdate -> Logger.info("SkuHandler", "[checkNeedToUpdate] SKU set needToUpdate=" + skuSetNeedToUpdate));
                })
                .z(tk.a_2.c())
                .n(yj.a_2.a())
                .r(needToUpdate -> {
                    Logger.info("SkuHandler", "[checkNeedToUpdate] succeed. needUpdate=" + needToUpdate);
                    callback.onSuccess(needToUpdate);
                }, throwable -> {
                    Logger.error("SkuHandler", "[checkNeedToUpdate] failed.", throwable);
                    callback.onFailure(ErrorMapper.map(throwable));
                });
        disposables.a(disposable);
    }

    /**
     * Check whether any SKU depending on a specific effect need to be updated.
     *
     * @param effect   makeup effect to get SKU category name.
     * @param callback callback to notify checking process is finished.
     */
    public void checkNeedToUpdateByEffect(final MakeupEffect effect,
                                          final CheckNeedToUpdateCallback callback) {
        checkNotNull(effect, "effect can't be null");
        checkNotNull(callback, "callback can't be null");

        ApiUsageEvent.SkuApi.checkNeedToUpdateByEffect();
        Logger.info("SkuHandler", "[checkNeedToUpdateByEffect] start");

        // Only the effect's feature type is checked, first its SKU tree and then its product mask.
        final String skuTypeName = effect.mode.getFeatureType().toString();
        final zj.c_2 disposable = wj.m_2.j(() -> {
                    Logger.info("SkuHandler", "[checkNeedToUpdateByEffect] query status. effect=" + effect);
                    return checkGuidsNeedUpdate(Collections.singleton(skuTypeName));
                })
                .z(tk.a_2.c())
                .h(needToUpdate -> {
                    if (needToUpdate) {
                        return wj.m_2.w(Boolean.TRUE);
                    }
                    final String featureType = effect.mode.getFeatureType().toString();
                    return ProductMaskHelper.checkNeedToUpdate(Collections.singletonList(featureType))
                            .g(maskNeedToUpdate -> Logger.info("SkuHandler", "[checkNeedToUpdateByEffect] product mask (" + featureType + ") needToUpdate=" + maskNeedToUpdate));
                })
                .n(yj.a_2.a())
                .r(needToUpdate -> {
                    Logger.info("SkuHandler", "[checkNeedToUpdateByEffect] succeed. needUpdate=" + needToUpdate);
                    callback.onSuccess(needToUpdate);
                }, throwable -> {
                    Logger.error("SkuHandler", "[checkNeedToUpdateByEffect] failed.", throwable);
                    callback.onFailure(ErrorMapper.map(throwable));
                });
        disposables.a(disposable);
    }

    /**
     * Check whether SKUs with specific guids need to be updated.
     *
     * @param productGUIDs list of product GUIDs to check update status
     * @param callback     callback to notify checking process is finished.
     */
    public void checkNeedToUpdateWithGuids(final List<String> productGUIDs,
                                           final CheckNeedToUpdateWithGuidsCallback callback) {
        checkNotNull(productGUIDs, "skuGUIDs can't be null");
        checkNotNull(callback, "callback can't be null");

        ApiUsageEvent.SkuApi.checkNeedToUpdateWithGuids();
        Logger.info("SkuHandler", "[checkNeedToUpdateWithGuids] start, size=" + productGUIDs.size());

        final Map<String, MakeupItemStatus> response = new ConcurrentHashMap<>();
        final Map<String, String> guidPairMap = new ConcurrentHashMap<>();

        final zj.c_2 disposable = mapGuidPairs(productGUIDs, ProductMappingUtility.isEnabled())
                .W(tk.a_2.c())
                .w0(pair -> {
                    // Reverse map from SKU GUID to the GUID the caller passed. If two requested
                    // GUIDs map to the same SKU GUID, only the one written last is reported.
                    guidPairMap.put(pair.second, pair.first);
                    return pair.second;
                })
                .v0()
                .h(skuGuids -> SkuCatalog.queryMetadata(skuGuids, new SkuCatalog.QueryOptions.Builder()
                        .priority(NetworkTask.Priority.NORMAL)
                        .useCache(false)
                        .checkLanguage(false)
                        .retry(false)
                        .build()))
                .t(result -> {
                    // A failed metadata query is treated as no metadata. The call still succeeds,
                    // and the requested GUIDs are simply absent from the result map.
                    if (result.isSuccess()) {
                        return (Iterable<SkuMetadata>) result.getValue();
                    }
                    return Collections.<SkuMetadata>emptyList();
                })
                .w0(metadata -> {
                    String originalGuid = guidPairMap.get(metadata.getGuid());
                    checkNotNull(originalGuid);
                    switch (metadata.getStatus()) {
                        case NOT_FOUND: {
                            response.put(originalGuid, MakeupItemStatus.NOT_FOUND);
                            break;
                        }
                        case NOT_SUPPORT: {
                            response.put(originalGuid, MakeupItemStatus.NOT_SUPPORTED);
                            break;
                        }
                        default: {
                            hj.p_2<SkuDetail> skuDetail = SkuDao.queryByGuid(DatabaseAccess.getReadableDatabase(), metadata.getGuid());
                            // Stored lastModified greater than or equal to the server value counts
                            // as UPDATED. A SKU that is not stored is OUTDATED.
                            if (skuDetail.c() && skuDetail.e().getLastModified() >= metadata.getLastModified()) {
                                response.put(originalGuid, MakeupItemStatus.UPDATED);
                                break;
                            }
                            response.put(originalGuid, MakeupItemStatus.OUTDATED);
                            break;
                        }
                    }
                    return originalGuid;
                })
                .v0()
                .n(yj.a_2.a())
                .r(checkedGuids -> {
                    Logger.info("SkuHandler", "[checkNeedToUpdateWithGuids] succeed. statusMap.size=" + response.size());
                    callback.onSuccess(response);
                }, throwable -> {
                    Logger.error("SkuHandler", "[checkNeedToUpdateWithGuids] failed", throwable);
                    callback.onFailure(throwable);
                });
        disposables.a(disposable);
    }

    public void checkNeedToUpdateWithSkuSetGuids(final List<String> skuSetGuids, final CheckNeedToUpdateWithGuidsCallback callback) {
        checkNotNull(skuSetGuids, "skuSetGUIDs can't be null");
        checkNotNull(callback, "callback can't be null");

        ApiUsageEvent.SkuApi.checkNeedToUpdateWithSkuSetGuids();
        Logger.info("SkuHandler", "[checkNeedToUpdateWithSkuSetGuids] start, size=" + skuSetGuids.size());

        // Works on a copy of the input list.
        final List<String> guidList = ij.s_2.B(skuSetGuids);
        final Map<String, MakeupItemStatus> needToUpdateMap = new ConcurrentHashMap<>();
        final Map<String, SkuMetadata> skuMetadataMap = new ConcurrentHashMap<>();
        final zj.c_2 disposable = wj.i_2.v(guidList)
                .g(30)
                .n0(guids -> new SkuRequests.GetSkuSets(guids).execute()
                        .J(SkuSetResponse::getSkuSets)
                        .M()
                        .b0(dk.a_2.a()))
                .F(new ConcurrentHashMap<String, SkuSetResponse.SkuSet>(), (skuSetMap, skuSet) -> skuSetMap.put(skuSet.skuSetId, skuSet))
                .h(skuSetMap -> checkSkuSetsNeedToUpdate(guidList, needToUpdateMap, skuMetadataMap, skuSetMap))
                .n(yj.a_2.a())
                .r(checkedGuids -> {
                    Logger.info("SkuHandler", "[checkNeedToUpdateWithSkuSetGuids] succeed. statusMap.size=" + needToUpdateMap.size());
                    callback.onSuccess(needToUpdateMap);
                }, throwable -> {
                    Logger.error("SkuHandler", "[checkNeedToUpdateWithSkuSetGuids] failed", throwable);
                    callback.onFailure(throwable);
                });
        disposables.a(disposable);
    }

    private static wj.m_2<List<String>> checkSkuSetsNeedToUpdate(final List<String> guidList,
                                                                final Map<String, MakeupItemStatus> needToUpdateMap,
                                                                final Map<String, SkuMetadata> skuMetadataMap,
                                                                final Map<String, SkuSetResponse.SkuSet> skuSetMap) {
        final Set<String> skuGuids = ij.l1_2.k();
        return wj.i_2.v(guidList)
                .Q(skuSetGuid -> {
                    SkuSetResponse.SkuSet skuSet = skuSetMap.get(skuSetGuid);
                    if (skuSet == null) {
                        needToUpdateMap.put(skuSetGuid, MakeupItemStatus.NOT_FOUND);
                        return false;
                    }
                    float version = skuSet.getVersion();
                    // Versions above 0 and at most 2.0 are checked further. For example 1.5 and
                    // 2.0 go on, while 2.5 and 0 are reported NOT_SUPPORTED.
                    if (!(version > 2.0F) && Float.compare(version, 0.0F) > 0) {
                        hj.p_2<SkuSetRow> skuSetRow = TemplateLoader.SkuSets.query(skuSetGuid);
                        // The set is current only when it is stored and the server lastModified is
                        // not newer. Its SKU GUIDs are then gathered so they can be checked
                        // against server metadata in one query.
                        if (skuSetRow.c() && skuSet.lastModified <= skuSetRow.e().getLastModified()) {
                            skuGuids.addAll(ij.m0_2.h(skuSet.getItems(), item -> checkNotNull(item).skuGuid));
                            return true;
                        }
                        needToUpdateMap.put(skuSetGuid, MakeupItemStatus.OUTDATED);
                        return false;
                    }
                    needToUpdateMap.put(skuSetGuid, MakeupItemStatus.NOT_SUPPORTED);
                    return false;
                })
                .v0()
                .h(validSkuSetGuids -> skuGuids.isEmpty() ? wj.m_2.w(validSkuSetGuids)
                        : SkuCatalog.queryMetadata(skuGuids, new SkuCatalog.QueryOptions.Builder()
                                .priority(NetworkTask.Priority.NORMAL)
                                .useCache(false)
                                .checkLanguage(false)
                                .retry(false)
                                .build())
                        .t(result -> {
                            if (result.isSuccess()) {
                                return (Iterable<SkuMetadata>) result.getValue();
                            }
                            return Collections.<SkuMetadata>emptyList();
                        })
                        .F(skuMetadataMap, (metadataMap, metadata) -> metadataMap.put(metadata.getGuid(), metadata))
                        .C(metadataMap -> wj.i_2.v(validSkuSetGuids))
                        .w0(skuSetGuid -> {
                            SkuSetResponse.SkuSet skuSet = checkNotNull(skuSetMap.get(skuSetGuid));
                            boolean outdated = false;
                            boolean missing = false;
                            for (SkuSetResponse.SkuSetItem item : skuSet.getItems()) {
                                // Every item of a set that passed the first check must have
                                // metadata. When the metadata query does not succeed the map stays
                                // empty and this check fails.
                                SkuMetadata metadata = checkNotNull(skuMetadataMap.get(item.skuGuid));
                                if (metadata.getStatus() != SkuMetadata.Status.OK) {
                                    Logger.warn("SkuHandler",
                                            "[checkNeedToUpdateWithSkuSetGuids] SKU id=" + item.skuGuid + " not found in SKU set id=" + skuSet.skuSetId);
                                    missing = true;
                                    continue;
                                }
                                hj.p_2<SkuDetail> skuDetail = SkuDao.queryByGuid(DatabaseAccess.getReadableDatabase(), item.skuGuid);
                                if (skuDetail.c() && skuDetail.e().getLastModified() >= metadata.getLastModified()) {
                                    continue;
                                }
                                Logger.info("SkuHandler",
                                        "[checkNeedToUpdateWithSkuSetGuids] SKU id=" + item.skuGuid + " not found in SKU set id=" + skuSet.skuSetId);
                                outdated = true;
                            }
                            // A set is UPDATED only when none of its SKUs is missing on the server
                            // and none is outdated locally; otherwise it is OUTDATED.
                            if (!outdated && !missing) {
                                needToUpdateMap.put(skuSetGuid, MakeupItemStatus.UPDATED);
                            } else {
                                needToUpdateMap.put(skuSetGuid, MakeupItemStatus.OUTDATED);
                            }
                            return skuSetGuid;
                        })
                        .v0());
    }

    /**
     * Clear all SKU data.
     *
     * @param clearCallback callback to notify clear process is finished.
     */
    public void clearAll(final ClearCallback clearCallback) {
        checkNotNull(clearCallback, "clearCallback can't be null");
        ApiUsageEvent.SkuApi.clearAll();
        Logger.info("SkuHandler", "[clearAll] start");

        // onCleared runs only when the clear succeeds. A failure is only logged and the callback
        // is not called.
        final zj.c_2 disposable = clearSkuData().p(yj.a_2.a())
                .C(clearCallback::onCleared)
                .t(() -> Logger.info("SkuHandler", "clearAll ended."),
                        throwable -> Logger.debug("SkuHandler", "clearAll failed.", throwable));
        disposables.a(disposable);
    }

    /**
     * Delete SKU products by specified product GUIDs. Will notify when finish deleting.
     *
     * @param productGUIDs list of product GUIDs to delete.
     * @param callback     callback to notify deleting process is finished.
     */
    public void deleteProducts(final List<String> productGUIDs,
                               final DeleteSkusCallback callback) {
        checkNotNull(productGUIDs, "productGUIDs can't be null");
        checkNotNull(callback, "callback can't be null");
        ApiUsageEvent.SkuApi.deleteProducts();
        Logger.info("SkuHandler", "[deleteProducts] start, size=" + productGUIDs.size());

        final zj.c_2 disposable = wj.i_2.v(productGUIDs)
                .W(tk.a_2.c())
                .w0(productGuid -> {
                    UsageHelper.deleteProduct(productGuid, true);
                    return productGuid;
                })
                .v0()
                .n(yj.a_2.a())
                .u(callback::onComplete)
                .r(deletedGuids -> Logger.info("SkuHandler", "[deleteProducts] completed."),
                        throwable -> Logger.error("SkuHandler", "[deleteProducts] failed.", throwable));
        disposables.a(disposable);
    }

    /**
     * Delete SKU sets by specified SKU set GUIDs. Will notify when finish deleting.
     *
     * @param skuSetGUIDs list of skuSet GUIDs to delete.
     * @param callback    callback to notify deleting process is finished.
     */
    public void deleteSkuSets(final List<String> skuSetGUIDs,
                              final DeleteSkuSetsCallback callback) {
        checkNotNull(skuSetGUIDs, "skuSetGUIDs can't be null");
        checkNotNull(callback, "callback can't be null");
        ApiUsageEvent.SkuApi.deleteSkuSets();
        Logger.info("SkuHandler", "[deleteSkuSets] start, size=" + skuSetGUIDs.size());

        final zj.c_2 disposable = wj.m_2.E(() -> {
                    final SQLiteDatabase database = DatabaseAccess.getWritableDatabase();
                    Transactions.runInTransaction(database, () -> {
                        for (String skuSetGuid : skuSetGUIDs) {
                            // All three tables are cleared for every GUID in one transaction, so a
                            // failure leaves none of the sets partly deleted.
                            SkuSetDao.delete(database, skuSetGuid);
                            SkuSetItemDao.delete(database, skuSetGuid);
                            SkuSetPatternDao.delete(database, skuSetGuid);
                        }
                    });
                    return skuSetGUIDs;
                })
                .z(tk.a_2.c())
                .n(yj.a_2.a())
                .u(callback::onComplete)
                .r(deletedGuids -> Logger.info("SkuHandler", "[deleteSkuSets] completed."),
                        throwable -> Logger.error("SkuHandler", "[deleteSkuSets] failed.", throwable));
        disposables.a(disposable);
    }

    /**
     * Download specified SKU products by product GUIDs.
     *
     * @param productGUIDs list of product GUIDs to download SKU products.
     * @param callback     callback to notify each progress.
     * @return {@link Cancelable} to cancel the downloading job.
     */
    public Cancelable downloadProducts(final List<String> productGUIDs,
                                       final DownloadSkusCallback callback) {
        checkNotNull(productGUIDs, "productGUIDs can't be null");
        checkNotNull(callback, "callback can't be null");
        ApiUsageEvent.SkuApi.downloadProducts();
        Logger.info("SkuHandler", "[downloadProducts] start, size=" + productGUIDs.size());

        // The empty case answers at once with empty maps and a no-op cancelable. This also keeps
        // totalCount from being zero in the progress ratio.
        if (productGUIDs.isEmpty()) {
            Logger.info("SkuHandler", "[downloadProducts] product GUID list is empty.");
            AppRuntime.runOnMainThread(() -> callback.onComplete(Collections.emptyMap(), Collections.emptyMap()));
            return DownloadCancelable.NOP;
        }

        final DownloadCancelable cancelable = new DownloadCancelable("downloadProducts");
        cancelOnReleased(cancelable);
        final zj.c_2 disposable = downloadProductsInternal(productGUIDs, callback, cancelable).n(yj.a_2.a())
                .r(result -> {
                    Logger.info("SkuHandler", "[downloadProducts] onSuccess");
                    callback.onComplete(result.first, result.second);
                }, throwable -> Logger.error("SkuHandler", "[downloadProducts] failed", throwable));
        disposables.a(disposable);
        return cancelable;
    }

    /**
     * Download specified SKU sets by SKU set GUIDs.
     *
     * @param skuSetGUIDs list of skuSet GUIDs to download SKU sets.
     * @param callback    callback to notify each progress.
     * @return {@link Cancelable} to cancel the downloading job.
     */
    public Cancelable downloadSkuSets(final List<String> skuSetGUIDs,
                                      final DownloadSkuSetsCallback callback) {
        checkNotNull(skuSetGUIDs, "skuSetGUIDs can't be null");
        checkNotNull(callback, "callback can't be null");
        ApiUsageEvent.SkuApi.downloadSkuSets();
        Logger.info("SkuHandler", "[downloadSkuSets] start, size=" + skuSetGUIDs.size());

        // The empty case answers at once with empty maps and a no-op cancelable.
        if (skuSetGUIDs.isEmpty()) {
            Logger.info("SkuHandler", "[downloadSkuSets] SKU set GUID list is empty.");
            AppRuntime.runOnMainThread(() -> callback.onComplete(Collections.emptyMap(), Collections.emptyMap()));
            return DownloadCancelable.NOP;
        }

        final DownloadCancelable cancelable = new DownloadCancelable("downloadSkuSets");
        cancelOnReleased(cancelable);

        final boolean needProductMapping = ProductMappingUtility.isEnabled();
        final Map<String, Throwable> errorMap = new ConcurrentHashMap<>();
        final Map<String, SkuSetInfo> skuSetResultMap = new ConcurrentHashMap<>();
        // Prepare param
        final int totalCount = skuSetGUIDs.size();
        final AtomicInteger completedCount = new AtomicInteger();
        final zj.c_2 disposable = SkuSetUnit.querySkuSetInfos(skuSetGUIDs)
                .W(tk.a_2.c())
                .b0(SkuSetResponse::getSkuSets)
                .F(new ConcurrentHashMap<String, SkuSetResponse.SkuSet>(), (skuSetMap, skuSet) -> skuSetMap.put(skuSet.skuSetId, skuSet))
                .C(skuSetMap -> downloadSkuSetsInternal(skuSetGUIDs, errorMap, callback, completedCount, totalCount, cancelable, needProductMapping, skuSetResultMap, skuSetMap))
                .v0()
                .n(yj.a_2.a())
                .u(() -> callback.onComplete(skuSetResultMap, errorMap))
                .r(results -> Logger.info("SkuHandler", "[downloadSkuSets] succeed."),
                        throwable -> Logger.error("SkuHandler", "[downloadSkuSets] failed.", throwable))
        ;
        disposables.a(disposable);
        // Initial progress is posted after the job has been set up.
        AppRuntime.runOnMainThread(() -> callback.progress(0.0));
        return cancelable;
    }

    private wj.j_2<?> downloadSkuSetsInternal(final List<String> skuSetGUIDs,
                                              final Map<String, Throwable> errorMap,
                                              final DownloadSkuSetsCallback callback,
                                              final AtomicInteger completedCount,
                                              final int totalCount,
                                              final DownloadCancelable cancelable,
                                              final boolean needProductMapping,
                                              final Map<String, SkuSetInfo> skuSetResultMap,
                                              final Map<String, SkuSetResponse.SkuSet> skuSetMap) {
        return wj.i_2.v(skuSetGUIDs)
                .Q(skuSetGuid -> {
                    SkuSetResponse.SkuSet skuSet = skuSetMap.get(skuSetGuid);
                    // A set the server does not return is recorded with SkuSetNotFoundException
                    // and not downloaded.
                    if (skuSet == null) {
                        Logger.warn("SkuHandler", "[downloadSkuSets] sku set not found, id=" + skuSetGuid);
                        errorMap.put(skuSetGuid, new SkuSetNotFoundException("Can't find SKU set GUID=" + skuSetGuid));
                        return false;
                    }
                    // A set without items cannot be downloaded. It is recorded as a content issue
                    // and counted as completed.
                    if (skuSet.getItems().isEmpty()) {
                        errorMap.put(skuSetGuid, new ContentIssueException("SKU set item is empty."));
                        AppRuntime.runOnMainThread(() -> callback.progress((double) completedCount.incrementAndGet() / totalCount));
                        return false;
                    }
                    return true;
                })
                .s0(skuSetGuid -> {
                    SkuSetResponse.SkuSet skuSet = checkNotNull(skuSetMap.get(skuSetGuid));
                    hj.p_2<SkuSetRow> skuSetRow = TemplateLoader.SkuSets.query(skuSetGuid);
                    // A stored set that is not older than the server copy only has its SKUs
                    // refreshed; otherwise the whole set is downloaded again.
                    return (skuSetRow.c() && skuSet.lastModified <= skuSetRow.e().getLastModified()
                            ? wj.i_2.v(skuSet.getItems())
                            .w0(item -> item.skuGuid)
                            .s0(skuGuid -> SkuDownloader.downloadSku(skuGuid, DownloadCacheStrategy.UPDATE_FIRST, imageSource, cancelable, NetworkTask.Priority.LOW, null))
                            .v0()
                            : SkuDownloader.downloadSkuSets(Collections.singletonList(skuSetGuid), DownloadCacheStrategy.UPDATE_FIRST,
                            imageSource, cancelable, NetworkTask.Priority.LOW, false))
                            .g(downloaded -> {
                                // Any failure while building the result info is recorded for this
                                // set alone; progress advances either way.
                                try {
                                    hj.p_2<SkuSetRow> downloadedSkuSet = TemplateLoader.SkuSets.query(skuSetGuid);
                                    List<SkuSetItemInfo> itemInfos = SkuSetInfo.createItemInfos(downloadedSkuSet.e().getGuid(), needProductMapping);
                                    if (itemInfos.isEmpty()) {
                                        // Keyed by the stored row's GUID. A set whose items yield
                                        // no item info is reported as an error rather than a
                                        // result.
                                        errorMap.put(downloadedSkuSet.e().getGuid(), new ContentIssueException("SKU set item info is empty."));
                                    } else {
                                        skuSetResultMap.put(skuSetGuid, new SkuSetInfo(downloadedSkuSet.e(), itemInfos));
                                    }
                                } catch (Throwable throwable) {
                                    Logger.error("SkuHandler", "[downloadSkuSets] get downloaded SkuSetInfo failed", throwable);
                                    errorMap.put(skuSetGuid, throwable);
                                }
                                AppRuntime.runOnMainThread(() -> callback.progress((double) completedCount.incrementAndGet() / totalCount));
                            })
                            .L(throwable -> {
                                Logger.error("SkuHandler", "[downloadSkuSets] get downloaded SkuSetInfo failed, skuSetId=" + skuSetGuid, throwable);
                                errorMap.put(skuSetGuid, throwable);
                                AppRuntime.runOnMainThread(() -> callback.progress((double) completedCount.incrementAndGet() / totalCount));
                                return Collections.emptyList();
                            });
                });
    }

    /**
     * Get SKU items by specific makeup effect.
     *
     * @param effect   the makeup effect of SKU category name (feature type) to query.
     * @param callback callback to notify getting list is finished.
     */
    public void getListByEffect(final MakeupEffect effect,
                                final GetListCallback callback) {
        checkNotNull(effect, "effect can not be null");
        checkNotNull(callback, "callback can not be null");

        ApiUsageEvent.SkuApi.getListByEffect();
        Logger.info("SkuHandler", "[getListByEffect] start, effect=" + effect);
        final boolean productMappingEnabled = ProductMappingUtility.isEnabled();
        // Starts as OK and is set to MAPPING_INCOMPLETE by transformMetadataToInfo. It is stored
        // per effect only after a successful listing.
        final AtomicReference<ListStatus> resultStatus = new AtomicReference<>(ListStatus.OK);
        final zj.c_2 disposable = wj.m_2.E(() -> SkuDao.queryByType(DatabaseAccess.getReadableDatabase(), effect.mode.getFeatureType().toString(), false, effect.subType))
                .z(tk.a_2.c())
                .q(transformListByEffect(effect, productMappingEnabled, resultStatus))
                .n(yj.a_2.a())
                .g(productInfos -> listStatusMap.put(effect, resultStatus.get()))
                .r(productInfos -> {
                    Logger.info("SkuHandler", "[getListByEffect] succeed, effect=" + effect + " size=" + productInfos.size());
                    callback.onSuccess(productInfos);
                }, throwable -> {
                    Logger.error("SkuHandler", "[getListByEffect] failed.", throwable);
                    callback.onFailure(throwable);
                });
        disposables.a(disposable);
    }

    /**
     * Get the list status of specific makeup effect, as recorded by the last
     * {@link #getListByEffect(MakeupEffect, GetListCallback)} of that effect.
     *
     * @param effect the makeup effect of SKU category name (feature type).
     * @return {@link ListStatus}
     */
    public ListStatus getListStatusByEffect(MakeupEffect effect) {
        ApiUsageEvent.SkuApi.getListStatusByEffect();
        Logger.info("SkuHandler", "[getListStatusByEffect] start");

        // An effect that was never listed, or a null effect, has no entry, since EnumMap returns
        // null for both. The status is then reported as OK.
        final ListStatus listStatus = listStatusMap.get(effect);
        if (listStatus != null) {
            Logger.info("SkuHandler", "[getListStatusByEffect] end. status=" + listStatus);
            return listStatus;
        }

        Logger.info("SkuHandler", "[getListStatusByEffect] end. status ok.");
        return ListStatus.OK;
    }

    /**
     * Get SKU product information (ProductInfo) by product GUIDs.
     *
     * @param productGuids list of product GUIDs.
     * @param callback     callback to notify getting product information is finished.
     */
    public void getProductInfosWithGuids(final List<String> productGuids,
                                         final GetProductInfosWithGuidsCallback callback) {
        checkNotNull(productGuids, "productGuids can't be null");
        checkNotNull(callback, "callback can't be null");

        ApiUsageEvent.SkuApi.getProductInfosWithGuids();
        Logger.info("SkuHandler", "[getProductInfosWithGuids] start, size=" + productGuids.size());

        final zj.c_2 disposable = getProductInfos(productGuids, ProductMappingUtility.isEnabled())
                .v0()
                .n(yj.a_2.a())
                .r(productInfos -> {
                    Logger.info("SkuHandler", "[getProductInfosWithGuids] succeed. size=" + productInfos.size());
                    callback.onComplete(productInfos);
                }, throwable -> {
                    Logger.error("SkuHandler", "[getProductInfosWithGuids] failed.", throwable);
                    callback.onComplete(Collections.emptyList());
                });
        disposables.a(disposable);
    }

    /**
     * Get all related SKU information (SkuInfo).
     *
     * @param productGuids list of SKU GUIDs.
     * @param callback     callback to notify getting information is finished.
     */
    public void getSkuInfosWithGuids(final List<String> productGuids,
                                     final GetSkuInfosWithGuidsCallback callback) {
        checkNotNull(productGuids, "skuGuids can't be null");
        checkNotNull(callback, "callback can't be null");

        ApiUsageEvent.SkuApi.getSkuInfosWithGuids();
        final List<String> productGuidList = ij.s_2.B(productGuids);
        Logger.info("SkuHandler", "[getSkuInfosWithGuids] start, size=" + productGuidList.size());
        final boolean productMappingEnabled = ProductMappingUtility.isEnabled();
        final zj.c_2 disposable = wj.m_2.E(() -> querySkuInfos(productMappingEnabled, productGuidList))
                .z(tk.a_2.c())
                .n(yj.a_2.a())
                .r(skuInfos -> {
                    Logger.info("SkuHandler", "[getSkuInfosWithGuids] succeed. size=" + skuInfos.size());
                    callback.onComplete(skuInfos);
                }, throwable -> {
                    Logger.error("SkuHandler", "[getSkuInfosWithGuids] failed.", throwable);
                    callback.onComplete(Collections.emptyList());
                });
        disposables.a(disposable);
    }

    /**
     * With mapping enabled the given GUIDs are mapped SKU GUIDs. Each one is translated back to
     * its internal SKU GUID by a case-insensitive match. For example "ABC" matches a record whose
     * mapped SKU GUID is "abc". Unmatched GUIDs are dropped.
     */
    private List<SkuInfo> querySkuInfos(boolean productMappingEnabled, List<String> skuGuids) {
        Logger.info("SkuHandler", "[getSkuInfosWithGuids] mappingEnabled=" + productMappingEnabled);
        Map<String, String> productMap;
        Map<String, String> skuMap;
        // Without mapping the GUIDs are queried as they are, and both lookup maps stay empty.
        List<String> mappedSkuGuids = skuGuids;
        if (productMappingEnabled) {
            final List<ProductMappingDatabase.MappingRecord> records = ProductMappingDatabase.getInstance().queryByMappedSkuGuids(skuGuids);
            productMap = wj.i_2.v(records)
                    .F(new HashMap<String, String>(), (map, record) -> map.put(record.getProductGuid(), record.getMappedProductGuid()))
                    .s();
            skuMap = wj.i_2.v(records)
                    .F(new HashMap<String, String>(), (map, record) -> map.put(record.getSkuGuid(), record.getMappedSkuGuid()))
                    .s();
            ij.s_2.a_2<String> builder = ij.s_2.P();
            for (String skuGuid : skuGuids) {
                ProductMappingDatabase.MappingRecord record = wj.i_2.v(records)
                        .Q(candidate -> skuGuid.equalsIgnoreCase(candidate.getMappedSkuGuid()))
                        .k0()
                        .e();
                if (record != null) {
                    builder.j(record.getSkuGuid());
                }
            }
            mappedSkuGuids = builder.g();
        } else {
            productMap = Collections.emptyMap();
            skuMap = Collections.emptyMap();
        }
        Logger.info("SkuHandler", "[getSkuInfosWithGuids] mappedSkuGuids size=" + mappedSkuGuids.size());
        List<SkuItemRow> skuItems = SkuDao2.queryItemsBySkuGuids(DatabaseAccess.getReadableDatabase(), mappedSkuGuids);
        Logger.info("SkuHandler", "[getSkuInfosWithGuids] skuItems size=" + skuItems.size());
        List<SkuInfo> skuInfos = getSkuInfos(skuItems, productMap, skuMap, productMappingEnabled);
        Logger.info("SkuHandler", "[getSkuInfosWithGuids] skuInfos size=" + skuInfos.size());
        return skuInfos;
    }

    /**
     * Get SKU set information (SkuSetInfo) by SKU set GUIDs.
     *
     * @param skuSetGUIDs list of SKU set GUIDs.
     * @param callback    callback to notify getting SKU set information is finished.
     */
    public void getSkuSetInfosWithGuids(final List<String> skuSetGUIDs,
                                        final GetSkuSetInfosWithGuidsCallback callback) {
        checkNotNull(skuSetGUIDs, "skuSetGUIDs can't be null");
        checkNotNull(callback, "callback can't be null");

        ApiUsageEvent.SkuApi.getSkuSetInfosWithGuids();
        Logger.info("SkuHandler", "[getSkuSetInfosWithGuids] start, size=" + skuSetGUIDs.size());
        final boolean productMappingEnabled = ProductMappingUtility.isEnabled();
        final zj.c_2 disposable = TemplateLoader.SkuSets.queryAll(ij.s_2.B(skuSetGUIDs))
                .t(dk.a_2.a())
                .w0(skuSetRow -> new Pair<>(skuSetRow, SkuSetInfo.createItemInfos(skuSetRow.getGuid(), productMappingEnabled)))
                .Q(pair -> !pair.second.isEmpty())
                .w0(pair -> new SkuSetInfo(pair.first, pair.second))
                .v0()
                .n(yj.a_2.a())
                .r(skuSetInfos -> {
                    Logger.info("SkuHandler", "[getSkuSetInfosWithGuids] succeed. size=" + skuSetInfos.size());
                    callback.onComplete(skuSetInfos);
                }, throwable -> {
                    Logger.error("SkuHandler", "[getSkuSetInfosWithGuids] failed.", throwable);
                    callback.onComplete(Collections.emptyList());
                });
        disposables.a(disposable);
    }

    /**
     * Get SkuSet list by specific feature type.
     *
     * @param effect   the makeup effect to query.
     * @param callback callback to notify getting SKU set list is finished.
     */
    public void getSkuSetListByEffect(MakeupEffect effect, GetSkuSetListCallback callback) {
        checkNotNull(effect, "effect can not be null");
        checkNotNull(callback, "callback can not be null");

        ApiUsageEvent.SkuApi.getSkuSetListByEffect();
        Logger.info("SkuHandler", "[getSkuSetListByEffect] start");

        final String featureType = effect.mode.getFeatureType().toString();
        final boolean productMappingEnabled = ProductMappingUtility.isEnabled();
        final zj.c_2 disposable = TemplateLoader.SkuSets.queryIdsByType(featureType)
                .h(TemplateLoader.SkuSets::queryAll)
                .t(dk.a_2.a())
                .w0(skuSetRow -> new Pair<>(skuSetRow, SkuSetInfo.createItemInfos(skuSetRow.getGuid(), productMappingEnabled)))
                .Q(pair -> !pair.second.isEmpty())
                .w0(pair -> new SkuSetInfo(pair.first, pair.second))
                .v0()
                .n(yj.a_2.a())
                .r(skuSetInfos -> {
                    Logger.info("SkuHandler", "[getSkuSetListByEffect] succeed. size=" + skuSetInfos.size());
                    callback.onSuccess(skuSetInfos);
                }, throwable -> {
                    Logger.error("SkuHandler", "[getSkuSetListByEffect] failed.", throwable);
                    callback.onFailure(throwable);
                });
        disposables.a(disposable);
    }

    wj.r_2<List<SkuDetail>, List<ProductInfo>> transformListByEffect(final MakeupEffect effect, final boolean productMappingEnabled, final AtomicReference<ListStatus> resultStatus) {
        return upstream -> upstream.J(skuList -> transformMetadataToInfo(effect, productMappingEnabled, resultStatus, skuList));
    }

    /**
     * Any product or SKU that cannot be mapped marks the whole list MAPPING_INCOMPLETE and is
     * skipped. Products left with no SKUs after mapping and mask filtering are dropped.
     */
    private List<ProductInfo> transformMetadataToInfo(MakeupEffect effect, boolean productMappingEnabled, AtomicReference<ListStatus> resultStatus, List<SkuDetail> skuList) {
        final List<SkuDetail> filteredSkuList = filterAccessories(effect.mode, skuList);
        ProductMappingUtility.Mapper mapper = ProductMappingUtility.Mapper.IDENTITY;
        if (productMappingEnabled) {
            mapper = ProductMappingUtility.getMapper(effect.mode.getFeatureType());
        }
        final List<ProductInfo> productInfos = new LinkedList<>();
        for (SkuDetail skuDetail : filteredSkuList) {
            String productGuid = skuDetail.getGuid();
            String mappedProductGuid = mapper.mapProductGuid(productGuid);
            if (ProductMappingUtility.isUnknownId(mappedProductGuid)) {
                resultStatus.set(ListStatus.MAPPING_INCOMPLETE);
                continue;
            }
            ProductInfo info = new ProductInfo(effect, mappedProductGuid, skuDetail, imageSource);
            List<SkuItemRow> skuItems = SkuDao2.queryItemsByProduct(DatabaseAccess.getWritableDatabase(), skuDetail.getGuid());
            // The mask is looked up and tested with the unmapped product and SKU GUIDs, even
            // though results expose the mapped ones.
            Set<String> productMask = getProductMask(productGuid);
            List<SkuInfo> skuInfos = new ArrayList<>();
            for (SkuItemRow skuItem : skuItems) {
                String skuGuid = skuItem.getSkuGuid();
                String mappedSkuGuid = mapper.mapSkuGuid(productGuid, skuGuid);
                if (ProductMappingUtility.isUnknownId(mappedSkuGuid)) {
                    resultStatus.set(ListStatus.MAPPING_INCOMPLETE);
                    continue;
                }
                if (!productMask.contains(skuGuid)) {
                    Logger.info("SkuHandler", "[transformMetadataToInfo] Filter out SKU by product mask. skuGuid=" + skuGuid);
                    continue;
                }
                skuInfos.add(SkuInfo.create(info, mappedSkuGuid, skuItem));
            }
            if (skuInfos.isEmpty()) {
                Logger.info("SkuHandler",
                        "[transformMetadataToInfo] Filter out product since it has no SKUs. productGuid=" + productGuid);
                continue;
            }
            info.addItems(skuInfos);
            productInfos.add(info);
        }
        return ij.s_2.B(productInfos);
    }

    /**
     * Sync local SKU data with server and download all requested package.
     *
     * @param progressCallback progress callback
     * @return a {@link Cancelable} to allow canceling the operation
     */
    public Cancelable syncServer(final SyncServerCallback progressCallback) {
        checkNotNull(progressCallback, "callback can't be null");

        ApiUsageEvent.SkuApi.syncServer();

        Logger.info("SkuHandler", "[syncServer] start");
        final DownloadCancelable cancelable = new DownloadCancelable("syncServer");
        cancelOnReleased(cancelable);
        setLastTaskCancelable(cancelable);
        cancelOnReleased(cancelable);

        // SKU trees, then SKU sets, then product masks are synced in sequence. Whatever the
        // outcome, the slot is released only if it still holds this task.
        final wj.a_2 completable = syncServerInternal(SkuCatalog.getFeatureTypes(), cancelable, progressCallback)
                .w(SkuSetUnit.syncServer())
                .w(ProductMaskHelper.syncServer())
                .v(() -> lastTaskCancelable.compareAndSet(cancelable, null))
                .h(throwable -> lastTaskCancelable.compareAndSet(cancelable, null))
                .A(() -> lastTaskCancelable.compareAndSet(cancelable, null));
        final zj.c_2 disposable = completable.p(yj.a_2.a())
                .t(() -> {
                    Logger.info("SkuHandler", "[syncServer] succeed");
                    progressCallback.onSuccess();
                }, throwable -> {
                    // A canceled sync calls neither onSuccess nor onFailure. Other errors go
                    // through ErrorMapper before reaching the caller.
                    if (throwable instanceof DownloadCanceledException) {
                        Logger.debug("SkuHandler", "[syncServer] canceled.", throwable);
                    } else {
                        Logger.error("SkuHandler", "[syncServer] failed.", throwable);
                        progressCallback.onFailure(ErrorMapper.map(throwable));
                    }
                });
        disposables.a(disposable);
        return cancelable;
    }

    /**
     * Sync local SKU data with server and download the package of the specified effect.
     *
     * @param effect           specified {@link MakeupEffect} to sync
     * @param progressCallback progress callback
     * @return a {@link Cancelable} to allow canceling the operation
     */
    public Cancelable syncServerByEffect(final MakeupEffect effect,
                                         final SyncServerCallback progressCallback) {
        checkNotNull(progressCallback, "callback can't be null");

        ApiUsageEvent.SkuApi.syncServerByEffect();
        Logger.info("SkuHandler", "[syncServerByEffect] start");

        // The effect is checked for null inside syncServerByEffectImpl. Failures here reach the
        // caller without going through ErrorMapper.
        final Pair<wj.a_2, DownloadCancelable> cancelEffect = syncServerByEffectImpl(effect, progressCallback);
        final wj.a_2 completable = cancelEffect.first;

        final zj.c_2 disposable = completable.p(yj.a_2.a())
                .t(() -> {
                    Logger.info("SkuHandler", "[syncServerByEffect] end");
                    progressCallback.onSuccess();
                }, throwable -> {
                    Logger.error("SkuHandler", "[syncServerByEffect] failed", throwable);
                    progressCallback.onFailure(throwable);
                });
        disposables.a(disposable);
        return cancelEffect.second;
    }
}
