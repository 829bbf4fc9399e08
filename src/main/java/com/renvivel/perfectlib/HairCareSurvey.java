/*
 * Keeps a local copy of a server's hair care products and survey package, and turns a survey
 * result plus hair analysis data into recommended products. syncServer runs syncServerInternal,
 * which fetches product IDs and diffs them against the local product table. It then fetches
 * changed products in batches of 30, writes products and image rows in one transaction, downloads
 * the survey package when it is newer, and optionally fetches image files, with progress from 0.0
 * to 1.0. getSurveyView opens the package's index.html and stores the survey result in
 * recommendationId, which getRecommendedProducts runs through the saved rule script in a WebView.
 * syncSession and busy keep a sync and clearAll from overlapping.
 */
package com.renvivel.perfectlib;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebView;

import analytics.ApiUsageEvent;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ArrayListMultimap;
import collect.ListUtils;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Sets;
import app.core.DatabaseAccess;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import app.download2.DownloadRequestBuilder;
import app.download2.NetworkTaskManager;
import download.DownloadImage;
import download.DownloadImageDao;
import app.haircare.data.HairCareProductDao;
import app.haircare.data.HairCareProduct2;
import app.json.gson.GsonHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.download.BaseResponse;
import app.download.ImageDownloader;
import app.download.Singletons;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.Observable;
import app.common.AppRuntime;
import io.reactivex.schedulers.Schedulers;
import data.sqlite.SqliteUtils;
import app.endpoints.DownloadPaths;
import app.thread.ThreadChecks;
import app.prefs.DatabaseSharedPreferences;
import app.prefs.EventBus;
import app.prefs.FileUtils;
import app.prefs.Logger;
import app.prefs.PrefsWrapperImpl;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.exceptions.HairCareSurveySyncingException;
import com.renvivel.perfectlib.exceptions.NoHairCareSurveySettingException;
import com.renvivel.perfectlib.exceptions.NoSurveyResultException;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.internal.ErrorConverter;
import com.renvivel.perfectlib.internal.TaskCanceledException;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare.HairCareDataResponse;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare.HairCareProductResponse;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare.SdkHairCareSurveyResponse;
import com.google.common.util.concurrent.Uninterruptibles;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@Keep
@KeepPublicClassMembers
public final class HairCareSurvey {

    /**
     * Result of clearAll: onSuccess after products, image rows, files, the saved survey setting
     * and the survey directory are removed, or onFailure with the syncing error, the
     * running-clearAll error, or the error that stopped the work.
     */
    @Keep
    @KeepPublicClassMembers
    public interface ClearAllCallback {
        void onSuccess();

        void onFailure(Throwable throwable);
    }

    /**
     * Listener for syncServer; as an EventBus.Event it can be registered on the shared session's
     * bus, and every caller that joins a running sync subscribes to the same cached flow and so
     * gets the same outcome.
     */
    @Keep
    @KeepPublicClassMembers
    public interface SyncServerCallback extends EventBus.Event {
        void onSuccess();

        void onFailure(Throwable throwable);

        /**
         * Values rise from 0.0 to 1.0: 0.05 after the ID diff, up to 0.75 while products are
         * processed, then the survey package download, then image downloads when thumbnails are
         * stored as files.
         */
        void progress(double progress);
    }

    @Keep
    @KeepPublicClassMembers
    public interface GetSurveyViewCallback {
        void onSuccess(HairCareSurveyView result);

        void onFailure(Throwable throwable);
    }

    /**
     * Products arrive in the order the rule script listed them, limited to those found in the
     * local product table.
     */
    @Keep
    @KeepPublicClassMembers
    public interface GetRecommendedProductsCallback {
        void onSuccess(List<HairCareProduct> recommendedProducts);

        void onFailure(Throwable throwable);
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and the
     * JVM's class initialization makes that creation thread safe.
     */
    private static final class SingletonHolder {
        static final HairCareSurvey instance = new HairCareSurvey();
    }

    /**
     * Persists the last survey setting as JSON in its own preferences file; its lastModified
     * decides whether a sync downloads the survey package again, and its rule script is used by
     * getRecommendedProducts.
     */
    private static final class RecommendationStorage {
        private static final SharedPreferences preferences = new PrefsWrapperImpl(DatabaseSharedPreferences.getInstance("HairCareRecommendationPreferences"));

