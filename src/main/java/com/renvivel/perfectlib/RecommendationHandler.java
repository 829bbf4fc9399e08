/*
 * Entry point for recommendation features, reached through a singleton created on first access.
 * Each request checks its arguments for null and records an API usage event. Typed requests go to
 * HairColorSurveyManager for HAIR_DYE, and any other value throws IllegalArgumentException. The
 * all-types syncServer collects one SyncRequest per type. startSync then runs their Completables
 * together on the io scheduler and reports once to the callback, while one DownloadCancelable
 * links cancellation between itself and each request's task.
 */
package com.renvivel.perfectlib;

import static com.google.common.base.Preconditions.checkNotNull;
import static io.reactivex.disposables.Disposables.fromAction;
import static app.thread.ThreadChecks.assertMainThread;

import analytics.ApiUsageEvent;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.internal.ErrorConverter;
import com.renvivel.perfectlib.internal.TaskCanceledException;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.Completable;
import io.reactivex.Observable;
import app.common.AppRuntime;
import io.reactivex.schedulers.Schedulers;
import app.prefs.EventBus;
import app.prefs.Logger;

import java.util.ArrayList;
import java.util.List;

@Keep
@KeepPublicClassMembers
public final class RecommendationHandler
{
    /**
     * Bundles one in-progress sync: its cancelable task, the Completable that startSync subscribes
     * to, and an EventBus reference.
     */
    static class SyncRequest
    {
        final Disposable disposable;
        final Completable subscription;
        final DownloadCancelable task;
        final EventBus callback;

        SyncRequest(DownloadCancelable task, final EventBus callback, final Completable subscription)
        {
            this.task = task;
            this.subscription = subscription;
            this.callback = callback;
            // fromAction defers task.cancel until this disposable is disposed; building a
            // SyncRequest cancels nothing.
            disposable = fromAction(task::cancel);
        }
    }

    @KeepPublicClassMembers
    @Keep
    public interface SyncServerCallback extends EventBus.Event
    {
        void progress(double progress);

        void onSuccess();

        void onFailure(final Throwable error);
    }

    @KeepPublicClassMembers
    @Keep
    public interface GetRecommendedProductsCallback
    {
        void onSuccess(final List<String> productIds);

        void onFailure(final Throwable error);
    }

    @KeepPublicClassMembers
    @Keep
    public interface GetSurveyViewCallback
    {
        void onSuccess(final SurveyView surveyView);

        void onFailure(final Throwable error);
    }

    @KeepPublicClassMembers
    @Keep
    public interface ClearAllCallback
    {
        void onSuccess();

        void onFailure(final Throwable error);
    }

    private static Cancelable startSync(
        final List<SyncRequest> requests,
        final SyncServerCallback callback)
    {
        final DownloadCancelable cancelable = new DownloadCancelable("RecommendationHandler#syncServer");

        // cancel every request when disposed
        cancelable.addDisposables(fromAction(() -> {
            for (SyncRequest request : requests)
            {
                request.task.cancel();
            }
        }));

        // combine & process result
        cancelable.addDisposables(
            Observable.fromIterable(requests)
                .flatMapCompletable(request -> {
                    // Covers the other direction: cancelling any single task also cancels the
                    // combined cancelable, which reaches the other tasks through the disposable
                    // above.
                    request.task.addDisposables(fromAction(cancelable::cancel));
                    return request.subscription;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                    Logger.info("RecommendationHandler", "[syncServer] succeed");
                    callback.onSuccess();
                }, error -> {
                    // A TaskCanceledException is only logged at debug level and the callback gets
                    // no call at all; any other error goes through ErrorConverter before
                    // onFailure.
                    if (error instanceof TaskCanceledException)
                    {
                        Logger.debug("RecommendationHandler", "[syncServer] canceled.", error);
                    }
                    else
                    {
                        Logger.error("RecommendationHandler", "[syncServer] failed.", error);
                        callback.onFailure(ErrorConverter.convert(error));
                    }
                }));

        // The returned cancelable also holds the subscription's disposable, so cancelling it
        // disposes the Rx chain as well as the tasks.
        return cancelable;
    }

    private RecommendationHandler()
    {
    }

    public static RecommendationHandler getInstance()
    {
        // The holder class is initialized on the first call here, and JVM class initialization
        // makes sure only one instance is created.
        return SingletonHolder.INSTANCE;
    }

