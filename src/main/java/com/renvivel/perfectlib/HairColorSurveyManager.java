/*
 * Runs the hair color survey as a process-wide singleton. A sync runs the RecommendationSyncTask
 * step, requests the app setting and downloads the survey ZIP into recommendationDir.
 * getSurveyView loads the extracted index.html in a SurveyView, and recommendationResult holds the
 * survey answer that getRecommendedProducts works from. Static helpers build a script from the
 * saved setting and the answer, evaluate it in a WebView, and reduce the returned GUIDs with
 * NameValidator. syncTask, the clearing flag and this object's monitor keep sync and clear apart:
 * clearAll refuses while a sync is pending, and sync, survey-view and product calls fail while a
 * clear is running.
 */
package com.renvivel.perfectlib;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Pair;
import android.webkit.WebView;

import util.Checks;
import app.download2.DownloadRequestBuilder;
import app.download2.Pair2;
import app.download.BaseResponse;
import app.download.Singletons;
import app.endpoints.DownloadPaths;
import app.common.AppRuntime;
import app.json.gson.GsonHolder;
import app.core.DatabaseAccess;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircolor.HairColorTasks;
import app.thread.ThreadChecks;
import app.prefs.DatabaseSharedPreferences;
import app.prefs.EventBus;
import app.prefs.FileUtils;
import app.prefs.Logger;
import app.prefs.PrefsWrapperImpl;

import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.exceptions.NoSurveyResultException;
import com.renvivel.perfectlib.exceptions.NoSurveySettingException;
import com.renvivel.perfectlib.exceptions.SurveySyncingException;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.internal.ErrorConverter;
import com.renvivel.perfectlib.internal.TaskCanceledException;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDao2;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDao;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircolor.HairColorRecommendationResponse;

import java.io.File;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import app.download2.NetworkTaskManager.Priority;

final class HairColorSurveyManager
{
    /**
     * Initialization-on-demand holder: INSTANCE is built on the first getInstance call, and JVM
     * class initialization guarantees it is created once even when several threads call at the
     * same time.
     */
    private static final class InstanceHolder
    {
        static final HairColorSurveyManager INSTANCE = new HairColorSurveyManager();
    }

    /**
     * The last survey answer, read once per getRecommendedProducts call; null sends that call down
     * its no-result branch, and clearRecommendationResult sets it back to null. It is volatile so
     * a value written on one thread is seen on others without locking.
     */
    volatile String recommendationResult;

    public static HairColorSurveyManager getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    private HairColorSurveyManager()
    {

    }

    /**
     * Folder holding the extracted survey, with index.html at its root; downloadSurvey empties and
     * refills it, and clearAllInternal deletes it.
     */
    final File recommendationDir = new File(DownloadPaths.getHairColorPath(), "recommendation");

    /**
     * Holds the pending sync request, or null; while it is non-null, clearAll and getSurveyView
     * refuse, and resetSyncTask sets it back to null.
     */
    final AtomicReference<RecommendationHandler.SyncRequest> syncTask = new AtomicReference<>();

    /**
     * True while a clear is running; clearAllInternal sets it under this object's lock, and
     * resetClearing sets it back to false.
     */
    final AtomicBoolean clearing = new AtomicBoolean();

    /**
     * Returns the pending request or publishes a new one. The pair and the Completable are built
     * before the loop, so a caller that loses the race simply discards them. defer keeps the sync
     * from starting until the first subscription, and cache() makes every later subscriber share
     * that one run instead of starting another. The loop repeats only when syncTask changes
     * between get and compareAndSet.
     */
    private RecommendationHandler.SyncRequest obtainSyncTask()
    {
        Pair<DownloadCancelable, EventBus> pair = Pair.create(new DownloadCancelable("HairColorSurvey#syncServer"), new EventBus());
        Completable task = Completable.defer(UnPairCallable.create(this, pair)).doFinally(HairCareClearAction.create(this)).cache();
        while (true)
        {
            RecommendationHandler.SyncRequest existingRequest = syncTask.get();
            if (existingRequest != null)
            {
                return existingRequest;
            }
            RecommendationHandler.SyncRequest request = new RecommendationHandler.SyncRequest(pair.first, pair.second, task);
            if (syncTask.compareAndSet(null, request))
            {
                return request;
            }
        }
    }