        static SdkHairCareSurveyResponse.SdkHairCareSurveyResult loadRecommendation() {
            final String json = preferences.getString("HAIR_CARE_RECOMMENDATION_DATA", "");
            // Callers test the result for null to mean that no setting is saved.
            return json != null ? BaseResponse.GSON.fromJson(json, SdkHairCareSurveyResponse.SdkHairCareSurveyResult.class) : null;
        }

        static void saveRecommendation(SdkHairCareSurveyResponse.SdkHairCareSurveyResult value) {
            final String json = GsonHolder.stringGson.toJson(value);
            // commit() writes synchronously, so the setting is stored before the sync chain moves
            // on; it is called only after a successful package download.
            preferences.edit().putString("HAIR_CARE_RECOMMENDATION_DATA", json).commit();
        }

        static void clearStorage() {
            // With the setting gone, the next sync downloads the survey package again, whatever
            // its lastModified.
            preferences.edit().clear().apply();
        }
    }

    /**
     * One running sync: the cancelable task, the bus holding the callers' callbacks, and the
     * cached flow that all callers subscribe to. Disposing subscription cancels the task; that
     * Disposable is what PerfectLib.sessionHolder receives.
     */
    static class SyncSession {
        final Completable flow;
        final DownloadCancelable task;
        final Disposable subscription;
        final EventBus callbackHolder;

        SyncSession(DownloadCancelable task, EventBus callbackHolder, Completable flow) {
            this.task = task;
            this.flow = flow;
            this.callbackHolder = callbackHolder;
            this.subscription = Disposables.fromRunnable(task::cancel);
        }
    }

    /**
     * Gson target for the value returned by the rule script; the private no-arg constructor gives
     * an empty status and empty results when those fields are missing from the JSON.
     */
    @Gsonlizable
    static class RecommendationResponse {
        final String status;
        final RecommendationResults results;

        private RecommendationResponse() {
            status = "";
            results = new RecommendationResults();
        }
    }

    @Gsonlizable
    private static class RecommendationResults {
        final List<Object> attributes = Collections.emptyList();
        /**
         * Only products is read, in fetchRecommendedProducts; the empty defaults are kept when the
         * JSON lacks the key.
         */
        final List<ProductScore> products = Collections.emptyList();
    }

    /**
     * One ranked entry: pid is matched against product guids in the local table, and score is
     * passed on into HairCareProduct.
     */
    @Gsonlizable
    static class ProductScore {
        final String pid;
        final int score;

        private ProductScore() {
            pid = "";
            score = 0;
        }
    }

    /**
     * Survey result set by the latest survey view and cleared by clearAll; volatile so a read on
     * any thread sees the latest write.
     */
    volatile String recommendationId;
    /*package*/ final File recommendationDir = new File(DownloadPaths.getHairCarePath(), "recommendation");

    /*package*/ final AtomicReference<SyncSession> syncSession = new AtomicReference<>();
    /*package*/ final AtomicBoolean busy = new AtomicBoolean();
    /**
     * Subscription to the current survey view's result; it is replaced on each getSurveyView so
     * only the newest view writes recommendationId.
     */
    private Disposable disposable = Disposables.empty();

    private HairCareSurvey() {
    }