    /**
     * @param recommendationType recommendation type
     * @param callback synchronization result callback
     * @see RecommendationType
     */
    public Cancelable syncServer(final RecommendationType recommendationType, final SyncServerCallback callback)
    {
        checkNotNull(recommendationType, "type can't be null");
        checkNotNull(callback, "callback can't be null");

        ApiUsageEvent.RecommendationApi.syncServer();
        // This typed variant hands the original callback straight to the manager and returns its
        // Cancelable, without the proxy or startSync used by the all-types sync.
        switch (recommendationType)
        {
            case HAIR_DYE:
                return HairColorSurveyManager.getInstance().syncServer(callback);
            default:
                throw new IllegalArgumentException("Unsupported type=" + recommendationType);
        }
    }

    /**
     * Synchronize all recommendation types from server
     *
     * @param callback synchronization result callback
     */
    public Cancelable syncServer(final SyncServerCallback callback)
    {
        checkNotNull(callback, "callback can't be null");

        ApiUsageEvent.RecommendationApi.syncServer();
        Logger.info("RecommendationHandler", "[syncServer] start");
        // Managers receive the proxy rather than the caller's callback; the final success or
        // failure comes from startSync on the original callback.
        final ProgressForwardingCallback proxyCallback = new ProgressForwardingCallback(this, callback);
        final List<SyncRequest> requests = new ArrayList<>();
        try
        {
            //
            // step1. start each turn
            //
            requests.add(HairColorSurveyManager.getInstance().startSyncServer(proxyCallback));
        }
        catch (final Throwable t)
        {
            // if one turn failure, abort all turn
            AppRuntime.postToMainThread(() -> callback.onFailure(t));
            // A failure while starting posts onFailure to the main thread with the raw error, not
            // passed through ErrorConverter, and returns the NOP cancelable so nothing is
            // subscribed.
            return DownloadCancelable.NOP;
        }

        //
        // step2. wait each turn finish
        //
        return startSync(requests, callback);
    }

    /**
     * @param recommendationType  recommendationType
     * @param callback result callback
     * @see RecommendationType
     */
    public void getRecommendedProducts(final RecommendationType recommendationType, final GetRecommendedProductsCallback callback)
    {
        checkNotNull(recommendationType, "type can't be null");
        checkNotNull(callback, "callback can't be null");

        ApiUsageEvent.RecommendationApi.getRecommendedProducts();
        switch (recommendationType)
        {
            case HAIR_DYE:
                // Unlike getSurveyView, this method does not assert the main thread, and neither
                // do the sync methods or clearAll.
                HairColorSurveyManager.getInstance().getRecommendedProducts(callback);
                break;
            default:
                throw new IllegalArgumentException("Unsupported type=" + recommendationType);
        }
    }

    /**
     * @param recommendationType  recommendationType
     * @param callback result callback
     * @see RecommendationType
     */
    public void getSurveyView(final RecommendationType recommendationType, final GetSurveyViewCallback callback)
    {
        // The main-thread assertion comes before the argument checks, so a wrong thread fails
        // first even with null arguments.
        assertMainThread();
        checkNotNull(recommendationType, "type can't be null");
        checkNotNull(callback, "callback can't be null");

        ApiUsageEvent.RecommendationApi.getSurveyView();
        switch (recommendationType)
        {
            case HAIR_DYE:
                HairColorSurveyManager.getInstance().getSurveyView(callback);
                break;
            default:
                throw new IllegalArgumentException("Unsupported type=" + recommendationType);
        }
    }

    /**
     * @param callback call with result
     */
    public void clearAll(final ClearAllCallback callback)
    {
        checkNotNull(callback, "callback can't be null");

        ApiUsageEvent.RecommendationApi.clearAll();
        Logger.info("RecommendationHandler", "[clearAll] start");
        // Runs on the io scheduler; CallbackCompletableObserver takes the error handler first and
        // the completion action second. Errors reach onFailure as is, without ErrorConverter.
        HairColorSurveyManager.getInstance().clearAll()
            .subscribeOn(Schedulers.io())
            .subscribe(new CallbackCompletableObserver(error -> {
                Logger.error("RecommendationHandler", "[clearAll] failed", error);
                callback.onFailure(error);
            }, () -> {
                Logger.info("RecommendationHandler", "[clearAll] succeeded");
                callback.onSuccess();
            }));
    }

    private static final class SingletonHolder
    {
        static final RecommendationHandler INSTANCE = new RecommendationHandler();
    }
}
