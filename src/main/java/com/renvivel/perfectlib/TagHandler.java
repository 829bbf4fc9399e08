/*
 * Keeps a local SQLite copy of server-provided tag data (tag groups, tags, and the guids each tag
 * maps to) for the SKU and LOOK categories and answers queries against it. syncServer runs one
 * shared, cached RxJava chain per session: it fetches each type with its stored message digest,
 * flattens the response into row lists, downloads or reuses thumbnails, replaces the rows in one
 * transaction, deletes orphaned image files and stores the new digest. The syncSession and
 * clearAllChain2 references make concurrent callers join one running operation, and each operation
 * refuses to start while the other is running. The list methods read the stored rows on the io
 * scheduler and deliver their results on the main thread.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.Uninterruptibles;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.internal.CanceledException;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.internal.ErrorConverter;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.tagging.TaggingResponse;

import analytics.ApiUsageEvent;
import app.common.AppRuntime;
import app.core.DatabaseAccess;
import app.download.ImageDownloader;
import app.download.Singletons;
import app.download2.ProgressListener;
import app.endpoints.NetworkManager;
import app.prefs.DatabaseSharedPreferences;
import app.prefs.EventBus;
import app.prefs.FileUtils;
import app.prefs.Logger;
import app.prefs.PrefsWrapperImpl;
import app.sku.SkuManager2;
import data.sqlite.SqliteUtils;
import download.DownloadImage;
import download.DownloadImageDao;
import app.thread.ThreadMode;
import makeup.pattern.FeatureKind;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.tagging.TaggingTaskFactory;
import tag.db.GenericTag;
import tag.db.GenericTagDao;
import tag.db.GenericTagGroup;
import tag.db.GenericTagGroupDao;
import tag.db.GenericTagGuid;
import tag.db.GenericTagGuidDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import app.download2.NetworkTaskManager.Priority;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.tagging.TaggingTaskFactory.TagCategory;

@Keep
@KeepPublicClassMembers
public final class TagHandler {
    /**
     * Holds the sync currently in flight, or null; getSyncSession sets it, the chain's doFinally
     * resets it to null, and clearAll checks it to refuse clearing during a sync.
     */
    final AtomicReference<SyncSession> syncSession = new AtomicReference<>();

    /**
     * Holds the running clear chain, or null; startSync throws while it is set, and the chain's
     * doFinally resets it.
     */
    final AtomicReference<Completable> clearAllChain2 = new AtomicReference<>();

    /**
     * Flattens the response tree type → group → tag → guid into three row lists, stamping each row
     * with its type string and each tag with its group id. A guid whose subtype is absent from the
     * info gets the empty string. Cancellation is checked only after a whole type is converted, so
     * a cancel in the middle of a type still finishes that type first.
     */
    private static void convertResponseToDbInfos(DownloadCancelable downloadCancelable, TaggingResponse.TagResult tagResult, Collection<GenericTagGroup> groups, Collection<GenericTag> tags, Collection<GenericTagGuid> guids) {
        Logger.info("TagHandler", "[convertResponseToDbInfos] start");
        TaggingResponse.TagResult.TagInfo tagInfo = tagResult.getInfo();
        for (TaggingResponse.TagResult.TagType typeEntry : tagResult.getTypes()) {
            String type = typeEntry.getType();
            List<String> defaultGuids = typeEntry.getGuid3Ds();
            for (TaggingResponse.TagResult.TagType.TagGroup groupEntry : typeEntry.getTagGroups()) {
                groups.add(GenericTagGroup.builder().setType(type).setId(groupEntry.getId()).setName(groupEntry.getName()).setFreeTag(groupEntry.isFreeTag()).build());
                for (TaggingResponse.TagResult.TagType.TagGroup.Tag tagEntry : groupEntry.getTags()) {
                    tags.add(GenericTag.builder().setType(type).setId(tagEntry.getId()).setName(tagEntry.getName()).setImgUrl(tagEntry.getImgURL()).setTagGroupId(groupEntry.getId()).build());
                    for (String guid : tagEntry.getGuids()) {
                        // A guid is marked 3D when its type's guid3Ds lists it. The same
                        // guid under several tags yields one row per tag.
                        guids.add(GenericTagGuid.builder().setType(type).setSubType(tagInfo.getSubType(guid).or("")).setTagId(tagEntry.getId()).setThreeD(defaultGuids.contains(guid)).setGuid(guid).build());
                    }
                }
            }
            downloadCancelable.throwIfCanceled();
        }
        Logger.info("TagHandler", "[convertResponseToDbInfos] end");
    }

    /**
     * Returns the running session, or installs a new one with a compare-and-set loop, so
     * concurrent callers end up sharing one session. Each call builds a fresh tracker, bus and
     * chain up front; when another session already exists these are dropped, and the dropped chain
     * never runs because it is deferred and never subscribed.
     */
    private SyncSession getSyncSession() {
        DownloadCancelable downloadCancelable = new DownloadCancelable("TagHandler#syncServer");
        EventBus eventBus = new EventBus();
        // defer keeps the SKU-then-LOOK work from starting until the first subscriber; cache then
        // shares that one run and its result with every later subscriber, and doFinally clears
        // syncSession when the run ends so the next syncServer starts a new session.
        Completable chain = Completable.defer(() -> {
            // SKU sync reports the first half of the overall progress, LOOK sync the second half.
            ProgressListener skuProgress = progress -> eventBus.subscribeOn(SyncServerCallback.class, callback -> callback.progress(progress * 0.49), ThreadMode.ANY);
            // Example: SKU reporting 1.0 is shown as 0.49, and LOOK reporting 0.2 is shown as 0.2
            // × 0.5 + 0.5 = 0.6.
            ProgressListener lookProgress = progress -> eventBus.subscribeOn(SyncServerCallback.class, callback -> callback.progress(progress * 0.5 + 0.5), ThreadMode.ANY);
            // concatArray starts LOOK only after SKU completes; an SKU error or cancel ends the
            // chain before LOOK starts.
            return Completable.concatArray(syncServerByType(SyncType.SKU, downloadCancelable, skuProgress), syncServerByType(SyncType.LOOK, downloadCancelable, lookProgress));
        }).subscribeOn(Schedulers.io()).doFinally(() -> this.syncSession.set(null)).cache();
        while (true) {
            SyncSession current = this.syncSession.get();
            if (current != null) {
                return current;
            }
            SyncSession created = new SyncSession(downloadCancelable, eventBus, chain);
            if (this.syncSession.compareAndSet(null, created)) {
                return created;
            }
        }
    }

    /**
     * Joins or starts a sync and registers the caller's callback on the session's event bus so
     * that progress reaches it. Unregistering is queued on the tracker as a disposable, and the
     * session's cancel action is added to PerfectLib.sessionHolder. Throws if a clearAll chain is
     * pending.
     */
    private SyncSession startSync(SyncServerCallback syncServerCallback) {
        if (this.clearAllChain2.get() == null) {
            SyncSession session = getSyncSession();
            session.callbackRegistry.register(SyncServerCallback.class, syncServerCallback);
            session.tracker.addDisposables(Disposables.fromAction(() -> session.callbackRegistry.unregister(SyncServerCallback.class, syncServerCallback)));
            PerfectLib.sessionHolder.add(session.subscription);
            return session;
        }
        throw new IllegalStateException("clearAll() is running");
    }

    /**
     * Downloads one url and emits its local file. The future is awaited with getUninterruptibly on
     * ApplyEffectUtility.SCHEDULER rather than on the subscribing thread, and thread interrupts do
     * not end the wait.
     */
    private static Single<File> fetchFile(String url, DownloadCancelable downloadCancelable) {
        return Single.fromCallable(() -> Uninterruptibles.getUninterruptibly(ImageDownloader.downloadImages(Collections.singletonList(new ImageDownloader.ImageDownloadTask(url)), Priority.LOW, downloadCancelable).map(files -> files.get(0)).toFuture())).subscribeOn(ApplyEffectUtility.SCHEDULER);
    }

    /**
     * Eyebrow handling is chosen by comparing the type id with the string form of
     * FeatureKind.EYE_BROW; the resulting flag is passed to the guid DAO queries.
     */
    static boolean isEyeBrowType(TagType tagType) {
        return FeatureKind.EYE_BROW.toString().equals(tagType.typeId);
    }

    /**
     * Reads the guid rows of one tag, filtered by the type's id and style id. It runs on the
     * calling thread, so callers move it off the main thread.
     */
    static List<GenericTagGuid> queryTagRelations(TagType tagType, String tagId) {
        SQLiteDatabase readableDatabase = DatabaseAccess.getReadableDatabase2();
        boolean isEyeBrowType = isEyeBrowType(tagType);
        return GenericTagGuidDao.INSTANCE.getByTypeAndId(readableDatabase, tagType.typeId, tagType.styleId, tagId, isEyeBrowType);
    }

    /**
     * Builds or joins a cached chain that removes all tag data; concurrent clearAll calls share
     * the same run through the compare-and-set loop below, and doFinally clears the reference when
     * the run ends.
     */
    private Completable getClearAllChain() {
        Completable chain = Completable.fromRunnable(() -> {
            SQLiteDatabase database = DatabaseAccess.getWritableDatabase();
            Collection<String> filePaths = new HashSet<>();
            // Row deletions and the lookup of image paths happen in one transaction so that the
            // path list matches the download rows removed with it.
            SqliteUtils.executeInTransaction(database, () -> {
                GenericTagGroupDao.INSTANCE.deleteAll(DatabaseAccess.getReadableDatabase2());
                GenericTagDao.INSTANCE.deleteAll(DatabaseAccess.getReadableDatabase2());
                GenericTagGuidDao.INSTANCE.deleteAll(DatabaseAccess.getReadableDatabase2());
                DownloadImageDao downloadImageDao = DownloadImageDao.INSTANCE;
                DownloadImageDao.Type skuType = DownloadImageDao.Type.TAG_SKU;
                // Paths are collected before their rows are deleted because those rows are the
                // only record of where the files are.
                filePaths.addAll(downloadImageDao.queryPaths(database, skuType));
                DownloadImageDao.Type lookType = DownloadImageDao.Type.TAG_LOOK;
                filePaths.addAll(downloadImageDao.queryPaths(database, lookType));
                downloadImageDao.deleteByType(database, skuType);
                downloadImageDao.deleteByType(database, lookType);
            });
            // Clearing the preferences removes both stored digests, so the next sync requests each
            // type without its previous digest.
            DigestPreferences.clearPreferences();
            // Files are removed only after the transaction has committed; a failed transaction
            // throws before this loop and leaves the files in place. Empty paths are skipped.
            for (String filePath : filePaths) {
                if (!TextUtils.isEmpty(filePath)) {
                    FileUtils.delete(new File(filePath));
                }
            }
        }).subscribeOn(Schedulers.io()).doFinally(() -> this.clearAllChain2.set(null)).cache();
        // Unlike getSyncSession, the chain is built once before the loop; if another thread's
        // chain is found, that chain is returned and this one is never subscribed.
        do {
            Completable current = this.clearAllChain2.get();
            if (current != null) {
                return current;
            }
        } while (!this.clearAllChain2.compareAndSet(null, chain));
        return chain;
    }

    /**
     * Runs inside buildSyncChain's transaction before the tag rows are replaced, so the stored ids
     * still reflect the previous sync. It removes the download rows of tags the response dropped,
     * inserts the new download rows, and returns the file paths that no remaining row still uses.
     */
    static List<String> findUnusedImagePaths(SQLiteDatabase database, SyncType syncType, Iterable<GenericTag> tags, Iterable<DownloadImage.Builder> downloads) {
        List<String> unusedPaths = new ArrayList<>();
        // Indexing by id gives the set of tag ids in the response, with duplicates collapsed.
        ImmutableSet tagIds = Multimaps.index(tags, tag -> Preconditions.checkNotNull(tag).getId()).keySet();
        Set<Long> storedIds = new HashSet<>();
        // Stored ids are gathered across every type name of this sync type, for example every SKU
        // feature name.
        for (String type : syncType.tagNames) {
            storedIds.addAll(GenericTagDao.INSTANCE.getIdsByType(DatabaseAccess.getReadableDatabase2(), type));
        }
        // Tags that are stored locally but no longer part of the server response.
        Set<Long> removedIds = Sets.filter(storedIds, id -> !tagIds.contains(id));
        Collection<DownloadImage> removedEntries = new ArrayList<>();
        for (Long id : removedIds) {
            String tagId = Long.toString(id.longValue());
            DownloadImageDao downloadImageDao = DownloadImageDao.INSTANCE;
            List<DownloadImage> entries = downloadImageDao.queryByReferenceId(database, tagId);
            // Rows are read before they are deleted so that their urls and paths remain available
            // for the check below.
            DownloadImageDao.INSTANCE.deleteByReferenceId(database, tagId);
            removedEntries.addAll(entries);
        }
        // New rows are inserted before the url check so that a file shared with a new tag is kept.
        // Example: removed tag 7 and new tag 9 both use url U; once tag 9's row is inserted,
        // queryByUrl(U) is non-empty and U's file is not listed.
        for (DownloadImage.Builder download : downloads) {
            DownloadImageDao.INSTANCE.insert(database, download.build());
        }
        for (DownloadImage downloadEntry : removedEntries) {
            if (DownloadImageDao.INSTANCE.queryByUrl(database, downloadEntry.getUrl()).isEmpty()) {
                unusedPaths.add(downloadEntry.getPath());
            }
        }
        return unusedPaths;
    }

    /**
     * Builds one lazy download per distinct tag id without subscribing to any of them; the caller
     * merges them. With downloadImages false, rows carry only the url, reference id and type.
     * Progress for this stage runs from 0.2 towards 0.79.
     */
    private static List<Observable<DownloadImage.Builder>> createImageDownloads(SyncType syncType, DownloadCancelable downloadCancelable, ProgressListener progressListener, boolean downloadImages, Iterable<GenericTag> tags) {
        Logger.info("TagHandler", "[downloadImages] start");
        // Keyed by id so that a tag listed in several groups is handled once; the last occurrence
        // wins.
        Map<Long, GenericTag> uniqueTags = new HashMap<>();
        for (GenericTag genericTag : tags) {
            uniqueTags.put(genericTag.getId(), genericTag);
        }
        Collection<GenericTag> values = uniqueTags.values();
        int size = values.size();
        AtomicInteger counter = new AtomicInteger();
        // Per-call cache of database hits by url. Only rows found in the database are added, so
        // two tags sharing a url that is not yet stored each start their own download.
        Map<String, DownloadImage> cachedEntries = new HashMap<>();
        List<Observable<DownloadImage.Builder>> downloads = new ArrayList<>();
        for (GenericTag genericTag : values) {
            String thumbnailUrl = genericTag.getImgUrl();
            if (TextUtils.isEmpty(thumbnailUrl)) {
                // Tags with no thumbnail still count towards progress but produce no download row.
                // Example: with size 4, the second finished tag reports 2 × 0.59 / 4 + 0.2 =
                // 0.495. size is never zero here because the loop body runs only when there are
                // tags.
                AppRuntime.postToMainThread(() -> progressListener.onProgress(counter.incrementAndGet() * 0.59 / size + 0.2));
                continue;
            }
            DownloadImage.Builder builder = DownloadImage.builder().setUrl(thumbnailUrl).setReferenceId(Long.toString(genericTag.getId())).setType(syncType.tableType);
            Single download;
            if (downloadImages) {
                Optional cached;
                if (cachedEntries.containsKey(thumbnailUrl)) {
                    cached = Optional.of(Preconditions.checkNotNull(cachedEntries.get(thumbnailUrl)));
                } else {
                    List<DownloadImage> entries = DownloadImageDao.INSTANCE.queryByUrl(DatabaseAccess.getReadableDatabase2(), thumbnailUrl);
                    if (!entries.isEmpty()) {
                        DownloadImage downloadEntry = entries.get(0);
                        cached = Optional.of(downloadEntry);
                        cachedEntries.put(thumbnailUrl, downloadEntry);
                    } else {
                        cached = Optional.absent();
                    }
                }
                if (cached.isPresent()) {
                    // Reuse the already downloaded file of the same image url.
                    DownloadImage downloadEntry = (DownloadImage) cached.get();
                    download = Single.just(builder.setFilePath(downloadEntry.getPath()).setFileSize(downloadEntry.getSize()));
                } else {
                    // The file is fetched through the url rewritten by
                    // NetworkManager.getHeDomainString, while the row keeps the original url so
                    // that later lookups by url match it.
                    String downloadUrl = NetworkManager.getHeDomainString(thumbnailUrl);
                    download = fetchFile(downloadUrl, downloadCancelable)
                            .map(file -> builder.setFilePath(file.getAbsolutePath()).setFileSize(file.length()))
                            .doOnSuccess(entryBuilder -> Logger.info("TagHandler", "[downloadImage] Download success tagId=" + genericTag.getId() + ", url=" + downloadUrl))
                            .doOnError(error -> Logger.error("TagHandler", "[downloadImage] Download failed tagId=" + genericTag.getId() + ", url=" + downloadUrl, error));
                }
            } else {
                download = Single.just(builder);
            }
            // Progress is reported on each success; a failed download reports no progress, and its
            // error ends the merged stream.
            downloads.add(download.doOnSuccess(entryBuilder -> AppRuntime.postToMainThread(() -> progressListener.onProgress(counter.incrementAndGet() * 0.59 / size + 0.2))).toObservable());
        }
        Logger.info("TagHandler", "[downloadImages] end");
        return downloads;
    }

    /**
     * Returns the process-wide instance, created lazily by SingletonHolder.
     */
    public static TagHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Syncs one category. The request carries the stored digest; a 304 response leaves the
     * database and digest unchanged, and any other response goes through buildSyncChain. Progress
     * is 0.0 at the request, 0.1 after the response and 1.0 at the end.
     */
    static Completable syncServerByType(SyncType syncType, DownloadCancelable downloadCancelable, ProgressListener progressListener) {
        Preconditions.checkNotNull(syncType);
        Preconditions.checkNotNull(downloadCancelable);
        Preconditions.checkNotNull(progressListener);
        Logger.info("TagHandler", "[syncServerByType] start. type=" + syncType);
        // Read once when the chain is assembled, so a configuration change made afterwards does
        // not affect this sync.
        boolean downloadImages = PerfectLib.configuration.imageSource == Configuration.ImageSource.FILE;
        // defer moves the digest read and the network request to subscription time, which runs on
        // the io scheduler set by getSyncSession.
        return Single.defer(() -> {
            AppRuntime.postToMainThread(() -> progressListener.onProgress(0.0));
            String messageDigest = DigestPreferences.getMessageDigest(syncType);
            return TaggingTaskFactory.create(syncType.networkType, messageDigest).startWithResponseWrapper(Singletons.getSharedClient(), null);
        }).flatMapCompletable(response -> {
            // 304: the server data matches the stored message digest.
            if (response.getCode() == 304) {
                Logger.info("TagHandler", "[syncServer] type=" + syncType + " up-to-date");
                AppRuntime.postToMainThread(() -> progressListener.onProgress(1.0));
                return Completable.complete();
            }
            // Checked after the response arrives, so a cancel during the request stops the sync
            // before any conversion or download.
            downloadCancelable.throwIfCanceled();
            AppRuntime.postToMainThread(() -> progressListener.onProgress(0.1));
            return buildSyncChain(syncType, downloadCancelable, progressListener, downloadImages, Preconditions.checkNotNull(response.getResult()));
        }).doOnComplete(() -> Logger.info("TagHandler", "[syncServerByType] end. type=" + syncType))
                .doOnError(error -> Logger.warn("TagHandler", "[syncServerByType] failed. type=" + syncType, error));
    }

    /**
     * Converts the response eagerly when this method is called, then returns a chain that
     * downloads thumbnails concurrently and writes everything at once. If any download fails, the
     * whole chain fails before the transaction, so the rows, files and digest keep their previous
     * state.
     */
    static Completable buildSyncChain(SyncType syncType, DownloadCancelable downloadCancelable, ProgressListener progressListener, boolean downloadImages, TaggingResponse taggingResponse) {
        TaggingResponse.TagResult tagResult = taggingResponse.getResult();
        List<GenericTagGroup> groups = Collections.synchronizedList(new ArrayList<>());
        List<GenericTag> tags = Collections.synchronizedList(new ArrayList<>());
        List<GenericTagGuid> guids = Collections.synchronizedList(new ArrayList<>());
        convertResponseToDbInfos(downloadCancelable, tagResult, groups, tags, guids);
        AppRuntime.postToMainThread(() -> progressListener.onProgress(0.2));
        // merge subscribes to every download at once, and toList waits for all of them, so
        // progress reaches 0.8 only after the last image.
        return Observable.merge(createImageDownloads(syncType, downloadCancelable, progressListener, downloadImages, tags)).toList().doOnSuccess(downloads -> {
            AppRuntime.postToMainThread(() -> progressListener.onProgress(0.8));
            Collection<String> unusedPaths = new ArrayList<>();
            Logger.info("TagHandler", "[insertToDb] start");
            SQLiteDatabase database = DatabaseAccess.getWritableDatabase();
            SqliteUtils.executeInTransaction(database, () -> {
                Logger.info("TagHandler", "[insertToDb] enter transaction");
                // Must run before the deletes below because it compares the response with the tag
                // rows that are still stored.
                unusedPaths.addAll(findUnusedImagePaths(database, syncType, tags, downloads));
                GenericTagGroupDao groupDao = GenericTagGroupDao.INSTANCE;
                // Each table is cleared for this sync type's names and then refilled, so types
                // outside this sync keep their rows.
                groupDao.deleteByTypes(database, syncType.tagNames);
                groupDao.insertOrReplaceAll(database, groups);
                GenericTagDao tagDao = GenericTagDao.INSTANCE;
                tagDao.deleteByTypes(database, syncType.tagNames);
                tagDao.insertOrReplaceAll(database, tags);
                GenericTagGuidDao guidDao = GenericTagGuidDao.INSTANCE;
                guidDao.deleteByTypes(database, syncType.tagNames);
                guidDao.insertOrReplaceAll(database, guids);
                Logger.info("TagHandler", "[insertToDb] exit transaction");
            });
            Logger.info("TagHandler", "[insertToDb] end");
            AppRuntime.postToMainThread(() -> progressListener.onProgress(0.9));
            Logger.info("TagHandler", "[deleteUnusedImages] start");
            // Orphaned files are removed only after the transaction has committed.
            for (String filePath : unusedPaths) {
                if (!TextUtils.isEmpty(filePath)) {
                    FileUtils.delete(new File(filePath));
                }
            }
            Logger.info("TagHandler", "[deleteUnusedImages] end");
            Logger.info("TagHandler", "[updateMessageDigest] start");
            // The digest is stored last, so a failure in any earlier step leaves the old digest in
            // place for the next request.
            DigestPreferences.setMessageDigest(syncType, taggingResponse.getMessageDigest());
            Logger.info("TagHandler", "[updateMessageDigest] end");
            AppRuntime.postToMainThread(() -> progressListener.onProgress(1.0));
        }).ignoreElement();
    }

    /**
     * Removes all tag data and cached tag images. A running sync makes it fail at once, on the
     * calling thread; otherwise the result arrives on the main thread. Calls made while a clear is
     * running join that clear. The subscription is not added to PerfectLib.sessionHolder.
     */
    public void clearAll(ClearAllCallback clearAllCallback) {
        Preconditions.checkNotNull(clearAllCallback, "callback can't be null");
        if (this.syncSession.get() != null) {
            clearAllCallback.onFailure(new IllegalStateException("syncServer() is running"));
            return;
        }
        ApiUsageEvent.TagHandlerApi.clearAll();
        Logger.info("TagHandler", "[clearAll] start");
        getClearAllChain().observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackCompletableObserver(error -> {
            Logger.error("TagHandler", "[clearAll] failed", error);
            clearAllCallback.onFailure(error);
        }, () -> {
            Logger.info("TagHandler", "[clearAll] succeeded");
            clearAllCallback.onSuccess();
        }));
    }

    /**
     * Lists the groups of the type's id whose tags have guid rows for that type id and style. The
     * query and filtering run on the io scheduler, with one database lookup per tag checked, and
     * the result arrives on the main thread. The subscription is added to
     * PerfectLib.sessionHolder.
     */
    public void listGroups(TagType tagType, ListGroupsCallback listGroupsCallback) {
        Preconditions.checkNotNull(tagType, "tagType can't be null");
        Preconditions.checkNotNull(listGroupsCallback, "callback can't be null");
        ApiUsageEvent.TagHandlerApi.listGroups();
        Logger.info("TagHandler", "[listGroups] start");
        Disposable disposable = Single.fromCallable(() -> GenericTagGroupDao.INSTANCE.getByType(DatabaseAccess.getReadableDatabase2(), tagType.typeId)).subscribeOn(Schedulers.io()).flattenAsObservable(Functions.identity()).filter(group -> {
            // Keep only groups that have at least one tag with guids.
            SQLiteDatabase database = DatabaseAccess.getReadableDatabase2();
            String groupId = Long.toString(group.getId());
            for (GenericTag genericTag : GenericTagDao.INSTANCE.getByTypeAndGroupId(database, tagType.typeId, groupId)) {
                String tagId = Long.toString(genericTag.getId());
                boolean isEyeBrowType = isEyeBrowType(tagType);
                if (GenericTagGuidDao.INSTANCE.hasRecord(database, tagType.typeId, tagType.styleId, tagId, isEyeBrowType)) {
                    return true;
                }
            }
            return false;
        }).map(group -> TagGroup.builder().setTagGroupId(Long.toString(group.getId())).setName(group.getName()).setFreeTag(group.isFreeTag()).build()).toList().observeOn(AndroidSchedulers.mainThread()).subscribe(groups -> {
            Logger.info("TagHandler", "[listGroups] succeeded");
            listGroupsCallback.onSuccess(groups);
        }, error -> {
            Logger.info("TagHandler", "[listGroups] failed");
            listGroupsCallback.onFailure(error);
        });
        PerfectLib.sessionHolder.add(disposable);
    }

    /**
     * Delivers the guid strings of one tag on the main thread, in the order queryTagRelations
     * returns them; the subscription is added to PerfectLib.sessionHolder.
     */
    public void listGuids(TagType tagType, String tagId, ListGuidsCallback listGuidsCallback) {
        Preconditions.checkNotNull(tagType, "tagType can't be null");
        Preconditions.checkNotNull(tagId, "tagId can't be null");
        Preconditions.checkNotNull(listGuidsCallback, "callback can't be null");
        ApiUsageEvent.TagHandlerApi.listGuids();
        Logger.info("TagHandler", "[listGuids] start");
        Disposable disposable = Single.fromCallable(() -> queryTagRelations(tagType, tagId)).subscribeOn(Schedulers.io()).flattenAsObservable(Functions.identity()).map(relation -> relation.getGuid()).toList().observeOn(AndroidSchedulers.mainThread()).subscribe(guids -> {
            Logger.info("TagHandler", "[listGuids] succeeded");
            listGuidsCallback.onSuccess(guids);
        }, error -> {
            Logger.info("TagHandler", "[listGuids] failed");
            listGuidsCallback.onFailure(error);
        });
        PerfectLib.sessionHolder.add(disposable);
    }

    /**
     * Lists the tags of a group that have guid rows matching the type's id and style, delivered on
     * the main thread. The image source is read once at call time and copied into every Tag.
     */
    public void listTags(TagType tagType, String groupId, ListTagsCallback listTagsCallback) {
        Preconditions.checkNotNull(tagType, "tagType can't be null");
        Preconditions.checkNotNull(groupId, "groupId can't be null");
        Preconditions.checkNotNull(listTagsCallback, "callback can't be null");
        ApiUsageEvent.TagHandlerApi.listTags();
        Logger.info("TagHandler", "[listTags] start");
        Configuration.ImageSource imageSource = PerfectLib.configuration.imageSource;
        Disposable disposable = Single.fromCallable(() -> GenericTagDao.INSTANCE.getByTypeAndGroupId(DatabaseAccess.getReadableDatabase2(), tagType.typeId, groupId)).subscribeOn(Schedulers.io()).flattenAsObservable(Functions.identity()).filter(genericTag -> {
            SQLiteDatabase database = DatabaseAccess.getReadableDatabase2();
            String tagId = Long.toString(genericTag.getId());
            boolean isEyeBrowType = isEyeBrowType(tagType);
            return GenericTagGuidDao.INSTANCE.hasRecord(database, tagType.typeId, tagType.styleId, tagId, isEyeBrowType);
        }).map(genericTag -> Tag.builder().setTagId(Long.toString(genericTag.getId())).setName(genericTag.getName()).setThumbnail(genericTag.getImgUrl()).setImageSource(imageSource).build()).toList().observeOn(AndroidSchedulers.mainThread()).subscribe(tags -> {
            Logger.info("TagHandler", "[listTags] succeeded");
            listTagsCallback.onSuccess(tags);
        }, error -> {
            Logger.info("TagHandler", "[listTags] failed");
            listTagsCallback.onFailure(error);
        });
        PerfectLib.sessionHolder.add(disposable);
    }

    /**
     * Starts or joins the shared sync and returns its tracker. An error from startSync is posted
     * to the main thread, and a no-op Cancelable is returned. Every caller subscribes to the same
     * cached chain, and each subscription is added to the shared tracker.
     */
    public Cancelable syncServer(SyncServerCallback syncServerCallback) {
        Preconditions.checkNotNull(syncServerCallback, "callback can't be null");
        ApiUsageEvent.TagHandlerApi.syncServer();
        Logger.info("TagHandler", "[syncServer] start");
        SyncSession session;
        try {
            session = startSync(syncServerCallback);
        } catch (Throwable th) {
            AppRuntime.postToMainThread(() -> syncServerCallback.onFailure(th));
            return DownloadCancelable.NOP;
        }
        Disposable disposable = session.chain.observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            Logger.info("TagHandler", "[syncServer] succeeded");
            syncServerCallback.onSuccess();
        }, error -> {
            // A cancel ends quietly: it is logged, but neither onSuccess nor onFailure is called.
            if (error instanceof CanceledException) {
                Logger.warn("TagHandler", "[syncServer] canceled.", error);
            } else {
                Logger.error("TagHandler", "[syncServer] failed.", error);
                syncServerCallback.onFailure(ErrorConverter.convert(error));
            }
        });
        session.tracker.addDisposables(disposable);
        return session.tracker;
    }

    /**
     * Private, so SingletonHolder.INSTANCE is the only instance.
     */
    private TagHandler() {
    }

    /**
     * Stores one message digest per sync type in a database-backed preference file; a digest that
     * was never set reads as an empty string.
     */
    static final class DigestPreferences {
        private static final PrefsWrapperImpl preferences = new PrefsWrapperImpl(DatabaseSharedPreferences.getInstance("TagHandlerPreferences"));

        static String getMessageDigest(SyncType syncType) {
            Preconditions.checkNotNull(syncType);
            String key = "LOOK_MESSAGE_DIGEST";
            // Any type other than SKU, which here means LOOK, uses the LOOK key.
            if (syncType == SyncType.SKU) {
                key = "SKU_MESSAGE_DIGEST";
            }
            return preferences.getString(key, "");
        }

        /**
         * Clears every key of this preference file, both digests included.
         */
        static void clearPreferences() {
            preferences.clearAll();
        }

        static void setMessageDigest(SyncType syncType, String messageDigest) {
            Preconditions.checkNotNull(syncType);
            String key = "LOOK_MESSAGE_DIGEST";
            if (syncType == SyncType.SKU) {
                key = "SKU_MESSAGE_DIGEST";
            }
            // commit writes synchronously, so the digest is saved before buildSyncChain reports
            // 1.0.
            preferences.edit().putString(key, messageDigest).commit();
        }
    }

    /**
     * When a sync is running, onFailure is called directly on the thread that called clearAll; all
     * other results arrive on the main thread.
     */
    @Keep
    @KeepPublicClassMembers
    public interface ClearAllCallback {
        /**
         * Called when the clear operation is successful.
         */
        void onSuccess();

        /**
         * Called when the clear operation has failed. This method will be called main thread.
         *
         * @param throwable The cause of the failure.
         */
        void onFailure(Throwable throwable);
    }

    /**
     * Used by listGuids, which calls both methods on the main thread.
     */
    @Keep
    @KeepPublicClassMembers
    public interface ListGuidsCallback {
        /**
         * Called when the operation is successful.
         *
         * @param guids The list of guid
         */
        void onSuccess(List<String> guids);

        /**
         * Called when the operation has failed.
         *
         * @param throwable The cause of the failure.
         */
        void onFailure(Throwable throwable);
    }

    /**
     * Used by listTags, which calls both methods on the main thread.
     */
    @Keep
    @KeepPublicClassMembers
    public interface ListTagsCallback {
        /**
         * Called when the operation is successful.
         *
         * @param tags The list of tag
         */
        void onSuccess(List<Tag> tags);

        /**
         * Called when the operation has failed.
         *
         * @param throwable The cause of the failure.
         */
        void onFailure(Throwable throwable);
    }

    /**
     * Used by listGroups, which calls both methods on the main thread.
     */
    @Keep
    @KeepPublicClassMembers
    public interface ListGroupsCallback {
        /**
         * Called when the operation is successful.
         *
         * @param groups The list of group
         */
        void onSuccess(List<TagGroup> groups);

        /**
         * Called when the operation has failed.
         *
         * @param throwable The cause of the failure.
         */
        void onFailure(Throwable throwable);
    }

    /**
     * Extends EventBus.Event so it can be registered on a session's bus, which is how scaled
     * progress values reach every caller that joined the sync.
     */
    @Keep
    @KeepPublicClassMembers
    public interface SyncServerCallback extends EventBus.Event {
        /**
         * Called when the whole synchronization process is successful. This method
         * will be called main thread.
         */
        void onSuccess();

        /**
         * Called when the whole synchronization process has failed. This method
         * will be called main thread.
         *
         * @param throwable The cause of the failure.
         */
        void onFailure(Throwable throwable);

        /**
         * Updates the synchronization progress. This method will be called main
         * thread.
         *
         * @param percentage The synchronization progress, from 0.0 to 1.0.
         */
        void progress(double percentage);
    }

    /**
     * Each sync type fixes the network category of its request, the type names its rows are stored
     * and cleared under, and the download-row type of its images.
     */
    enum SyncType {
        /**
         * SKU's type names are read from SkuManager2 once, when the enum is initialized.
         */
        SKU(TagCategory.SKU, SkuManager2.getFeatureNames(), DownloadImageDao.Type.TAG_SKU),
        LOOK(TagCategory.LOOK, Collections.singletonList("look"), DownloadImageDao.Type.TAG_LOOK);
        final TagCategory networkType;
        final List<String> tagNames;
        final DownloadImageDao.Type tableType;

        SyncType(TagCategory tagCategory, List<String> list, DownloadImageDao.Type downloadType) {
            this.networkType = tagCategory;
            this.tagNames = list;
            this.tableType = downloadType;
        }
    }

    /**
     * Bundles what all callers of one sync share: the tracker returned to them, the cached chain,
     * and the bus holding their callbacks.
     */
    static class SyncSession {
        final DownloadCancelable tracker;
        final Completable chain;
        final EventBus callbackRegistry;
        /**
         * Disposing it cancels the tracker; startSync places it in PerfectLib.sessionHolder.
         */
        final Disposable subscription;

        SyncSession(DownloadCancelable downloadCancelable, EventBus eventBus, Completable completable) {
            this.tracker = downloadCancelable;
            this.chain = completable;
            this.callbackRegistry = eventBus;
            this.subscription = Disposables.fromAction(downloadCancelable::cancel);
        }
    }

    /**
     * Holder class, so the instance is created on the first getInstance call, and class
     * initialization guarantees it is created once.
     */
    private static final class SingletonHolder {
        static final TagHandler INSTANCE = new TagHandler();
    }
}