    public static HairCareSurvey getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Builds the whole sync chain as a Completable without running it. parent is checked at each
     * stage so a cancel stops the chain before its next network or database step, and callback
     * receives progress through AppRuntime.postToMainThread.
     */
    final Completable syncServerInternal(DownloadCancelable parent, SyncServerCallback callback) {
        // Thumbnails are fetched to files only when the configured image source is FILE; otherwise
        // the last stage downloads nothing.
        final boolean downloadThumbnail = PerfectLib.configuration.imageSource == Configuration.ImageSource.FILE;
        Logger.info("HairCareSurvey", "[syncServerInternal] PerfectLib.configuration.imageSource=" + PerfectLib.configuration.imageSource);
        // share of the progress taken by the survey package download
        final double totalProgress = downloadThumbnail ? .15 : .25;
        // Image rows gathered while products are processed and written in the same transaction as
        // the products; it is synchronized because it is filled from the product pipeline and read
        // later in the database step.
        final Multimap<String, DownloadImage.Builder> imageState = Multimaps.synchronizedMultimap(ArrayListMultimap.create());
        return new HairCareRequests.GetProductIdList()
                .send()
                .map(response -> {
                    // First cancel check, after the ID list arrives and before any local work.
                    parent.throwIfCanceled();
                    return response.getResult();
                })
                .doOnSuccess(items -> {
                    Logger.info("HairCareSurvey", "[syncServerInternal] GetHairCareProductIDList succeed, hairCareProductIDs.size()=" + items.size());
                    AppRuntime.postToMainThread(() -> callback.progress(0.0));
                })
                // first: products that are new or changed on the server, second: products no longer on the server
                .map(items -> {
                    parent.throwIfCanceled();
                    // Indexes remote items by guid; Guava's uniqueIndex throws on a duplicate
                    // guid, and checkNotNull throws on a null item, so either fails the sync.
                    final Map<String, HairCareDataResponse.HairCareDataItem> remoteItems = Maps.uniqueIndex(items, item -> Preconditions.checkNotNull(item).guid);
                    final HairCareProductDao dao = HairCareProductDao.INSTANCE;
                    // Loads only the local rows whose guid is in the remote list, indexed the same
                    // way.
                    final Map<String, HairCareProduct2> localRecords = Maps.uniqueIndex(dao.getByGuids(DatabaseAccess.getReadableDatabase2(), ListUtils.copyOf(remoteItems.keySet())), HairCareProduct2::getGuid);
                    // A remote item counts as updated when no local row exists or its lastModified
                    // is strictly newer: remote 200 against local 150 is fetched, while 150
                    // against 150 is skipped.
                    final Map<String, HairCareDataResponse.HairCareDataItem> updatedItems = Maps.filterEntries(remoteItems, entry -> {
                        final HairCareProduct2 record = localRecords.get(Preconditions.checkNotNull(entry).getKey());
                        if (record == null) {
                            return true;
                        }
                        return entry.getValue().lastModified > record.getLastModified();
                    });
                    // Removed IDs are local guids absent from the remote list; Sets.filter returns
                    // a lazy view that is evaluated when it is copied on the next line.
                    final Set<String> removedIds = Sets.filter(dao.getAllGuids(DatabaseAccess.getReadableDatabase2()), id -> !remoteItems.containsKey(id));
                    // Copies both results into lists so the pair no longer depends on the maps or
                    // the database reads.
                    return Pair.create(ListUtils.copyOf(updatedItems.keySet()), ListUtils.copyOf(removedIds));
                })
                .doOnSuccess(pair -> AppRuntime.postToMainThread(() -> callback.progress(0.05)))
                .flatMap(pair -> {
                    parent.throwIfCanceled();
                    final List<String> updatedIds = pair.first;
                    final List<String> removedIds = pair.second;
                    final int size = updatedIds.size();
                    Logger.info("HairCareSurvey", "[syncServerInternal] " + size + " products need to be updated, downloadThumbnail=" + downloadThumbnail);
                    // One map and one counter serve every batch, so their state and the progress
                    // count carry across batches.
                    final Map<String, File> urlFileMap = new ConcurrentHashMap<>();
                    final AtomicInteger processedCount = new AtomicInteger();
                    // Requests product details 30 IDs at a time, one request after another, so 65
                    // IDs become batches of 30, 30 and 5. An empty list emits nothing, and the
                    // chain goes on with an empty record list.
                    return Observable.fromIterable(ListUtils.partition(updatedIds, 30))
                            .concatMap(ids -> new HairCareRequests.GetProductInfo(ids).send().toObservable())
                            .map(HairCareProductResponse::getResult)
                            // product processing covers progress 0.05 to 0.75
                            .concatMapSingle(products -> processProducts(products, downloadThumbnail, parent, imageState, urlFileMap)
                                    .doOnNext(record -> {
                                        // Progress per processed product over the 0.05 to 0.75
                                        // span: product 30 of 60 gives 30/60*0.7+0.05 = 0.40. size
                                        // is never zero here, because records are emitted only
                                        // from batches of updatedIds.
                                        final double progress = (double) processedCount.incrementAndGet() / size * 0.7 + 0.05;
                                        AppRuntime.postToMainThread(() -> callback.progress(progress));
                                    })
                                    .toList())
                            .collectInto(Collections.synchronizedList(new ArrayList<HairCareProduct2>()), List::addAll)
                            .doOnSuccess(records -> {
                                // Last cancel check before the database writes.
                                parent.throwIfCanceled();
                                final List<DownloadImage> removedImages = new ArrayList<>();
                                final SQLiteDatabase database = DatabaseAccess.getWritableDatabase2();
                                // Inserts or replaces the fetched products, deletes removed
                                // products together with their image rows, and stores the image
                                // rows gathered during processing, all within one transaction.
                                SqliteUtils.executeInTransaction(DatabaseAccess.getWritableDatabase2(), () -> {
                                    for (HairCareProduct2 record : records) {
                                        HairCareProductDao.INSTANCE.insertOrReplace(database, record);
                                    }
                                    for (String id : removedIds) {
                                        HairCareProductDao.INSTANCE.deleteByGuid(database, id);
                                        final DownloadImageDao imageDao = DownloadImageDao.INSTANCE;
                                        // The entries are read before their rows are deleted, so
                                        // their URLs and paths are still known.
                                        final List<DownloadImage> entries = imageDao.queryByReferenceId(database, id);
                                        imageDao.deleteByReferenceId(database, id);
                                        // images no longer referenced by any product are removed
                                        for (DownloadImage entry : entries) {
                                            // The URL is looked up after this product's rows are
                                            // gone, so an empty result means no remaining row
                                            // references the image.
                                            if (DownloadImageDao.INSTANCE.queryByUrl(database, entry.getUrl()).isEmpty()) {
                                                removedImages.add(entry);
                                            }
                                        }
                                    }
                                    for (DownloadImage.Builder builder : imageState.values()) {
                                        DownloadImageDao.INSTANCE.insertOrReplace(database, builder.build());
                                    }
                                });
                                // Files are deleted only after the transaction, and only for the
                                // images collected above; an entry without a path has nothing on
                                // disk to delete.
                                for (DownloadImage entry : removedImages) {
                                    Logger.info("HairCareSurvey", "[syncServerInternal] delete download image=" + entry.getUrl());
                                    if (!TextUtils.isEmpty(entry.getPath())) {
                                        FileUtils.deleteRecursive(new File(entry.getPath()));
                                    }
                                }
                                Logger.info("HairCareSurvey", "[syncServerInternal] " + records.size() + " products and " + imageState.size() + " images has been inserted or updated to database");
                                Logger.info("HairCareSurvey", "[syncServerInternal] " + removedImages.size() + " download images has been remove from database and file system");
                            });
                })
                .flatMap(records -> {
                    parent.throwIfCanceled();
                    // Product sync is done; this fetches the survey setting, whose result carries
                    // the package URL and lastModified.
                    return new HairCareRequests.GetRecommendation().send();
                })
                .flatMap(response -> {
                    parent.throwIfCanceled();
                    Logger.info("HairCareSurvey", "[syncServerInternal] GetHairCareRecommendation succeed, hairCareSurveyUrl=" + response.getResult().hairCareSurveyUrl);
                    final URI uri = URI.create(response.getResult().hairCareSurveyUrl);
                    final File surveyDir = recommendationDir;
                    final SdkHairCareSurveyResponse.SdkHairCareSurveyResult savedSetting = RecommendationStorage.loadRecommendation();
                    final SdkHairCareSurveyResponse.SdkHairCareSurveyResult latestSetting = response.getResult();
                    // Skips the download when the saved setting is at least as new: saved 100 and
                    // latest 100 keep the existing directory. With no saved setting, the package
                    // is downloaded.
                    if (savedSetting != null && latestSetting.lastModified <= savedSetting.lastModified) {
                        return Single.just(surveyDir);
                    }
                    // The package file is named after the last segment of the URL path, so
                    // .../pkg/survey.zip becomes survey.zip under the hair care path.
                    final File zipFile = new File(DownloadPaths.getHairCarePath(), new File(URI.create(response.getResult().hairCareSurveyUrl).getPath()).getName());
                    // The old survey directory is removed and recreated before the download, so no
                    // files from the previous package remain in it.
                    FileUtils.deleteRecursive(surveyDir);
                    surveyDir.mkdirs();
                    return new DownloadRequestBuilder()
                            .setFile(zipFile)
                            .setPriority(NetworkTaskManager.Priority.NORMAL)
                            .setUri(uri)
                            .setTempFile(surveyDir)
                            .build(Singletons.getSharedClient())
                            .startDownload(downloadProgress -> {
                                // Maps download progress onto the span after 0.75: half done with
                                // thumbnails gives 0.5*0.15+0.75 = 0.825, while without thumbnails
                                // the span is 0.25 and ends at 1.0.
                                final double progress = downloadProgress.getDoubleValue() * totalProgress + 0.7 + 0.05;
                                AppRuntime.postToMainThread(() -> callback.progress(progress));
                            })
                            .map(result -> result.getFile())
                            .doOnSuccess(file -> RecommendationStorage.saveRecommendation(latestSetting))
                            .doOnError(e -> {
                                Logger.warn("HairCareSurvey", "[syncServerInternal] Download hairCareSurvey failed", e);
                                FileUtils.deleteRecursive(surveyDir);
                            });
                })
                .flatMapObservable(surveyDir -> {
                    // Without file thumbnails nothing is downloaded, and the stage finishes at
                    // once.
                    if (!downloadThumbnail) {
                        return Observable.just(Collections.<File>emptyList());
                    }
                    Logger.info("HairCareSurvey", "[syncServerInternal] Start download the images that haven't downloaded");
                    // Queries the hair care image URLs the DAO reports as having no path; these
                    // are downloaded one at a time below.
                    final List<String> urls = DownloadImageDao.INSTANCE.queryUrlsWithoutPath(DatabaseAccess.getReadableDatabase2(), DownloadImageDao.Type.HAIR_CARE);
                    Logger.info("HairCareSurvey", "[syncServerInternal] " + urls.size() + " images need to be downloaded");
                    final int size = urls.size();
                    // image downloads cover the rest of the progress up to 1.0
                    final double startProgress = totalProgress + 0.75;
                    final AtomicInteger downloadedCount = new AtomicInteger();
                    return Observable.fromIterable(urls)
                            .concatMap(url -> downloadImage(url, parent)
                                    .doOnNext(file -> {
                                        Logger.info("HairCareSurvey", "[processProducts] Download success url=" + url);
                                        final SQLiteDatabase database = DatabaseAccess.getWritableDatabase2();
                                        // Stores the path and size right after each download, so
                                        // images already fetched keep their path if a later
                                        // download fails.
                                        DownloadImageDao.INSTANCE.updatePathAndSize(database, url, file.getAbsolutePath(), file.length());
                                        final double progress = (double) downloadedCount.incrementAndGet() / size * (1.0 - startProgress) + startProgress;
                                        AppRuntime.postToMainThread(() -> callback.progress(progress));
                                    })
                                    .doOnError(e -> Logger.error("HairCareSurvey", "[processProducts] Download failed url=" + url, e)))
                            .toList()
                            .doOnSuccess(files -> Logger.info("HairCareSurvey", "[syncServerInternal] Download images success"))
                            .toObservable();
                })
                .ignoreElements()
                .doOnComplete(() -> AppRuntime.postToMainThread(() -> callback.progress(1.0)));
    }