    /*package*/ final Completable syncServerInternal(DownloadCancelable lock, RecommendationHandler.SyncServerCallback syncServerCallback)
    {
       // Both defers delay building each step until subscription, so nothing runs until the cached
       // task is first subscribed, and the setting request starts only after the
       // RecommendationSyncTask completable finishes. ignoreElement drops the Single's value from
       // HairColorFunction, so only completion or an error reaches RecommendationSyncAction.
       return Completable.defer(RecommendationSyncTask.create(this, syncServerCallback))
                .andThen(Single.defer(DefaultSettingsCallable.getInstance()))
                .map(ResultValueMapper.instance())
                .doOnSuccess(HairColorResultConsumer.create(syncServerCallback))
                .flatMap(HairColorFunction.create(this, lock, syncServerCallback))
                .ignoreElement()
                .doOnComplete(RecommendationSyncAction.create(syncServerCallback));
    }

    /**
     * Joins or starts the shared sync. The clearing check and obtainSyncTask sit in one block
     * synchronized on this object, the same lock clearAllInternal takes, so a new sync and a new
     * clear can't both pass their checks. While a clear runs it throws IllegalStateException to
     * its caller; syncServer turns that into a posted failure.
     */
    public RecommendationHandler.SyncRequest startSyncServer(final RecommendationHandler.SyncServerCallback callback)
    {
        Checks.checkNotNull(callback, "progressCallback can't be null");

        final RecommendationHandler.SyncRequest syncRequest;
        synchronized (this)
        {
            if (clearing.get())
            {
                throw new IllegalStateException("clearAll() is running");
            }

            syncRequest = obtainSyncTask();
        }

        // The callback is stored on the request's EventBus under the SyncServerCallback type;
        // unregisterSyncCallbacks later drops that whole type.
        syncRequest.callback.register(RecommendationHandler.SyncServerCallback.class, callback);

        // When the request's task is disposed, RecommendationCompleter runs for this request.
        syncRequest.task.addDisposables(
                Disposables.fromAction(RecommendationCompleter.create(syncRequest)));

        PerfectLib.sessionHolder.add(syncRequest.disposable);

        return syncRequest;
    }

    public Completable clearAll()
    {
        Logger.info("HairColorSurvey", "[clearAll] start");
        return Completable.fromRunnable(ReleaseRunnable.create(this))
                .subscribeOn(Schedulers.io())
                .doAfterTerminate(ActionRunner.create(this))
                .doFinally(DeferredAction.create(this))
                .doOnComplete(ClearAllLogAction.getInstance())
                .doOnError(ThrowableConsumer2.instance())
        ;
    }

    /**
     * Any exception from startSyncServer, for example a clear already running, is posted to the
     * callback on the main thread, and DownloadCancelable.NOP is returned in place of the sync's
     * task. A null callback still throws directly, because the check runs before the try.
     */
    public Cancelable syncServer(final RecommendationHandler.SyncServerCallback callback)
    {

        Checks.checkNotNull(callback, "callback can't be null");

        Logger.info("HairColorSurvey", "[syncServer] start");

        final RecommendationHandler.SyncRequest request;

        try
        {
            request = startSyncServer(callback);
        }
        catch (final Throwable t)
        {
            AppRuntime.postToMainThread(SyncServerErrorRunnable2.create(callback, t));
            return DownloadCancelable.NOP;
        }

        // subscription is the request's shared cached Completable, and each caller subscribes to
        // it separately. The disposable is added to the request's task, so the handle returned to
        // the caller holds it.
        Disposable disposable = request.subscription
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SyncServerAction2.create(callback), RecommendationSyncErrorConsumer.create(callback))
                ;

