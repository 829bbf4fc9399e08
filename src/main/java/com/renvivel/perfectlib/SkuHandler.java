/*
 * Manages the local store of makeup SKU data: it syncs it with the server per feature type,
 * downloads chosen products and SKU sets, reports whether local data is outdated, and reads
 * products, SKUs and SKU sets back for callers. Most public methods check their arguments and
 * build an RxJava chain that works on io or download threads. Results come back to callbacks on
 * the main thread, and each Disposable goes into `disposables`, so dispose() stops everything in
 * flight. Long jobs share one DownloadCancelable that each step checks, and a sync also takes the
 * `lastTaskCancelable` slot, which cancels the sync it replaces. When product mapping is enabled,
 * caller GUIDs are turned into stored SKU GUIDs through mapGuidPairs, and results are keyed back
 * by the caller's GUIDs.
 */
package com.renvivel.perfectlib;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import analytics.ApiUsageEvent;
import makeup.pattern.BeautyFeature;
import makeup.pattern.ContourMode;
import app.sku.SkuManager2;
import app.prefs.CollectionUtils;
import app.prefs.DatabaseSharedPreferences;
import app.prefs.Logger;
import app.prefs.PrefsWrapperImpl;
import app.concurrent.FutureUtils;
import app.core.DatabaseAccess;
import download.DownloadImageDao;
import app.download.ImageDownloader;
import locale.LanguageTracker;
import app.database.ProductMappingDatabase;
import app.download2.NetworkTaskManager;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.SkuRequests;
import app.common.AppRuntime;
import sku.set.SkuSetUnit;
import datahandlers.RemoteQuery;
import data.sqlite.SqliteUtils;
import app.thread.ThreadChecks;
import usage.UsageWriter;

import com.google.common.base.Optional;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.exceptions.ContentIssueException;
import com.renvivel.perfectlib.exceptions.ProductMappingFailedException;
import com.renvivel.perfectlib.exceptions.SkuNotFoundException;
import com.renvivel.perfectlib.exceptions.SkuNotSupportedException;
import com.renvivel.perfectlib.exceptions.SkuSetNotFoundException;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.internal.CanceledException;
import com.renvivel.perfectlib.internal.InternalErrorRetriever;
import com.renvivel.perfectlib.ymk.database.ymk.sku.ProductMaskDetailDao;
import com.renvivel.perfectlib.ymk.database.ymk.sku.ProductMaskInfoDao;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDao;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDao2;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDbHelper;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuItemRow;
import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetDao;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetItemDao;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetSupportedPatternDao;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.SkuDigestResponse;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import com.renvivel.perfectlib.ymk.template.TemplateResolver;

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

