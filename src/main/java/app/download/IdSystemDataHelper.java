/*
 * Fetches ID system data and the images it references, and records ids that are already stored.
 * getIdSystemData2 drops ids already in the system info table, queries the rest remotely in groups
 * and turns the answers into template data. getDownloadIdSystemSingle runs that for each ID_SYSTEM
 * entry and stores all results on one dedicated database thread. The palette, pattern and texture
 * download methods build file entries from a template and download them together. Each request
 * takes a new index from a shared counter, and that index only tags log lines.
 */
package app.download;

import android.text.TextUtils;
import android.util.Pair;

import app.core.DatabaseAccess;
import app.download2.NetworkTaskManager.Priority;
import app.endpoints.DownloadPaths;
import app.look.LookTemplate;
import app.look.Palette;
import app.look.ThumbnailPalette;
import app.palette.dao.PaletteInfoDao;
import app.sysinfo.SystemInfoDao;
import app.thread.ThreadFactoryBuilder;
import app.prefs.FileUtils;
import app.prefs.Logger;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.template.PatternTemplate;
import com.renvivel.perfectlib.ymk.template.ResourceEntry;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import com.renvivel.perfectlib.ymk.template.TemplateParser.TemplateResult;
import com.renvivel.perfectlib.ymk.template.TemplateHelper;
import com.renvivel.perfectlib.ymk.template.TemplateLook;
import data.sqlite.SqliteUtils;
import io.reactivex.Observable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.Scheduler;
import makeup.pattern.BeautyFeature;
import makeup.pattern.MakeupData.SourceType;
import com.google.common.collect.Lists;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class IdSystemDataHelper {

    private static final String TAG = "IdSystemDataHelper";
    /**
     * Starts at 0. getAndIncrement gives each request a distinct index even across threads, so log
     * lines from concurrent requests can be told apart.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger();
    /**
     * The queue is unbounded, so when the single worker is busy, extra tasks wait rather than
     * being rejected.
     */
    private static final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private static final ThreadPoolExecutor executor;
    /**
     * Wraps the executor so that RxJava work sent here runs on its one thread, one task at a time.
     */
    private static final Scheduler scheduler;

    /**
     * Null or empty ids are ignored. The feature name is converted back to a feature, and the new
     * ID_SYSTEM entry is stored in result.resources keyed by originalId.
     */
    private static void putComponent(TemplateResult result, String originalId, String feature, SourceType sourceType) {
        if (!TextUtils.isEmpty(originalId)) {
            result.resources.put(originalId, new ResourceEntry(originalId, ResourceEntry.Kind.ID_SYSTEM, TemplateHelper.nameToFeature(feature), sourceType));
        }
    }

    /**
     * A linear scan of result.palettes that returns the first look whose id equals the given one,
     * or null if there is none.
     */
    private static TemplateLook findComponentById(TemplateResult result, String id) {
        for (TemplateLook look : result.palettes) {
            if (look.getId().equals(id)) {
                return look;
            }
        }
        return null;
    }

    /**
     * Splits ids by whether the system info table already has them. Known ids are recorded again
     * with from as their source in one transaction, unless from is empty. Unknown ids are returned
     * for the online query. Example: for ids [a, b, c] where only a is stored and from is g1, one
     * entry (a, g1) is inserted and [b, c] is returned.
     */
    private static List<String> filterDownloadedIds(List<String> ids, String from, int index) {
        List<ResourceEntry> downloadedIdSystemInfos = new ArrayList<>();
        List<String> onlineIds = new ArrayList<>();
        for (String id : ids) {
            if (SystemInfoDao.exists(DatabaseAccess.getReadableDatabase2(), id)) {
                if (!TextUtils.isEmpty(from)) {
                    downloadedIdSystemInfos.add(new ResourceEntry(id, from));
                }
            } else {
                onlineIds.add(id);
            }
        }
        Logger.info(TAG, "[#" + index + "] Filter out downloaded IDs; ids.size()=" + ids.size() + ", onlineIds.size()=" + onlineIds.size());
        // This runs even when there is nothing to insert, in which case the transaction is empty.
        SqliteUtils.executeInTransaction(DatabaseAccess.getReadableDatabase2(), CollectionRunnable.create(downloadedIdSystemInfos));
        Logger.info(TAG, "[#" + index + "] Insert downloaded IDs completed. downloadedIdSystemInfos.size()=" + downloadedIdSystemInfos.size());
        return onlineIds;
    }

    static {
        // single worker thread for the database inserts, released after one idle minute
        TimeUnit timeUnit = TimeUnit.MINUTES;
        // Priority 10 is the value of Thread.MAX_PRIORITY in Java, and it is passed to the builder
        // for the threads it creates.
        ThreadFactory build = new ThreadFactoryBuilder().setName(TAG + "InsertDBThread").setPriority(10).build();
        executor = new ThreadPoolExecutor(1, 1, 1, timeUnit, queue, build);
        scheduler = Schedulers.from(executor);
        // Without this call the keep-alive would only apply to threads above the core size. Since
        // core equals max here, the one thread would otherwise never end.
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Returns an empty Maybe when every id is already stored; otherwise it returns one pair of
     * resource entries and template data built from the remote answers. The stored-id check and
     * its insert run synchronously on the calling thread before the Maybe is returned; only the
     * remote part waits for subscription.
     */
    public static Maybe<Pair<List<ResourceEntry>, TemplateResult>> getIdSystemData2(
            List<String> ids,
            String latestFrom,
            BeautyFeature feature,
            SourceType sourceType,
            float version,
            Priority priority,
            DownloadCancelable cancelable) {
        String featureName = TemplateHelper.featureToName(feature);
        int index = requestCounter.getAndIncrement();
        Logger.info(TAG, "[#" + index + "] #getIdSystemData(); ids.size()=" + ids.size());
        // IdSystemDataLoader and TemplateDataMaker below receive the full ids list, not only
        // onlineIds.
        List<String> onlineIds = filterDownloadedIds(ids, latestFrom, index);
        // Example: 65 online ids give groups of 30, 30 and 5. concatMap sends them one after
        // another in that order, and toList gathers all answers before loading starts.
        if (onlineIds.isEmpty()) {
            return Maybe.empty();
        }
        // the online IDs are queried in groups of 30
        return Observable.fromIterable(Lists.partition(onlineIds, 30)).concatMap(IdSystemDataFunction.create(index, priority))
                .toList()
                .flatMap(new IdSystemDataLoader(index, ids, priority, cancelable))
                .flatMap(new TemplateDataMaker(index, ids, latestFrom, sourceType, featureName, version))
                .toMaybe();
    }

    public static boolean isResourceDownloaded(String id) {
        // An empty or null id gives false without a database lookup; otherwise the palette table
        // must hold the id as visible.
        return !TextUtils.isEmpty(id) && PaletteInfoDao.existsVisible(DatabaseAccess.getWritableDatabase2(), id);
    }

    public static long getFileSize(String id) {
        // Size of the cached file for this id under the ID system data path; what a missing file
        // yields is left to FileUtils.sizeOf.
        return FileUtils.sizeOf(getCacheFile(id));
    }

    /**
     * Starts one download per map value. flatMapSingle runs them concurrently and toList waits for
     * all of them, so the single item, the same componentMap, arrives only after every file is
     * done. A failure in any download makes the whole observable fail.
     */
    private static Observable<Map<String, AssetEntry>> downloadComponents(String from, Map<String, AssetEntry> componentMap, Priority priority, DownloadCancelable cancelable, int index) {
        return Observable.fromIterable(componentMap.values()).flatMapSingle(DownloadHandleFunction.create(cancelable, from, priority, index)).toList()
                .map(ComponentMapFunction.create(index, componentMap)).toObservable();
    }

    public static File getCacheFile(String id) {
        // Only builds the path; the file is neither created nor checked.
        return new File(DownloadPaths.getIdSystemDataPath(), id);
    }

    /**
     * Keeps only ID_SYSTEM entries and fetches each one through getIdSystemData2; entries whose id
     * is already stored give an empty Maybe and add nothing. observeOn moves the database writes
     * in InsertFunction onto the single insert thread, so inserts from concurrent calls run one
     * after another.
     */
    public static Single<List<Pair<List<ResourceEntry>, TemplateResult>>> getDownloadIdSystemSingle(Collection<ResourceEntry> downloadComponentMap, String from, Priority priority, DownloadCancelable cancelable) {
        int index = requestCounter.getAndIncrement();
        Logger.info(TAG, "[#" + index + "] #getDownloadIDSystemSingle(); downloadComponentMap.size()=" + downloadComponentMap.size());
        return Observable.fromIterable(downloadComponentMap).filter(IdSystemPredicate.getInstance())
                .flatMapMaybe(DownloadMaybeFunction.create(index, from, priority, cancelable))
                .toList().observeOn(scheduler)
                .map(InsertFunction.create(index));
    }

    /**
     * Builds file entries for the palette, rooted at the ID system data path, and downloads them,
     * using the palette's attr_guid as the source for every request.
     */
    static Observable<Map<String, AssetEntry>> downloadPaletteImages2(Palette palette, Priority priority, DownloadCancelable cancelable) {
        int index = requestCounter.getAndIncrement();
        Logger.info(TAG, "[#" + index + "] #downloadPaletteImages(); begin");
        Map<String, AssetEntry> map = AssetEntry.paletteEntries(palette, DownloadPaths.getIdSystemDataPath());
        Logger.info(TAG, "[#" + index + "] #downloadPaletteImages(); component count=" + map.size());
        return downloadComponents(palette.attr_guid, map, priority, cancelable, index);
    }

    /**
     * Adds an ID system entry unless result.patterns already holds a template with this id; empty
     * ids are skipped.
     */
    public static void addComponentIfMissing(TemplateResult result, String originalId, String feature, SourceType sourceType) {
        if (!TextUtils.isEmpty(originalId) && !componentExists(result, originalId)) {
            putComponent(result, originalId, feature, sourceType);
        }
    }

    /**
     * Stores what one ID system request brought: the resource rows of its ids and the template
     * built from its data.
     */
    static void dispatchPair(Pair<List<ResourceEntry>, TemplateResult> pair) {
        // Each row is written to the writable database; an empty first list goes straight to
        // saving the template.
        for (ResourceEntry entry : pair.first) {
            SystemInfoDao.insert(DatabaseAccess.getWritableDatabase2(), entry);
        }
        TemplateBundle.save(pair.second);
    }

    public static boolean hasComponent(TemplateResult result, String id) {
        return findComponentById(result, id) != null;
    }

    /**
     * Works like downloadPaletteImages2, with entries built from the look template's pattern
     * entries and its attr_guid as the source.
     */
    static Observable<Map<String, AssetEntry>> downloadPatternImages2(LookTemplate lookTemplate, Priority priority, DownloadCancelable cancelable) {
        int index = requestCounter.getAndIncrement();
        Logger.info(TAG, "[#" + index + "] #downloadPatternImages(); begin");
        Map<String, AssetEntry> map = AssetEntry.patternEntries(lookTemplate, DownloadPaths.getIdSystemDataPath());
        Logger.info(TAG, "[#" + index + "] #getDownloadComponents(); component count=" + map.size());
        return downloadComponents(lookTemplate.attr_guid, map, priority, cancelable, index);
    }

    /**
     * Works like downloadPaletteImages2, with entries built from the texture palette and its
     * attr_guid as the source.
     */
    static Observable<Map<String, AssetEntry>> downloadTextureImages2(ThumbnailPalette texturePalette, Priority priority, DownloadCancelable cancelable) {
        int index = requestCounter.getAndIncrement();
        Logger.info(TAG, "[#" + index + "] #downloadTextureImages(); begin");
        Map<String, AssetEntry> map = AssetEntry.textureEntries(texturePalette, DownloadPaths.getIdSystemDataPath());
        Logger.info(TAG, "[#" + index + "] #getDownloadComponents(); component count=" + map.size());
        return downloadComponents(texturePalette.attr_guid, map, priority, cancelable, index);
    }

    /**
     * Checks result.palettes, unlike addComponentIfMissing, which checks patterns. Ids that
     * Palette.shouldSkipPalette rejects for this source type are never added.
     */
    public static void addNonExcludedComponent(TemplateResult result, String originalId, String feature, SourceType sourceType) {
        if (!Palette.shouldSkipPalette(originalId, sourceType) && !hasComponent(result, originalId)) {
            putComponent(result, originalId, feature, sourceType);
        }
    }

    /**
     * True when result.patterns holds a template with this id.
     */
    private static boolean componentExists(TemplateResult result, String id) {
        return findTemplateComponent(result, id) != null;
    }

    private static PatternTemplate findTemplateComponent(TemplateResult result, String id) {
        for (PatternTemplate bundle : result.patterns) {
            if (bundle.getId().equals(id)) {
                return bundle;
            }
        }
        return null;
    }
}