    /**
     * Deletes all hair care products, their image rows and files, the saved survey setting and the
     * survey directory on an io thread, then reports on the main thread. It refuses while a sync
     * is running and while another clearAll holds busy.
     */
    public void clearAll(ClearAllCallback callback) {
        Preconditions.checkNotNull(callback, "callback can't be null");
        ApiUsageEvent.HairCareSurveyApi.clearAll();
        Logger.info("HairCareSurvey", "[clearAll] start");
        // Fast path: an installed sync session makes clearAll fail with the syncing error.
        if (syncSession.get() != null) {
            AppRuntime.postToMainThread(() -> callback.onFailure(new HairCareSurveySyncingException()));
        } else if (busy.compareAndSet(false, true)) {
            // Re-checks syncSession under the lock that syncServer holds while it checks busy and
            // installs a session: either this sees the session and backs out, or syncServer sees
            // busy and refuses.
            synchronized (busy) {
                if (syncSession.get() != null) {
                    // busy must be reset before returning, or every later clearAll, syncServer and
                    // getSurveyView call would be refused.
                    busy.set(false);
                    AppRuntime.postToMainThread(() -> callback.onFailure(new HairCareSurveySyncingException()));
                    return;
                }
            }
            Completable.fromAction(() -> {
                final SQLiteDatabase database = DatabaseAccess.getWritableDatabase2();
                final Collection<String> filePaths = new HashSet<>();
                SqliteUtils.executeInTransaction(database, () -> {
                    final DownloadImageDao dao = DownloadImageDao.INSTANCE;
                    final DownloadImageDao.Type category = DownloadImageDao.Type.HAIR_CARE;
                    // File paths are read inside the transaction before the rows holding them are
                    // deleted; the files themselves are removed after the transaction.
                    filePaths.addAll(dao.queryPaths(database, category));
                    HairCareProductDao.INSTANCE.deleteAll(database);
                    dao.deleteByType(database, category);
                });
                RecommendationStorage.clearStorage();
                for (String path : filePaths) {
                    if (!TextUtils.isEmpty(path)) {
                        FileUtils.deleteRecursive(new File(path));
                    }
                }
                FileUtils.deleteRecursive(recommendationDir);
            }).doFinally(() -> {
                // doFinally releases busy on both success and error.
                busy.set(false);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                Logger.info("HairCareSurvey", "[clearAll] success");
                // With recommendationId cleared, getRecommendedProducts fails until a new survey
                // result arrives.
                recommendationId = null;
                callback.onSuccess();
            }, error -> {
                Logger.error("HairCareSurvey", "[clearAll] failed", error);
                callback.onFailure(error);
            });
        } else {
            AppRuntime.postToMainThread(() -> callback.onFailure(new IllegalStateException("clearAll() is running")));
        }
    }

