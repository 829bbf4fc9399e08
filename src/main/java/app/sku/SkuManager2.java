/*
 * Static entry points for skus. A fixed list of supported feature names is built once from the
 * makeup and hair feature groups. GUID collections are validated and turned into a metadata query,
 * and a sku's download folder is recorded in the usage table. Query options come from the nested
 * SkuQuery builder, whose settings feed the SkuManager query options.
 */
package app.sku;

import app.core.DatabaseAccess;
import app.endpoints.DownloadPaths;
import app.prefs.CollectionUtils;
import app.prefs.FileUtils;
import app.prefs.Logger;
import app.thread.ThreadFactoryBuilder;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;

import com.google.common.base.Joiner;

import makeup.pattern.BeautyFeature;
import makeup.pattern.FeatureKind;

import app.download2.NetworkTaskManager;

import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import io.reactivex.schedulers.Schedulers;

import usage.UsageWriter;

import io.reactivex.Single;
import io.reactivex.Scheduler;

public final class SkuManager2 {
    /**
     * Single worker thread, so tasks scheduled on this scheduler never run in parallel.
     */
    static final Scheduler executor = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setName("SkuManagerThread").setPriority(10).build()));
    private static final List<BeautyFeature> makeupFeatures = ImmutableList.of(BeautyFeature.EYE_SHADOW, BeautyFeature.EYE_LINES, BeautyFeature.EYE_LASHES, BeautyFeature.LIP_STICK, BeautyFeature.BLUSH, BeautyFeature.SKIN_TONER, BeautyFeature.EYE_CONTACT, BeautyFeature.EYE_BROW, BeautyFeature.FACE_CONTOUR, BeautyFeature.LIP_LINER);
    /**
     * Accessory features are listed but are not included in the feature names built below.
     */
    private static final List<BeautyFeature> accessoryFeatures = ImmutableList.of(BeautyFeature.EYE_WEAR, BeautyFeature.HAIR_BAND);
    private static final List<BeautyFeature> hairFeatures = ImmutableList.of(BeautyFeature.HAIR_DYE);
    /**
     * Must stay after the three lists above: static fields initialise in text order, and
     * buildFeatureNames reads makeupFeatures and hairFeatures.
     */
    private static final List<String> featureNames = buildFeatureNames();

    /**
     * Return all available features.
     *
     * @return a list of available feature string.
     */
    public static List<String> getFeatureNames() {
        // Immutable list, so callers cannot change the shared names.
        return featureNames;
    }

    /**
     * Requests the metadata of the skus with the given GUIDs.
     *
     * @param skuIds   the sku GUIDs to query.
     * @param quality  the query options.
     * @return the query result, or an error if no valid GUID remains.
     */
    public static Single<Result<Collection<Sku>>> requestSkuMetadataByGuids(Collection<String> skuIds, SkuQuery quality) {
        // Null or empty input yields a successful Single that carries an error Result, not an
        // error signal.
        if (CollectionUtils.isNullOrEmpty(skuIds)) {
            IllegalArgumentException E = new IllegalArgumentException("guid is null or empty");
            Logger.error("SkuManager", "requestSkuMetadataByGuids error", E);
            return Single.just(new Result<Collection<Sku>>(E));
        }
        // The filter drops null and zero-length GUIDs; Collections2.filter gives a live filtered
        // view of skuIds, not a new list.
        Collection<String> keys = Collections2.filter(skuIds, NonEmptyStringFilter.getInstance());
        // Mismatched sizes only log: for [a, empty, null] the view holds one GUID, the log reads
        // a,,null and the query goes on with a.
        if (keys.size() != skuIds.size()) {
            Logger.error("SkuManager", "guids validate failed!", new Throwable(Joiner.on(",").useForNull("null").join(skuIds)));
        }
        // If every GUID was dropped, the Single itself fails instead of carrying a Result.
        if (CollectionUtils.isNullOrEmpty(keys)) {
            return Single.error(new IllegalArgumentException("empty guid collection"));
        }
        SkuManager.SkuQueryOptions.Builder builder = new SkuManager.SkuQueryOptions.Builder().setGuids(keys).setMode(quality.quality).setFailOnNotFound(quality.includeContent).setFailOnNotSupported(quality.includeImages).setOnlySupported(quality.includeDfp);
        // A new SkuManager is built for each call.
        return new SkuManager(builder.build()).querySkuMetadata();
    }

    public static void insertSkuRecord(Sku sku) {
        String dir = DownloadPaths.getDownloadFolder(new SkuDownloadUtils.SkuGuidTask(sku));
        // Records the sku's GUID and folder as a SKU usage entry, with zero as its numeric value,
        // in the writable database.
        UsageWriter.write(DatabaseAccess.getWritableDatabase(), UsageWriter.UsageRecord.create(sku.getSkuGuid(), UsageWriter.UsageKind.SKU, dir, 0L));
    }

    public static boolean isSkuFullyDownloaded(SkuDetail sku) {
        boolean fullyDownloaded = true;
        for (SkuDownloadUtils.DownloadType type : SkuDownloadUtils.DownloadType.values()) {
            fullyDownloaded = fullyDownloaded && FileUtils.deleteRecursive(new File(SkuDownloadUtils.buildDownloadPath(sku, type)));
        }
        return fullyDownloaded;
    }

    private static List<String> buildFeatureNames() {
        // Makeup features come first and hair features second, and the returned names keep that
        // order.
        List<BeautyFeature> features = new LinkedList<>();
        features.addAll(makeupFeatures);
        features.addAll(hairFeatures);
        ImmutableList.Builder<String> builder = ImmutableList.builder();
        for (FeatureKind type : Lists.transform(features, FeatureTypeMapper.getInstance())) {
            // UNDEFINED kinds are skipped; kinds are not de-duplicated, so two features that share
            // a kind add its name twice.
            if (type != FeatureKind.UNDEFINED) {
                builder.add(type.toString());
            }
        }
        return builder.build();
    }

    /**
     * Immutable query options whose fields are read directly by requestSkuMetadataByGuids in the
     * outer class.
     */
    public static final class SkuQuery {
        private final boolean includeContent;
        private final boolean includeImages;
        private final boolean includeDfp;
        private final NetworkTaskManager.Priority quality;

        private SkuQuery(SkuQueryBuilder builder) {
            this.includeContent = builder.includeContent;
            this.includeImages = builder.includeImages;
            this.includeDfp = builder.includeDfp;
            this.quality = builder.quality;
        }

        public static final class SkuQueryBuilder {
            /**
             * Defaults are true for all three include flags and NORMAL for the priority, so
             * build() with no setters gives those values.
             */
            private boolean includeContent = true;
            private boolean includeImages = true;
            private boolean includeDfp = true;
            private NetworkTaskManager.Priority quality = NetworkTaskManager.Priority.NORMAL;

            public SkuQueryBuilder setQuality(NetworkTaskManager.Priority quality) {
                this.quality = quality;
                return this;
            }

            public SkuQueryBuilder setIncludeContent(boolean b) {
                this.includeContent = b;
                return this;
            }

            public SkuQueryBuilder setIncludeImages(boolean b) {
                this.includeImages = b;
                return this;
            }

            public SkuQueryBuilder setIncludeDfp(boolean b) {
                this.includeDfp = b;
                return this;
            }

            public SkuQuery build() {
                return new SkuQuery(this);
            }
        }
    }
}
