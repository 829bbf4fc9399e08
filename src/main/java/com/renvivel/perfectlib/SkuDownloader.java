package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.download2.NetworkTaskManager;
import app.prefs.Logger;
import app.sku.Result;
import app.sku.SkuManager2;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

/**
 * Downloads a batch of SKUs from their metadata: the batch's SkuDataForProtocol holds the
 * components (ID system items, pattern files, images) the SKUs wait for; execute downloads them
 * all and writes the SKUs to the database.
 * <p>
 * The static members are the SKU downloads of the SDK's cache strategies, which
 * ApplyEffectUtility runs.
 */
final class SkuDownloader {

    /**
     * The download pool that SKU downloads run on.
     */
    static final Scheduler DOWNLOAD_SCHEDULER = ApplyEffectUtility.SCHEDULER;

    final SkuDataForProtocol data;
    /**
     * The components of the batch, as SkuDataForProtocol lists them.
     */
    final Collection<SkuDataForProtocol.SkuSource> components;

    private SkuDownloader(SkuDataForProtocol data) {
        this.data = data;
        this.components = data.unmodifiableSources;
    }

    static SkuDownloader create(Iterable<Sku> skus, Configuration.ImageSource imageSource) {
        return new SkuDownloader(SkuDataForProtocol.collect(skus, imageSource));
    }

    /**
     * Downloads every component, then writes the SKUs to the database. Blocks until done; a failed
     * component fails it.
     */
    void execute() {
        for (SkuDataForProtocol.SkuSource component : components) {
            Logger.info("SkuDownloader", "[execute] component=" + component.getSkuGuid() + ", type=" + component.getLabel());
            component.prepare("", NetworkTaskManager.Priority.HIGH, DownloadCancelable.NOP).blockingAwait();
        }
        data.sync();
    }

    /**
     * The metadata of the SKUs of the GUIDs, keyed by GUID; GUIDs the server doesn't serve are
     * absent, a SKU it doesn't support is there with its status.
     */
    static Single<Map<String, Sku>> getSkuMetadata(Collection<String> skuGuids) {
        return SkuManager2.requestSkuMetadataByGuids(skuGuids, new SkuManager2.SkuQuery.SkuQueryBuilder().setIncludeContent(false).setIncludeImages(false).setIncludeDfp(false).build())
                .flattenAsObservable(Result::getValue)
                .filter(metadata -> metadata.getStatus() != Sku.SkuStatus.NOT_FOUND)
                .collectInto(new ConcurrentHashMap<>(), (map, metadata) -> map.put(metadata.getSkuGuid(), metadata));
    }

    /**
     * The SKU of the GUID, taken from the database or downloaded as the cache strategy says.
     */
    static Single<SkuDetail> downloadSku(String skuGuid,
                                         DownloadCacheStrategy strategy,
                                         Configuration.ImageSource imageSource,
                                         DownloadCancelable cancelable,
                                         NetworkTaskManager.Priority priority,
                                         Consumer<Double> progressCallback) {
        return ApplyEffectUtility.useSkuByCacheStrategy(skuGuid, strategy, imageSource, cancelable, priority, progressCallback);
    }

    /**
     * The SKUs of the SKU sets of the GUIDs, as the cache strategy says.
     */
    static Single<List<SkuDetail>> downloadSkuSets(List<String> skuSetGuids,
                                                   DownloadCacheStrategy strategy,
                                                   Configuration.ImageSource imageSource,
                                                   DownloadCancelable cancelable,
                                                   NetworkTaskManager.Priority priority,
                                                   boolean includeSkuSetRelation) {
        return ApplyEffectUtility.downloadSkuSets(skuSetGuids, strategy, imageSource, cancelable, priority, includeSkuSetRelation);
    }
}