    /**
     * Must be called on the main thread because it creates a WebView-backed view. It fails with
     * the syncing error during a sync, with IllegalStateException while busy is set, and with
     * NoHairCareSurveySettingException when index.html is absent from the survey directory.
     */
    public void getSurveyView(GetSurveyViewCallback callback) {
        ThreadChecks.assertMainThread();
        Preconditions.checkNotNull(callback, "callback can't be null");
        ApiUsageEvent.HairCareSurveyApi.getSurveyView();
        Logger.info("HairCareSurvey", "[getSurveyView] start");
        if (syncSession.get() != null) {
            AppRuntime.postToMainThread(() -> callback.onFailure(new HairCareSurveySyncingException()));
        } else if (busy.get()) {
            AppRuntime.postToMainThread(() -> callback.onFailure(new IllegalStateException("clearAll() is running")));
        } else if (!new File(recommendationDir, "index.html").exists()) {
            AppRuntime.postToMainThread(() -> callback.onFailure(new NoHairCareSurveySettingException()));
        } else {
            final HairCareSurveyView hairCareSurveyView = new HairCareSurveyView(AppRuntime.getAppContext());
            // Disposes the previous view's subscription first, so an older view can no longer
            // overwrite recommendationId.
            disposable.dispose();
            disposable = hairCareSurveyView.resultSubject
                    .subscribe(result -> recommendationId = result,
                            error -> Logger.error("HairCareSurvey", "[getSurveyView] survey failed.", error));
            hairCareSurveyView.getWebView().loadUrl(Uri.fromFile(new File(recommendationDir, "index.html")).toString());
            AppRuntime.postToMainThread(() -> callback.onSuccess(hairCareSurveyView));
        }
    }

