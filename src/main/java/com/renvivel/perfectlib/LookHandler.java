/*
 * Provides the asynchronous look operations: reading downloaded looks, checking for server
 * changes, listing, downloading one or many looks, syncing with the server, deleting and clearing.
 * Each public method checks its arguments, builds an RxJava chain that works on background
 * schedulers, and delivers its result through a callback. Most of these callbacks run on the main
 * thread. Every subscription goes into `disposables`, so `release` stops all running work. The
 * methods share three pieces of state: `lookInfos` caches look metadata by GUID; one preference
 * store keeps the server date each GUID had when it was last synced or downloaded; another keeps
 * the digest of the last full look list. `syncCancelable` marks a running sync, and `getList`
 * refuses to run while it is set.
 */
package com.renvivel.perfectlib;

import android.content.SharedPreferences;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.look.LookRequests;
import api.ResponseCache;
import com.google.common.base.Optional;
import com.google.common.collect.FluentIterable;
import collect.ListUtils;
import app.core.DatabaseAccess;
import io.reactivex.disposables.Disposables;
import io.reactivex.disposables.CompositeDisposable;
import lookdownload.LookDownloader;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import app.common.AppRuntime;
import app.lookinfo.LookInfoDao;
import sync.LocalDataState;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import usage.UsageWriter;
import app.prefs.DatabaseSharedPreferences;
import io.reactivex.exceptions.Exceptions;
import com.google.common.collect.Iterables;
import app.prefs.Logger;
import app.prefs.PrefsWrapperImpl;
import com.google.common.base.Preconditions;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.internal.InternalErrorRetriever;
import com.renvivel.perfectlib.internal.TaskCanceledException;
import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecordDao;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.look.LookListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import analytics.ApiUsageEvent.LookApi;
import app.download2.NetworkTaskManager.Priority;
import makeup.pattern.MakeupData.MakeupLook;

@Keep
@KeepPublicClassMembers
public final class LookHandler {
    /**
     * Holds each subscription started here and the cancel actions that `trackCancelable`
     * registers. `release` calls `clear`, which disposes them all but leaves the container usable
     * for later calls.
     */
    final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Maps a GUID to its look metadata. It is filled whenever `findLookMetadata` finds local
     * metadata, and entries leave through `deleteLookLocally` or `clearCache`. This same map
     * instance is passed to every `LookInfo` constructor in this class.
     */
    final Map<String, MakeupLook> lookInfos = new ConcurrentHashMap<>();
    /**
     * Passed on to each `LookDownloader` and `LookInfo` built here.
     */
    final Configuration.ImageSource imageSource;
    /**
     * Holds the cancelable of the `syncServer` run in progress, or null. A new sync swaps itself
     * in and cancels the previous one. A run clears the field only through `compareAndSet` with
     * its own cancelable, so an older run that finishes late cannot clear the marker of a newer
     * run.
     */
    final AtomicReference<Cancelable> syncCancelable = new AtomicReference<>();

    LookHandler(final Configuration.ImageSource imageSource) {
        this.imageSource = imageSource;
    }

    /**
     * These are static stores, so every handler instance shares them. The status store keeps the
     * look-list digest. The modified-date store maps each GUID to a server last-modified time.
     */
    private static final class LookPreferences {
        private static final PrefsWrapperImpl statusPrefs = new PrefsWrapperImpl(DatabaseSharedPreferences.getInstance("LookHandlerStatusPreferences"));
        static final PrefsWrapperImpl modifiedDatePrefs = new PrefsWrapperImpl(DatabaseSharedPreferences.getInstance("LookHandlerLookModifiedDatePreferences"));

        /**
         * Returns the digest that `fetchLookList` saved after its last full list response. It
         * returns the default when nothing is saved, including after `clearStatusPrefs`.
         */
        static String getMessageDigest() {
            return statusPrefs.getString("LOOK_LIST_MESSAGE_DIGEST", "");
        }

        /**
         * `commit` writes synchronously on the calling thread.
         */
        static void setMessageDigest(final String messageDigest) {
            statusPrefs.edit().putString("LOOK_LIST_MESSAGE_DIGEST", messageDigest).commit();
        }
    }

