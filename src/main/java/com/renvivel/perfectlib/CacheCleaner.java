/*
 * Frees cached downloaded content by deleting usage records together with every database row and
 * file that refers to them. deleteRecords makes one CleanupItem per record and hands the items to
 * CollectionToggleRunnable, which runs inside one transaction on the connection from getDatabase.
 * Only after that does it delete each item's files and add up the bytes freed. During cleanRecord
 * each CleanupItem fills its own lists (orphaned id-system entries, download images, SKU rows),
 * and deleteFiles reads those lists, so cleanRecord has to run before deleteFiles. doCleanUp
 * deletes records one at a time until the total cache size fits a MiB budget, and it checks a
 * Future for cancellation between steps.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import makeup.pattern.BeautyFeature;
import com.google.common.base.Preconditions;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Lists;
import com.google.common.collect.ImmutableSet;
import com.renvivel.perfectlib.internal.CanceledException;
import com.google.common.base.Optional;
import com.google.common.base.Predicates;
import app.core.DatabaseAccess;
import app.database2.DatabaseOpenHelper;
import download.DownloadImage;
import download.DownloadImageDao;
import app.download.IdSystemDataHelper;
import app.lookinfo.LookInfoDao;
import mask.MaskInfoDao;
import app.palette.dao.PaletteInfoDao;
import palette.PatternInfoDao;
import palette.PatternPaletteInfoDao;
import io.reactivex.Completable;
import db.reference.ReferenceElementInfoDao;
import io.reactivex.schedulers.Schedulers;
import app.sku.SkuDownloadUtils;
import data.sqlite.SqliteUtils;
import app.endpoints.DownloadPaths;
import app.sysinfo.SystemInfoDao;
import tattoo.TattooLayerDao;
import tattoo.TattooLayerRecord;
import texture.db.TextureInfoDao;
import timing.CallStackException;
import usage.UsageWriter;
import app.prefs.CollectionUtils;
import app.prefs.FileUtils;
import app.prefs.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

final class CacheCleaner {
    /**
     * Returns the bytes freed, summed from each item's freedSize. That sum is the record's own
     * size plus the sizes of the download images and id-system entries the item collected. An
     * empty iterable still runs a transaction and returns 0.
     */
    static long deleteRecords(Iterable<UsageWriter.UsageRecord> records, boolean releaseHandlers) {
        Collection<CleanupItem> cleanupItems = new ArrayList<>();
        for (UsageWriter.UsageRecord record : records) {
            // create throws UnsupportedOperationException for any kind other than SKU or LOOK, so
            // one bad record stops the call before any database work starts.
            CleanupItem item = CleanupItem.create(record);
            cleanupItems.add(item);
        }

        SqliteUtils.executeInTransaction(getDatabase(), CollectionToggleRunnable.create(releaseHandlers, cleanupItems));

        long deletedSize = 0L;
        for (CleanupItem item : cleanupItems) {
            Logger.i("CacheCleaner", "delete row folder=" + item.record);
            // deleteFiles depends on the lists that were filled while the transaction ran, so file
            // deletion has to come after it.
            item.deleteFiles();
            deletedSize += item.freedSize;
        }

        return deletedSize;
    }

    /**
     * Returns a cold Completable: nothing happens until it is subscribed, and the work then runs
     * on the io scheduler. The CallStackException is created on the calling thread so that log
     * lines written later from the worker carry it.
     */
    static Completable cleanUp(final int freeableMegaBytes, final Future<Object> cancelable) {
        CallStackException e = new CallStackException();
        Logger.d("CacheCleaner", "cleanUp", e);

        // andThen starts the second runnable only after the first completes normally, so a
        // CanceledException or any other error thrown by the first ends the chain with an error.
        return Completable.fromRunnable(FutureCompletionRunnable.create(cancelable, e, freeableMegaBytes))
                .andThen(Completable.fromRunnable(FutureRunner.create(cancelable)))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Cold and runs on the io scheduler; nothing is deleted until the Completable is subscribed.
     */
    static Completable deleteByTypeAsync(final UsageWriter.UsageKind type) {
        return Completable.fromRunnable(ServerSyncRunnable.createServerSyncRunnable(type))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Recomputes sizes from disk for id-system entries stored with size zero and writes each
     * rebuilt entry back one by one, outside any transaction. An entry whose file still measures
     * zero is picked up again on the next call.
     */
    static void refreshIdSystemSizes() {
        List<com.renvivel.perfectlib.ymk.template.ResourceEntry> idSystemInfos = SystemInfoDao.getWithZeroSize(getDatabase());

        for (com.renvivel.perfectlib.ymk.template.ResourceEntry info : idSystemInfos) {
            long size = IdSystemDataHelper.getFileSize(info.getId());
            com.renvivel.perfectlib.ymk.template.ResourceEntry sizedInfo = new com.renvivel.perfectlib.ymk.template.ResourceEntry(info.getId(), info.getReferencedIds(), size);
            SystemInfoDao.update(getDatabase(), sizedInfo);
        }
    }

    static void deleteById(String id, boolean releaseHandlers) {
        // Must run on a worker thread; a null id fails with NullPointerException before any
        // lookup.
        PerfectLib.checkWorkerThread();
        Preconditions.checkNotNull(id);

        Logger.d("CacheCleaner", "[deleteById] id=" + id, new CallStackException());

        // When no usage row has this id, the method only logs and deletes nothing.
        Optional<UsageWriter.UsageRecord> usageInfo = UsageWriter.getById(getDatabase(), id);
        if (usageInfo.isPresent()) {
            Logger.i("CacheCleaner", "[deleteById] start::id=" + id);
            deleteRecords(Collections.singletonList(usageInfo.get()), releaseHandlers);
            Logger.i("CacheCleaner", "[deleteById] end::id=" + id);
        } else {
            Logger.i("CacheCleaner", "[deleteById] no record::id=" + id);
        }
    }

    // Deletes usage rows until the total cache size fits within the given size in MiB.
    static void doCleanUp(Future<Object> cancelable, CallStackException e, int freeableMegaBytes) {
        checkCancelled(cancelable);
        Logger.d("CacheCleaner", "cleanUp::start search", e);
        // The cast to long happens before the shift so large budgets do not overflow int. For
        // example, 50 MiB gives 50 << 20 = 52,428,800 bytes, while 2048 << 20 done in int
        // arithmetic would wrap past 2^31.
        long maxCacheSize = (long) freeableMegaBytes << 20;
        // Runs before the size is measured, so the total reflects whatever this transaction
        // removes.
        deleteStaleRows();
        checkCancelled(cancelable);
        long totalSize = getTotalSize();
        checkCancelled(cancelable);
        if (totalSize > maxCacheSize) {
            Logger.d("CacheCleaner", "cleanUp::start delete rows", e);
            // Records are visited in the order getAll returns them. Once the total falls within
            // budget, the remaining rows are only logged and kept. Example: total 60 MiB, budget
            // 50 MiB, first two records 8 and 5 MiB. After the first, 52 MiB is still over budget;
            // after the second, 47 MiB, so every later row is kept.
            for (UsageWriter.UsageRecord record : UsageWriter.getAll(getDatabase())) {
                if (totalSize <= maxCacheSize) {
                    Logger.i("CacheCleaner", "Keep row=" + record);
                    continue;
                }
                // Each record is deleted in its own transaction. If cancellation is detected after
                // this, the deletions already made stay in place.
                totalSize -= deleteRecords(Collections.singleton(record), true);
                Logger.i("CacheCleaner", "remaining totalSize=" + totalSize);
                checkCancelled(cancelable);
            }
        }
        Logger.i("CacheCleaner", "cleanUp::max cache size=" + maxCacheSize + " bytes, kept size=" + totalSize + " bytes.");
        Logger.d("CacheCleaner", "cleanUp::end", e);
    }

    /**
     * Reads the palette ids used by effects once, before any item changes rows, and passes that
     * same list to every item. The tracker releases handlers for each kind at most once during
     * this call.
     */
    static void deleteRows(boolean releaseHandlers, Collection<CleanupItem> cleanupItems) {
        List<String> paletteIdsToKeep = PaletteInfoDao.getIdsUsedByEffects(getDatabase());
        TypeTracker tracker = new TypeTracker(releaseHandlers);
        for (CleanupItem item : cleanupItems) {
            Logger.i("CacheCleaner", "delete row record=" + item.record);
            item.cleanRecord(getDatabase(), paletteIdsToKeep);
            tracker.create(item.record);
        }
    }

    /**
     * Checks cancellation first, so a cancel during directory listing surfaces as
     * CanceledException. Otherwise returns true when the file's absolute path is not among the
     * referenced paths.
     */
    static boolean isNotReferenced(Future<Object> cancelable, Set<String> referencedPaths, File file) {
        checkCancelled(cancelable);
        return !referencedPaths.contains(file.getAbsolutePath());
    }

    static void deleteStaleRows() {
        SqliteUtils.executeInTransaction(getDatabase(), DispatchRunnable.instance());
    }

    /**
     * Deletes every entry in the image folder whose absolute path no referenced DownloadImage row
     * records. Paths are compared as exact strings.
     */
    static void deleteUnreferencedImages(Future<Object> cancelable) {
        PerfectLib.checkWorkerThread();

        Set<String> referencedPaths = DownloadImageDao.INSTANCE.findAllPaths(getDatabase());
        checkCancelled(cancelable);
        File imageFolder = new File(DownloadPaths.getImagePath());

        // listFiles returns null when the folder does not exist, is not a directory, or cannot be
        // read; that case returns without deleting anything.
        File[] files = imageFolder.listFiles(CacheFileFilter.create(cancelable, referencedPaths));
        if (files == null) {
            return;
        }

        for (File file : files) {
            checkCancelled(cancelable);
            Logger.i("CacheCleaner", "[deleteNotReferredImages] Delete file path=" + file.getAbsolutePath());
            FileUtils.deleteRecursive(file);
        }
    }

    /**
     * Runs synchronously on the calling thread and always releases handlers, unlike deleteById,
     * which lets the caller choose.
     */
    static void deleteByType(UsageWriter.UsageKind type) {
        List<UsageWriter.UsageRecord> records = UsageWriter.getByType(getDatabase(), type);
        Logger.i("CacheCleaner", "[deleteByType] type=" + type + ", size=" + records.size());
        deleteRecords(records, true);
        Logger.i("CacheCleaner", "[deleteByType] end");
    }

    /**
     * Sums three sources in bytes, counting download images only of types SKU and LOOK. Example:
     * 30 MB of usage, 5 MB of id-system data and 2 MB of images give a total of 37 MB.
     */
    static long getTotalSize() {
        long idUsageSize = UsageWriter.getTotalSize(getDatabase());
        long idSystemSize = SystemInfoDao.getTotalSize(getDatabase());
        long downloadImageSize = DownloadImageDao.getSizeSummation(getDatabase(), DownloadImageDao.Type.SKU, DownloadImageDao.Type.LOOK);
        long totalSize = idUsageSize + idSystemSize + downloadImageSize;
        Logger.i("CacheCleaner", "getTotalSize total=" + totalSize + ", idUsageSize=" + idUsageSize + ", idSystemSize=" + idSystemSize + ", downloadImageSize=" + downloadImageSize);
        return totalSize;
    }

    /**
     * Throws CanceledException as soon as the future reports cancellation, which ends whichever
     * loop or chain is running.
     */
    static void checkCancelled(Future<Object> cancelable) {
        if (cancelable.isCancelled()) {
            Logger.i("CacheCleaner", "cleanUp::canceled");
            throw new CanceledException("Cancelable had been canceled.");
        }
    }

    /**
     * The union connection, on which the live tables are 'Live'.X (the DAOs qualify their tables
     * with DatabaseAccess.qualifyTable). Not the live helper's own connection: callers run the
     * cleaner inside transactions of the union connection (PerfectLib.clearSkuDatabase,
     * ApplyEffectUtility.saveSkuMetadata), which hold the attached live database, so a second
     * connection to it waits until SQLITE_BUSY.
     */
    static SQLiteDatabase getDatabase() {
        return DatabaseAccess.getWritableDatabase2();
    }

    /**
     * Holds per-record state across the two phases. cleanRecord fills the lists while the
     * transaction runs, and deleteFiles uses them afterwards to remove files and add to freedSize.
     */
    abstract static class CleanupItem {
        final UsageWriter.UsageRecord record;
        /**
         * Patterns left with no thumbnails after the prefix removal; deleteUnreferencedPatterns
         * deletes these by id together with their mask, layer and palette links.
         */
        final List<com.renvivel.perfectlib.ymk.template.PatternTemplate> emptyPatterns = new ArrayList<>();
        /**
         * Patterns that still have thumbnails; these are rewritten along with their mask and layer
         * rows.
         */
        final List<com.renvivel.perfectlib.ymk.template.PatternTemplate> updatedPatterns = new ArrayList<>();
        final List<com.renvivel.perfectlib.ymk.template.TemplateRecord> updatedTextures = new ArrayList<>();
        /**
         * Filled by SkuCleanupItem.deleteRecordRows just before the SKU row is deleted, so
         * download paths can still be built from it later.
         */
        final List<com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail> skus = new ArrayList<>();
        /**
         * Id-system entries that lost their last reference to this record. Their rows are already
         * deleted; their cache paths are scanned for patterns, and their files and sizes are
         * handled in deleteCollectedFiles.
         */
        final List<com.renvivel.perfectlib.ymk.template.ResourceEntry> idSystemInfos = new ArrayList<>();
        /**
         * Download images that no row references by URL any more; their files are deleted and
         * their sizes counted later.
         */
        final List<DownloadImage> downloadImages = new ArrayList<>();
        /**
         * Bytes attributed to this record, added up in deleteFiles and deleteCollectedFiles.
         */
        long freedSize;

        static CleanupItem create(UsageWriter.UsageRecord record) {
            UsageWriter.UsageKind type = record.getKind();
            switch (type) {
                case SKU:
                    return new SkuCleanupItem(record);
                case LOOK:
                    return new LookCleanupItem(record);
                default:
                    throw new UnsupportedOperationException("Unsupported type=" + type);
            }
        }

        /**
         * Works on a copy of the thumbnail list and returns a rebuilt PatternTemplate, so the
         * instance passed in keeps its thumbnails.
         */
        private static com.renvivel.perfectlib.ymk.template.PatternTemplate removePathFromPattern(com.renvivel.perfectlib.ymk.template.PatternTemplate patternInfo, String folderPath) {
            Logger.i("CacheCleaner", "removePathFromPatternInfo::patternId=" + patternInfo.getId() + ", folderPath=" + folderPath);
            List<String> pullOutThumbs = new ArrayList<>(patternInfo.getThumbnails());
            for (Iterator<String> iterator = pullOutThumbs.iterator(); iterator.hasNext(); ) {
                String thumbPath = iterator.next();
                // just check prefix here
                if (thumbPath.startsWith(folderPath)) {
                    iterator.remove();
                    Logger.i("CacheCleaner", "removePathFromPatternInfo::patternId=" + patternInfo.getId() + ", deleted thumb path=" + thumbPath);
                }
            }
            return new com.renvivel.perfectlib.ymk.template.PatternTemplate.Builder(patternInfo)
                    .setThumbnails(pullOutThumbs)
                    .build();
        }

        /**
         * Removes every occurrence of the id that is equal to it, including duplicates, from a
         * copy, then builds a new reference with the same id.
         */
        private static com.renvivel.perfectlib.ymk.template.TemplateReference removeReferencedIdFromReferenceInfo(com.renvivel.perfectlib.ymk.template.TemplateReference referenceElementInfo, String referencedId) {
            Logger.i("CacheCleaner", "removeReferencedIdFromInfo::referenceElementInfoId=" + referenceElementInfo.getId() + ", referencedId=" + referencedId);
            List<String> pullOutIds = new ArrayList<>(referenceElementInfo.getReferencedIds());
            for (Iterator<String> iterator = pullOutIds.iterator(); iterator.hasNext(); ) {
                String curReferencedId = iterator.next();
                if (curReferencedId.equals(referencedId)) {
                    iterator.remove();
                }
            }
            return new com.renvivel.perfectlib.ymk.template.TemplateReference(referenceElementInfo.getId(), pullOutIds);
        }

        /**
         * Same prefix filtering as for patterns, applied to a copy of a texture's thumbnails and
         * returned through a rebuilt TemplateRecord.
         */
        private static com.renvivel.perfectlib.ymk.template.TemplateRecord removePathFromTexture(com.renvivel.perfectlib.ymk.template.TemplateRecord patternInfo, String folderPath) {
            Logger.i("CacheCleaner", "removePathFromTextureInfo::textureId=" + patternInfo.getGuid() + ", folderPath=" + folderPath);
            List<String> pullOutThumbs = new ArrayList<>(patternInfo.getThumbnails());
            for (Iterator<String> iterator = pullOutThumbs.iterator(); iterator.hasNext(); ) {
                String thumbPath = iterator.next();
                // just check prefix here
                if (thumbPath.startsWith(folderPath)) {
                    iterator.remove();
                    Logger.i("CacheCleaner", "removePathFromTextureInfo::textureId=" + patternInfo.getGuid() + ", deleted thumb path=" + thumbPath);
                }
            }
            return new com.renvivel.perfectlib.ymk.template.TemplateRecord.Builder(patternInfo)
                    .setThumbnails(pullOutThumbs)
                    .build();
        }

        /**
         * Rebuilds the entry with the same size so that deleteCollectedFiles can later count it as
         * freed.
         */
        private static com.renvivel.perfectlib.ymk.template.ResourceEntry removeReferencedIdFromIdSystemInfo(com.renvivel.perfectlib.ymk.template.ResourceEntry idSystemInfo, String referencedId) {
            Logger.i("CacheCleaner", "removeReferencedIdFromInfo::idSystemInfoId=" + idSystemInfo.getId() + ", referencedId=" + referencedId);
            List<String> pullOutIds = new ArrayList<>(idSystemInfo.getReferencedIds());
            for (Iterator<String> iterator = pullOutIds.iterator(); iterator.hasNext(); ) {
                String curReferencedId = iterator.next();
                if (curReferencedId.equals(referencedId)) {
                    iterator.remove();
                }
            }
            return new com.renvivel.perfectlib.ymk.template.ResourceEntry(idSystemInfo.getId(), pullOutIds, idSystemInfo.getSize());
        }

        static String getPatternId(com.renvivel.perfectlib.ymk.template.PatternTemplate patternInfo) {
            return Preconditions.checkNotNull(patternInfo).getId();
        }

        static String getMaskPatternId(com.renvivel.perfectlib.ymk.template.MaskInfo maskInfo) {
            return Preconditions.checkNotNull(maskInfo).getPatternId();
        }

        /**
         * Parses the mask's extra JSON, drops paths under rootPath from its "shapesrc3d",
         * "imagesrc" and "secondsrc" arrays, and serialises the result. Any Throwable, for example
         * text that is not valid JSON, is logged and the original extra is returned unchanged.
         */
        private static String updateMaskInfoExtraPaths(com.renvivel.perfectlib.ymk.template.MaskInfo old, String rootPath) {
            String oldExtra = old.getExtra();
            try {
                JSONObject extra = new JSONObject(oldExtra);
                {
                    ArrayList<String> paths = new ArrayList<>(com.renvivel.perfectlib.ymk.template.StringListJson.toStringList(extra.optJSONArray("shapesrc3d")));
                    removePathsWithPrefix(paths, rootPath);
                    extra.put("shapesrc3d", new JSONArray(paths));
                }
                {
                    ArrayList<String> paths = new ArrayList<>(com.renvivel.perfectlib.ymk.template.StringListJson.toStringList(extra.optJSONArray("imagesrc")));
                    removePathsWithPrefix(paths, rootPath);
                    extra.put("imagesrc", new JSONArray(paths));
                }
                {
                    ArrayList<String> paths = new ArrayList<>(com.renvivel.perfectlib.ymk.template.StringListJson.toStringList(extra.optJSONArray("secondsrc")));
                    removePathsWithPrefix(paths, rootPath);
                    extra.put("secondsrc", new JSONArray(paths));
                }
                return extra.toString();
            } catch (Throwable e) {
                Logger.e("CacheCleaner", "getUpdatedMaskInfoExtra failed", e);
            }

            return oldExtra;
        }

        static String getLayerPatternId(TattooLayerRecord layerRecord) {
            return Preconditions.checkNotNull(layerRecord).getPatternId();
        }

        /**
         * Goes through TextureInfoDao.insert for each rebuilt record; there is no separate update
         * call.
         */
        private static void updateTextureInfos(SQLiteDatabase database, Iterable<com.renvivel.perfectlib.ymk.template.TemplateRecord> updateInfos) {
            for (com.renvivel.perfectlib.ymk.template.TemplateRecord patternInfo : updateInfos) {
                TextureInfoDao.insert(database, patternInfo);
            }
        }

        /**
         * For each pattern, also strips rootPath from its mask and tattoo layer rows. Only the
         * record folder is passed here, not the id-system cache paths that were scanned.
         */
        private static void updatePatternInfos(SQLiteDatabase database, Iterable<com.renvivel.perfectlib.ymk.template.PatternTemplate> updateInfos, String rootPath) {
            for (com.renvivel.perfectlib.ymk.template.PatternTemplate patternInfo : updateInfos) {
                PatternInfoDao.update(database, patternInfo);
                updateMaskInfoDb(database, patternInfo.getId(), rootPath);
                removePathsFromDiInfos(database, patternInfo.getId(), rootPath);
            }
        }

        /**
         * Can be called several times for one item, and each call appends to emptyPatterns or
         * updatedPatterns. A pattern matched under two roots can therefore appear twice.
         */
        private void scanPatterns(SQLiteDatabase database, String rootPath) {
            List<com.renvivel.perfectlib.ymk.template.PatternTemplate> patternInfos = PatternInfoDao.getByThumbPathPrefix(database, rootPath);
            for (com.renvivel.perfectlib.ymk.template.PatternTemplate patternInfo : patternInfos) {
                Logger.i("CacheCleaner", "scanPatternsAndUpdate patternInfo=" + patternInfo.getInfo());
                com.renvivel.perfectlib.ymk.template.PatternTemplate newPatternInfo = removePathFromPattern(patternInfo, rootPath);
                if (newPatternInfo.getThumbnails().isEmpty()) {
                    emptyPatterns.add(newPatternInfo);
                } else {
                    updatedPatterns.add(newPatternInfo);
                }
            }
        }

        private static void updateMaskInfoDb(SQLiteDatabase database, String patternId, String rootPath) {
            Logger.i("CacheCleaner", "updateMaskInfoDb::patternId=" + patternId + ", folderPath=" + rootPath);
            Collection<com.renvivel.perfectlib.ymk.template.MaskInfo> updatedItems = new ArrayList<>();
            // Every mask row of the pattern is rebuilt, even one with no matching path. Its four
            // path lists and its extra JSON are all filtered by the same prefix.
            List<com.renvivel.perfectlib.ymk.template.MaskInfo> currentItems = MaskInfoDao.getByPatternId(database, patternId);
            for (com.renvivel.perfectlib.ymk.template.MaskInfo maskInfo : currentItems) {
                List<String> shapeSrc = new ArrayList<>(maskInfo.getShapeSrc3d());
                removePathsWithPrefix(shapeSrc, rootPath);

                List<String> imageSrc = new ArrayList<>(maskInfo.getImageSrc());
                removePathsWithPrefix(imageSrc, rootPath);

                List<String> secondSrc = new ArrayList<>(maskInfo.getSecondSrc());
                removePathsWithPrefix(secondSrc, rootPath);

                List<String> textureSrc = new ArrayList<>(maskInfo.getTextureSrc());
                removePathsWithPrefix(textureSrc, rootPath);

                com.renvivel.perfectlib.ymk.template.MaskInfo newMaskInfo = new com.renvivel.perfectlib.ymk.template.MaskInfo.Builder(maskInfo)
                        .setShapeSrc3d(shapeSrc)
                        .setExtra(updateMaskInfoExtraPaths(maskInfo, rootPath))
                        .setImageSrc(imageSrc)
                        .setSecondSrc(secondSrc)
                        .setTextureSrc(textureSrc)
                        .build();
                updatedItems.add(newMaskInfo);
            }

            // Existing rows are deleted before the rebuilt ones are written back. ImmutableSet
            // ensures each id is passed only once.
            List<String> maskIds = ImmutableSet.copyOf(Lists.transform(currentItems, TemplateMapper.getInstance())).asList();
            MaskInfoDao.deleteByIds(database, maskIds);

            for (com.renvivel.perfectlib.ymk.template.MaskInfo item : updatedItems) {
                MaskInfoDao.update(database, item);
            }
        }

        /**
         * Applies only to SKU records with an active SKU row whose feature is not an accessory. It
         * removes the pattern-palette links for this SKU's palettes, except those still used by
         * effects. Example: SKU palettes [p1, p2] with keep list [p2] deletes only p1's links. It
         * has to run before deleteRecordRows removes the SKU row.
         */
        private void updateSkuPattern(SQLiteDatabase database, Collection<String> paletteIdsToKeep) {
            if (record.getKind() != UsageWriter.UsageKind.SKU) {
                return;
            }

            Optional<com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail> skuRecord = com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDao.findActiveBySkuGuid(database, record.getId());
            if (!skuRecord.isPresent()) {
                Logger.w("CacheCleaner", "Can't find sku.");
                return;
            }
            BeautyFeature beautyMode = com.renvivel.perfectlib.ymk.template.FeatureUtils.findFeatureByName(skuRecord.get().getFeatureType());
            if (com.renvivel.perfectlib.ymk.template.FeatureUtils.isAccessory(beautyMode)) {
                Logger.i("CacheCleaner", "Skip pattern major sku. beautyMode=" + beautyMode);
                return;
            }

            List<String> paletteIdsRequestDeleted = PaletteInfoDao.getIdsBySkuIds(database, Collections.singletonList(record.getId()));
            List<String> paletteIdsToDelete = FluentIterable.from(paletteIdsRequestDeleted).filter(Predicates.not(Predicates.in(paletteIdsToKeep))).toList();
            PatternPaletteInfoDao.deleteByPaletteIds(database, paletteIdsToDelete);
        }

        /**
         * The iterable's iterator must support remove; every caller passes a fresh ArrayList copy.
         */
        private static void removePathsWithPrefix(Iterable<String> paths, String prefix) {
            for (Iterator<String> iterator = paths.iterator(); iterator.hasNext(); ) {
                String path = iterator.next();
                if (path.startsWith(prefix)) {// just check prefix here
                    iterator.remove();
                }
            }
        }

        /**
         * Scans the record folder and then the cache file of each id-system entry collected by
         * scanIdSystemInfos, so that scan has to run first. After scanning, empty patterns are
         * deleted and the rest are updated.
         */
        private void cleanPatterns(SQLiteDatabase database) {
            String folderPath = record.getPath();
            scanPatterns(database, folderPath);

            for (com.renvivel.perfectlib.ymk.template.ResourceEntry idSystemInfo : idSystemInfos) {
                String idSystemPath = IdSystemDataHelper.getCacheFile(idSystemInfo.getId()).getAbsolutePath();
                scanPatterns(database, idSystemPath);
            }

            deleteUnreferencedPatterns(database, emptyPatterns);
            updatePatternInfos(database, updatedPatterns, folderPath);
        }

        /**
         * Rebuilds each tattoo layer of the pattern without thumbnails under rootPath. The old
         * rows are deleted first and the rebuilt ones written back.
         */
        private static void removePathsFromDiInfos(SQLiteDatabase database, String patternId, String rootPath) {
            Collection<TattooLayerRecord> updatedItems = new ArrayList<>();
            List<TattooLayerRecord> currentItems = TattooLayerDao.getByPatternId(database, patternId);
            for (TattooLayerRecord layerRecord : currentItems) {
                List<String> diPaths = new ArrayList<>(layerRecord.getThumbnails());
                removePathsWithPrefix(diPaths, rootPath);
                TattooLayerRecord newLayerRecord = (new TattooLayerRecord.Builder(layerRecord)
                        .setThumbnails(diPaths))
                        .build();
                updatedItems.add(newLayerRecord);
            }

            // Ids are deduplicated through ImmutableSet before the bulk delete, as for masks.
            List<String> diIds = ImmutableSet.copyOf(Lists.transform(currentItems, UnwrapResultFunction.getInstance())).asList();
            TattooLayerDao.deleteByIds(database, diIds);

            for (TattooLayerRecord item : updatedItems) {
                TattooLayerDao.update(database, item);
            }
        }

        private static void deleteUnreferencedPatterns(SQLiteDatabase database, List<com.renvivel.perfectlib.ymk.template.PatternTemplate> patternList) {
            // A lazy view; the same pattern ids serve as the key for the pattern, mask, layer and
            // pattern-palette deletions below.
            List<String> patternIds = Lists.transform(patternList, pattern -> Preconditions.checkNotNull(pattern).getId());
            PatternInfoDao.deleteByIds(database, patternIds, false);
            MaskInfoDao.deleteByIds(database, patternIds);
            TattooLayerDao.deleteByIds(database, patternIds);
            PatternPaletteInfoDao.deleteByPatternIds(database, patternIds);
        }

        /**
         * Every texture with a thumbnail under the record folder is written back with those
         * thumbnails removed. Unlike patterns, no row is deleted when the list becomes empty.
         */
        private void scanTextures(SQLiteDatabase database) {
            String folderPath = record.getPath();
            List<com.renvivel.perfectlib.ymk.template.TemplateRecord> textureInfos = TextureInfoDao.getByThumbnailPrefix(database, folderPath);
            for (com.renvivel.perfectlib.ymk.template.TemplateRecord textureInfo : textureInfos) {
                Logger.i("CacheCleaner", "scanTextureAndUpdate TextureInfo=" + textureInfo.toContentValues());
                com.renvivel.perfectlib.ymk.template.TemplateRecord newPatternInfo = removePathFromTexture(textureInfo, folderPath);
                updatedTextures.add(newPatternInfo);
            }

            updateTextureInfos(database, updatedTextures);
        }

        /**
         * Removes this record's id from each reference element that contains it and updates the
         * row in place.
         */
        private void scanReferenceElements(SQLiteDatabase database) {
            List<com.renvivel.perfectlib.ymk.template.TemplateReference> referenceElementInfos = ReferenceElementInfoDao.getByContainedReferencedId(database, record.getId());
            for (com.renvivel.perfectlib.ymk.template.TemplateReference referenceElementInfo : referenceElementInfos) {
                Logger.i("CacheCleaner", "scanReferenceElementInfosAndUpdateDb referenceElementInfo=" + referenceElementInfo.toContentValues());
                com.renvivel.perfectlib.ymk.template.TemplateReference newReferenceElementInfo = removeReferencedIdFromReferenceInfo(referenceElementInfo, record.getId());
                ReferenceElementInfoDao.updateElement(database, newReferenceElementInfo);
            }
        }

        /**
         * An entry left with no referenced ids has its row deleted and is queued on the field,
         * which the local variable shadows, hence this. Entries that still have references are
         * updated instead.
         */
        private void scanIdSystemInfos(SQLiteDatabase database) {
            List<com.renvivel.perfectlib.ymk.template.ResourceEntry> idSystemInfos = SystemInfoDao.getReferencing(database, record.getId());
            for (com.renvivel.perfectlib.ymk.template.ResourceEntry idSystemInfo : idSystemInfos) {
                Logger.i("CacheCleaner", "scanIdSystemInfosAndUpdateDb IdSystemInfo=" + idSystemInfo.toContentValues());
                com.renvivel.perfectlib.ymk.template.ResourceEntry newIdSystemInfo = removeReferencedIdFromIdSystemInfo(idSystemInfo, record.getId());
                if (CollectionUtils.isNullOrEmpty(newIdSystemInfo.getReferencedIds())) {
                    SystemInfoDao.deleteById(database, newIdSystemInfo.getId());
                    this.idSystemInfos.add(newIdSystemInfo);
                } else {
                    SystemInfoDao.update(database, newIdSystemInfo);
                }
            }
        }

        private void scanDownloadImages(SQLiteDatabase database) {
            DownloadImageDao dao = DownloadImageDao.INSTANCE;
            List<DownloadImage> downloadImageInfos = dao.findByReferenceId(database, record.getId());
            // This record's image rows are deleted before the URL check below, so they do not
            // count as other references. An image is queued for file deletion only when no row
            // with its URL remains.
            dao.deleteByReferenceId(database, record.getId());
            for (DownloadImage downloadImageInfo : downloadImageInfos) {
                Logger.i("CacheCleaner", "scanDownloadImagesAndUpdateDb DownloadImageInfo=" + downloadImageInfo.toContentValues());
                if (DownloadImageDao.INSTANCE.findByUrl(database, downloadImageInfo.getUrl()).isEmpty()) {
                    downloadImages.add(downloadImageInfo);
                }
            }
        }

        /**
         * Order matters: scanIdSystemInfos feeds cleanPatterns, updateSkuPattern needs the SKU row
         * that deleteRecordRows removes, and the usage row goes last.
         */
        void cleanRecord(SQLiteDatabase database, List<String> paletteIdsToKeep) {
            scanIdSystemInfos(database);
            cleanPatterns(database);
            scanTextures(database);
            scanReferenceElements(database);
            scanDownloadImages(database);
            updateSkuPattern(database, paletteIdsToKeep);

            deleteRecordRows(database);

            UsageWriter.deleteById(database, record.getId());
        }

        /**
         * Counts each image's size toward freedSize even when it has no file path.
         */
        void deleteCollectedFiles() {
            for (DownloadImage info : downloadImages) {
                // An image recorded but never downloaded (images by URL) has no file.
                if (!TextUtils.isEmpty(info.getPath())) {
                    FileUtils.deleteRecursive(new File(info.getPath()));
                }
                freedSize += info.getSize();
            }

            for (com.renvivel.perfectlib.ymk.template.ResourceEntry info : idSystemInfos) {
                FileUtils.deleteRecursive(IdSystemDataHelper.getCacheFile(info.getId()));
                freedSize += info.getSize();
            }
        }

        private CleanupItem(UsageWriter.UsageRecord record) {
            this.record = record;
        }

        abstract void deleteFiles();

        abstract void deleteRecordRows(SQLiteDatabase database);

        private static final class SkuCleanupItem extends CleanupItem {

            @Override
            void deleteFiles() {
                // Deletes the download path of every DownloadType for each SKU row captured before
                // deletion.
                for (com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail item : skus) {
                    for (SkuDownloadUtils.DownloadType type : SkuDownloadUtils.DownloadType.values()) {
                        FileUtils.deleteRecursive(new File(SkuDownloadUtils.buildDownloadPath(item, type)));
                    }
                }

                File rootFolder = new File(record.getPath());
                FileUtils.deleteRecursive(rootFolder);
                // The record's stored size is counted once, whatever the folder actually held.
                freedSize += record.getSize();

                deleteCollectedFiles();
            }

            @Override
            void deleteRecordRows(SQLiteDatabase database) {
                String skuGuid = record.getId();
                Optional<com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail> entity = com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDao.findBySkuGuid(database, skuGuid, true);
                // When no SKU row matches, skus stays empty and deleteFiles removes only the
                // record folder and collected files.
                if (entity.isPresent()) {
                    skus.add(entity.get());
                    com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDbHelper.deleteSku(database, skuGuid);
                }
            }

            private SkuCleanupItem(UsageWriter.UsageRecord record) {
                super(record);
            }
        }

        private static final class LookCleanupItem extends CleanupItem {

            @Override
            void deleteFiles() {
                File rootFolder = new File(record.getPath());
                FileUtils.deleteRecursive(rootFolder);
                freedSize += record.getSize();

                deleteCollectedFiles();
            }

            @Override
            void deleteRecordRows(SQLiteDatabase database) {
                // Removes the look row and the makeup row that share the record's id.
                LookInfoDao.deleteByGuid(database, record.getId());
                com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecordDao.deleteById(database, record.getId());
            }

            private LookCleanupItem(UsageWriter.UsageRecord record) {
                super(record);
            }
        }
    } //CleanupItem

    /**
     * Releases SKU or look handlers at most once per deleteRows call, when the first record of
     * that kind is seen and only if releaseHandlers is set. Example: records SKU, SKU, LOOK
     * release SKU handlers on the first record and look handlers on the third.
     */
    private static class TypeTracker {

        private boolean hasSku, hasLook, skuReleased, lookReleased;
        private final boolean releaseHandlers;

        TypeTracker(boolean toggle) {
            releaseHandlers = toggle;
        }

        void create(UsageWriter.UsageRecord record) {
            switch (record.getKind()) {
                case LOOK:
                    hasLook = true;
                    break;
                case SKU:
                    hasSku = true;
                    break;
                default:
                    break;
            }

            if (releaseHandlers) {
                if (hasSku && !skuReleased) {
                    SkuHandler.clearAllInternal();
                    skuReleased = true;
                }
                if (hasLook && !lookReleased) {
                    LookHandler.clearStatusPrefs();
                    lookReleased = true;
                }
            }
        }
    }
}