    /**
     * Runs one batch through HairCareProductFunction one product at a time, in order, via
     * concatMap; imageState and urlFileMap are shared with the other batches of the same sync.
     */
    static Observable<HairCareProduct2> processProducts(List<HairCareProductResponse.ProductItem> products, boolean downloadThumbnail, DownloadCancelable parent, Multimap<String, DownloadImage.Builder> imageState, Map<String, File> urlFileMap) {
        Logger.info("HairCareSurvey", "[processProducts] " + products.size() + " products will be processed");
        return Observable.fromIterable(products)
                .concatMap(new HairCareProductFunction(downloadThumbnail, urlFileMap, parent, imageState))
                .doOnComplete(() -> Logger.info("HairCareSurvey", "[processProducts] " + products.size() + " products has been processed"));
    }

    /**
     * Wraps a one-URL download in an Observable: fromCallable blocks on the future on an io
     * thread, ignoring interrupts, and emits the first returned file; a failed future surfaces as
     * an error.
     */
    static Observable<File> downloadImage(String url, DownloadCancelable parent) {
        return Observable.fromCallable(() -> Uninterruptibles.getUninterruptibly(
                        ImageDownloader.downloadImages(Collections.singletonList(new ImageDownloader.ImageDownloadTask(url)), NetworkTaskManager.Priority.LOW, parent)
                                .map(files -> files.get(0))
                                .toFuture()))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Requires a survey result from getSurveyView and a saved survey setting. The rule script plus
     * a getRecommendationResult call is built on an io thread and evaluated in a fresh WebView on
     * the main thread, and the script's value goes to fetchRecommendedProducts.
     */
    public void getRecommendedProducts(HairAnalysisData hairAnalysisData, GetRecommendedProductsCallback callback) {
        Preconditions.checkNotNull(hairAnalysisData, "data can't be null");
        Preconditions.checkNotNull(callback, "callback can't be null");
        ApiUsageEvent.HairCareSurveyApi.getRecommendedProducts();
        Logger.info("HairCareSurvey", "[getRecommendedProducts] start");
        // Reads the volatile field once, so the check and the script use the same value.
        final String surveyResult = recommendationId;
        if (surveyResult == null) {
            AppRuntime.postToMainThread(() -> callback.onFailure(new NoSurveyResultException()));
        } else if (busy.get()) {
            AppRuntime.postToMainThread(() -> callback.onFailure(new IllegalStateException("clearAll() is running")));
        } else {
            Single.fromCallable(() -> {
                        final SdkHairCareSurveyResponse.SdkHairCareSurveyResult setting = RecommendationStorage.loadRecommendation();
                        if (setting == null) {
                            throw new NoHairCareSurveySettingException();
                        }
                        // The rule and the survey result are inserted as they are, while the label
                        // is escaped to sit inside the double quotes; a label a"b is written as
                        // a\"b.
                        final String call = String.format("getRecommendationResult(%s, \"%s\", %s);", setting.surveyRecommendRule, escapeJsString(String.valueOf(hairAnalysisData.getLabel())), surveyResult);
                        // The semicolon and newline separate the rule script from the call, so the
                        // evaluated value is the call's result.
                        return setting.recoRuleJS + ";\n" + call;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(script -> {
                        // A WebView needs the main thread, hence the observeOn above; it is
                        // destroyed once the value arrives.
                        final WebView webView = new WebView(AppRuntime.getAppContext());
                        webView.getSettings().setJavaScriptEnabled(true);
                        // The value arrives as the JSON form of the call's result, which
                        // fetchRecommendedProducts parses.
                        webView.evaluateJavascript(script, value -> {
                            fetchRecommendedProducts(value, callback);
                            webView.destroy();
                        });
                    }, error -> {
                        Logger.error("HairCareSurvey", "[getRecommendedProducts] failed", error);
                        callback.onFailure(error);
                    });
        }
    }

    private static String escapeJsString(String value) {
        final StringBuilder builder = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\':
                    builder.append("\\\\");
                    break;
                case '"':
                    builder.append("\\\"");
                    break;
                case '\'':
                    builder.append("\\'");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<' || c == '>') {
                        builder.append(String.format("\\u%04x", (int) c));
                    } else {
                        builder.append(c);
                    }
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Parses the script's value into RecommendationResponse, loads the matching products by guid,
     * and keeps the scored entries found locally, in the script's order, each wrapped with its
     * score and the configured image source. Parsing and lookup run on io, and the callback runs
     * on the main thread.
     */
    static void fetchRecommendedProducts(String id, GetRecommendedProductsCallback callback) {
        Single.fromCallable(() -> GsonHolder.gson.fromJson(id, RecommendationResponse.class))
                .map(response -> {
                    Logger.info("HairCareSurvey", "[parseRecommendationResult] get " + response.results.products.size() + " products, status=" + response.status);
                    final ImmutableList<String> productIds = FluentIterable.from(response.results.products).transform(score -> Preconditions.checkNotNull(score).pid).toList();
                    // uniqueIndex throws on a duplicate guid in the query result, and that error
                    // reaches onFailure.
                    final Map<String, HairCareProduct2> records = Maps.uniqueIndex(HairCareProductDao.INSTANCE.getByGuids(DatabaseAccess.getReadableDatabase2(), productIds), HairCareProduct2::getGuid);
                    Logger.info("HairCareSurvey", "[parseRecommendationResult] match " + records.size() + " products from database");
                    return FluentIterable.from(response.results.products)
                            .filter(score -> records.containsKey(Preconditions.checkNotNull(score).pid))
                            .transform(score -> new HairCareProduct(Preconditions.checkNotNull(records.get(Preconditions.checkNotNull(score).pid)), score.score, PerfectLib.configuration.imageSource))
                            .toList();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConsumerSingleObserver<>(products -> {
                    Logger.info("HairCareSurvey", "[parseRecommendationResult] success");
                    callback.onSuccess(products);
                }, error -> {
                    Logger.error("HairCareSurvey", "[parseRecommendationResult] failed", error);
                    callback.onFailure(error);
                }));
    }

    /**
     * Starts a sync or joins the one already running and returns its shared cancelable; during
     * clearAll the caller gets a failure and the no-op cancelable. Each caller's callback gets its
     * own subscription to the cached flow; a cancellation is only logged, while other errors pass
     * through ErrorConverter.
     */
    public Cancelable syncServer(SyncServerCallback callback) {
        Preconditions.checkNotNull(callback, "callback can't be null");
        ApiUsageEvent.HairCareSurveyApi.syncServer();
        Logger.info("HairCareSurvey", "[syncServer] start");
        final SyncSession session;
        // The check of busy and the install of the session happen under the same lock that
        // clearAll uses for its re-check.
        synchronized (busy) {
            if (busy.get()) {
                AppRuntime.postToMainThread(() -> callback.onFailure(new IllegalStateException("clearAll() is running")));
                return DownloadCancelable.NOP;
            }
            session = getSyncSession();
        }
        // Registered on the session's bus, which is handed to the progress callback built in
        // getSyncSession.
        session.callbackHolder.register(SyncServerCallback.class, callback);
        // The first subscription to the cached flow starts the sync; later callers receive the
        // same result.
        final Disposable subscription = session.flow.subscribe(() -> {
            Logger.info("HairCareSurvey", "[syncServer] succeed");
            callback.onSuccess();
        }, error -> {
            if (error instanceof TaskCanceledException) {
                Logger.warn("HairCareSurvey", "[syncServer] canceled.", error);
            } else {
                Logger.error("HairCareSurvey", "[syncServer] failed.", error);
                callback.onFailure(ErrorConverter.convert(error));
            }
        });
        // Cancelling the task also disposes this caller's subscription and clears the
        // SyncServerCallback entries from the bus.
        session.task.addDisposableList(Collections.singletonList(Disposables.fromRunnable(() -> {
            subscription.dispose();
            session.callbackHolder.clearType(SyncServerCallback.class);
        })));
        // Lets PerfectLib's session holder cancel the task by disposing the session's
        // subscription.
        PerfectLib.sessionHolder.add(session.subscription);
        return session.task;
    }

    /**
     * Returns the installed session or installs a new one. The new flow is deferred so nothing
     * runs until it is subscribed, is observed on the main thread, clears syncSession when it
     * ends, and is cached so joined callers share one run.
     */
    private SyncSession getSyncSession() {
        // A new cancelable and bus are made on every call but kept only if this call installs its
        // session.
        final Pair<DownloadCancelable, EventBus> pair = Pair.create(new DownloadCancelable("HairCareSurvey#syncServer"), new EventBus());
        final Completable flow =
                Completable.defer(() -> syncServerInternal(pair.first, new SurveyProgressCallback(this, pair)))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> syncSession.set(null))
                        .cache();
        SyncSession session;
        // compareAndSet from null lets one concurrent caller win; a losing caller loops and
        // returns the winner's session.
        do {
            session = syncSession.get();
            if (session != null)
                return session;
            session = new SyncSession(pair.first, pair.second, flow);
        } while (!syncSession.compareAndSet(null, session));
        return session;
    }
}