import static com.google.common.base.Preconditions.checkNotNull;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import makeup.pattern.MakeupData.Pattern2;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSet;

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

    /**
     * Keeps the message digest of each feature type's last fully successful sync under a key made
     * of a fixed prefix plus the type name. The sync and the update check send the stored digest
     * with the SKU tree request, so the server can answer 304 when nothing changed.
     */
    private static final class StatusPreferences {
        static final PrefsWrapperImpl preferences = new PrefsWrapperImpl(DatabaseSharedPreferences.getInstance("SKU_HANDLER_STATUS_PREFERENCES"));

        /**
         * Returns the empty string when no digest is stored, for example on first use or after
         * clearAllInternal wiped the preferences; that value is sent as it is, so the server
         * returns the full tree.
         */
        static String getMessageDigest(String effectName) {
            checkNotNull(effectName);
            return preferences.getString("KEY_LIST_MESSAGE_DIGEST_" + effectName, "");
        }

        /**
         * Puts every digest into a single editor and writes them with commit(), which is
         * synchronous. It is called only after a whole sync has succeeded, so a failed or canceled
         * sync keeps the old digests and the next sync fetches the same trees again.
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

    /**
     * Passed to every ProductInfo and SkuDataForProtocol built here. It also decides whether a
     * sync downloads SKU images: URL means no image phase and a different progress weight.
     */
    final Configuration.ImageSource imageSource;
    /**
     * Holds every subscription started by the public methods, and any cancelable registered
     * through cancelOnReleased. Disposing it stops them all at once. A Disposable added after
     * dispose() is disposed immediately.
     */
    final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Slot for the cancelable of the sync that is running. A new sync swaps itself in and cancels
     * the old one. A finished sync clears the slot only with compareAndSet, so an older task that
     * ends late cannot clear a newer task's entry.
     */
    final AtomicReference<Cancelable> lastTaskCancelable = new AtomicReference<>();
    /**
     * Status of the last getListByEffect per effect. It is written on the main thread and read by
     * getListStatusByEffect from any thread, hence the synchronized wrapper. A missing key is
     * reported as OK.
     */
    final Map<MakeupEffect, ListStatus> listStatusMap = Collections.synchronizedMap(new EnumMap<MakeupEffect, ListStatus>(MakeupEffect.class));

    SkuHandler(Configuration.ImageSource imageSource) {
        this.imageSource = imageSource;
    }

    /**
     * Cancels every running chain and every registered cancelable. Because a disposed
     * CompositeDisposable disposes anything added later, public calls made after this return
     * without ever delivering their callbacks.
     */
    void dispose() {
        disposables.dispose();
    }

    /**
     * getAndSet makes the swap atomic, so when two syncs start at the same time exactly one of
     * them sees the previous task and cancels it. Passing null would clear the slot and cancel
     * whatever was in it.
     */
    private void setLastTaskCancelable(final Cancelable cancelable) {
        Cancelable lastTaskCancelable = this.lastTaskCancelable.getAndSet(cancelable);
        if (lastTaskCancelable != null) {
            Logger.info("SkuHandler", "[setupLastTaskCancelable] cancelable \"" + lastTaskCancelable + "\" canceled!");
            lastTaskCancelable.cancel();
        }
    }

    /**
     * Adds the null checks and the start and end logs around syncServerByProtocol.
     * doAfterTerminate logs only on completion or error, not when the chain is disposed.
     */
    private Completable syncServerInternal(final List<String> skuTypeList,
                                      final DownloadCancelable cancelable,
                                      final SyncServerCallback progressCallback) {
        checkNotNull(cancelable, "cancelable can't be null");
        checkNotNull(progressCallback, "progressCallback can't be null");
        Logger.info("SkuHandler", "[syncServerInternal] start. skuTypes=" + skuTypeList);

        return syncServerByProtocol(skuTypeList, cancelable, progressCallback)
                .doAfterTerminate(() -> Logger.info("SkuHandler", "[syncServerInternal] end"));
    }

    /**
     * Maps the product GUIDs to pairs of product GUID and SKU GUID and converts each pair to a
     * {@link ProductInfo}. Products that are not stored or have no SKUs are left out.
     *
     * @param productGuids list of productGuid.
     * @return observable that contains non-nullable {@link ProductInfo} created by productGuid.
     */
    private Observable<ProductInfo> getProductInfos(final List<String> productGuids, final boolean productMappingEnabled) {
        // Each (requested GUID, SKU GUID) pair from mapGuidPairs is looked up in the database in
        // turn; concatMap keeps the request order. A product that is not stored, or whose items
        // are all removed by mapping or mask filtering, becomes absent and is dropped. The
        // onErrorReturn sits inside concatMap, so a failure drops only that one product and the
        // rest of the list is still returned.
        return mapGuidPairs(productGuids, productMappingEnabled)
                .subscribeOn(Schedulers.io())
                .concatMap(pair -> Observable.fromCallable(() -> {
                    Optional<SkuDetail> skuDetailOptional = SkuDao.queryByGuid(DatabaseAccess.getReadableDatabase(), pair.second);
                    if (skuDetailOptional.isPresent()) {
                        SkuDetail skuDetail = skuDetailOptional.get();
                        // Details come from the SKU GUID (pair.second), but the ProductInfo is
                        // created with the requested GUID (pair.first). With mapping enabled the
                        // caller therefore gets back its own product id.
                        ProductInfo info = createProductInfo(BeautyFeature.valueOfSkuFeatureType(skuDetail.getType()), pair.first, skuDetail, productMappingEnabled);
                        if (!info.getItems().isEmpty()) {
                            return Optional.of(info);
                        }
                    }
                    return Optional.<ProductInfo>absent();
                }).onErrorReturn(throwable -> {
                    Logger.error("SkuHandler", "getProductInfosWithGuids failed", throwable);
                    return Optional.<ProductInfo>absent();
                }))
                .filter(Optional::isPresent)
                .map(Optional::get);
    }

    /**
     * Loads the SKU details for the product GUIDs of all the items in one query and keys each
     * ProductInfo by the stored SKU GUID. With mapping enabled, the ProductInfo carries the mapped
     * product id, and a product with no entry in userMappings is left out. getSkuInfos calls
     * checkNotNull on every item's lookup, so one such product fails the whole query.
     */
    private Map<String, ProductInfo> mapProductInfos(final List<SkuItemRow> skuItems, final Map<String, String> userMappings, final boolean productMappingEnabled) {
        final List<String> productGuids = Observable.fromIterable(skuItems).map(SkuItemRow::getProductGuid).toList().blockingGet();
        return Observable.fromIterable(SkuDao.queryByGuids(DatabaseAccess.getReadableDatabase(), productGuids, false))
                .collectInto(new HashMap<String, ProductInfo>(), (productInfoMap, skuDetail) -> {
                    BeautyFeature beautyFeature = BeautyFeature.valueOfSkuFeatureType(skuDetail.getType());
                    // The effect is derived from the feature and from the contour mode that
                    // ContourMode resolves from the SKU's subtype, so products of one feature can
                    // still differ in effect.
                    MakeupEffect effect = MakeupEffect.fromModeAndSubType(beautyFeature, ContourMode.resolve(beautyFeature, skuDetail.getSubType()));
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
                .blockingGet();
    }

    /**
     * Download products.
     *
     * @param skuGUIDs         list of product GUID to download.
     * @param progressCallback receive progress/result of downloading product.
     * @return Map of {@link ProductInfo} and {@link Throwable}.
     */
    private Single<Pair<Map<String, ProductInfo>, Map<String, Throwable>>> downloadProductsInternal(final List<String> skuGUIDs,
                                                                                                   final DownloadSkusCallback progressCallback,
                                                                                                   final DownloadCancelable cancelable) {
        // Checks the arguments and logs around downloadProductsByProtocol. The only shown caller,
        // downloadProducts, returns early on an empty list, so the total used below is at least
        // one.
        checkNotNull(skuGUIDs, "skuGUIDs can't be null");
        checkNotNull(progressCallback, "progressCallback can't be null");
        checkNotNull(cancelable, "cancelable can't be null");

        Logger.info("SkuHandler", "[downloadProductsInternal] start, skuGUIDs=" + skuGUIDs);

        return downloadProductsByProtocol(skuGUIDs, cancelable, progressCallback)
                .doFinally(() -> Logger.info("SkuHandler", "[downloadProductsInternal] end"));
    }

    /**
     * Build product by skuGUID list.
     */
    private Single<Pair<Map<String, ProductInfo>, Map<String, Throwable>>> downloadProductsByProtocol(final List<String> skuGUIDs,
                                                                                                     final DownloadCancelable cancelable,
                                                                                                     final DownloadSkusCallback progressCallback) {
        Logger.info("SkuHandler", "[downloadProductsByProtocol] start");

        // Duplicates are removed first, so the progress denominator counts each product once. For
        // example, ["a", "b", "a"] gives totalCount 2, and progress reaches 1.0 after two products
        // finish.
        final Set<String> distinctSkuGUIDSet = new HashSet<>(skuGUIDs);
        Logger.info("SkuHandler", "[downloadProductsByProtocol] skuGUIDs size=" + skuGUIDs.size() + ", after filter duplicate element size=" + distinctSkuGUIDSet.size());
        // The mapping flag is read once, so the whole download uses one mode even if the setting
        // changes while it runs.
        final boolean productMappingEnabled = ProductMappingUtility.isEnabled();
        // These maps and finishCount are written from batches that run in parallel and from
        // component callbacks on download threads, so they are concurrent. The final Pair returns
        // the maps themselves and not copies.
        final Map<String, ProductInfo> skuProductMap = new ConcurrentHashMap<>();
        final Map<String, Throwable> skuProductErrorMap = new ConcurrentHashMap<>();

        final int totalCount = distinctSkuGUIDSet.size();
        final AtomicInteger finishCount = new AtomicInteger();

        // The first 0.0 progress is posted when the method is called, before anything is
        // subscribed.
        AppRuntime.runOnMainThread(() -> progressCallback.progress((double) finishCount.get() / totalCount));

        return mapGuidPairs(Lists.newArrayList(distinctSkuGUIDSet), productMappingEnabled)
                .subscribeOn(Schedulers.io())
                .collectInto(new ConcurrentHashMap<String, String>(), (guidMap, pair) -> guidMap.put(pair.first, pair.second))
                .map(guidMap -> {
                    boolean mappingFailed = false;
                    // Each unmapped GUID is counted as finished and recorded with
                    // ProductMappingFailedException, so progress can still reach 1.0. For example,
                    // with 3 requested and 1 unmapped, a single progress of 1/3 is posted here.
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
                .flattenAsObservable(Functions.identity())
                .buffer(30)
                .flatMap(guidEntries -> downloadSkus(guidEntries, finishCount, progressCallback, totalCount, cancelable, skuProductErrorMap, skuProductMap, productMappingEnabled))
                .toList()
                .map(results -> Pair.create(skuProductMap, skuProductErrorMap))
                .onErrorReturn(throwable -> {
                    Logger.error("SkuHandler", "[downloadProductsByProtocol] failed.", throwable);
                    return Pair.create(skuProductMap, skuProductErrorMap);
                });
    }

    /**
     * Downloads the SKUs of one batch of (original GUID, SKU GUID) entries. SKUs that are already
     * stored are only counted as finished.
     */
    private ObservableSource<List<String>> downloadSkus(final Collection<Map.Entry<String, String>> guidEntries,
                                              final AtomicInteger finishCount,
                                              final DownloadSkusCallback progressCallback,
                                              final int totalCount,
                                              final DownloadCancelable cancelable,
                                              final Map<String, Throwable> skuProductErrorMap,
                                              final Map<String, ProductInfo> skuProductMap,
                                              final boolean productMappingEnabled) {
        // Entries whose SKU GUID is already stored are not downloaded again. They count as
        // finished, but no ProductInfo is created for them, so such products appear in neither
        // result map.
        final ImmutableList<Map.Entry<String, String>> entriesToDownload = FluentIterable.from(guidEntries)
                .filter(entry -> !SkuDao.queryByGuid(DatabaseAccess.getReadableDatabase(), checkNotNull(entry).getValue()).isPresent())
                .toList();
        final List<String> skuGuids = FluentIterable.from(entriesToDownload).transform(Map.Entry::getValue).toList();
        // Reverse map from SKU GUID to requested GUID, used to report results under the caller's
        // id. If two requested GUIDs map to the same SKU GUID, only the last one is kept here.
        final Map<String, String> originalGuidMap = new ConcurrentHashMap<>();
        for (Map.Entry<String, String> entry : guidEntries) {
            originalGuidMap.put(entry.getValue(), entry.getKey());
        }
        // For example, a batch of 30 entries of which 12 are already stored adds 12 to finishCount
        // and posts a single progress update.
        int skippedCount = guidEntries.size() - skuGuids.size();
        if (skippedCount > 0) {
            finishCount.addAndGet(skippedCount);
            AppRuntime.runOnMainThread(() -> progressCallback.progress((double) finishCount.get() / totalCount));
        }
        if (skuGuids.isEmpty()) {
            return Observable.empty();
        }
        // A failed metadata request becomes an empty map, so the whole batch is reported as
        // SkuNotFoundException entries rather than failing the entire download.
        return SkuDownloader.getSkuMetadata(skuGuids)
                .onErrorReturn(throwable -> {
                    Logger.error("SkuHandler", "Get SKU metadata failed. skuIds=" + skuGuids, throwable);
                    return Collections.<String, Sku>emptyMap();
                })
                .map(metadataMap -> {
                    // This check runs before any per-SKU bookkeeping, so a canceled job records
                    // nothing for this batch.
                    cancelable.throwIfCanceled();
                    ImmutableList.Builder<Sku> builder = ImmutableList.builder();
                    boolean hasMissingMetadata = false;
                    for (String skuGuid : skuGuids) {
                        Sku metadata = metadataMap.get(skuGuid);
                        // Missing metadata gives SkuNotFoundException, and status NOT_SUPPORT
                        // gives SkuNotSupportedException. Either way the product counts as
                        // finished and is left out of the package.
                        if (metadata == null || metadata.getStatus() == Sku.SkuStatus.NOT_SUPPORT) {
                            String originalGuid = checkNotNull(originalGuidMap.get(skuGuid));
                            Logger.warn("SkuHandler", "No SKU metadata. original GUID=" + originalGuid + ", SKU GUID=" + skuGuid);
                            skuProductErrorMap.put(originalGuid, metadata == null ? new SkuNotFoundException("Can't find original GUID=" + originalGuid + ", SKU GUID=" + skuGuid)
                                    : new SkuNotSupportedException("Not supported original GUID=" + originalGuid + ", SKU GUID=" + skuGuid));
                            finishCount.incrementAndGet();
                            hasMissingMetadata = true;
                            continue;
                        }
                        builder.add(metadata);
                    }
                    if (hasMissingMetadata) {
                        AppRuntime.runOnMainThread(() -> progressCallback.progress((double) finishCount.get() / totalCount));
                    }
                    List<Sku> metadataList = builder.build();
                    // When every SKU of the batch was rejected there is nothing to package;
                    // downloadSkuPackage then emits an empty list.
                    if (metadataList.isEmpty()) {
                        return Optional.<SkuDataForProtocol>absent();
                    }
                    // Building the package parses templates from the metadata. A parse failure is
                    // logged and treated like an empty package.
                    try {
                        return Optional.of(SkuDataForProtocol.create(metadataList, imageSource));
                    } catch (Throwable throwable) {
                        Logger.error("SkuHandler",
                                "Parse template from metadata failed. skuIds=" + String.valueOf(FluentIterable.from(metadataList).transform(metadata -> checkNotNull(metadata).getGuid())), throwable);
                        return Optional.<SkuDataForProtocol>absent();
                    }
                })
                .flatMap(skuPackageOptional -> downloadSkuPackage(skuPackageOptional, cancelable, originalGuidMap, finishCount, skuProductMap, productMappingEnabled, progressCallback, totalCount, skuProductErrorMap, entriesToDownload))
                .toObservable()
                .observeOn(Schedulers.io());
    }

    /**
     * Finishes one batch. SKUs with no components are reported at once, and the others as their
     * components finish. After all components, the package is written to the database and the
     * stored items are added. If the component chain or the insert fails, every entry in
     * entriesToDownload is recorded with that throwable, and the batch yields an empty list so the
     * other batches go on.
     */
    private SingleSource<List<String>> downloadSkuPackage(final Optional<SkuDataForProtocol> skuPackageOptional,
                                                    final DownloadCancelable cancelable,
                                                    final Map<String, String> originalGuidMap,
                                                    final AtomicInteger finishCount,
                                                    final Map<String, ProductInfo> skuProductMap,
                                                    final boolean productMappingEnabled,
                                                    final DownloadSkusCallback progressCallback,
                                                    final int totalCount,
                                                    final Map<String, Throwable> skuProductErrorMap,
                                                    final List<Map.Entry<String, String>> entriesToDownload) {
        if (skuPackageOptional.isPresent()) {
            final SkuDataForProtocol skuPackage = skuPackageOptional.get();
            cancelable.throwIfCanceled();
            List<String> skuIdsWithoutComponents = skuPackage.getSkuIdsWithoutComponents();
            for (String skuGuid : skuIdsWithoutComponents) {
                Sku metadata = skuPackage.getMetadata(skuGuid);
                BeautyFeature beautyFeature = BeautyFeature.valueOfSkuFeatureType(metadata.getType());
                String originalGuid = checkNotNull(originalGuidMap.get(skuGuid));
                Logger.info("SkuHandler", "SKU no needs to download IDC. original GUID=" + originalGuid + ", SKU GUID=" + skuGuid);
                finishCount.incrementAndGet();
                // This ProductInfo is created before insertIntoDatabase, so its items are read
                // before the package is stored; addStoredItems fills them in after the insert.
                skuProductMap.put(originalGuid, createProductInfo(beautyFeature, originalGuid, metadata.toSkuDetail(), productMappingEnabled));
            }
            if (!skuIdsWithoutComponents.isEmpty()) {
                AppRuntime.runOnMainThread(() -> progressCallback.progress((double) finishCount.get() / totalCount));
                Logger.info("SkuHandler", "SkuIdsWithoutDownloadComponent=" + skuIdsWithoutComponents);
            }
            // Components of one package download at the same time on the download scheduler.
            // downloadComponent turns ordinary download failures into "", so an error reaches here
            // only if one escapes its handlers.
            return Observable.fromIterable(skuPackage.components)
                    .flatMapSingle(component -> downloadComponent(cancelable, skuPackage, component, originalGuidMap, finishCount, skuProductMap, productMappingEnabled, progressCallback, totalCount, skuProductErrorMap))
                    .toList()
                    .doOnSuccess(componentGuids -> {
                        cancelable.throwIfCanceled();
                        // The package is inserted only after every component has finished. A
                        // cancellation detected at this point leaves the database without this
                        // batch.
                        skuPackage.insertIntoDatabase();
                        addStoredItems(skuPackage, originalGuidMap, skuProductMap, productMappingEnabled);
                    })
                    .onErrorReturn(throwable -> {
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
        return Single.just(Collections.<String>emptyList());
    }

    /**
     * The products of a package are reported as their components complete, before the package is
     * in the database, so they were created without SKU items: these are read once it is stored.
     */
    private static void addStoredItems(SkuDataForProtocol skuPackage, Map<String, String> originalGuidMap,
                                       Map<String, ProductInfo> skuProductMap, boolean productMappingEnabled) {
        // Walks every SKU of the package and fills only the ProductInfos that are still empty, so
        // products that already have items are not given duplicate entries.
        for (String skuGuid : skuPackage.skusById.keySet()) {
            final String originalGuid = originalGuidMap.get(skuGuid);
            final ProductInfo info = originalGuid != null ? skuProductMap.get(originalGuid) : null;
            if (info != null && info.getItems().isEmpty()) {
                info.addItems(createSkuInfos(info, productMappingEnabled));
            }
        }
    }

    /**
     * Wraps the download of one component in a blocking callable on the download scheduler:
     * getUnchecked waits on the Completable's future, and success emits the component GUID. The
     * SKUs the package lists as completed by this component are then reported as products, and on
     * failure the SKUs it lists as affected are recorded as errors. That failure branch returns ""
     * so the sibling components keep going.
     */
    private SingleSource<String> downloadComponent(final DownloadCancelable cancelable,
                                             final SkuDataForProtocol skuPackage,
                                             final SkuDataForProtocol.SkuSource component,
                                             final Map<String, String> originalGuidMap,
                                             final AtomicInteger finishCount,
                                             final Map<String, ProductInfo> skuProductMap,
                                             final boolean productMappingEnabled,
                                             final DownloadSkusCallback progressCallback,
                                             final int totalCount,
                                             final Map<String, Throwable> skuProductErrorMap) {
        return Single.fromCallable(() -> {
                    cancelable.throwIfCanceled();
                    Logger.info("SkuHandler", "Start download component=" + component.getGuid());
                    // The empty string and LOW priority are passed to component.download unchanged
                    // from the other download paths in this class.
                    return FutureUtils.getUnchecked(component.download("", NetworkTaskManager.Priority.LOW, cancelable)
                            .doOnComplete(() -> Logger.info("SkuHandler", "Download success " + component.getType() + " component=" + component.getGuid()))
                            .doOnError(throwable -> Logger.error("SkuHandler", "Download failed " + component.getType() + " component=" + component.getGuid(), throwable))
                            .toSingleDefault(component.getGuid())
                            .toFuture());
                })
                .subscribeOn(SkuDownloader.DOWNLOAD_SCHEDULER)
                .doOnSuccess(componentGuid -> {
                    // The cancelable is checked again after the blocking wait, so a job canceled
                    // during the download does not report products.
                    cancelable.throwIfCanceled();
                    List<String> completedSkuGuids = skuPackage.getSkuIdsCompletedBy(component);
                    for (String skuGuid : completedSkuGuids) {
                        Sku metadata = skuPackage.getMetadata(skuGuid);
                        BeautyFeature beautyFeature = BeautyFeature.valueOfSkuFeatureType(metadata.getType());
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
                .onErrorReturn(throwable -> {
                    // If throwIfCanceled throws here, the error leaves this lambda and ends the
                    // package's chain instead of being stored as a per-SKU failure.
                    cancelable.throwIfCanceled();
                    Logger.error("SkuHandler", "Download IDC failed. GUID=" + component.getGuid(), throwable);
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
    private Completable syncServerByProtocol(final List<String> skuTypes,
                                        final DownloadCancelable cancelable,
                                        final SyncServerCallback progressCallback) {
        // Full sync for the given feature types. prepareSyncServer runs first and may clear
        // everything. Then the SKU trees are fetched and all their entries are downloaded in
        // batches of 30, one batch at a time. Images follow, and the new digests are stored only
        // after all of that. Progress runs from 0 to progressWeight during the SKU phase and from
        // progressWeight to 1.0 during the image phase.
        Logger.info("SkuHandler", "[syncServerByProtocol] start");

        final AtomicInteger totalSkuCount = new AtomicInteger();
        final AtomicInteger downloadedSkuCount = new AtomicInteger();
        final Map<String, String> messageDigestMap = new ConcurrentHashMap<>();

        // Share of the progress range given to the SKU phase; the image phase fills the rest, 1 -
        // progressWeight. With URL images no image phase runs.
        final double progressWeight;
        if (imageSource == Configuration.ImageSource.URL) {
            progressWeight = 0.99609375;
        } else {
            progressWeight = 0.95;
        }
        return prepareSyncServer(cancelable)
                .andThen(Single.defer(() -> fetchSkuTrees(cancelable, skuTypes, messageDigestMap, totalSkuCount, progressCallback)))
                .flattenAsObservable(Functions.identity())
                .buffer(30)
                .concatMap(skuList -> downloadSkuTree(cancelable, downloadedSkuCount, progressCallback, progressWeight, totalSkuCount, skuList))
                .toList()
                .flatMapObservable(results -> downloadImages(cancelable, progressWeight, progressCallback))
                .ignoreElements()
                .doOnComplete(() -> {
                    // Digests are saved only here, on full completion. After an error or a
                    // cancellation the old digests stay, and the next sync does not get 304 for
                    // trees it failed to apply.
                    AppRuntime.runOnMainThread(() -> progressCallback.progress(1.0));
                    StatusPreferences.saveMessageDigests(messageDigestMap);
                    Logger.info("SkuHandler", "[syncServerByProtocol] message digest saved. messageDigests=" + messageDigestMap);
                });
    }

    /**
     * For each type in order, the stored digest is sent. A 304 means the type is unchanged: it
     * adds no entries, deletes nothing and records no new digest. Otherwise the new digest is kept
     * in messageDigestMap, and local SKUs of that type that the server no longer lists are marked
     * deleted. All types' entries are then joined into one list.
     */
    private static Single<List<SkuDigestResponse.SkuGuidEntry>> fetchSkuTrees(final DownloadCancelable cancelable,
                                                                  final List<String> skuTypes,
                                                                  final Map<String, String> messageDigestMap,
                                                                  final AtomicInteger totalSkuCount,
                                                                  final SyncServerCallback progressCallback) {
        cancelable.throwIfCanceled();
        return Observable.fromIterable(skuTypes)
                .concatMap(skuType -> {
                    String messageDigest = StatusPreferences.getMessageDigest(skuType);
                    Logger.info("SkuHandler", "[syncServerByProtocol] type=" + skuType + ", messageDigest=" + messageDigest);
                    return new SkuRequests.GetSkuTree(skuType, messageDigest).execute()
                            .map(response -> {
                                cancelable.throwIfCanceled();
                                if (response.getStatusCode() == 304) {
                                    Logger.info("SkuHandler", "[syncServerByProtocol] Get sku tree returned with HTTP status code 304. type=" + skuType);
                                    return Collections.<SkuDigestResponse.SkuGuidEntry>emptyList();
                                }
                                Logger.info("SkuHandler",
                                        "[syncServerByProtocol] Get sku tree returned with response. type=" + skuType + ", responseCode=" + response.getStatusCode());
                                SkuDigestResponse skuTree = checkNotNull(response.getBody());
                                List<SkuDigestResponse.SkuGuidEntry> skus = skuTree.getSkus();
                                Logger.info("SkuHandler", "[syncServerByProtocol] Get sku tree returned skus.size()=" + skus.size());
                                messageDigestMap.put(skuType, skuTree.getMessageDigest());
                                // Turning the server GUIDs into a set keeps the membership test
                                // below constant-time for each local GUID.
                                ImmutableSet<String> serverSkuGuids = FluentIterable.from(skus).transform(sku -> checkNotNull(sku).getGuid()).toSet();
                                ImmutableList<String> removedSkuGuids = FluentIterable.from(SkuDao.queryGuidsByType(DatabaseAccess.getReadableDatabase(), skuType, false))
                                        .filter(guid -> !serverSkuGuids.contains(guid))
                                        .toList();
                                // Done before any download: a SKU is marked deleted as soon as the
                                // tree is received, even if the sync fails afterwards.
                                SkuDbHelper.markAsDeleted(DatabaseAccess.getWritableDatabase(), removedSkuGuids);
                                return skus;
                            })
                            .toObservable();
                })
                .concatMapIterable(Functions.identity())
                .toList()
                .doOnSuccess(skuList -> {
                    // The total counts every SKU in the trees, including those already up to date
                    // that downloadSkuTree will skip. Those still count toward progress through
                    // their batch's size.
                    totalSkuCount.set(skuList.size());
                    AppRuntime.runOnMainThread(() -> progressCallback.progress(0.0));
                });
    }

    private ObservableSource<List<String>> downloadSkuTree(final DownloadCancelable cancelable,
                                                 final AtomicInteger downloadedSkuCount,
                                                 final SyncServerCallback progressCallback,
                                                 final double progressWeight,
                                                 final AtomicInteger totalSkuCount,
                                                 final List<SkuDigestResponse.SkuGuidEntry> skuList) {
        cancelable.throwIfCanceled();
        // Lists.transform gives a lazy view; it is read several times below and maps the entries
        // again each time.
        final List<String> skuGuids = Lists.transform(skuList, sku -> checkNotNull(sku).getGuid());
        Logger.info("SkuHandler", "[syncServerByProtocol] Start download SKUs=" + skuGuids);
        final int size = skuGuids.size();
        return SkuDownloader.getSkuMetadata(skuGuids)
                .map(metadataMap -> {
                    cancelable.throwIfCanceled();
                    ImmutableList.Builder<Sku> builder = ImmutableList.builder();
                    for (String skuGuid : skuGuids) {
                        // Every SKU in the tree must have metadata; one missing entry makes
                        // checkNotNull throw and fails the whole sync.
                        builder.add(checkNotNull(metadataMap.get(skuGuid)));
                    }
                    // Only SKUs that are not stored, or whose server lastModified is newer than
                    // the stored one, are packaged. For example, stored 100 and server 100 means
                    // skipped, while server 120 means downloaded.
                    return SkuDataForProtocol.create(FluentIterable.from(builder.build())
                            .filter(metadata -> {
                                Optional<SkuDetail> skuDetail = SkuDao.queryByGuid(DatabaseAccess.getReadableDatabase(), checkNotNull(metadata).getGuid());
                                return !skuDetail.isPresent() || skuDetail.get().getLastModified() < metadata.lastModified;
                            })
                            .toList(), imageSource);
                })
                .flatMap(skuPackage -> {
                    cancelable.throwIfCanceled();
                    final int componentCount = skuPackage.components.size();
                    final AtomicInteger componentFinishCount = new AtomicInteger();
                    return Observable.fromIterable(skuPackage.components)
                            .flatMapSingle(component -> Single.fromCallable(() -> {
                                        cancelable.throwIfCanceled();
                                        Logger.info("SkuHandler", "[syncServerByProtocol] Start download component=" + component.getGuid());
                                        return FutureUtils.getUnchecked(component.download("", NetworkTaskManager.Priority.LOW, cancelable)
                                                .doOnComplete(() -> Logger.info("SkuHandler", "[syncServerByProtocol] Download success " + component.getType() + " component=" + component.getGuid()))
                                                .doOnError(throwable -> Logger.error("SkuHandler", "[syncServerByProtocol] Download failed " + component.getType() + " component=" + component.getGuid(), throwable))
                                                .toSingleDefault(component.getGuid())
                                                .onErrorResumeNext(throwable -> Single.<String>error(throwable))
                                                .toFuture());
                                    })
                                    .subscribeOn(SkuDownloader.DOWNLOAD_SCHEDULER))
                            .doOnNext(componentGuid -> {
                                // Each finished component counts as size / componentCount SKUs on
                                // top of the earlier batches. For example, with a batch of 30, 4
                                // components, 2 finished and 10 SKUs already done: 2 * 30 / 4 + 10
                                // = 25, and with a total of 100 the progress is 0.25 *
                                // progressWeight. With no components this never runs.
                                final double finishedSkus = (double) componentFinishCount.incrementAndGet() * size / componentCount + downloadedSkuCount.get();
                                AppRuntime.runOnMainThread(() -> progressCallback.progress(finishedSkus * progressWeight / totalSkuCount.get()));
                            })
                            .toList()
                            .doOnSuccess(componentGuids -> {
                                cancelable.throwIfCanceled();
                                skuPackage.insertIntoDatabase();
                            });
                })
                .map(componentGuids -> {
                    cancelable.throwIfCanceled();
                    Logger.info("SkuHandler", "[syncServerByProtocol] Download success SKUs=" + skuGuids);
                    // After the insert, the count moves by the whole batch size, so progress
                    // settles exactly on the batch boundary.
                    downloadedSkuCount.addAndGet(size);
                    AppRuntime.runOnMainThread(() -> progressCallback.progress((double) downloadedSkuCount.get() / totalSkuCount.get() * progressWeight));
                    return componentGuids;
                })
                .toObservable()
                .observeOn(Schedulers.io());
    }

    /**
     * Runs only when images are stored locally. It downloads each image URL not yet marked
     * downloaded, one request per URL, at the same time on the download scheduler. Each file is
     * marked downloaded with its path and size, and progress is moved inside the final 1 -
     * progressWeight slice. No error handler sits here, so one failed image fails the sync.
     */
    private ObservableSource<List<File>> downloadImages(final DownloadCancelable cancelable,
                                              final double progressWeight,
                                              final SyncServerCallback progressCallback) {
        if (imageSource == Configuration.ImageSource.URL) {
            return Observable.just(Collections.<File>emptyList());
        }
        Logger.info("SkuHandler", "[syncServerByProtocol] Start download the images that haven't downloaded");
        final List<String> urls = DownloadImageDao.INSTANCE.queryNotDownloadedUrls(DatabaseAccess.getReadableDatabase(), DownloadImageDao.Type.SKU);
        // With no pending URLs the stream is empty and the divisions below never run, so a zero
        // count is harmless.
        final AtomicInteger totalImageCount = new AtomicInteger(urls.size());
        final AtomicInteger downloadedImageCount = new AtomicInteger();
        Logger.info("SkuHandler", "[syncServerByProtocol] " + totalImageCount.get() + " images need to be downloaded");
        return Observable.fromIterable(urls)
                .map(ImageDownloader.ImageDownloadTask::new)
                .flatMap(request -> Observable.fromCallable(() -> FutureUtils.getUnchecked(ImageDownloader.downloadImages(Collections.singleton(request), NetworkTaskManager.Priority.LOW, cancelable)
                                .doOnError(throwable -> Logger.info("SkuHandler", "[syncServerByProtocol] Download failed url=" + request.getUrl()))
                                .map(files -> files.get(0))
                                .doOnNext(file -> {
                                    Logger.info("SkuHandler", "[syncServerByProtocol] Download success url=" + request.getUrl());
                                    SQLiteDatabase database = DatabaseAccess.getWritableDatabase();
                                    DownloadImageDao.INSTANCE.markDownloaded(database, request.getUrl(), file.getAbsolutePath(), file.length());
                                    // For example, with 4 images and the third one done, progress
                                    // is progressWeight + 3/4 * (1 - progressWeight).
                                    final double imageProgress = (double) downloadedImageCount.incrementAndGet() / totalImageCount.get() * (1.0 - progressWeight);
                                    AppRuntime.runOnMainThread(() -> progressCallback.progress(progressWeight + imageProgress));
                                })
                                .toFuture()))
                        .subscribeOn(SkuDownloader.DOWNLOAD_SCHEDULER))
                .toList()
                .doOnSuccess(files -> Logger.info("SkuHandler", "[syncServerByProtocol] Download images success"))
                .toObservable();
    }

    /**
     * When the language changed since the last recorded one, all SKU data and digests are cleared
     * first, so the sync fetches full trees in the new language. updateLanguage runs only if this
     * step completes, so a failed clear leaves the change in place and the next sync tries again.
     */
    private static Completable prepareSyncServer(final DownloadCancelable cancelable) {
        return Completable.defer(() -> {
                    cancelable.throwIfCanceled();
                    if (LanguageTracker.isLanguageChanged()) {
                        return clearSkuData();
                    }
                    return Completable.complete();
                })
                .subscribeOn(Schedulers.io())
                .doOnComplete(LanguageTracker::updateLanguage);
    }

    /**
     * Produces (requested id, SKU GUID) pairs. With mapping enabled there is one batched
     * mapShadeIds lookup, and ids without a mapping are dropped with a warning; callers notice a
     * failure only by the id being absent. With mapping disabled each id is paired with itself.
     */
    private static Observable<Pair<String, String>> mapGuidPairs(final List<String> skuGuids, boolean productMappingEnabled) {
        if (productMappingEnabled) {
            return Single.fromCallable(() -> ProductMappingUtility.mapShadeIds(skuGuids))
                    .subscribeOn(Schedulers.io())
                    .toObservable()
                    .flatMap(guidMap -> Observable.fromIterable(skuGuids)
                            .filter(productId -> {
                                if (guidMap.containsKey(productId)) {
                                    return true;
                                }
                                Logger.warn("SkuHandler", "map to skuGuid failed, productId=" + productId);
                                return false;
                            })
                            .map(productId -> new Pair<>(productId, guidMap.get(productId))));
        } else {
            return Observable.fromIterable(skuGuids).map(guid -> new Pair<>(guid, guid));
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
        // An accessory product is kept only if every item's pattern exists and is 3D; the first
        // item that fails drops it. A product with no items passes, because the loop never clears
        // the flag.
        if (!beautyFeature.isAccessory()) {
            return skuList;
        }

        final List<SkuDetail> filteredSkuList = new LinkedList<>();

        for (SkuDetail skuDetail : skuList) {
            boolean isXXPattern = true;
            final List<SkuItemRow> skuItems = SkuDao2.queryItemsByProduct(DatabaseAccess.getWritableDatabase(), skuDetail.getGuid());
            for (SkuItemRow skuItem : skuItems) {
                final String patternId = skuItem.getItemGuid();
                final Pattern2 pattern = TemplateBundle.getPattern(patternId);
                if (pattern == null || !pattern.getDimension().isThreeD()) {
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
     * An error while deleting cached SKU files is ignored, so the database is cleared anyway. Then
     * the preferences, including every digest, are wiped, and the SKU and SKU-set tables are
     * evicted in one transaction. clearAllInternal asserts a worker thread, so this step must not
     * run on the main thread.
     */
    static Completable clearSkuData() {
        return CacheCleaner.deleteByTypeAsync(UsageWriter.UsageKind.SKU)
                .onErrorResumeNext(throwable -> Completable.complete())
                .andThen(Completable.fromRunnable(() -> {
                    clearAllInternal();
                    final SQLiteDatabase database = DatabaseAccess.getWritableDatabase();
                    SqliteUtils.executeInTransaction(database, () -> {
                        SkuDbHelper.evictAll(database);
                        SkuSetUnit.evictAll(database);
                    });
                }));
    }

    /**
     * Each element is passed as a feature type to checkSkuTreeNeedToUpdate. The requests run at
     * the same time, and contains(TRUE) answers true as soon as one type reports a change. An
     * empty input gives false, and any request error fails the check.
     */
    static Single<Boolean> checkGuidsNeedUpdate(Iterable<String> guids) {
        return Observable.fromIterable(guids)
                .subscribeOn(Schedulers.io())
                .flatMapSingle(SkuHandler::checkSkuTreeNeedToUpdate)
                .contains(Boolean.TRUE)
                .doOnSuccess(needToUpdate -> Logger.info("SkuHandler", "[checkSkuTreeNeedToUpdate] SKUs needToUpdate=" + needToUpdate));
    }

    /**
     * Only 304 means unchanged; any other status counts as needing an update. The returned digest
     * is not saved, so checking never consumes the change that a later sync must apply.
     */
    private static Single<Boolean> checkSkuTreeNeedToUpdate(final String featureType) {
        String messageDigest = StatusPreferences.getMessageDigest(featureType);
        Logger.info("SkuHandler", "[checkSkuTreeNeedToUpdate] featureType=" + featureType + ", messageDigest=" + messageDigest);
        return new SkuRequests.GetSkuTree(featureType, messageDigest).execute()
                .map(response -> {
                    int statusCode = response.getStatusCode();
                    Logger.info("SkuHandler", "[checkSkuTreeNeedToUpdate] featureType=" + featureType + ", responseCode=" + statusCode);
                    return statusCode != 304;
                })
                .doOnSuccess(needToUpdate -> Logger.info("SkuHandler", "[checkSkuTreeNeedToUpdate] " + featureType + " needToUpdate=" + needToUpdate));
    }

    /**
     * Ties a job's cancelable to the lifetime of the current handler, so dispose() cancels it.
     * When there is no handler, the job is canceled right away instead of running with no owner.
     */
    static void cancelOnReleased(Cancelable cancelable) {
        final SkuHandler skuHandler = PerfectLib.getSkuHandler();
        if (skuHandler != null) {
            Logger.info("SkuHandler", "[cancelOnReleased] add cancelable \"" + cancelable + "\" to taskDisposables");
            skuHandler.disposables.add(Disposables.fromRunnable(cancelable::cancel));
        } else {
            Logger.info("SkuHandler", "[cancelOnReleased] cancelable \"" + cancelable + "\" cancel directly");
            cancelable.cancel();
        }
    }

    /**
     * When the product has a mask-info row, the allowed SKUs are exactly the GUIDs in its detail
     * rows, and an empty set filters out every SKU. Without a row, CollectionUtils.anySet() is
     * returned for the callers' contains checks.
     */
    static Set<String> getProductMask(String productGuid) {
        if (ProductMaskInfoDao.INSTANCE.findByProductGuid(DatabaseAccess.getReadableDatabase(), productGuid).isPresent()) {
            final List<String> detailRows = ProductMaskDetailDao.INSTANCE.querySkuGuids(DatabaseAccess.getReadableDatabase(), productGuid);
            return new HashSet<>(detailRows);
        }
        return CollectionUtils.anySet();
    }

    /**
     * Wipes every stored digest, along with the rest of these preferences, so the next sync or
     * check sends an empty digest for each type. It must be called off the main thread.
     */
    static void clearAllInternal() {
        ThreadChecks.assertWorkerThread();
        StatusPreferences.preferences.clearAll();
    }

    /**
     * Reads the product's stored items. With mapping enabled, each item's shade id is looked up; a
     * failed lookup or an unknown id skips the item. The mask is checked against the stored item
     * GUID, not the mapped one, while the SkuInfo carries the mapped GUID.
     */
    static List<SkuInfo> createSkuInfos(ProductInfo productInfo, boolean productMappingEnabled) {
        final ImmutableList.Builder<SkuInfo> builder = ImmutableList.builder();
        final Set<String> productMask = getProductMask(productInfo.guid);
        for (SkuItemRow skuItem : SkuDao2.queryItemsByProduct(DatabaseAccess.getWritableDatabase(), productInfo.guid)) {
            String skuGuid = skuItem.getItemGuid();
            if (productMappingEnabled) {
                try {
                    final ProductMappingDatabase.ProductMappingRecord newProductMappingRecord = ProductMappingUtility.createMappingCallable(productInfo.guid, skuItem.getItemGuid()).call();
                    skuGuid = newProductMappingRecord.getShadetId();
                } catch (Throwable throwable) {
                    Logger.error("SkuHandler", "[createSkuInfos] query product mapping failed.", throwable);
                    continue;
                }
                if (ProductMappingUtility.isUnknownId(skuGuid)) {
                    continue;
                }
            }
            if (productMask.contains(skuItem.getItemGuid())) {
                builder.add(SkuInfo.create(productInfo, skuGuid, skuItem));
            } else {
                Logger.info("SkuHandler", "[createSkuInfos] Filter out SKU by product mask. skuGuid=" + skuItem.getItemGuid());
            }
        }
        return builder.build();
    }

    /**
     * Builds the product and fills its items straight from the database, so a product whose items
     * are not stored yet ends up with no items.
     */
    final ProductInfo createProductInfo(BeautyFeature category, String productGuid, SkuDetail skuDetail, boolean productMappingEnabled) {
        final ProductInfo info = new ProductInfo(category, productGuid, skuDetail, imageSource);
        info.addItems(createSkuInfos(info, productMappingEnabled));
        return info;
    }

    /**
     * Builds all needed products in one query, then turns each item into a SkuInfo, skipping
     * masked items. With mapping enabled the SKU GUID is replaced by its userMappings entry, which
     * is null when there is no entry. productMap is passed to mapProductInfos as its user
     * mappings.
     */
    final ImmutableList<SkuInfo> getSkuInfos(final List<SkuItemRow> skuItems, final Map<String, String> productMap, Map<String, String> userMappings, final boolean productMappingEnabled) {
        final Map<String, ProductInfo> productInfoMap = mapProductInfos(skuItems, productMap, productMappingEnabled);
        final ImmutableList.Builder<SkuInfo> builder = ImmutableList.builder();
        for (SkuItemRow skuItem : skuItems) {
            ProductInfo info = checkNotNull(productInfoMap.get(skuItem.getProductGuid()));
            Set<String> productMask = getProductMask(info.guid);
            String productGuid = skuItem.getItemGuid();
            if (productMappingEnabled) {
                productGuid = userMappings.get(productGuid);
            }
            if (productMask.contains(skuItem.getItemGuid())) {
                builder.add(SkuInfo.create(info, productGuid, skuItem));
            } else {
                Logger.info("SkuHandler", "[getSkuInfos] Filter out SKU by product mask. skuGuid=" + skuItem.getItemGuid());
            }
        }
        return builder.build();
    }

    /**
     * Removes duplicates, then blocks until every product has been looked up, so it must be called
     * on a worker thread. The result is keyed by each ProductInfo's guid, which is the requested
     * GUID.
     */
    Map<String, ProductInfo> getProductInfosByGuids(Collection<String> guids, boolean needProductMapping) {
        ThreadChecks.assertWorkerThread();
        return getProductInfos(new ArrayList<>(new HashSet<>(guids)), needProductMapping)
                .collectInto(new ConcurrentHashMap<String, ProductInfo>(), (productInfoMap, info) -> productInfoMap.put(info.guid, info))
                .blockingGet();
    }

    /**
     * Builds, without subscribing, a sync of one feature type followed by the product-mask sync
     * for that type. The cancelable takes the last-task slot at call time, which cancels a running
     * sync even if the returned Completable is never subscribed. The slot is released on
     * completion, on error or on dispose.
     */
    Pair<Completable, DownloadCancelable> syncServerByEffectImpl(final MakeupEffect effect,
                                                           final SyncServerCallback progressCallback) {
        checkNotNull(effect, "effect can't be null");
        checkNotNull(progressCallback, "progressCallback can't be null");
        Logger.info("SkuHandler", "[syncServerByEffectImpl] start");

        // This feature-type name is the key used both for the digest and for the product-mask
        // sync.
        final String skuTypeName = effect.mode.getFeatureType().toString();
        final DownloadCancelable sharedCancelable = new DownloadCancelable("syncServerByEffectImpl");
        cancelOnReleased(sharedCancelable);
        setLastTaskCancelable(sharedCancelable);

        cancelOnReleased(sharedCancelable);
        final Completable syncServer = syncServerInternal(Collections.singletonList(skuTypeName), sharedCancelable, progressCallback);
        final Completable completable = syncServer.andThen(ProductMaskHelper.syncServerFor(Collections.singletonList(skuTypeName)))
                .doOnComplete(() -> {
                    Logger.info("SkuHandler", "[syncServerByEffectImpl] complete");
                    lastTaskCancelable.compareAndSet(sharedCancelable, null);
                })
                .doOnError(throwable -> {
                    Logger.error("SkuHandler", "[syncServerByEffectImpl] failed", throwable);
                    lastTaskCancelable.compareAndSet(sharedCancelable, null);
                })
                .doOnDispose(() -> lastTaskCancelable.compareAndSet(sharedCancelable, null));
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
        // Runs four checks in order and stops at the first true: a language change, a changed tree
        // for any feature type, a product-mask change, and any downloaded SKU set being outdated.
        // Later checks cost network requests only when the earlier ones answered false.
        checkNotNull(callback, "callback can't be null");

        ApiUsageEvent.SkuApi.checkNeedToUpdate();
        Logger.info("SkuHandler", "[checkNeedToUpdate] start");

        final Disposable disposable = Single.defer(() -> {
                    // Runs inside defer on the io thread chosen by subscribeOn below, so the
                    // thread assertion holds.
                    ThreadChecks.assertWorkerThread();
                    Logger.info("SkuHandler", "[checkNeedToUpdate] checking language");
                    if (LanguageTracker.isLanguageChanged()) {
                        Logger.info("SkuHandler", "[checkNeedToUpdate] language changed");
                        return Single.just(Boolean.TRUE);
                    }
                    Logger.info("SkuHandler", "[checkNeedToUpdate] language no change");
                    return checkGuidsNeedUpdate(SkuManager2.getFeatureNames());
                })
                .flatMap(needToUpdate -> {
                    if (needToUpdate) {
                        return Single.just(Boolean.TRUE);
                    }
                    return ProductMaskHelper.checkNeedToUpdate()
                            .doOnSuccess(maskNeedToUpdate -> Logger.info("SkuHandler", "[checkNeedToUpdate] product mask needToUpdate=" + maskNeedToUpdate));
                })
                .flatMap(needToUpdate -> {
                    if (needToUpdate) {
                        return Single.just(Boolean.TRUE);
                    }
                    // A downloaded set is outdated when it has no local row, when the server copy
                    // is newer, or when any of its SKUs is missing locally. take(1) stops at the
                    // first outdated set.
                    return SkuSetUnit.getDownloadedSkuSetIds()
                            .flatMapObservable(SkuSetUnit::querySkuSetInfos)
                            .concatMapIterable(SkuTreeResponse::getPayloads)
                            .filter(skuSet -> {
                                Optional<SkuSet> skuSetRow = TemplateResolver.SkuSetHelper.observeSkuSet(skuSet.skuSetId);
                                // For example, server lastModified 50 against local 50 moves on to
                                // the item check; local 40 marks the set outdated at once.
                                if (skuSetRow.isPresent() && skuSet.lastModified <= skuSetRow.get().getLastModified()) {
                                    List<String> skuGuids = Lists.transform(skuSet.getItems(), item -> checkNotNull(item).skuGuid);
                                    return !SkuDao.containsAll(DatabaseAccess.getReadableDatabase(), skuGuids);
                                }
                                return true;
                            })
                            .take(1L)
                            .toList()
                            .map(outdatedSkuSets -> !outdatedSkuSets.isEmpty())
                            .doOnSuccess(skuSetNeedToUpdate -> Logger.info("SkuHandler", "[checkNeedToUpdate] SKU set needToUpdate=" + skuSetNeedToUpdate));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(needToUpdate -> {
                    Logger.info("SkuHandler", "[checkNeedToUpdate] succeed. needUpdate=" + needToUpdate);
                    callback.onSuccess(needToUpdate);
                }, throwable -> {
                    Logger.error("SkuHandler", "[checkNeedToUpdate] failed.", throwable);
                    // Errors pass through wrapNetworkError before reaching the callback, unlike
                    // the GUID-based checks below, which hand back the raw throwable.
                    callback.onFailure(InternalErrorRetriever.wrapNetworkError(throwable));
                });
        disposables.add(disposable);
    }

    /**
     * Check whether any SKU depending on a specific effect need to be updated.
     *
     * @param effect   makeup effect to get SKU category name.
     * @param callback callback to notify checking process is finished.
     */
    public void checkNeedToUpdateByEffect(final MakeupEffect effect,
                                          final CheckNeedToUpdateCallback callback) {
        // A narrower check than checkNeedToUpdate: only the effect's feature-type tree and its
        // product mask, with no language or SKU-set check.
        checkNotNull(effect, "effect can't be null");
        checkNotNull(callback, "callback can't be null");

        ApiUsageEvent.SkuApi.checkNeedToUpdateByEffect();
        Logger.info("SkuHandler", "[checkNeedToUpdateByEffect] start");

        final String skuTypeName = effect.mode.getFeatureType().toString();
        final Disposable disposable = Single.defer(() -> {
                    Logger.info("SkuHandler", "[checkNeedToUpdateByEffect] query status. effect=" + effect);
                    return checkGuidsNeedUpdate(Collections.singleton(skuTypeName));
                })
                .subscribeOn(Schedulers.io())
                .flatMap(needToUpdate -> {
                    if (needToUpdate) {
                        return Single.just(Boolean.TRUE);
                    }
                    // The same feature-type name as skuTypeName, computed again inside the lambda.
                    final String featureType = effect.mode.getFeatureType().toString();
                    return ProductMaskHelper.checkNeedToUpdate(Collections.singletonList(featureType))
                            .doOnSuccess(maskNeedToUpdate -> Logger.info("SkuHandler", "[checkNeedToUpdateByEffect] product mask (" + featureType + ") needToUpdate=" + maskNeedToUpdate));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(needToUpdate -> {
                    Logger.info("SkuHandler", "[checkNeedToUpdateByEffect] succeed. needUpdate=" + needToUpdate);
                    callback.onSuccess(needToUpdate);
                }, throwable -> {
                    Logger.error("SkuHandler", "[checkNeedToUpdateByEffect] failed.", throwable);
                    callback.onFailure(InternalErrorRetriever.wrapNetworkError(throwable));
                });
        disposables.add(disposable);
    }

    /**
     * Check whether SKUs with specific guids need to be updated.
     *
     * @param productGUIDs list of product GUIDs to check update status
     * @param callback     callback to notify checking process is finished.
     */
    public void checkNeedToUpdateWithGuids(final List<String> productGUIDs,
                                           final CheckNeedToUpdateWithGuidsCallback callback) {
        // Maps the GUIDs and fetches server metadata without content, images or DFP, then compares
        // lastModified with the stored copy. The result is keyed by requested GUID. A GUID is
        // missing from it when mapping fails or the server omits it, and every GUID is missing
        // when the request result is not a success.
        checkNotNull(productGUIDs, "skuGUIDs can't be null");
        checkNotNull(callback, "callback can't be null");

        ApiUsageEvent.SkuApi.checkNeedToUpdateWithGuids();
        Logger.info("SkuHandler", "[checkNeedToUpdateWithGuids] start, size=" + productGUIDs.size());

        final Map<String, MakeupItemStatus> response = new ConcurrentHashMap<>();
        final Map<String, String> guidPairMap = new ConcurrentHashMap<>();

        final Disposable disposable = mapGuidPairs(productGUIDs, ProductMappingUtility.isEnabled())
                .subscribeOn(Schedulers.io())
                .map(pair -> {
                    // Reverse map from SKU GUID to requested GUID, so that metadata keyed by SKU
                    // GUID can be reported under the caller's id; if two ids map to one SKU GUID,
                    // the last one wins.
                    guidPairMap.put(pair.second, pair.first);
                    return pair.second;
                })
                .toList()
                .flatMap(skuGuids -> SkuManager2.requestSkuMetadataByGuids(skuGuids, new SkuManager2.SkuQuery.SkuQueryBuilder()
                        .setQuality(NetworkTaskManager.Priority.NORMAL)
                        .setIncludeContent(false)
                        .setIncludeImages(false)
                        .setIncludeDfp(false)
                        .build()))
                .flattenAsObservable(result -> {
                    if (result.isSuccess()) {
                        return (Iterable<Sku>) result.getValue();
                    }
                    return Collections.<Sku>emptyList();
                })
                .map(metadata -> {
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
                            Optional<SkuDetail> skuDetail = SkuDao.queryByGuid(DatabaseAccess.getReadableDatabase(), metadata.getGuid());
                            // A stored copy at least as new as the server's is UPDATED; for
                            // example, 200 against 200 is UPDATED, and 200 against 201 is
                            // OUTDATED, as is a SKU that is not stored.
                            if (skuDetail.isPresent() && skuDetail.get().getLastModified() >= metadata.getLastModified()) {
                                response.put(originalGuid, MakeupItemStatus.UPDATED);
                                break;
                            }
                            response.put(originalGuid, MakeupItemStatus.OUTDATED);
                            break;
                        }
                    }
                    return originalGuid;
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(checkedGuids -> {
                    Logger.info("SkuHandler", "[checkNeedToUpdateWithGuids] succeed. statusMap.size=" + response.size());
                    callback.onSuccess(response);
                }, throwable -> {
                    Logger.error("SkuHandler", "[checkNeedToUpdateWithGuids] failed", throwable);
                    callback.onFailure(throwable);
                });
        disposables.add(disposable);
    }

    public void checkNeedToUpdateWithSkuSetGuids(final List<String> skuSetGuids, final CheckNeedToUpdateWithGuidsCallback callback) {
        // Fetches the server info of the sets in batches of 30 at the same time, gathers it by set
        // id, and lets checkSkuSetsNeedToUpdate fill needToUpdateMap. The callback receives that
        // map; errors are passed on unwrapped.
        checkNotNull(skuSetGuids, "skuSetGUIDs can't be null");
        checkNotNull(callback, "callback can't be null");

        ApiUsageEvent.SkuApi.checkNeedToUpdateWithSkuSetGuids();
        Logger.info("SkuHandler", "[checkNeedToUpdateWithSkuSetGuids] start, size=" + skuSetGuids.size());

        // An immutable copy, so later changes to the caller's list do not affect the asynchronous
        // work.
        final List<String> guidList = ImmutableList.copyOf(skuSetGuids);
        final Map<String, MakeupItemStatus> needToUpdateMap = new ConcurrentHashMap<>();
        final Map<String, Sku> skuMetadataMap = new ConcurrentHashMap<>();
        final Disposable disposable = Observable.fromIterable(guidList)
                .buffer(30)
                .flatMap(guids -> new RemoteQuery.SkuSetListRequest(guids).execute()
                        .map(SkuTreeResponse::getPayloads)
                        .toObservable()
                        .concatMapIterable(Functions.identity()))
                .collectInto(new ConcurrentHashMap<String, SkuTreeResponse.SkuSetInfo>(), (skuSetMap, skuSet) -> skuSetMap.put(skuSet.skuSetId, skuSet))
                .flatMap(skuSetMap -> checkSkuSetsNeedToUpdate(guidList, needToUpdateMap, skuMetadataMap, skuSetMap))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(checkedGuids -> {
                    Logger.info("SkuHandler", "[checkNeedToUpdateWithSkuSetGuids] succeed. statusMap.size=" + needToUpdateMap.size());
                    callback.onSuccess(needToUpdateMap);
                }, throwable -> {
                    Logger.error("SkuHandler", "[checkNeedToUpdateWithSkuSetGuids] failed", throwable);
                    callback.onFailure(throwable);
                });
        disposables.add(disposable);
    }

    /**
     * Sorts the sets in two passes. The first classifies each set by presence, version and
     * lastModified, and collects the SKU GUIDs of the sets that pass. The second makes one
     * metadata request for all those GUIDs. A passing set is UPDATED only if each item is OK on
     * the server and its stored copy is not older; otherwise it is OUTDATED.
     */
    private static Single<List<String>> checkSkuSetsNeedToUpdate(final List<String> guidList,
                                                                final Map<String, MakeupItemStatus> needToUpdateMap,
                                                                final Map<String, Sku> skuMetadataMap,
                                                                final Map<String, SkuTreeResponse.SkuSetInfo> skuSetMap) {
        // Filled as a side effect of the filter below and read only after toList has finished, so
        // it is complete before the metadata request. The filter runs serially, so a plain HashSet
        // is enough.
        final Set<String> skuGuids = Sets.newHashSet();
        return Observable.fromIterable(guidList)
                .filter(skuSetGuid -> {
                    SkuTreeResponse.SkuSetInfo skuSet = skuSetMap.get(skuSetGuid);
                    if (skuSet == null) {
                        needToUpdateMap.put(skuSetGuid, MakeupItemStatus.NOT_FOUND);
                        return false;
                    }
                    float version = skuSet.getVersion();
                    // Supported versions are above 0 and at most 2.0. For example, 2.0 passes,
                    // while 2.5 or 0 is recorded as NOT_SUPPORTED.
                    if (!(version > 2.0F) && Float.compare(version, 0.0F) > 0) {
                        Optional<SkuSet> skuSetRow = TemplateResolver.SkuSetHelper.observeSkuSet(skuSetGuid);
                        if (skuSetRow.isPresent() && skuSet.lastModified <= skuSetRow.get().getLastModified()) {
                            skuGuids.addAll(Lists.transform(skuSet.getItems(), item -> checkNotNull(item).skuGuid));
                            return true;
                        }
                        needToUpdateMap.put(skuSetGuid, MakeupItemStatus.OUTDATED);
                        return false;
                    }
                    needToUpdateMap.put(skuSetGuid, MakeupItemStatus.NOT_SUPPORTED);
                    return false;
                })
                .toList()
                .flatMap(validSkuSetGuids -> skuGuids.isEmpty() ? Single.just(validSkuSetGuids)
                        : SkuManager2.requestSkuMetadataByGuids(skuGuids, new SkuManager2.SkuQuery.SkuQueryBuilder()
                                .setQuality(NetworkTaskManager.Priority.NORMAL)
                                .setIncludeContent(false)
                                .setIncludeImages(false)
                                .setIncludeDfp(false)
                                .build())
                        .flattenAsObservable(result -> {
                            if (result.isSuccess()) {
                                return (Iterable<Sku>) result.getValue();
                            }
                            return Collections.<Sku>emptyList();
                        })
                        .collectInto(skuMetadataMap, (metadataMap, metadata) -> metadataMap.put(metadata.getGuid(), metadata))
                        .flatMapObservable(metadataMap -> Observable.fromIterable(validSkuSetGuids))
                        .map(skuSetGuid -> {
                            SkuTreeResponse.SkuSetInfo skuSet = checkNotNull(skuSetMap.get(skuSetGuid));
                            boolean outdated = false;
                            boolean missing = false;
                            for (SkuTreeResponse.SkuItemInfo item : skuSet.getItems()) {
                                // Every item of a passing set must appear in the metadata; if one
                                // is missing, checkNotNull throws and the whole check fails.
                                Sku metadata = checkNotNull(skuMetadataMap.get(item.skuGuid));
                                if (metadata.getStatus() != Sku.SkuStatus.OK) {
                                    Logger.warn("SkuHandler",
                                            "[checkNeedToUpdateWithSkuSetGuids] SKU id=" + item.skuGuid + " not found in SKU set id=" + skuSet.skuSetId);
                                    missing = true;
                                    continue;
                                }
                                Optional<SkuDetail> skuDetail = SkuDao.queryByGuid(DatabaseAccess.getReadableDatabase(), item.skuGuid);
                                if (skuDetail.isPresent() && skuDetail.get().getLastModified() >= metadata.getLastModified()) {
                                    continue;
                                }
                                Logger.info("SkuHandler",
                                        "[checkNeedToUpdateWithSkuSetGuids] SKU id=" + item.skuGuid + " not found in SKU set id=" + skuSet.skuSetId);
                                outdated = true;
                            }
                            // A single missing or outdated item marks the whole set OUTDATED; no
                            // separate status exists for missing items.
                            if (!outdated && !missing) {
                                needToUpdateMap.put(skuSetGuid, MakeupItemStatus.UPDATED);
                            } else {
                                needToUpdateMap.put(skuSetGuid, MakeupItemStatus.OUTDATED);
                            }
                            return skuSetGuid;
                        })
                        .toList());
    }

    /**
     * Clear all SKU data.
     *
     * @param clearCallback callback to notify clear process is finished.
     */
    public void clearAll(final ClearCallback clearCallback) {
        // The callback runs only on success. A failure is logged at debug level and the callback
        // is never called.
        checkNotNull(clearCallback, "clearCallback can't be null");
        ApiUsageEvent.SkuApi.clearAll();
        Logger.info("SkuHandler", "[clearAll] start");

        final Disposable disposable = clearSkuData().observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(clearCallback::onCleared)
                .subscribe(() -> Logger.info("SkuHandler", "clearAll ended."),
                        throwable -> Logger.debug("SkuHandler", "clearAll failed.", throwable));
        disposables.add(disposable);
    }

    /**
     * Delete SKU products by specified product GUIDs. Will notify when finish deleting.
     *
     * @param productGUIDs list of product GUIDs to delete.
     * @param callback     callback to notify deleting process is finished.
     */
    public void deleteProducts(final List<String> productGUIDs,
                               final DeleteSkusCallback callback) {
        // Deletes each product's cached data in turn on an io thread. doFinally calls the callback
        // on success, on error and on dispose; an error stops the remaining deletions but still
        // calls it.
        checkNotNull(productGUIDs, "productGUIDs can't be null");
        checkNotNull(callback, "callback can't be null");
        ApiUsageEvent.SkuApi.deleteProducts();
        Logger.info("SkuHandler", "[deleteProducts] start, size=" + productGUIDs.size());

        final Disposable disposable = Observable.fromIterable(productGUIDs)
                .subscribeOn(Schedulers.io())
                .map(productGuid -> {
                    CacheCleaner.deleteById(productGuid, true);
                    return productGuid;
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(callback::onComplete)
                .subscribe(deletedGuids -> Logger.info("SkuHandler", "[deleteProducts] completed."),
                        throwable -> Logger.error("SkuHandler", "[deleteProducts] failed.", throwable));
        disposables.add(disposable);
    }

    /**
     * Delete SKU sets by specified SKU set GUIDs. Will notify when finish deleting.
     *
     * @param skuSetGUIDs list of skuSet GUIDs to delete.
     * @param callback    callback to notify deleting process is finished.
     */
    public void deleteSkuSets(final List<String> skuSetGUIDs,
                              final DeleteSkuSetsCallback callback) {
        // Deletes each set's row, items and supported patterns inside one transaction on an io
        // thread. The callback runs through doFinally, so it is called whether the deletion
        // succeeds or fails.
        checkNotNull(skuSetGUIDs, "skuSetGUIDs can't be null");
        checkNotNull(callback, "callback can't be null");
        ApiUsageEvent.SkuApi.deleteSkuSets();
        Logger.info("SkuHandler", "[deleteSkuSets] start, size=" + skuSetGUIDs.size());

        final Disposable disposable = Single.fromCallable(() -> {
                    final SQLiteDatabase database = DatabaseAccess.getWritableDatabase();
                    SqliteUtils.executeInTransaction(database, () -> {
                        for (String skuSetGuid : skuSetGUIDs) {
                            SkuSetDao.delete(database, skuSetGuid);
                            SkuSetItemDao.deleteBySkuSetId(database, skuSetGuid);
                            SkuSetSupportedPatternDao.deleteBySkuSetId(database, skuSetGuid);
                        }
                    });
                    return skuSetGUIDs;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(callback::onComplete)
                .subscribe(deletedGuids -> Logger.info("SkuHandler", "[deleteSkuSets] completed."),
                        throwable -> Logger.error("SkuHandler", "[deleteSkuSets] failed.", throwable));
        disposables.add(disposable);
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
        // An empty list completes at once with two empty maps and a no-op cancelable. Otherwise
        // the download's own error handling turns failures into partial maps; an error that still
        // reaches the subscriber is only logged, and onComplete is not called.
        checkNotNull(productGUIDs, "productGUIDs can't be null");
        checkNotNull(callback, "callback can't be null");
        ApiUsageEvent.SkuApi.downloadProducts();
        Logger.info("SkuHandler", "[downloadProducts] start, size=" + productGUIDs.size());

        if (productGUIDs.isEmpty()) {
            Logger.info("SkuHandler", "[downloadProducts] product GUID list is empty.");
            AppRuntime.runOnMainThread(() -> callback.onComplete(Collections.emptyMap(), Collections.emptyMap()));
            return DownloadCancelable.NOP;
        }

        final DownloadCancelable cancelable = new DownloadCancelable("downloadProducts");
        cancelOnReleased(cancelable);
        final Disposable disposable = downloadProductsInternal(productGUIDs, callback, cancelable).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Logger.info("SkuHandler", "[downloadProducts] onSuccess");
                    callback.onComplete(result.first, result.second);
                }, throwable -> Logger.error("SkuHandler", "[downloadProducts] failed", throwable));
        disposables.add(disposable);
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
        // Fetches server info for all the sets in one query, then downloads each set. onComplete
        // is called through doFinally, so the caller receives whatever was collected even if the
        // chain fails.
        checkNotNull(skuSetGUIDs, "skuSetGUIDs can't be null");
        checkNotNull(callback, "callback can't be null");
        ApiUsageEvent.SkuApi.downloadSkuSets();
        Logger.info("SkuHandler", "[downloadSkuSets] start, size=" + skuSetGUIDs.size());

        if (skuSetGUIDs.isEmpty()) {
            Logger.info("SkuHandler", "[downloadSkuSets] SKU set GUID list is empty.");
            AppRuntime.runOnMainThread(() -> callback.onComplete(Collections.emptyMap(), Collections.emptyMap()));
            return DownloadCancelable.NOP;
        }

        final DownloadCancelable cancelable = new DownloadCancelable("downloadSkuSets");
        cancelOnReleased(cancelable);

        // The mapping flag is read once, so every set's item infos are built in the same mode.
        final boolean needProductMapping = ProductMappingUtility.isEnabled();
        final Map<String, Throwable> errorMap = new ConcurrentHashMap<>();
        final Map<String, SkuSetInfo> skuSetResultMap = new ConcurrentHashMap<>();
        // Prepare param
        final int totalCount = skuSetGUIDs.size();
        // Each set advances this counter exactly once, whether it is rejected, downloaded or
        // failed, so progress reaches 1.0 when all sets are handled.
        final AtomicInteger completedCount = new AtomicInteger();
        final Disposable disposable = SkuSetUnit.querySkuSetInfos(skuSetGUIDs)
                .subscribeOn(Schedulers.io())
                .concatMapIterable(SkuTreeResponse::getPayloads)
                .collectInto(new ConcurrentHashMap<String, SkuTreeResponse.SkuSetInfo>(), (skuSetMap, skuSet) -> skuSetMap.put(skuSet.skuSetId, skuSet))
                .flatMapObservable(skuSetMap -> downloadSkuSetsInternal(skuSetGUIDs, errorMap, callback, completedCount, totalCount, cancelable, needProductMapping, skuSetResultMap, skuSetMap))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> callback.onComplete(skuSetResultMap, errorMap))
                .subscribe(results -> Logger.info("SkuHandler", "[downloadSkuSets] succeed."),
                        throwable -> Logger.error("SkuHandler", "[downloadSkuSets] failed.", throwable))
        ;
        disposables.add(disposable);
        // The first 0.0 progress is posted after the chain is subscribed.
        AppRuntime.runOnMainThread(() -> callback.progress(0.0));
        return cancelable;
    }

    /**
     * Sets the server does not know, and sets with no items, are recorded as errors and counted at
     * once. For the others, a set whose local row is current only has its SKUs refreshed one by
     * one, while any other set is downloaded whole. Afterwards the stored set is read back and
     * turned into a SkuSetInfo, and each failure is stored for that set without stopping the rest.
     */
    private ObservableSource<?> downloadSkuSetsInternal(final List<String> skuSetGUIDs,
                                              final Map<String, Throwable> errorMap,
                                              final DownloadSkuSetsCallback callback,
                                              final AtomicInteger completedCount,
                                              final int totalCount,
                                              final DownloadCancelable cancelable,
                                              final boolean needProductMapping,
                                              final Map<String, SkuSetInfo> skuSetResultMap,
                                              final Map<String, SkuTreeResponse.SkuSetInfo> skuSetMap) {
        return Observable.fromIterable(skuSetGUIDs)
                .filter(skuSetGuid -> {
                    SkuTreeResponse.SkuSetInfo skuSet = skuSetMap.get(skuSetGuid);
                    if (skuSet == null) {
                        Logger.warn("SkuHandler", "[downloadSkuSets] sku set not found, id=" + skuSetGuid);
                        errorMap.put(skuSetGuid, new SkuSetNotFoundException("Can't find SKU set GUID=" + skuSetGuid));
                        AppRuntime.runOnMainThread(() -> callback.progress((double) completedCount.incrementAndGet() / totalCount));
                        return false;
                    }
                    if (skuSet.getItems().isEmpty()) {
                        errorMap.put(skuSetGuid, new ContentIssueException("SKU set item is empty."));
                        AppRuntime.runOnMainThread(() -> callback.progress((double) completedCount.incrementAndGet() / totalCount));
                        return false;
                    }
                    return true;
                })
                .flatMapSingle(skuSetGuid -> {
                    SkuTreeResponse.SkuSetInfo skuSet = checkNotNull(skuSetMap.get(skuSetGuid));
                    Optional<SkuSet> skuSetRow = TemplateResolver.SkuSetHelper.observeSkuSet(skuSetGuid);
                    // For example, server lastModified 10 against a local row at 10 takes the
                    // per-SKU path; a local row at 8, or none, downloads the whole set.
                    return (skuSetRow.isPresent() && skuSet.lastModified <= skuSetRow.get().getLastModified()
                            ? Observable.fromIterable(skuSet.getItems())
                            .map(item -> item.skuGuid)
                            .flatMapSingle(skuGuid -> SkuDownloader.downloadSku(skuGuid, DownloadCacheStrategy.UPDATE_FIRST, imageSource, cancelable, NetworkTaskManager.Priority.LOW, null))
                            .toList()
                            : SkuDownloader.downloadSkuSets(Collections.singletonList(skuSetGuid), DownloadCacheStrategy.UPDATE_FIRST,
                            imageSource, cancelable, NetworkTaskManager.Priority.LOW, false))
                            .doOnSuccess(downloaded -> {
                                try {
                                    Optional<SkuSet> downloadedSkuSet = TemplateResolver.SkuSetHelper.observeSkuSet(skuSetGuid);
                                    // Optional.get() throws when the set row is not stored; the
                                    // catch records that under the set GUID.
                                    List<SkuSetItemInfo> itemInfos = SkuSetInfo.createItemInfos(downloadedSkuSet.get().getGuid(), needProductMapping);
                                    if (itemInfos.isEmpty()) {
                                        // An empty item list is recorded under the stored row's
                                        // GUID, not under the requested skuSetGuid.
                                        errorMap.put(downloadedSkuSet.get().getGuid(), new ContentIssueException("SKU set item info is empty."));
                                    } else {
                                        skuSetResultMap.put(skuSetGuid, new SkuSetInfo(downloadedSkuSet.get(), itemInfos));
                                    }
                                } catch (Throwable throwable) {
                                    Logger.error("SkuHandler", "[downloadSkuSets] get downloaded SkuSetInfo failed", throwable);
                                    errorMap.put(skuSetGuid, throwable);
                                }
                                AppRuntime.runOnMainThread(() -> callback.progress((double) completedCount.incrementAndGet() / totalCount));
                            })
                            .onErrorReturn(throwable -> {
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
        // Reads the stored products of the effect's feature type and subtype on an io thread and
        // converts them. The status starts at OK and turns into MAPPING_INCOMPLETE if any product
        // or item lacked a mapping. It is stored for the effect only when the list succeeds.
        checkNotNull(effect, "effect can not be null");
        checkNotNull(callback, "callback can not be null");

        ApiUsageEvent.SkuApi.getListByEffect();
        Logger.info("SkuHandler", "[getListByEffect] start, effect=" + effect);
        final boolean productMappingEnabled = ProductMappingUtility.isEnabled();
        final AtomicReference<ListStatus> resultStatus = new AtomicReference<>(ListStatus.OK);
        final Disposable disposable = Single.fromCallable(() -> SkuDao.queryByType(DatabaseAccess.getReadableDatabase(), effect.mode.getFeatureType().toString(), false, effect.itemSubType))
                .subscribeOn(Schedulers.io())
                .compose(transformListByEffect(effect, productMappingEnabled, resultStatus))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(productInfos -> listStatusMap.put(effect, resultStatus.get()))
                .subscribe(productInfos -> {
                    Logger.info("SkuHandler", "[getListByEffect] succeed, effect=" + effect + " size=" + productInfos.size());
                    callback.onSuccess(productInfos);
                }, throwable -> {
                    Logger.error("SkuHandler", "[getListByEffect] failed.", throwable);
                    callback.onFailure(throwable);
                });
        disposables.add(disposable);
    }

    /**
     * Get the list status of specific makeup effect, as recorded by the last
     * {@link #getListByEffect(MakeupEffect, GetListCallback)} of that effect.
     *
     * @param effect the makeup effect of SKU category name (feature type).
     * @return {@link ListStatus}
     */
    public ListStatus getListStatusByEffect(MakeupEffect effect) {
        // Returns the status stored by the last successful getListByEffect for this effect, or OK
        // if that effect was never listed.
        ApiUsageEvent.SkuApi.getListStatusByEffect();
        Logger.info("SkuHandler", "[getListStatusByEffect] start");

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
        // Results keep the request order. Products that fail are dropped, and a failure of the
        // whole chain still calls onComplete with an empty list, so the callback is always called.
        checkNotNull(productGuids, "productGuids can't be null");
        checkNotNull(callback, "callback can't be null");

        ApiUsageEvent.SkuApi.getProductInfosWithGuids();
        Logger.info("SkuHandler", "[getProductInfosWithGuids] start, size=" + productGuids.size());

        final Disposable disposable = getProductInfos(productGuids, ProductMappingUtility.isEnabled())
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(productInfos -> {
                    Logger.info("SkuHandler", "[getProductInfosWithGuids] succeed. size=" + productInfos.size());
                    callback.onComplete(productInfos);
                }, throwable -> {
                    Logger.error("SkuHandler", "[getProductInfosWithGuids] failed.", throwable);
                    callback.onComplete(Collections.emptyList());
                });
        disposables.add(disposable);
    }

    /**
     * Get all related SKU information (SkuInfo).
     *
     * @param productGuids list of SKU GUIDs.
     * @param callback     callback to notify getting information is finished.
     */
    public void getSkuInfosWithGuids(final List<String> productGuids,
                                     final GetSkuInfosWithGuidsCallback callback) {
        // The GUIDs are copied before the query runs on an io thread. A failure calls onComplete
        // with an empty list.
        checkNotNull(productGuids, "skuGuids can't be null");
        checkNotNull(callback, "callback can't be null");

        ApiUsageEvent.SkuApi.getSkuInfosWithGuids();
        final List<String> productGuidList = ImmutableList.copyOf(productGuids);
        Logger.info("SkuHandler", "[getSkuInfosWithGuids] start, size=" + productGuidList.size());
        final boolean productMappingEnabled = ProductMappingUtility.isEnabled();
        final Disposable disposable = Single.fromCallable(() -> querySkuInfos(productMappingEnabled, productGuidList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(skuInfos -> {
                    Logger.info("SkuHandler", "[getSkuInfosWithGuids] succeed. size=" + skuInfos.size());
                    callback.onComplete(skuInfos);
                }, throwable -> {
                    Logger.error("SkuHandler", "[getSkuInfosWithGuids] failed.", throwable);
                    callback.onComplete(Collections.emptyList());
                });
        disposables.add(disposable);
    }

    /**
     * With mapping enabled, the records for the requested shade ids give two maps: productMap (SKU
     * GUID to product id) and skuMap (item GUID to shade id). Each requested id is turned into its
     * item GUID, ignoring case, and ids with no record are dropped. With mapping disabled the
     * requested GUIDs are used as item GUIDs. The stored items are then converted by getSkuInfos.
     */
    private List<SkuInfo> querySkuInfos(boolean productMappingEnabled, List<String> skuGuids) {
        Logger.info("SkuHandler", "[getSkuInfosWithGuids] mappingEnabled=" + productMappingEnabled);
        Map<String, String> productMap;
        Map<String, String> skuMap;
        List<String> mappedSkuGuids = skuGuids;
        if (productMappingEnabled) {
            final List<ProductMappingDatabase.ProductMappingRecord> records = ProductMappingDatabase.getInstance().findByShadetIds(skuGuids);
            productMap = Observable.fromIterable(records)
                    .collectInto(new HashMap<String, String>(), (map, record) -> map.put(record.getSkuGuid(), record.getProductId()))
                    .blockingGet();
            skuMap = Observable.fromIterable(records)
                    .collectInto(new HashMap<String, String>(), (map, record) -> map.put(record.getSkuItemGuid(), record.getShadetId()))
                    .blockingGet();
            ImmutableList.Builder<String> builder = ImmutableList.builder();
            for (String skuGuid : skuGuids) {
                // Linear scan for each GUID: the first record whose shade id matches ignoring
                // case. firstElement().blockingGet() returns null when there is no match.
                ProductMappingDatabase.ProductMappingRecord record = Observable.fromIterable(records)
                        .filter(candidate -> skuGuid.equalsIgnoreCase(candidate.getShadetId()))
                        .firstElement()
                        .blockingGet();
                if (record != null) {
                    builder.add(record.getSkuItemGuid());
                }
            }
            mappedSkuGuids = builder.build();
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
        // Loads the stored set rows and builds their item infos; a set with no item infos left is
        // dropped. A failure calls onComplete with an empty list instead of reporting an error.
        final Disposable disposable = TemplateResolver.SkuSetHelper.loadSkuSets(ImmutableList.copyOf(skuSetGUIDs))
                .flattenAsObservable(Functions.identity())
                .map(skuSetRow -> new Pair<>(skuSetRow, SkuSetInfo.createItemInfos(skuSetRow.getGuid(), productMappingEnabled)))
                .filter(pair -> !pair.second.isEmpty())
                .map(pair -> new SkuSetInfo(pair.first, pair.second))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(skuSetInfos -> {
                    Logger.info("SkuHandler", "[getSkuSetInfosWithGuids] succeed. size=" + skuSetInfos.size());
                    callback.onComplete(skuSetInfos);
                }, throwable -> {
                    Logger.error("SkuHandler", "[getSkuSetInfosWithGuids] failed.", throwable);
                    callback.onComplete(Collections.emptyList());
                });
        disposables.add(disposable);
    }

    /**
     * Get SkuSet list by specific feature type.
     *
     * @param effect   the makeup effect to query.
     * @param callback callback to notify getting SKU set list is finished.
     */
    public void getSkuSetListByEffect(MakeupEffect effect, GetSkuSetListCallback callback) {
        // Like getSkuSetInfosWithGuids, but for every stored set of the effect's feature type, and
        // errors go to onFailure instead of an empty list.
        checkNotNull(effect, "effect can not be null");
        checkNotNull(callback, "callback can not be null");

        ApiUsageEvent.SkuApi.getSkuSetListByEffect();
        Logger.info("SkuHandler", "[getSkuSetListByEffect] start");

        final String featureType = effect.mode.getFeatureType().toString();
        final boolean productMappingEnabled = ProductMappingUtility.isEnabled();
        final Disposable disposable = TemplateResolver.SkuSetHelper.loadSkuSetIds(featureType)
                .flatMap(TemplateResolver.SkuSetHelper::loadSkuSets)
                .flattenAsObservable(Functions.identity())
                .map(skuSetRow -> new Pair<>(skuSetRow, SkuSetInfo.createItemInfos(skuSetRow.getGuid(), productMappingEnabled)))
                .filter(pair -> !pair.second.isEmpty())
                .map(pair -> new SkuSetInfo(pair.first, pair.second))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(skuSetInfos -> {
                    Logger.info("SkuHandler", "[getSkuSetListByEffect] succeed. size=" + skuSetInfos.size());
                    callback.onSuccess(skuSetInfos);
                }, throwable -> {
                    Logger.error("SkuHandler", "[getSkuSetListByEffect] failed.", throwable);
                    callback.onFailure(throwable);
                });
        disposables.add(disposable);
    }

    /**
     * Returned as a transformer so getListByEffect can compose the conversion into its chain after
     * the database query.
     */
    SingleTransformer<List<SkuDetail>, List<ProductInfo>> transformListByEffect(final MakeupEffect effect, final boolean productMappingEnabled, final AtomicReference<ListStatus> resultStatus) {
        return upstream -> upstream.map(skuList -> transformMetadataToInfo(effect, productMappingEnabled, resultStatus, skuList));
    }

    /**
     * Filters accessories first. The mapper is DEFAULT when mapping is disabled and a resolver for
     * the feature type otherwise. A product without a mapped id is skipped, and so is each item
     * without a mapped id or blocked by the mask; a product left with no items is dropped. For
     * example, 3 items with one unmapped and one masked give one SkuInfo and status
     * MAPPING_INCOMPLETE.
     */
    private List<ProductInfo> transformMetadataToInfo(MakeupEffect effect, boolean productMappingEnabled, AtomicReference<ListStatus> resultStatus, List<SkuDetail> skuList) {
        final List<SkuDetail> filteredSkuList = filterAccessories(effect.mode, skuList);
        ProductMappingUtility.MappingLookup mapper = ProductMappingUtility.MappingLookup.DEFAULT;
        if (productMappingEnabled) {
            mapper = ProductMappingUtility.newResolver(effect.mode.getFeatureType());
        }
        final List<ProductInfo> productInfos = new LinkedList<>();
        for (SkuDetail skuDetail : filteredSkuList) {
            String productGuid = skuDetail.getGuid();
            String mappedProductGuid = mapper.getProductId(productGuid);
            if (ProductMappingUtility.isUnknownId(mappedProductGuid)) {
                resultStatus.set(ListStatus.MAPPING_INCOMPLETE);
                continue;
            }
            ProductInfo info = new ProductInfo(effect, mappedProductGuid, skuDetail, imageSource);
            List<SkuItemRow> skuItems = SkuDao2.queryItemsByProduct(DatabaseAccess.getWritableDatabase(), skuDetail.getGuid());
            // The mask and the item lookup use the stored GUID, not the mapped id shown to
            // callers.
            Set<String> productMask = getProductMask(productGuid);
            List<SkuInfo> skuInfos = new ArrayList<>();
            for (SkuItemRow skuItem : skuItems) {
                String skuGuid = skuItem.getItemGuid();
                String mappedSkuGuid = mapper.getShadeId(productGuid, skuGuid);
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
        // An immutable copy, so callers cannot change the list delivered to them.
        return ImmutableList.copyOf(productInfos);
    }

    /**
     * Sync local SKU data with server and download all requested package.
     *
     * @param progressCallback progress callback
     * @return a {@link Cancelable} to allow canceling the operation
     */
    public Cancelable syncServer(final SyncServerCallback progressCallback) {
        // Syncs every feature type, then SKU sets, then product masks, one after another. The job
        // takes the last-task slot, which cancels any sync already running. A CanceledException is
        // only logged, with no callback; other errors are wrapped before onFailure.
        checkNotNull(progressCallback, "callback can't be null");

        ApiUsageEvent.SkuApi.syncServer();

        Logger.info("SkuHandler", "[syncServer] start");
        final DownloadCancelable cancelable = new DownloadCancelable("syncServer");
        cancelOnReleased(cancelable);
        setLastTaskCancelable(cancelable);
        cancelOnReleased(cancelable);

        final Completable completable = syncServerInternal(SkuManager2.getFeatureNames(), cancelable, progressCallback)
                .andThen(SkuSetUnit.syncServer())
                .andThen(ProductMaskHelper.syncServer())
                .doOnComplete(() -> lastTaskCancelable.compareAndSet(cancelable, null))
                .doOnError(throwable -> lastTaskCancelable.compareAndSet(cancelable, null))
                .doOnDispose(() -> lastTaskCancelable.compareAndSet(cancelable, null));
        final Disposable disposable = completable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    Logger.info("SkuHandler", "[syncServer] succeed");
                    progressCallback.onSuccess();
                }, throwable -> {
                    if (throwable instanceof CanceledException) {
                        Logger.debug("SkuHandler", "[syncServer] canceled.", throwable);
                    } else {
                        Logger.error("SkuHandler", "[syncServer] failed.", throwable);
                        progressCallback.onFailure(InternalErrorRetriever.wrapNetworkError(throwable));
                    }
                });
        disposables.add(disposable);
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
        // Unlike syncServer, every error, including a cancellation, goes to onFailure without
        // being wrapped. The effect is checked for null inside syncServerByEffectImpl.
        checkNotNull(progressCallback, "callback can't be null");

        ApiUsageEvent.SkuApi.syncServerByEffect();
        Logger.info("SkuHandler", "[syncServerByEffect] start");

        final Pair<Completable, DownloadCancelable> cancelEffect = syncServerByEffectImpl(effect, progressCallback);
        final Completable completable = cancelEffect.first;

        final Disposable disposable = completable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    Logger.info("SkuHandler", "[syncServerByEffect] end");
                    progressCallback.onSuccess();
                }, throwable -> {
                    Logger.error("SkuHandler", "[syncServerByEffect] failed", throwable);
                    progressCallback.onFailure(throwable);
                });
        disposables.add(disposable);
        return cancelEffect.second;
    }
}