        request.task.addDisposables(disposable);
        return request.task;
    }

    /**
     * The field is read once into a local, so the null check and the later use see the same value
     * even if another thread changes it. A missing answer is reported before a running clear.
     * Otherwise the work runs on the io scheduler and the callback runs on the main thread.
     */
    public void getRecommendedProducts(final RecommendationHandler.GetRecommendedProductsCallback callback)
    {
        Checks.checkNotNull(callback, "callback can't be null");
        Logger.info("HairColorSurvey", "[getRecommendedProducts] start");

        String result = recommendationResult;
        if (result == null)
        {
            AppRuntime.postToMainThread(RecommendedProductsRunnable2.of(callback));
        }
        else if (clearing.get())
        {
            AppRuntime.postToMainThread(RecommendationCallbackRunnable.create(callback));
        }
        else
        {
            Single.fromCallable(KeyedCallable.create(result))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RecommendedProductsConsumer2.create(callback), RecommendedProductsErrorHandler2.create(callback));
        }
    }

    /**
     * Subscription to the newest SurveyView's results; getSurveyView replaces it, and that method
     * is confined to the main thread, so no lock guards it.
     */
    private Disposable viewSubscription = Disposables.empty();

    /**
     * Must be called on the main thread, since it builds a WebView. The branches are tested in
     * this order: a pending sync, then a running clear, then a missing index.html. Every outcome,
     * success included, is posted to the main thread instead of being delivered within this call.
     */
    public void getSurveyView(final RecommendationHandler.GetSurveyViewCallback callback)
    {
        ThreadChecks.assertMainThread();
        Checks.checkNotNull(callback, "callback can't be null");
        Logger.info("HairColorSurvey", "[getSurveyView] start");
        if (syncTask.get() != null)
        {
            AppRuntime.postToMainThread(SurveyViewRunnable5.create(callback));
        }
        else if (this.clearing.get())
        {
            AppRuntime.postToMainThread(SurveyViewRunnable2.create(callback));
        }
        else
        {
            File index = new File(recommendationDir, "index.html");
            if (!index.exists())
            {
                AppRuntime.postToMainThread(SurveyViewTask.create(callback));
            }
            else
            {
                SurveyView view = new SurveyView(AppRuntime.getAppContext());
                // Disposing the old subscription first leaves only the newest view's resultSubject
                // subscribed, so results from earlier views are ignored.
                viewSubscription.dispose();
                viewSubscription = view.resultSubject
                        .subscribe(OwnerStringSetter.create(this), ThrowableCallbackSingleton.getInstance());
                WebView webView = view.getWebView();
                webView.loadUrl(Uri.fromFile(index).toString());
                AppRuntime.postToMainThread(SurveyViewNotifier.create(callback, view));
            }
        }
    }

    /*not private*/ static void parseRecommendationResult(String result, final RecommendationHandler.GetRecommendedProductsCallback callback)
    {
        // HairColorStringCallable and SurveyResultFunction run on the io scheduler, and the
        // handlers receive success or failure on the main thread.
        Single.fromCallable(HairColorStringCallable.create(result))
                .flatMap(SurveyResultFunction.instance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(RecommendedProductsHandler.create(callback), RecommendedProductsErrorConsumer2.create(callback)));
    }

    /**
     * Only the first SKU GUID listed for the item is checked, so an item with no SKUs counts as
     * unavailable and any SKUs after the first are ignored.
     */
    static boolean isSkuAvailable(String guid)
    {
        SQLiteDatabase database = DatabaseAccess.getReadableDatabase2();
        List<String> skuGuids = SkuDao2.getSkuGuidsByItemGuid(database, guid);
        if (skuGuids.isEmpty())
        {
            return false;
        }
        return SkuDao.existsSkuGuid(database, skuGuids.get(0));
    }

    static RecommendationResponse parseRecommendationResponse(String json)
    {
        return GsonHolder.gson.fromJson(json, RecommendationResponse.class);
    }

    static void notifyProductsClearing(RecommendationHandler.GetRecommendedProductsCallback callback)
    {
        callback.onFailure(new IllegalStateException("clearAll() is running"));
    }

    static void notifyProductsFailure(RecommendationHandler.GetRecommendedProductsCallback callback, Throwable throwable)
    {
        Logger.error("HairColorSurvey", "[getRecommendedProducts] failed", throwable);
        callback.onFailure(throwable);
    }

    static void notifyNoSurveySetting(RecommendationHandler.GetSurveyViewCallback callback)
    {
        callback.onFailure(new NoSurveySettingException());
    }

    static void notifySyncFailure(RecommendationHandler.SyncServerCallback callback, Throwable throwable)
    {
        callback.onFailure(throwable);
    }

    static void clearRecommendationResult(HairColorSurveyManager manager)
    {
        manager.recommendationResult = null;
    }

    static void logSurveyFailure(Throwable throwable)
    {
        Logger.error("HairColorSurvey", "[getSurveyView] survey failed.", throwable);
    }

    /**
     * Builds JavaScript that first runs the saved recommendedRuleJS and then calls
     * getRecommendationResult, with the saved rule and the answer inserted as raw text, so both
     * must already be valid JavaScript expressions. For example, rule {a:1} and answer [2] produce
     * "<rule JS>;\ngetRecommendationResult({a:1}, [2]);". It throws NoSurveySettingException when
     * no setting has been saved.
     */
    static String buildRecommendationScript(String surveyResult)
    {
        HairColorRecommendationResponse.HairColorRecommendationResult data = RecommendationPreferences.getRecommendationData();
        if (data == null)
        {
            throw new NoSurveySettingException();
        }
        String call = String.format("getRecommendationResult(%s, %s);", data.surveyRecommendRule, surveyResult);
        return data.recommendedRuleJS + ";\n" + call;
    }

    static void logClearAllSuccess()
    {
        Logger.info("HairColorSurvey", "[clearAll] success");
    }

    static void notifyNoSurveyResult(RecommendationHandler.GetRecommendedProductsCallback callback)
    {
        callback.onFailure(new NoSurveyResultException());
    }

    static void notifySurveyViewClearing(RecommendationHandler.GetSurveyViewCallback callback)
    {
        callback.onFailure(new IllegalStateException("clearAll() is running"));
    }

    static void postSyncProgress(RecommendationHandler.SyncServerCallback callback)
    {
        AppRuntime.postToMainThread(SyncServerRunnable3.create(callback));
    }

    /**
     * Under the manager's lock, it refuses with SurveySyncingException while a sync is pending and
     * with IllegalStateException while another clear holds the flag, then sets clearing. The
     * deletions run outside the lock. clearing stays true until resetClearing runs, and until then
     * sync, survey-view and product calls keep failing.
     */
    static void clearAllInternal(HairColorSurveyManager manager)
    {
        synchronized (manager)
        {
            if (manager.syncTask.get() != null)
            {
                throw new SurveySyncingException();
            }
            if (!manager.clearing.compareAndSet(false, true))
            {
                throw new IllegalStateException("clearAll() is running");
            }
        }
        RecommendationPreferences.clearRecommendationData();
        FileUtils.deleteRecursive(manager.recommendationDir);
    }

    static SingleSource requestAppSetting()
    {
        return new HairColorTasks.GetAppSetting().execute();
    }

    static void notifySurveyViewSyncing(RecommendationHandler.GetSurveyViewCallback callback)
    {
        callback.onFailure(new SurveySyncingException());
    }

    static void notifySyncProgressDone(RecommendationHandler.SyncServerCallback callback)
    {
        callback.progress(1.0);
    }

    /**
     * Empties the slot so the next startSyncServer builds a fresh request instead of joining the
     * finished one.
     */
    static void resetSyncTask(HairColorSurveyManager manager)
    {
        manager.syncTask.set(null);
    }

    /**
     * 0.5625 is the same value postDownloadProgress reports for a download value of 0.
     */
    static void notifyDownloadProgressDone(RecommendationHandler.SyncServerCallback callback)
    {
        callback.progress(0.5625);
    }

    static void notifySyncSuccess(RecommendationHandler.SyncServerCallback callback)
    {
        Logger.info("HairColorSurvey", "[syncServer] succeed");
        callback.onSuccess();
    }

    static CompletableSource createSyncSource(HairColorSurveyManager manager, Pair pair)
    {
        return manager.syncServerInternal((DownloadCancelable) pair.first, new ProgressRelayCallback(manager, pair));
    }

    /**
     * Runs the SKU handler's hair-dye sync and keeps only the first element of the pair it
     * returns; requireNonNull rejects a missing SKU handler before any call is made on it.
     */
    static CompletableSource syncHairDyeSkus(HairColorSurveyManager manager, RecommendationHandler.SyncServerCallback callback)
    {
        return Checks.requireNonNull(PerfectLib.getSkuHandler()).syncServerByEffectImpl(MakeupEffect.HAIR_DYE, new RecommendationSyncAdapter(manager, callback)).first;
    }

    /**
     * Logs the GUID count and the status, then keeps only the GUIDs NameValidator accepts. For
     * example, 5 returned GUIDs of which 3 pass give a 3-element list, and UnListConsumer sees
     * that filtered list. An empty recommendGuids gives an empty list, not an error.
     */
    static SingleSource matchRecommendedGuids(RecommendationResponse response)
    {
        Logger.info("HairColorSurvey",
                "[parseRecommendationResult] get " + response.results.recommendGuids.size() + " guids, status=" + response.status);
        return Observable.fromIterable(response.results.recommendGuids).filter(NameValidator.getInstance()).toList().doOnSuccess(UnListConsumer.getInstance());
    }

    /**
     * Cancellation is checked before any work and again just before the download starts. For the
     * reuse test, a saved lastModified of 100 with a server value of 100 returns the existing
     * folder, while a server value of 101 triggers a fresh download. The new setting is saved only
     * when the download succeeds.
     */
    static SingleSource downloadSurvey(HairColorSurveyManager manager, DownloadCancelable cancelable,
            RecommendationHandler.SyncServerCallback callback,
            HairColorRecommendationResponse response)
    {
        cancelable.throwIfCanceled();
        Logger.info("HairColorSurvey",
                "[syncServerInternal] GetHairColorAppSetting succeed, surveyUrl=" + response.result.surveyUrl);
        URI uri = URI.create(response.result.surveyUrl);
        File dir = manager.recommendationDir;
        HairColorRecommendationResponse.HairColorRecommendationResult saved = RecommendationPreferences.getRecommendationData();
        HairColorRecommendationResponse.HairColorRecommendationResult result = response.result;
        // The extracted survey is reused unless the server copy is newer
        if (saved != null && result.lastModified <= saved.lastModified)
        {
            return Single.just(dir);
        }
        // The ZIP file is named after the last segment of the survey URL's path (a path ending in
        // /a/survey.zip gives survey.zip) and sits beside the recommendation folder.
        File file = new File(DownloadPaths.getHairColorPath(), new File(URI.create(response.result.surveyUrl).getPath()).getName());
        // The folder is emptied and recreated before the download, so no files from an earlier
        // survey remain.
        FileUtils.deleteRecursive(dir);
        dir.mkdirs();
        cancelable.throwIfCanceled();
        return new DownloadRequestBuilder().setFile(file).setPriority(Priority.NORMAL).setUri(uri).setTempFile(dir)
                .build(Singletons.getSharedClient()).startDownload(SyncServerConsumer.create(callback)).map(ResultKeyMapper.instance())
                .doOnSuccess(HairColorFileConsumer.create(result)).doOnError(FileErrorConsumer.create(dir));
    }

    /**
     * Each WebView serves one evaluation: its result goes to parsing, and the view is destroyed
     * right after.
     */
    static void onJavascriptResult(RecommendationHandler.GetRecommendedProductsCallback callback, WebView view, String result)
    {
        parseRecommendationResult(result, callback);
        view.destroy();
    }

    /**
     * Creates a fresh WebView with JavaScript enabled for each script. WebViewValueReceiver gets
     * both the callback and this view. Android requires this to run on the main thread.
     */
    static void evaluateRecommendationScript(RecommendationHandler.GetRecommendedProductsCallback callback, String script)
    {
        WebView view = new WebView(AppRuntime.getAppContext());
        view.getSettings().setJavaScriptEnabled(true);
        view.evaluateJavascript(script, WebViewValueReceiver.create(callback, view));
    }

    static void notifyParseFailure(RecommendationHandler.GetRecommendedProductsCallback callback, Throwable throwable)
    {
        Logger.error("HairColorSurvey", "[parseRecommendationResult] failed", throwable);
        callback.onFailure(throwable);
    }

    static void notifyParseSuccess(RecommendationHandler.GetRecommendedProductsCallback callback, List list)
    {
        Logger.info("HairColorSurvey", "[parseRecommendationResult] success");
        callback.onSuccess(list);
    }

    static void notifySurveyViewReady(RecommendationHandler.GetSurveyViewCallback callback, SurveyView view)
    {
        callback.onSuccess(view);
    }

    static void notifySyncProgress(RecommendationHandler.SyncServerCallback callback, double progress)
    {
        callback.progress(progress);
    }

    static void postSettingProgress(RecommendationHandler.SyncServerCallback callback,
            HairColorRecommendationResponse response)
    {
        AppRuntime.postToMainThread(RecommendationNotifier.create(callback));
    }

    /**
     * Cancellation is only logged at debug level and never reaches the callback; every other error
     * is logged and passed through ErrorConverter before onFailure.
     */
    static void handleSyncError(RecommendationHandler.SyncServerCallback callback, Throwable throwable)
    {
        if (throwable instanceof TaskCanceledException)
        {
            Logger.debug("HairColorSurvey", "[syncServer] canceled.", throwable);
        }
        else
        {
            Logger.error("HairColorSurvey", "[syncServer] failed.", throwable);
            callback.onFailure(ErrorConverter.convert(throwable));
        }
    }

    /**
     * Worked values: a download value of 0 reports 0.5625, 0.5 reports 0.78125, and 1 reports 1.0.
     * The two ends match the values of notifyDownloadProgressDone and notifySyncProgressDone.
     */
    static void postDownloadProgress(RecommendationHandler.SyncServerCallback callback, Pair2.ImageResult progress)
    {
        // The survey download covers the last 0.4375 of the overall progress
        AppRuntime.postToMainThread(RecommendationSyncRunnable.of(callback, progress.getDoubleValue() * 0.4375 + 0.4375 + 0.125));
    }

    /**
     * Removes every SyncServerCallback on the request's bus, not just one caller's.
     */
    static void unregisterSyncCallbacks(RecommendationHandler.SyncRequest request)
    {
        request.callback.clearType(RecommendationHandler.SyncServerCallback.class);
    }

    static void resetClearing(HairColorSurveyManager manager)
    {
        manager.clearing.set(false);
    }

    static void saveRecommendationData(HairColorRecommendationResponse.HairColorRecommendationResult result,
            File file)
    {
        RecommendationPreferences.saveRecommendationData(result);
    }

    static void handleDownloadFailure(File file, Throwable throwable)
    {
        Logger.debug("HairColorSurvey", "[syncServerInternal] Download survey ZIP failed", throwable);
        FileUtils.deleteRecursive(file);
    }

    static void logClearAllFailure(Throwable throwable)
    {
        Logger.error("HairColorSurvey", "[clearAll] failed", throwable);
    }

    static void logMatchedGuids(List list)
    {
        Logger.info("HairColorSurvey", "[parseRecommendationResult] match " + list.size() + " guids from database");
    }

    @Gsonlizable
    private static class RecommendationResults
    {
        /**
         * Defaults to an empty list, so a response without recommendGuids yields zero matches
         * instead of a null list.
         */
        List<String> recommendGuids = Collections.emptyList();
    }

    /*not private*/
    @Gsonlizable
    static class RecommendationResponse
    {
        final String status;
        final RecommendationResults results;

        /**
         * Gson builds responses through this no-arg constructor, so status and results keep these
         * defaults whenever the JSON omits them.
         */
        private RecommendationResponse()
        {
            status = "";
            results = new RecommendationResults();
        }
    }

    private static final class RecommendationPreferences
    {

        /**
         * Created once, when RecommendationPreferences is first used, by wrapping the
         * DatabaseSharedPreferences store named HairColorRecommendationPreferences.
         */
        private static final SharedPreferences prefs = make();

        static HairColorRecommendationResponse.HairColorRecommendationResult getRecommendationData()
        {
            // Parses the stored JSON on every call, so each caller gets a new object, and changes
            // made to it are not saved.
            String json = prefs.getString("HAIR_COLOR_RECOMMENDATION_DATA", "");
            return json != null ? BaseResponse.GSON.fromJson(json, HairColorRecommendationResponse.HairColorRecommendationResult.class) : null;
        }

        static void saveRecommendationData(HairColorRecommendationResponse.HairColorRecommendationResult result)
        {
            String json = GsonHolder.stringGson.toJson(result);
            // commit() writes synchronously, so the new lastModified is stored before the next
            // reuse check in downloadSurvey.
            prefs.edit().putString("HAIR_COLOR_RECOMMENDATION_DATA", json).commit();
        }

        static void clearRecommendationData()
        {
            // clear() wipes the whole store, not only HAIR_COLOR_RECOMMENDATION_DATA, so any other
            // key kept here is removed too.
            prefs.edit().clear().apply();
        }

        private static SharedPreferences make()
        {
            DatabaseSharedPreferences original = DatabaseSharedPreferences.getInstance("HairColorRecommendationPreferences");
            return new PrefsWrapperImpl(original);
        }
    }
}