    /**
     * Resolves only looks that are already available locally, one GUID at a time, and keeps the
     * input order. A lookup that throws is logged and counts as absent, so the callback gets a
     * possibly empty list. For example, the GUIDs [a, b, c] where b has no local metadata give
     * [infoA, infoC]. Duplicate GUIDs give duplicate entries.
     */
    public void getLookInfosWithGuids(
        final List<String> lookGuids,
        final GetLookInfosWithGuidsCallback callback) {

        Preconditions.checkNotNull(lookGuids, "lookGuids can't be null");
        Preconditions.checkNotNull(callback, "callback can't be null");

        LookApi.getLookInfosWithGuids();
        Logger.info("LookHandler", "[getLookInfosWithGuids] start, lookGuids.size=" + lookGuids.size());

        disposables.add(
            Observable.fromIterable(lookGuids)
                .subscribeOn(Schedulers.io())
                .concatMap(guid -> Observable.fromCallable(() -> getDownloadedLookInfo(guid))
                    .onErrorReturn(e -> {
                        Logger.error("LookHandler", "getDownloadedLookInfo failed", e);
                        return Optional.<LookInfo>absent();
                    }))
                .filter(Optional::isPresent)
                .map(Optional::get)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    result -> {
                        Logger.info("LookHandler", "[getLookInfosWithGuids] success, result.size=" + result.size());
                        callback.onComplete(result);
                    },
                    e -> {
                        // Per-item errors are already turned into absent values above. If the
                        // chain still fails, the callback gets an empty list instead of an error.
                        Logger.error("LookHandler", "[getLookInfosWithGuids] shouldn't failed!!!", e);
                        callback.onComplete(Collections.emptyList());
                    }));
    }

    /**
     * Reports `true` without any network call when local data is invalidated. Otherwise it sends
     * the saved digest and treats any status other than 304 as a change. For example, a 200 reply
     * gives `true`. Request errors are wrapped before they reach `onFailure`.
     */
    public void checkNeedToUpdate(final CheckNeedToUpdateCallback callback) {
        Preconditions.checkNotNull(callback, "callback can't be null");

        LookApi.checkNeedToUpdate();
        Logger.info("LookHandler", "[checkNeedToUpdate] start");

        disposables.add(
                Single.defer(() -> {
                            if (LocalDataState.isInvalidated()) {
                                return Single.just(Boolean.TRUE);
                            }
                            final String messageDigest = LookPreferences.getMessageDigest();
                            // 304 means the look list is unchanged since the saved digest
                            return new LookRequests.LookListRequest(messageDigest)
                                    .send()
                                    .flatMap(response -> Single.just(response.getStatusCode() != 304));
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                needToUpdate -> {
                                    Logger.info("LookHandler", "[checkNeedToUpdate] success. needToUpdate=" + needToUpdate);
                                    callback.onSuccess(needToUpdate);
                                },
                                e -> {
                                    Logger.error("LookHandler", "[checkNeedToUpdate] query failed", e);
                                    callback.onFailure(InternalErrorRetriever.wrapNetworkError(e));
                                }
                        )
        );
    }

    /**
     * Fetches server metadata for the GUIDs and sorts each returned record into a status. The
     * checks run in order: the record's own status codes come first, then missing local metadata
     * (OUTDATED), then a server date newer than the saved one (OUTDATED); anything left is
     * UPDATED. For example, a saved date of 100 against a server date of 120 gives OUTDATED, and a
     * saved date of 120 gives UPDATED. A GUID with no returned record gets no entry in the map.
     */
    public void checkNeedToUpdateWithGuids(
        final List<String> lookGuids,
        final CheckNeedToUpdateWithGuidsCallback callback) {

        Preconditions.checkNotNull(lookGuids, "lookGuids can't be null");
        Preconditions.checkNotNull(callback, "callback can't be null");

        LookApi.checkNeedToUpdateWithGuids();
        Logger.info("LookHandler", "[checkNeedToUpdateWithGuids] start, lookGuids.size=" + lookGuids.size());

        // Each call gets a fresh map. It is filled on the io thread and read on the main thread,
        // so it must be safe for use across threads.
        final Map<String, MakeupItemStatus> modifiedDateCache = new ConcurrentHashMap<>();

        disposables.add(
                queryMetadata(lookGuids)
                        .subscribeOn(Schedulers.io())
                        .flattenAsObservable(Functions.identity())
                        .map(record -> {
                            final String guid = record.getGuid();
                            if (record.getStatus() == 1) {
                                modifiedDateCache.put(guid, MakeupItemStatus.NOT_FOUND);
                            } else if (record.getStatus() == 2) {
                                modifiedDateCache.put(guid, MakeupItemStatus.NOT_SUPPORTED);
                            } else if (!ApplyEffectUtility.findLookMetadata(guid).isPresent()) {
                                modifiedDateCache.put(guid, MakeupItemStatus.OUTDATED);
                            } else if (record.getLastModified() > LookPreferences.modifiedDatePrefs.getLong(guid, 0L)) {
                                modifiedDateCache.put(guid, MakeupItemStatus.OUTDATED);
                            } else {
                                modifiedDateCache.put(guid, MakeupItemStatus.UPDATED);
                            }
                            return record;
                        })
                        .toList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                records -> {
                                    // The map goes to the callback and the record list is
                                    // discarded; the records only drive the `map` step above.
                                    Logger.info("LookHandler", "[checkNeedToUpdateWithGuids] success, needToUpdateMap.size" + modifiedDateCache.size());
                                    callback.onSuccess(modifiedDateCache);
                                },
                                e -> {
                                    Logger.error("LookHandler", "[checkNeedToUpdateWithGuids] failed", e);
                                    callback.onFailure(e);
                                }
                        )
        );
    }

    /**
     * Builds the full list of known looks. It takes the GUIDs in the cached server list first,
     * then the locally downloaded GUIDs that the list lacks. Each GUID is then looked up in the
     * local record table. GUIDs without a record are logged and dropped. A look without local
     * metadata still produces a `LookInfo`, with null metadata.
     */
    public void getList(final GetListCallback callback) {
        Preconditions.checkNotNull(callback, "callback can't be null");

        LookApi.getList();
        Logger.info("LookHandler", "[getList] start");

        // The sync check happens once, at call time. A sync that starts after this point does not
        // stop a listing already under way.
        if (syncCancelable.get() == null) {
            disposables.add(Single.fromCallable(() -> {
                    // Looks from the cached server list first, then downloaded looks missing from it
                    final LookListResponse cachedResponse = ResponseCache.INSTANCE.lookList.get();
                    final List<String> serverGuids;
                    if (cachedResponse != null) {
                        serverGuids = FluentIterable.from(cachedResponse.getLooks())
                            .transform(item -> Preconditions.checkNotNull(item).guid)
                            .toList();
                    } else {
                        serverGuids = Collections.emptyList();
                    }
                    // For example, a cached list [a, b] and downloaded [b, c] give [a, b, c]: b
                    // appears once, in its server position.
                    return Iterables.concat(serverGuids,
                        FluentIterable.from(LookInfoDao.queryGuidsBySource(DatabaseAccess.getReadableDatabase2(), makeup.pattern.MakeupData.SourceType.DOWNLOAD.name()))
                            .filter(guid -> !serverGuids.contains(guid))
                            .toList());
                })
                .subscribeOn(Schedulers.io())
                .flattenAsObservable(Functions.identity())
                .map(guid -> {
                    final MakeupRecord record = MakeupRecordDao.findByGuid(DatabaseAccess.getReadableDatabase2(), guid);
                    if (record == null) {
                        Logger.warn("LookHandler", "Can't find metadata of " + guid);
                    }
                    return Optional.fromNullable(record);
                })
                .filter(Optional::isPresent)
                .map(Optional::get)
                .map(record -> {
                    final String guid = record.getGuid();
                    final Optional<MakeupLook> makeupLook = ApplyEffectUtility.findLookMetadata(guid);
                    if (makeupLook.isPresent()) {
                        // Caching the metadata here lets later calls find it in `lookInfos`
                        // without another lookup.
                        lookInfos.put(guid, makeupLook.get());
                    }
                    return new LookInfo(lookInfos, record, makeupLook.orNull(), imageSource);
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    result -> {
                        Logger.info("LookHandler", "[getList] success, result.size=" + result.size());
                        callback.onSuccess(result);
                    },
                    e -> {
                        Logger.error("LookHandler", "[getList] failed", e);
                        callback.onFailure(e);
                    })
            );
        } else {
            // The refusal is posted to the main thread, so `onFailure` arrives on the same thread
            // as the normal result.
            AppRuntime.postToMainThread(() -> {
                Logger.warn("LookHandler", "[getList] failed. Data is synchronizing.");
                callback.onFailure(new IllegalStateException("Data is synchronizing."));
            });
        }
    }

    /**
     * Downloads one look from its metadata record and returns a cancelable that `release` also
     * cancels through `trackCancelable`. The download runs on `ApplyEffectUtility.SCHEDULER`, and
     * progress is posted to the main thread. After a successful download it saves the record's
     * server date and caches the look's metadata.
     */
    public Cancelable download(final LookInfo lookInfo, final DownloadCallback callback) {

        Preconditions.checkNotNull(lookInfo, "lookInfo can't be null");
        Preconditions.checkNotNull(callback, "callback can't be null");

        LookApi.download();
        Logger.info("LookHandler", "[download] start, lookInfo.getGuid=" + lookInfo.getGuid());

        DownloadCancelable cancelable = new DownloadCancelable("download");
        trackCancelable(cancelable);

        disposables.add(
            Single.just(lookInfo.getMetadata())
                .subscribeOn(Schedulers.io())
                .flatMap(record -> {
                    // A cancel that arrives before the io thread picks up the work stops it here,
                    // before any download starts.
                    cancelable.throwIfCanceled();
                    return Single.fromCallable(() -> LookDownloader.builder(record)
                            .cacheStrategy(DownloadCacheStrategy.CACHE_FIRST)
                            .imageSource(imageSource)
                            .cancelable(cancelable)
                            .priority(Priority.LOW)
                            .build()
                            .download(progress -> AppRuntime.postToMainThread(() -> callback.progress(progress.getProgress())), null)
                            .toFuture())
                        .map(Future::get)
                        .doOnSuccess(result -> saveModifiedDate(record))
                        .subscribeOn(ApplyEffectUtility.SCHEDULER)
                        .observeOn(Schedulers.io());
                })
                .map(result -> {
                    // Metadata is read again after the download, so `lookInfos` holds it for later
                    // `LookInfo` use.
                    final String guid = lookInfo.getGuid();
                    final Optional<MakeupLook> makeupLook = ApplyEffectUtility.findLookMetadata(guid);
                    if (makeupLook.isPresent()) {
                        lookInfos.put(guid, makeupLook.get());
                    }
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    result -> {
                        Logger.info("LookHandler", "[download] success");
                        callback.onSuccess();
                    },
                    e -> {
                        // A canceled download ends silently: the callback gets neither `onSuccess`
                        // nor `onFailure`.
                        if (e instanceof TaskCanceledException) {
                            Logger.debug("LookHandler", "[download] canceled. guid=" + lookInfo.getGuid(), e);
                        } else {
                            Logger.error("LookHandler", "[download] failed. guid=" + lookInfo.getGuid(), e);
                            callback.onFailure(InternalErrorRetriever.wrapNetworkError(e));
                        }
                    }
                )
        );

        return cancelable;
    }

    /**
     * Downloads several looks and reports each GUID's result by key. An empty list completes at
     * once with empty maps and returns the no-op cancelable. Otherwise, progress starts at 0 out
     * of the list size. Local looks are added first. The rest get their metadata in batches, are
     * checked, and are downloaded one at a time. Each local look, failure or finished download
     * advances progress by one. For example, with three GUIDs where one is local and one of the
     * two downloads fails, progress runs 0/3, 1/3, 2/3, 3/3 and `onComplete` gets two infos and
     * one error.
     */
    public Cancelable downloadLooks(
        final List<String> lookGuids,
        final DownloadLooksCallback callback) {

        Preconditions.checkNotNull(lookGuids, "lookGuids can't be null");
        Preconditions.checkNotNull(callback, "callback can't be null");

        LookApi.downloadLooks();
        Logger.info("LookHandler", "[downloadLooks] start, lookGuids.size=" + lookGuids.size());


        if (lookGuids.isEmpty()) {
            Logger.info("LookHandler", "Look GUID list is empty.");
            AppRuntime.postToMainThread(() -> callback.onComplete(Collections.emptyMap(), Collections.emptyMap()));
            return DownloadCancelable.NOP;
        }

        final int lookGuidsSize = lookGuids.size();
        final AtomicInteger counter = new AtomicInteger(0);
        final DownloadCancelable cancelable = new DownloadCancelable("downloadLooks");
        trackCancelable(cancelable);
        final Map<String, LookInfo> lookInfoMap = new ConcurrentHashMap<>();
        final Map<String, Throwable> errorMap = new ConcurrentHashMap<>();

        disposables.add(
            Observable.defer(() -> {
                    // Posted inside `defer`, so the 0 report happens at subscribe time, before any
                    // item is counted.
                    AppRuntime.postToMainThread(() -> callback.progress(0, lookGuidsSize));
                    // Looks already available locally are reported right away, the rest are downloaded
                    final List<String> remoteGuids = new ArrayList<>();
                    for (String lookGuid : lookGuids) {
                        // `addLocalLookInfo` logs lookup errors and returns false, so a failed
                        // local lookup falls through to a download.
                        if (addLocalLookInfo(lookInfoMap, lookGuid)) {
                            reportItemDone(callback, counter, lookGuidsSize);
                            continue;
                        }
                        remoteGuids.add(lookGuid);
                    }
                    if (remoteGuids.isEmpty()) {
                        return Observable.empty();
                    }
                    // Cancellation is checked after the local pass and before any network request.
                    cancelable.throwIfCanceled();
                    return queryMetadata(remoteGuids)
                        .subscribeOn(Schedulers.io())
                        .onErrorReturn(e -> {
                            Logger.error("LookHandler", "Get look metadata failed. guids=" + remoteGuids, e);
                            for (String guid : remoteGuids) {
                                errorMap.put(guid, e);
                                reportItemDone(callback, counter, lookGuidsSize);
                            }
                            return Collections.emptyList();
                        })
                        .flattenAsObservable(records -> {
                            cancelable.throwIfCanceled();
                            return records;
                        });
                })
                .concatMapSingle(record -> {
                    cancelable.throwIfCanceled();
                    final String guid = record.getGuid();
                    try {
                        // If `checkLookStatus` throws, the error is recorded for this GUID and the
                        // download is skipped, and the rest continue.
                        ApplyEffectUtility.checkLookStatus(record);
                    } catch (Throwable e) {
                        Logger.error("LookHandler", "Invalid look metadata. guid=" + guid, e);
                        errorMap.put(guid, e);
                        reportItemDone(callback, counter, lookGuidsSize);
                        return Single.just(Optional.<MakeupRecord>absent());
                    }
                    return Single.fromCallable(() -> LookDownloader.builder(record)
                            .cacheStrategy(DownloadCacheStrategy.CACHE_FIRST)
                            .imageSource(imageSource)
                            .cancelable(cancelable)
                            .priority(Priority.LOW)
                            .build()
                            .download()
                            .map(result -> {
                                saveModifiedDate(record);
                                return Optional.of(record);
                            })
                            .onErrorReturn(e -> {
                                if (e instanceof TaskCanceledException) {
                                    Logger.debug("LookHandler", "[downloadLooks] canceled. guid=" + guid, e);
                                    throw Exceptions.propagate(e);
                                }
                                Logger.error("LookHandler", "[downloadLooks] download look failed. guid=" + guid, e);
                                errorMap.put(guid, e);
                                reportItemDone(callback, counter, lookGuidsSize);
                                return Optional.<MakeupRecord>absent();
                            })
                            .toFuture())
                        .map(Future::get)
                        .subscribeOn(ApplyEffectUtility.SCHEDULER)
                        .observeOn(Schedulers.io());
                })
                .filter(Optional::isPresent)
                .map(Optional::get)
                .map(record -> {
                    final String guid = record.getGuid();
                    try {
                        final Optional<MakeupLook> makeupLook = ApplyEffectUtility.findLookMetadata(guid);
                        if (makeupLook.isPresent()) {
                            lookInfos.put(guid, makeupLook.get());
                        }
                        lookInfoMap.put(guid, new LookInfo(lookInfos, record, makeupLook.orNull(), imageSource));
                        reportItemDone(callback, counter, lookGuidsSize);
                    } catch (Throwable e) {
                        Logger.error("LookHandler", "Create LookInfo failed. guid=" + guid, e);
                        errorMap.put(guid, e);
                        reportItemDone(callback, counter, lookGuidsSize);
                    }
                    return record;
                })
                .subscribeOn(Schedulers.io())
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    records -> {
                        Logger.info("LookHandler", "[downloadLooks] success, lookInfos.size=" + lookInfoMap.size());
                        callback.onComplete(lookInfoMap, errorMap);
                    },
                    e -> {
                        // A cancellation ends silently. Any other error still delivers the partial
                        // results gathered so far.
                        if (e instanceof TaskCanceledException) {
                            Logger.debug("LookHandler", "[downloadLooks] canceled.", e);
                        } else {
                            Logger.error("LookHandler", "[downloadLooks] shouldn't failed!!!", e);
                            callback.onComplete(lookInfoMap, errorMap);
                        }
                    }
                )
        );

        return cancelable;
    }

    /**
     * Registers a new cancelable, puts it in `syncCancelable`, and cancels any sync already
     * running. If local data is invalidated, local looks are cleared first. The look list is then
     * fetched, and the marker is cleared when the run succeeds, fails or is disposed.
     */
    public Cancelable syncServer(final SyncServerCallback callback) {
        Preconditions.checkNotNull(callback, "callback can't be null");

        LookApi.syncServer();
        Logger.info("LookHandler", "[syncServer] start");

        final DownloadCancelable cancelable = new DownloadCancelable("syncServer");
        trackCancelable(cancelable);
        final Cancelable oldCancelable = syncCancelable.getAndSet(cancelable);
        if (oldCancelable != null) {
            oldCancelable.cancel();
        }

        disposables.add(
            Completable.defer(() -> {
                    // A cancellation thrown here is swallowed by `onErrorResumeNext` below, like
                    // any clearing error. The check at the start of the next step catches it
                    // again.
                    cancelable.throwIfCanceled();
                    if (LocalDataState.isInvalidated()) {
                        return clearLocalLooks();
                    }
                    return Completable.complete();
                })
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(e -> Completable.complete())
                .andThen(Single.defer(() -> {
                    cancelable.throwIfCanceled();
                    return fetchLookList();
                }))
                .doOnSuccess(records -> LocalDataState.update())
                .doOnSuccess(records -> syncCancelable.compareAndSet(cancelable, null))
                .doOnError(e -> syncCancelable.compareAndSet(cancelable, null))
                .doOnDispose(() -> syncCancelable.compareAndSet(cancelable, null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    records -> {
                        Logger.info("LookHandler", "[syncServer] success");
                        callback.onSuccess();
                    },
                    e -> {
                        if (e instanceof TaskCanceledException) {
                            Logger.debug("LookHandler", "[syncServer] canceled.", e);
                        } else {
                            Logger.error("LookHandler", "[syncServer] failed", e);
                            callback.onFailure(InternalErrorRetriever.wrapNetworkError(e));
                        }
                    }
                )
        );

        return cancelable;
    }

    /**
     * Deletes each listed look's local cache and cached metadata on the io scheduler. `onComplete`
     * is invoked from `doOnComplete` on that scheduler. If a deletion throws, the remaining GUIDs
     * are skipped, the callback is not invoked, and only a debug log is written.
     */
    public void deleteLooks(
        final List<String> lookGuids,
        final DeleteLooksCallback callback) {

        Preconditions.checkNotNull(lookGuids, "lookGuids can't be null");
        Preconditions.checkNotNull(callback, "callback can't be null");

        LookApi.deleteLooks();
        Logger.info("LookHandler", "[deleteLooks] start, lookGuids.size=" + lookGuids.size());

        disposables.add(
            Completable.fromAction(() -> {
                    for (String lookGuid : lookGuids) {
                        deleteLookLocally(lookGuid);
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnComplete(callback::onComplete)
                .subscribe(
                    () -> Logger.info("LookHandler", "[deleteLooks] success"),
                    e -> Logger.debug("LookHandler", "[deleteLooks] failed", e))
        );
    }

    /**
     * Clears all local look data. `onCleared` runs on the main thread only after the clearing
     * completes; on failure there is only a debug log.
     */
    public void clearAll(final ClearCallback callback) {
        Preconditions.checkNotNull(callback, "callback can't be null");

        LookApi.clearAll();
        Logger.info("LookHandler", "[clearAll] start");

        disposables.add(
            clearLocalLooks()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(callback::onCleared)
                .subscribe(
                    () -> Logger.info("LookHandler", "[clearAll] ended."),
                    e -> Logger.debug("LookHandler", "[clearAll] failed.", e))
        );
    }

    /**
     * Returns a look only when both local metadata and a local record exist. The metadata is
     * cached in `lookInfos` even when the record is missing. Callers run it on worker threads,
     * since it queries the database.
     */
    final Optional<LookInfo> getDownloadedLookInfo(final String guid) {
        final Optional<MakeupLook> makeupLookInfo = ApplyEffectUtility.findLookMetadata(guid);
        if (makeupLookInfo.isPresent()) {
            lookInfos.put(guid, makeupLookInfo.get());

            final MakeupRecord rec = MakeupRecordDao.findByGuid(DatabaseAccess.getReadableDatabase2(), guid);
            if (rec != null) {
                LookInfo lookInfo = new LookInfo(lookInfos, rec, makeupLookInfo.orNull(), imageSource);
                return Optional.of(lookInfo);
            }
        }

        return Optional.absent();
    }

    /**
     * Returns true only when a local look was found and put into `lookInfoMap`. Exceptions are
     * logged and treated as "not local".
     */
    final boolean addLocalLookInfo(final Map<String, LookInfo> lookInfoMap, final String lookGuid) {
        try {
            final Optional<LookInfo> lookInfoOptional = getDownloadedLookInfo(lookGuid);
            if (lookInfoOptional.isPresent()) {
                lookInfoMap.put(lookGuid, lookInfoOptional.get());
                return true;
            }
        } catch (Throwable e) {
            Logger.error("LookHandler", "Query local look failed. guid=" + lookGuid, e);
        }
        return false;
    }

    /**
     * Sends the saved digest. A 304 reply yields an empty list and changes nothing. Otherwise,
     * each server look whose saved date (default `Long.MIN_VALUE`) is older than its server date
     * is deleted locally; for example, saved 100 against server 150 is deleted, while saved 150 is
     * kept. The method then fetches metadata for all listed GUIDs. Only after that succeeds does
     * it store every item's server date and the new digest. If the metadata request fails, the old
     * digest stays, so the next sync gets the full list again; deletions already made are not
     * undone.
     */
    final Single<List<MakeupRecord>> fetchLookList() {
        final String messageDigest = LookPreferences.getMessageDigest();
        return new LookRequests.LookListRequest(messageDigest)
                .send()
                .flatMap(response -> {
                    // 304 means the look list is unchanged since the saved digest
                    if (response.getStatusCode() == 304) {
                        return Single.just(Collections.<MakeupRecord>emptyList());
                    }
                    return Observable.fromIterable(Preconditions.checkNotNull(response.getBody()).getLooks())
                            .map(item -> {
                                final String guid = item.guid;
                                final long lastModified = item.lastModified;
                                // Looks modified on the server are removed locally
                                if (LookPreferences.modifiedDatePrefs.getLong(guid, Long.MIN_VALUE) < lastModified) {
                                    deleteLookLocally(guid);
                                }
                                return item;
                            })
                            .toList()
                            .flatMap(looks -> queryMetadata(ListUtils.transform(looks, item -> Preconditions.checkNotNull(item).guid))
                                    .map(records -> {
                                        final SharedPreferences.Editor editor = LookPreferences.modifiedDatePrefs.edit();
                                        for (LookListResponse.LookItem item : looks) {
                                            // Dates are stored for every listed look, downloaded
                                            // or not.
                                            editor.putLong(item.guid, item.lastModified);
                                        }
                                        editor.commit();
                                        return records;
                                    }))
                            .doOnSuccess(records -> LookPreferences.setMessageDigest(response.getBody().getMessageDigest()));
                })
                ;
    }

    /**
     * Disposes all running chains, which also cancels every tracked cancelable, and empties the
     * metadata cache.
     */
    void release() {
        disposables.clear();
        clearCache();
    }

    final void clearCache() {
        lookInfos.clear();
    }

    /**
     * Returns a lazy Completable that does nothing until subscribed. It first deletes the cached
     * LOOK files. Only if that succeeds does it clear the digest, the saved dates, the cached
     * server list and `lookInfos`; after a deletion error, `andThen` never runs the second step.
     */
    Completable clearLocalLooks() {
        return CacheCleaner.deleteByTypeAsync(UsageWriter.UsageKind.LOOK)
            .doOnError(Throwable::printStackTrace)
            .andThen(
                Completable
                    .fromAction(() -> {
                        clearStatusPrefs();
                        LookPreferences.modifiedDatePrefs.clearAll();
                        ResponseCache.INSTANCE.lookList.clear();
                        clearCache();
                    })
            )
            ;
    }

    /**
     * Removes the look's cached files through `CacheCleaner` and drops its metadata from
     * `lookInfos`.
     */
    final void deleteLookLocally(final String lookGuid) {
        CacheCleaner.deleteById(lookGuid, true);
        lookInfos.remove(lookGuid);
    }

    static void clearStatusPrefs() {
        LookPreferences.statusPrefs.clearAll();
    }

    /**
     * Records the server date of a downloaded look. `fetchLookList` and
     * `checkNeedToUpdateWithGuids` later compare this value against the server's.
     */
    static void saveModifiedDate(final MakeupRecord record) {
        PerfectLib.checkWorkerThread();
        LookPreferences.modifiedDatePrefs.edit().putLong(record.getGuid(), record.getLastModified()).commit();
    }

    /**
     * Returns `Long.MIN_VALUE` when no date was saved, so any real server date compares as newer.
     */
    static long getSavedModifiedDate(final MakeupRecord record) {
        PerfectLib.checkWorkerThread();
        return LookPreferences.modifiedDatePrefs.getLong(record.getGuid(), Long.MIN_VALUE);
    }

    /**
     * Splits the GUIDs into batches and sends the batches one after another, in order, then
     * flattens the replies into one list. For example, 65 GUIDs give batches of 30, 30 and 5. A
     * failure in any batch fails the whole Single.
     */
    static Single<List<MakeupRecord>> queryMetadata(final List<String> guids) {
        // Metadata is requested in batches of 30 GUIDs
        return Single.fromCallable(() -> ListUtils.partition(guids, 30))
            .flattenAsObservable(Functions.identity())
            .concatMap(batch -> new LookRequests.MetadataRequest(batch).send().toObservable())
            .flatMapIterable(Functions.identity())
            .toList()
            ;
    }

    /**
     * `incrementAndGet` runs on the calling thread, so each call advances the count by exactly one
     * in completion order, even though the callback is posted later.
     */
    static void reportItemDone(final DownloadLooksCallback callback, final AtomicInteger counter, final int progressTotal) {
        AppRuntime.postToMainThread(() -> callback.progress(counter.incrementAndGet(), progressTotal));
    }

    /**
     * Registers the cancel action with the handler that `PerfectLib` currently returns, not
     * necessarily this instance. When there is no handler, the task is canceled at once.
     */
    static void trackCancelable(final Cancelable cancelable) {
        final LookHandler lookHandler = PerfectLib.getLookHandler();

        if (lookHandler != null) {
            Logger.info("LookHandler", "[cancelOnReleased] add cancelable \"" + cancelable + "\" to taskDisposables");
            lookHandler.disposables.add(Disposables.fromAction(cancelable::cancel));

        } else {
            Logger.info("LookHandler", "[cancelOnReleased] cancelable \"" + cancelable + "\" cancel directly");
            cancelable.cancel();
        }
    }

    /**
     * Clears the looks' data: the downloaded looks, the saved dates and digest, the cached list.
     */
    Completable clearLookData() {
        return clearLocalLooks();
    }

    /**
     * Delegates to `trackCancelable`.
     */
    static void cancelOnReleased(final Cancelable cancelable) {
        trackCancelable(cancelable);
    }

    /**
     * The version a look's stored copy has: the server date saved when it was downloaded.
     */
    static long getLookVersion(final MakeupRecord record) {
        return getSavedModifiedDate(record);
    }

    /**
     * A look put in place by the preload counts as downloaded at its server date.
     */
    static void onLookPreloaded(final MakeupRecord record) {
        saveModifiedDate(record);
    }

    @Keep
    @KeepPublicClassMembers
    public interface SyncServerCallback {
        void onSuccess();

        void onFailure(final Throwable throwable);
    }

    @Keep
    @KeepPublicClassMembers
    public interface DownloadCallback {
        /**
         * Receives `progress.getProgress()` from the downloader, posted to the main thread.
         */
        void progress(final double progress);

        void onSuccess();

        void onFailure(final Throwable throwable);
    }

    @Keep
    @KeepPublicClassMembers
    public interface GetListCallback {
        void onSuccess(final List<LookInfo> lookInfos);

        void onFailure(final Throwable throwable);
    }

    @Keep
    @KeepPublicClassMembers
    public interface DownloadLooksCallback {
        /**
         * `cur` counts the GUIDs finished so far. `total` is the size of the input list.
         */
        void progress(final int cur, final int total);

        void onComplete(final Map<String, LookInfo> successfulLookInfo, final Map<String, Throwable> failedLookInfo);
    }

    @Keep
    @KeepPublicClassMembers
    public interface DeleteLooksCallback {
        void onComplete();
    }

    @FunctionalInterface
    @Keep
    @KeepPublicClassMembers
    public interface ClearCallback {
        void onCleared();
    }

    @Keep
    @KeepPublicClassMembers
    public interface GetLookInfosWithGuidsCallback {
        void onComplete(final List<LookInfo> lookInfos);
    }

    @Keep
    @KeepPublicClassMembers
    public interface CheckNeedToUpdateCallback {
        /**
         * The value is true when local data is invalidated or the server did not answer 304.
         */
        void onSuccess(final boolean needToUpdate);
        void onFailure(final Throwable throwable);
    }

    @Keep
    @KeepPublicClassMembers
    public interface CheckNeedToUpdateWithGuidsCallback {
        /**
         * The map holds only the GUIDs for which the server returned metadata.
         */
        void onSuccess(final Map<String, MakeupItemStatus> data);
        void onFailure(final Throwable throwable);
    }
}
