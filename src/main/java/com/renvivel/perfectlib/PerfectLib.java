/*
 * Holds the SDK's lifecycle as static state and moves it between RELEASED, INITIALIZING,
 * INITIALIZED and RELEASING. init and release must be called on the main thread. Each one waits on
 * the other's future: a new init waits on releaseFuture and a new release waits on initFuture, and
 * later callers in the same phase are queued on the same future. The steps of each phase are
 * RxJava chains that run on the io scheduler and deliver their outcome to the main thread. The
 * completion methods there set the state and the shared fields. The sku and look handlers are
 * created under lock while modules load and are taken out again under the same lock when the
 * release chain is built.
 */
package com.renvivel.perfectlib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.cyberlink.clgpuimage.GpuImageConfig;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.exceptions.AuthorizationFailedException;
import com.renvivel.perfectlib.exceptions.DatabaseOpenFailedException;
import com.renvivel.perfectlib.exceptions.ModuleLoadFailedException;
import com.renvivel.perfectlib.internal.DebugConfig;
import com.renvivel.perfectlib.internal.DebugHelper;
import com.renvivel.perfectlib.internal.ErrorConverter;
import com.renvivel.perfectlib.makeupcam.camera.CameraHandler;
import com.renvivel.perfectlib.makeupcam.camera.LiveSettingCtrl;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDbHelper;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import analytics.ApiUsageEvent;
import analytics.CountryEvent;
import analytics.Tracker;
import app.core.DatabaseAccess;
import app.core.SdkApplication;
import app.core.SdkConfigLoader;
import io.reactivex.schedulers.Schedulers;
import app.cache.CacheStrategyDao;
import util.Checks;
import com.google.common.collect.Sets;
import io.reactivex.disposables.CompositeDisposable;
import app.net.response.DomainConfig;
import flags.DevFlags;
import com.google.common.base.MoreObjects;
import app.concurrent.FutureUtils;
import app.download.InitHandler;
import initialization.InitService;
import app.io.IoUtils;
import locale.LocaleUtils;
import logging.LogSettings;
import app.makeup.state.MakeupState;
import data.sqlite.SqliteUtils;
import makeup.bridge.ModelManager;
import platform.CpuInfo;
import io.reactivex.plugins.RxJavaPlugins;
import async.ErrorHandler;
import async.ErrorSubscriberFactory;
import async.FutureAdapter;
import app.common.AppRuntime;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.session.SessionManager;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import stylist.Stylist;
import stylist.StylistEngine;
import stylist.TestConfig;
import app.thread.ThreadMode;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

@Keep
@KeepPublicClassMembers
public final class PerfectLib
{
    /**
     * Every method writes the message twice, once to the app.prefs.Logger sink and once to Android
     * logcat, and returns logcat's int result.
     */
    private static final class Logger
    {
        public static int logDebug(final String tag, final String msg)
        {
            app.prefs.Logger.debug(tag, msg);
            return android.util.Log.d(tag, msg);
        }
        public static int logError(final String tag, final String msg, final Throwable tr)
        {
            app.prefs.Logger.error(tag, msg, tr);
            return android.util.Log.e(tag, msg, tr);
        }
        public static int logInfo(final String tag, final String msg)
        {
            app.prefs.Logger.info(tag, msg);
            return android.util.Log.i(tag, msg);
        }
        public static int logErrorMessage(final String tag, final String msg)
        {
            app.prefs.Logger.errorMessage(tag, msg);
            return android.util.Log.e(tag, msg);
        }
    }

    /**
     * The single global lifecycle value lives in the volatile field state. It changes only in
     * startInit, release and the onInitialized, onInitFailed, onReleased and onReleaseFailed
     * completion methods.
     */
    @Keep
    @KeepPublicClassMembers
    public enum State
    {
        INITIALIZED,
        INITIALIZING,
        RELEASED,
        RELEASING
    }

    @Keep
    @KeepPublicClassMembers
    public static final class ModelPath
    {
        /**
         * A null path is rejected here with its own message before the constructor runs; file
         * passes its path straight on to the constructor.
         */
        public static ModelPath assets(final String path)
        {
            return new ModelPath(true, Checks.checkNotNull(path, "path can't be null"), false);
        }
        public static ModelPath file(final String path)
        {
            return new ModelPath(false, path, false);
        }
        /**
         * Uses an empty path with forTesting set, so toString and callers can tell it apart from
         * real asset or file paths.
         */
        static ModelPath createForTesting()
        {
            return new ModelPath(false, "", true);
        }

        final boolean isAssets;
        final String path;
        final boolean forTesting;

        private ModelPath(final boolean isAssets, final String path, final boolean forTesting)
        {
            this.isAssets = isAssets;
            // The stored path is normalised to end with a slash, so "models" and "models/" give
            // the same path.
            this.path = IoUtils.ensureTrailingSlash(Checks.nonNull(path));
            this.forTesting = forTesting;
        }

        @Override
        public String toString()
        {
            return MoreObjects.toStringHelper("ModelPath")
            .add("isAssets", isAssets)
            .add("path", path)
            .add("forTesting", forTesting)
            .toString();
        }
    }

    /**
     * create always returns a ModelPathLoadTask for the given path. loadModules calls load and
     * turns any failure into ModuleLoadFailedException, and onInitialized later copies getPath
     * into cameraState.
     */
    abstract static class ModelSetup
    {
        static ModelSetup create(final ModelPath modelPath) { return new ModelPathLoadTask(modelPath); }

        abstract void load();

        abstract String getPath();

        /**
         * A false result from setModelPaths becomes a RuntimeException. Otherwise the calling
         * thread blocks until the engine reports ready, so paths are never left set while the
         * engine is still unready when this returns.
         */
        static void setModelPath(final ModelManager.ModelInfo info)
        {
            if (!ModelManager.setModelPaths(info))
                throw new RuntimeException("setModelPath failed.");
            ModelManager.getEngine().awaitReady();
        }
    }

    /**
     * Wraps the app's InitialCallback and gathers per-item preload errors in a concurrent map, so
     * they can be recorded from any thread. The whole map is handed to onInitialized or onFailure
     * at the end.
     */
    static class InitialCallbackWrapper
    {
        final InitialCallback callback;
        final Map<String, Throwable> preloadErrors = new ConcurrentHashMap<String, Throwable>();

        InitialCallbackWrapper(final InitialCallback initialCallback) {callback = Checks.checkNotNull(initialCallback, "initialCallback can't be null!");}

        void notifyInitialized()
        {
            Logger.logDebug("InitialCallbackWrapper", "[onInitialized] preloadError=" + preloadErrors);
            callback.onInitialized(preloadErrors);
        }

        /**
         * Only the first error for an id is kept. If item "a" fails twice, the callback receives
         * the first throwable and the second is dropped.
         */
        void recordPreloadError(final String id, final Throwable throwable)
        {
            if (!preloadErrors.containsKey(id))
                preloadErrors.put(id, throwable);
        }

        /**
         * A preload item failed: recorded under its id (the preloader reports through this).
         */
        void onFailure(final String id, final Throwable throwable)
        {
            recordPreloadError(id, throwable);
        }

        /**
         * The fatal error is passed along with all preload errors recorded so far, so a failed
         * init still reports which preload items broke.
         */
        void notifyFailure(final Throwable throwable)
        {
            Logger.logErrorMessage("InitialCallbackWrapper", "[onFailure] preloadError=" + preloadErrors);
            callback.onFailure(throwable, preloadErrors);
        }
    }

    @Keep
    @KeepPublicClassMembers
    public interface InitialCallback
    {
        void onInitialized(final Map<String, Throwable> preloadErrors);

        void onFailure(Throwable t, final Map<String, Throwable> preloadErrors);
    }

    @Keep
    @KeepPublicClassMembers
    public interface PreviewModeCallback
    {
        void onFinish();
    }

    @Keep
    @KeepPublicClassMembers
    public interface EnableMappingModeCallback
    {
        void onSuccess();

        void onFailure(final Throwable t);
    }

    @Keep
    @KeepPublicClassMembers
    public interface ReleaseCallback
    {
        void onReleased();
    }

    /**
     * Created once in the static block. loadModules starts it after both handlers exist, and
     * buildInitChain runs it again through ConnectivityTriggerRunner.
     */
    static final ConnectivityTrigger initializer;

    static boolean isInitialized() { return state == State.INITIALIZED; }

    /**
     * Throws instead of posting to the main thread, so callers learn at once that they used the
     * wrong thread; checkWorkerThread is the mirror check.
     */
    static void checkMainThread() { if (!AppRuntime.isOnMainThread()) throw new UnsupportedOperationException("You must call this method on the main thread."); }

    static void checkWorkerThread() { if (AppRuntime.isOnMainThread()) throw new UnsupportedOperationException("You must call this method on the worker thread."); }

    /**
     * Runs the whole buildInitChain sequence on io, then LibraryInitTask with its own error
     * mapping. The result returns to the main thread, where the completion action resolves
     * initFuture on success and ErrorForwardConsumer sets its exception on failure.
     */
    static void runInitPipeline(final SettableFuture<Object> initFuture)
    {
        buildInitChain()
                   .andThen(Completable.fromRunnable(LibraryInitTask.getInstance()).onErrorResumeNext(PerfectLibErrorMapper2.getInstance()))
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(PerfectLibCompletionAction.create(initFuture), ErrorForwardConsumer.create(initFuture));
    }

    /**
     * Purges deleted sku rows inside one transaction on the writable database. The incoming
     * Boolean passes through unchanged, so this can sit as a map step in a Single<Boolean> chain.
     */
    static Boolean clearSkuDatabase(final Boolean result)
    {
        final SQLiteDatabase writableDatabase = DatabaseAccess.getWritableDatabase2();
        SqliteUtils.executeInTransaction(writableDatabase, DatabaseRunnable.create(writableDatabase));
        return result;
    }

    static void clearSkuTable(final SQLiteDatabase database) { SkuDbHelper.purgeDeleted(database); }

    /**
     * Getting the writable database is the whole check. Any Throwable is logged and rethrown as
     * DatabaseOpenFailedException, so init fails with a typed error; otherwise the input flows on.
     */
    static Boolean initDatabase(final Boolean result)
    {
        try
        {
            Checks.nonNull(DatabaseAccess.getWritableDatabase2());
            return result;
        }
        catch (final Throwable t)
        {
            Logger.logError("PerfectLib", "Init DB failed.", t);
            throw new DatabaseOpenFailedException(t);
        }
    }

    /**
     * Replays the stored cache-first-then-update records. Only rows in DOWNLOADED state are
     * refreshed, each by the helper for its type, and looks and skus use the current
     * configuration's dataSource. A failure on one row, including an unsupported type, is logged
     * and the loop moves on to the next row. CacheStrategyDao.clearAll runs after the loop
     * whatever the individual rows did.
     */
    static Boolean updateCacheFirstThenUpdateContent(final Boolean result)
    {
        final List<CacheStrategyDao.CacheRow> rows = CacheStrategyDao.getAll();
        app.prefs.Logger.debug("PerfectLib", "[updateCacheStrategyCacheFirstThenUpdateContent] start update rows.size=" + rows.size());
        for (final CacheStrategyDao.CacheRow row : rows)
        {
            try
            {
                if (row.state == CacheStrategyDao.CacheState.DOWNLOADED)
                {
                    switch (row.type)
                    {
                        case LOOK:
                            ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.updateDownloadedLook(row, configuration.dataSource);
                            continue;
                        case SKU:
                            SkuCacheStrategyHelper.updateSkuOnSdkInit(row, configuration.dataSource);
                            continue;
                        case SKU_SET:
                            SkuCacheStrategyHelper.updateSkuSetOnSdkInit(row);
                            continue;
                        default:
                            // Thrown inside the try, so an unknown type is caught below, logged
                            // with the row, and does not stop the other rows.
                            throw new UnsupportedOperationException("type '" + row.type + "' is not supported");
                    }
                }
            }
            catch (final Throwable t)
            {
                app.prefs.Logger.error("PerfectLib", "Error occurred while updating data. row=" + row, t);
            }
        }
        app.prefs.Logger.debug("PerfectLib", "[updateCacheStrategyCacheFirstThenUpdateContent] update finished");
        CacheStrategyDao.clearAll();
        app.prefs.Logger.debug("PerfectLib", "[updateCacheStrategyCacheFirstThenUpdateContent] CacheStrategyForCacheFirstThenUpdateDao.clear() done");
        return result;
    }

    /**
     * Logs the failure and returns the incoming result, so a failed cache update never fails the
     * step that follows.
     */
    static Boolean onCacheUpdateError(final Boolean result, final Throwable t)
    {
        app.prefs.Logger.error("PerfectLib", "Update CacheStrategyForCacheFirstThenUpdate data failed.", t);
        return result;
    }

    /**
     * This and the error handlers below each log the failure of one step and return a completed
     * Completable. The chain then goes on to its next step instead of stopping at the first
     * failure.
     */
    static CompletableSource onSkuHandlerReleaseError(final Throwable t)
    {
        app.prefs.Logger.error("PerfectLib", "skuHandler::release", t);
        return Completable.complete();
    }

    static CompletableSource onLookHandlerReleaseError(final Throwable t)
    {
        app.prefs.Logger.error("PerfectLib", "lookHandler::release", t);
        return Completable.complete();
    }

    static CompletableSource onCleanUpError(final Throwable t)
    {
        app.prefs.Logger.error("PerfectLib", "cleanUp", t);
        return Completable.complete();
    }

    static CompletableSource onVenusModelReleaseError(final Throwable t)
    {
        app.prefs.Logger.error("PerfectLib", "VenusModel.releaseInstance()", t);
        return Completable.complete();
    }

    static CompletableSource onClearTemplateSettingError(final Throwable t)
    {
        app.prefs.Logger.error("PerfectLib", "LiveSettingCtrl.getInstance().clearTemplateSetting()", t);
        return Completable.complete();
    }

    static CompletableSource onReleasePhotoEditorError(final Throwable t)
    {
        app.prefs.Logger.error("PerfectLib", "PerfectLib::releasePhotoEditorSingleton", t);
        return Completable.complete();
    }

    static CompletableSource onFlurryStopError(final Throwable t)
    {
        app.prefs.Logger.error("PerfectLib", "CLFlurryAgentHelper::onStop", t);
        return Completable.complete();
    }

    static CompletableSource onPreloadError(final Throwable t)
    {
        app.prefs.Logger.error("PerfectLib", "preload failed.", t);
        return Completable.complete();
    }

    static CompletableSource onDebugConfigInitError(final Throwable t)
    {
        app.prefs.Logger.error("PerfectLib", "DebugConfig::init.", t);
        return Completable.complete();
    }

    static CompletableSource onMappingClearError(final Throwable t)
    {
        app.prefs.Logger.error("PerfectLib", "ProductMappingUtility::clear", t);
        return Completable.complete();
    }

    /**
     * Runs after the sku clear, so look data is cleared only once sku clearing has completed. It
     * reads the static lookHandler directly, which is set only between module loading and the
     * building of the release chain.
     */
    static CompletableSource onSkuCleared()
    {
        app.prefs.Logger.debug("PerfectLib", "clear sku finish");
        return lookHandler.clearLookData();
    }

    /**
     * Records the look-clear outcome in InitHandler so later init steps can see it.
     */
    static void onLookCleared(final boolean cleared)
    {
        app.prefs.Logger.debug("PerfectLib", "clear look finish");
        InitHandler.setLookCleared(cleared);
    }

    static void clearTemplateSetting() { LiveSettingCtrl.getInstance().clearTemplateSetting(); }

    /**
     * An unloaded config raises IOException, which fails the step running this. Otherwise the
     * config is logged with the API key shown as asterisks, or null when there is none, so the key
     * itself never reaches the log. It returns a fixed tag so it fits a String-typed chain step.
     */
    static String logSdkConfigurations() throws IOException
    {
        final SdkConfigLoader.SdkConfig config = SdkConfigLoader.config;
        if (!config.isLoaded())
            throw new IOException("Can't load config.json from assets.");

        Logger.logDebug("PerfectLib", MoreObjects.toStringHelper("SDK configurations")
                .add("VERSION", getVersion())
                .add("COUNTLY_ID", config.countlyId)
                .add("API_KEY", config.apiKey != null ? "******" : null)
                .add("PARAMETER_PLATFORM", config.platform)
                .add("PARAMETER_PRODUCT", config.product)
                .add("PARAMETER_VERSION", config.version)
                .add("PARAMETER_VERSION_TYPE", config.versionType)
                .add("DOMAINS", config.domains)
                .toString());
        Logger.logDebug("PerfectLib", "localeCode=" + LocaleUtils.getLocaleCode());
        Logger.logDebug("PerfectLib", "countryCode=" + LocaleUtils.getCountryCode());
        return "PerfectLib";
    }

    /**
     * Computes the value through BooleanCallable2. On any error the Single emits what
     * BooleanErrorFunction produces instead of failing, so this step does not end the chain.
     */
    static Single<Boolean> toBooleanInput(final Boolean aBoolean)
    {
        return Single
        .fromCallable(BooleanCallable2.create(aBoolean))
        .onErrorReturn(BooleanErrorFunction.create(aBoolean));
    }

    static void applyDebugConfig() { DebugHelper.apply(DebugConfig.current); }

    /**
     * The session is reloaded before the restriction flag is read, so the flag reflects the fresh
     * session.
     */
    static Boolean refreshSession()
    {
        SessionManager.getInstance().reload();
        return SessionManager.getInstance().isRestricted();
    }

    /**
     * The cleanup runs first and the original throwable is re-emitted only after it completes, so
     * the caller still receives the real cause.
     */
    static SingleSource runCleanupThenFail(final Throwable t)
    {
        return Completable.fromRunnable(PerfectLibCleanupRunnable.getInstance()).andThen(Single.error(t));
    }

    /**
     * Fetches the library info first, then continues with ConfigurationMapper for the given
     * configuration.
     */
    static Single<Boolean> checkConfiguration(final Configuration configuration) { return Single.fromCallable(PerfectLibInfoCallable.getInstance()).flatMap(ConfigurationMapper.create(configuration)); }

    static SingleSource recheckConfiguration(final Configuration configuration, final String s) { return checkConfiguration(configuration); }

    static void initLiveSettings() { LiveSettingCtrl.getInstance().clearTemplateSetting(); }

    /**
     * Order matters here. Template settings are cleared and the application is prepared before the
     * model load. If the load fails it becomes ModuleLoadFailedException and nothing after it
     * runs, so no handlers are created. Both handlers are built from configuration.dataSource
     * under lock, matching the getters and buildReleaseChain. The connectivity trigger starts only
     * after that, and the input result passes through.
     */
    static Boolean loadModules(final ModelSetup modelSetup, final Configuration configuration, final Boolean result)
    {
        initLiveSettings();
        SdkApplication.prepare();
        app.prefs.Logger.debug("PerfectLib", "is64bit=" + CpuInfo.is64Bit());

        try
        {
            modelSetup.load();
        }
        catch (final Throwable t)
        {
            throw new ModuleLoadFailedException(t);
        }

        if (TestConfig.getInstance().isEnabled())
            app.prefs.Logger.debug("PerfectLib", "enable test config");

        synchronized (lock)
        {
            skuHandler = new SkuHandler(configuration.dataSource);
            lookHandler = new LookHandler(configuration.dataSource);
        }

        initializer.start();
        return result;
    }

    /**
     * ErrorConverter's result is thrown and caught at once. Any throwable, including one the
     * converter throws itself, therefore ends up as the Single's error instead of escaping the
     * function.
     */
    static SingleSource mapInitError(final Throwable t)
    {
        try
        {
            throw ErrorConverter.convert(t);
        }
        catch (final Throwable converted)
        {
            return Single.error(converted);
        }
    }

    /**
     * Copies the session's primary and secondary info into cameraState and starts the tracker,
     * passing s through unchanged for the next step.
     */
    static String applyCameraInfo(final String s)
    {
        cameraState.primaryInfo = SessionManager.getInstance().getPrimaryInfo();
        cameraState.secondaryInfo = SessionManager.getInstance().getSecondaryInfo();
        Tracker.start(AppRuntime.getContext());
        return s;
    }

    /**
     * Cleans the cache down to the session's current maximum size. It uses currentMaxCacheSize,
     * which has no initialized check, so it also works during release.
     */
    static CompletableSource trimCache(final SettableFuture<Object> future) { return CacheCleaner.cleanUp(currentMaxCacheSize(), future); }

    /**
     * Preload runs only when there is a preload path with non-empty text; a null path object or ""
     * only logs. Errors from preloadAll are mapped by ThrowableMapper. Both branches emit the
     * incoming result, so on success the result is unchanged.
     */
    static SingleSource preload(final Configuration configuration, final InitialCallbackWrapper callback, final Boolean result)
    {
        final Path preloadPath = configuration.preloadPath;
        if (preloadPath != null && !TextUtils.isEmpty(preloadPath.path))
        {
            return new ContentPreloader(preloadPath, callback, configuration.dataSource).preloadAll()
                    .onErrorResumeNext(ThrowableMapper.instance())
                    .toSingle(BooleanCallable.create(result));
        }

        app.prefs.Logger.debug("PerfectLib", "preloadPath is empty, ignore preload step");
        return Single.just(result);
    }

    /**
     * The developer mode flag is set and the init request is sent before result is examined, so
     * the request goes out even when result is false. In that case the step emits TRUE without
     * waiting for it. When result is true, the step waits for the request's future on any thread,
     * maps the response through ConfigLookupFunction and maps any error through ThrowableMapper3.
     */
    static SingleSource fetchInitResult(final Configuration configuration, final Boolean result)
    {
        InitService.getHandler().setDeveloperMode(configuration.developerMode);
        final ListenableFuture<String> future = InitService.getRequester().request();

        if (!result)
            return Single.just(Boolean.TRUE);

        return FutureAdapter.toObservable(future, ThreadMode.ANY)
                .map(ConfigLookupFunction.create(configuration))
                .onErrorResumeNext(ThrowableMapper3.instance());
    }

    /**
     * A restricted session blocks init with AuthorizationFailedException unless developerMode is
     * on. Restricted plus developer mode passes and returns TRUE.
     */
    static Boolean checkAuthorization(final Configuration configuration, final String s)
    {
        if (SessionManager.getInstance().isRestricted() && !configuration.developerMode)
            throw new AuthorizationFailedException();
        return Boolean.TRUE;
    }

    static void flushTracker(final Boolean result) { Tracker.flush(); }

    static Boolean passThrough(final Boolean result) { return result; }

    /**
     * Resets the makeup state, then clears Stylist's pending result and caches and marks it
     * inactive. The engine is released last.
     */
    static void releaseModules()
    {
        MakeupState.getInstance().reset();
        Stylist.getInstance().clearPendingResult();
        Stylist.getInstance().clearFeatureCaches();
        Stylist.getInstance().setActive(false);
        Stylist.getInstance().clearGlobalCacheFiles();
        Stylist.getInstance().releaseLoadedCaches();
        Stylist.getInstance().clearAllCaches();
        StylistEngine.getInstance().release();
    }

    /**
     * Reads the session value with no initialized check. Internal steps use this, while the public
     * getMaxCacheSize wraps it with the check.
     */
    static int currentMaxCacheSize() { return SessionManager.getInstance().getMaxCacheSize(); }

    /**
     * Three runnables each get their own onErrorResumeNext. Because each mapper sits after an
     * andThen, it also sees errors from every earlier step, not just the runnable before it. Then
     * come the init handler reset, the release chain, the connectivity trigger and the internal
     * tasks, and subscribeOn(io) moves all of them off the caller's thread. buildReleaseChain is
     * called while this expression is built, so its handler swap and new preloadFuture take effect
     * at once on the calling thread, not when the chain runs.
     */
    static Completable buildInitChain()
    {
        return Completable.fromRunnable(PerfectLibInitRunnable.getInstance())
                          .onErrorResumeNext(ThrowableMapper2.getInstance())
                          .andThen(Completable.fromRunnable(PerfectLibRunnable.getInstance()))
                          .onErrorResumeNext(ErrorMapper2.getInstance())
                          .andThen(Completable.fromRunnable(FlushRunnable.getInstance()))
                          .onErrorResumeNext(ThrowableMapper4.getInstance())
                          .andThen(Completable.fromRunnable(InitHandlerResetTask.create(InitService.getHandler())))
                          .andThen(buildReleaseChain())
                          .andThen(Completable.fromRunnable(ConnectivityTriggerRunner.create(initializer)))
                          .andThen(Completable.fromRunnable(InternalTaskRunner.getInstance()))
                          .subscribeOn(Schedulers.io());
    }

    /**
     * Has side effects at call time. preloadFuture is replaced with a new future that the deferred
     * fetch step receives, and both handlers are moved out under lock, leaving the fields null. A
     * release step is added only for a handler that existed, each followed by its own mapper. The
     * chain ends with pending-release work and a task over the sessionHolder current at build
     * time, all covered by FailureMapper.
     */
    private static Completable buildReleaseChain()
    {
        final SettableFuture<Object> future = SettableFuture.create();
        preloadFuture = future;

        final SkuHandler mSkuHandler;
        final LookHandler mLookHandler;
        synchronized (lock)
        {
            mSkuHandler = skuHandler;
            mLookHandler = lookHandler;
            skuHandler = null;
            lookHandler = null;
        }

        // defer runs the fetch callable only on subscription, so nothing is fetched until the
        // chain actually runs.
        Completable completable = Completable.defer(PerfectLibFetchCallable.createFetchCallable(future)).onErrorResumeNext(ErrorMapper.getInstance());

        if (mSkuHandler != null)
            completable = completable.andThen(Completable.fromRunnable(SkuHandlerRunnable.create(mSkuHandler))).onErrorResumeNext(ThrowableMapper5.getInstance());

        if (mLookHandler != null)
            completable = completable.andThen(Completable.fromRunnable(LookRefreshTask.create(mLookHandler))).onErrorResumeNext(PerfectLibFailureFunction.getInstance());

        return completable.andThen(Completable.fromRunnable(PendingReleaseRunnable.getInstance()))
                          .andThen(Completable.fromAction(TaskRunnable.create(sessionHolder)))
                          .onErrorResumeNext(FailureMapper.getInstance());
    }

    /**
     * Usage is recorded before the debug flag check, so it is counted even when the call does
     * nothing. A logcat debug config overrides the app's request.
     */
    public static void disableLogcat()
    {
        ApiUsageEvent.PerfectLibApi.disableLogcat();

        if (DebugConfig.current.logcat)
        {
            app.prefs.Logger.debug("PerfectLib", "[disableLogcat] debug flag on, skip this method");
            return;
        }

        LogSettings.setLogcatEnabled(false);
    }

    /**
     * When the file debug flag is on the call only logs, so a debug config keeps the file logger
     * running.
     */
    public static void disabledFileLogger()
    {
        ApiUsageEvent.PerfectLibApi.disabledFileLogger();

        if (DebugConfig.current.file)
        {
            Logger.logDebug("PerfectLib", "[disabledFileLogger] debug flag on, skip this method");
            return;
        }

        LogSettings.disableFileLogger();
    }

    private static void checkInitialized() { if (!isInitialized())
        throw new IllegalStateException("Use SDK without initialized."); }

    /**
     * The file debug flag also blocks this call, so the app cannot redirect the file log or change
     * its level while debugging is forced. The file is set before the level.
     */
    public static void enableFileLogger(final File outputFile, final int level)
    {
        ApiUsageEvent.PerfectLibApi.enableFileLogger();

        if (DebugConfig.current.file)
        {
            Logger.logDebug("PerfectLib", "[enableFileLogger] debug flag on, skip this method");
            return;
        }

        LogSettings.setLogFile(outputFile);
        LogSettings.setFileLogLevel(level);
    }

    /**
     * When the logcat debug flag is on, neither the enabled flag nor the level changes.
     */
    public static void enableLogcat(final int level)
    {
        ApiUsageEvent.PerfectLibApi.enableLogcat();

        if (DebugConfig.current.logcat)
        {
            app.prefs.Logger.debug("PerfectLib", "[enableLogcat] debug flag on, skip this method");
            return;
        }

        LogSettings.setLogcatEnabled(true);
        LogSettings.setLogcatLevel(level);
    }

    /**
     * Throws IllegalStateException before recording usage, so calls made outside INITIALIZED are
     * not counted.
     */
    public static String getCountryCode()
    {
        checkInitialized();

        ApiUsageEvent.PerfectLibApi.getCountryCode();

        return LocaleUtils.getCountryCode();
    }

    /**
     * Needs no initialized check. It returns CACHE_FIRST until setDownloadCacheStrategy changes
     * it, and the value survives release.
     */
    public static DownloadCacheStrategy getDownloadCacheStrategy()
    {
        ApiUsageEvent.PerfectLibApi.getDownloadCacheStrategy();
        return downloadCacheStrategy;
    }

    /**
     * Has no initialized check and records no usage. It is null until InitHandler has cached a
     * result; otherwise the domain config is turned into its string form.
     */
    public static Pair<String, String> getInitResult()
    {
        final Pair<String, DomainConfig> rawPair = InitHandler.getCachedInitResult();
        return (rawPair == null) ? null : Pair.create(rawPair.first, rawPair.second.asString());
    }

    public static String getLocaleCode()
    {
        checkInitialized();

        ApiUsageEvent.PerfectLibApi.getLocaleCode();

        return LocaleUtils.getLocaleCode();
    }

    /**
     * Read under lock to pair with the writes in loadModules and buildReleaseChain, so the caller
     * sees either the full handler or null.
     */
    public static LookHandler getLookHandler()
    {
        checkInitialized();

        ApiUsageEvent.PerfectLibApi.getLookHandler();

        synchronized (lock)
        {
            return lookHandler;
        }
    }

    /**
     * The public form of currentMaxCacheSize, guarded by the initialized check.
     */
    public static int getMaxCacheSize()
    {
        checkInitialized();

        ApiUsageEvent.PerfectLibApi.getMaxCacheSize();

        return currentMaxCacheSize();
    }

    public static SkuHandler getSkuHandler()
    {
        checkInitialized();

        ApiUsageEvent.PerfectLibApi.getSkuHandler();

        synchronized (lock)
        {
            return skuHandler;
        }
    }

    /**
     * Needs no initialized check, so it can be polled in any state, including during INITIALIZING
     * and RELEASING.
     */
    public static State getState()
    {
        ApiUsageEvent.PerfectLibApi.getState();
        return state;
    }

    public static String getVersion()
    {
        ApiUsageEvent.PerfectLibApi.getVersion();
        return "2.7.2.2161.39311446";
    }

    /**
     * The InitialCallbackWrapper constructor rejects a null initialCallback before startInit runs,
     * and the ModelSetup is built from configuration.modelPath here.
     */
    public static void init(final Context applicationContext, final Configuration configuration, final InitialCallback initialCallback)
    {
        startInit(applicationContext, ModelSetup.create(configuration.modelPath), configuration, new InitialCallbackWrapper(initialCallback));
    }

    public static boolean isMappingMode()
    {
        ApiUsageEvent.PerfectLibApi.isMappingMode();
        return ProductMappingUtility.isEnabled();
    }

    public static boolean isPreviewMode()
    {
        ApiUsageEvent.PerfectLibApi.isPreviewMode();
        return SessionManager.getInstance().isPreviewMode();
    }

    /**
     * A call while INITIALIZED posts the callback to the main thread at once. A call while
     * INITIALIZING only queues its callback on the current initFuture. Otherwise state becomes
     * INITIALIZING right here, so a second call made before this init finishes joins it instead of
     * starting another.
     */
    private static void startInit(final Context applicationContext,
                                  final ModelSetup modelSetup,
                                  final Configuration configuration,
                                  final InitialCallbackWrapper wrpCallback)
    {
        checkMainThread();

        Checks.checkNotNull(applicationContext, "applicationContext can't be null");
        Checks.checkNotNull(configuration, "configuration can't be null");

        ApiUsageEvent.PerfectLibApi.init();

        Logger.logDebug("PerfectLib", "SDK start init. configuration=" + configuration);

        if (state == State.INITIALIZED)
        {
            Logger.logDebug("PerfectLib", "SDK already initialized.");

            AppRuntime.runOnMainThread(PerfectLibRunTask.create(wrpCallback));
            return;
        }

        if (state == State.INITIALIZING)
        {
            Logger.logDebug("PerfectLib", "SDK is initializing.");

            queueInitCallback(wrpCallback);
            return;
        }

        Logger.logDebug("PerfectLib", "SDK start initializing.");

        state = State.INITIALIZING;

        // Process-wide setup runs only on the first init. Later init-release cycles reuse the
        // application object and the global RxJava error handler, and the flag needs no
        // synchronisation because only main-thread code reaches it.
        if (!dependenciesInitialized)
        {
            new SdkApplication(applicationContext.getApplicationContext())
            .initialize();

            RxJavaPlugins.setErrorHandler(new ErrorHandler());

            dependenciesInitialized = true;
        }

        // Cancels, without interrupting, the future that the last release chain handed to its
        // fetch step. On the first init it is the already-completed initial future, and cancel has
        // no effect.
        preloadFuture.cancel(false);

        final SettableFuture<Object> future = SettableFuture.create();
        initFuture = future;
        // The actual init runs on AsyncTask's thread pool once releaseFuture completes. That is
        // immediate if no release has run yet, or after a running release finishes.
        FutureUtils.addCallbackWithExecutor(releaseFuture, new InitWaitForReleaseCallback(modelSetup, future, configuration, wrpCallback), AsyncTask.THREAD_POOL_EXECUTOR);

        // This caller's callback is queued on the new initFuture, which was already stored above,
        // so it fires when this init completes.
        queueInitCallback(wrpCallback);
    }

    /**
     * The callback fires when the current releaseFuture completes; a later release call replaces
     * that future.
     */
    private static void queueReleaseCallback(final ReleaseCallback wrpCallback) { FutureUtils.addCallback(releaseFuture, new ReleaseCallbackListener(wrpCallback)); }

    private static void queueInitCallback(final InitialCallbackWrapper wrpCallback) { FutureUtils.addCallback(initFuture, new CallbackSubscriber(wrpCallback)); }

    /**
     * state becomes INITIALIZED before the future is set, so callbacks and the getters they call
     * pass checkInitialized. Configuration and the developer mode flags are published for the
     * session, and a fresh CompositeDisposable collects the session's subscriptions.
     */
    static void onInitialized(final ModelSetup modelSetup,
                              final Configuration config,
                              final SettableFuture<Object> future,
                              final Boolean result)
    {
        state = State.INITIALIZED;
        cameraState.modelPath = modelSetup.getPath();
        configuration = config;
        Tracker.trackingParameter = config.trackingParameter;
        GpuImageConfig.developerMode = config.developerMode;
        DevFlags.developerMode = config.developerMode;
        sessionHolder = new CompositeDisposable();
        Logger.logDebug("PerfectLib", "SDK initialized.");
        future.set(result);
    }

    /**
     * Returns to RELEASED rather than staying INITIALIZING, so a later init call starts a fresh
     * attempt instead of queueing on this failed future.
     */
    static void onInitFailed(final SettableFuture<Object> future, final Throwable t)
    {
        state = State.RELEASED;
        Logger.logError("PerfectLib", "SDK init failed.", t);
        future.setException(t);
    }

    /**
     * A new init may have started while this release ran and be waiting on this future, so
     * INITIALIZING is kept in that case; otherwise state becomes RELEASED. The globals go back to
     * their defaults, and log settings are closed before the future completes.
     */
    static void onReleased(final SettableFuture<Object> future)
    {
        if (state != State.INITIALIZING)
            state = State.RELEASED;
        cameraState = new CameraHandler.Settings();
        configuration = Configuration.DEFAULT;
        Tracker.trackingParameter = null;
        GpuImageConfig.developerMode = false;
        DevFlags.developerMode = false;
        Logger.logDebug("PerfectLib", "SDK released.");
        LogSettings.close();
        future.set("PerfectLib");
    }

    /**
     * Resets the same globals as onReleased. Even a failed release ends in RELEASED, unless an
     * init has started meanwhile, so init is not blocked afterwards.
     */
    static void onReleaseFailed(final SettableFuture<Object> future, final Throwable t)
    {
        if (state != State.INITIALIZING)
            state = State.RELEASED;
        cameraState = new CameraHandler.Settings();
        configuration = Configuration.DEFAULT;
        Tracker.trackingParameter = null;
        GpuImageConfig.developerMode = false;
        DevFlags.developerMode = false;
        Logger.logError("PerfectLib", "SDK release failed.", t);
        LogSettings.close();
        future.setException(t);
    }

    /**
     * Mirrors startInit. A call while RELEASED posts the callback at once, and a call while
     * RELEASING queues it on the current releaseFuture.
     */
    public static void release(final ReleaseCallback releaseCallback)
    {
        checkMainThread();

        ApiUsageEvent.PerfectLibApi.release();

        Checks.checkNotNull(releaseCallback, "releaseCallback can't be null");

        if (state == State.RELEASED)
        {
            Logger.logDebug("PerfectLib", "SDK already released.");

            AppRuntime.runOnMainThread(ReleasedRunnable.create(releaseCallback));
            return;
        }

        if (state == State.RELEASING)
        {
            Logger.logDebug("PerfectLib", "SDK is releasing.");

            queueReleaseCallback(releaseCallback);
            return;
        }

        Logger.logDebug("PerfectLib", "SDK start releasing.");

        // Setting RELEASING synchronously makes checkInitialized fail for every later call, even
        // while a running init has not finished.
        state = State.RELEASING;

        final SettableFuture<Object> future = SettableFuture.create();
        releaseFuture = future;
        // The release work waits for initFuture on the thread pool, so a release requested during
        // init runs only after that init has completed or failed.
        FutureUtils.addCallbackWithExecutor(initFuture, new InitWaitReleaseListener(future), AsyncTask.THREAD_POOL_EXECUTOR);
        queueReleaseCallback(releaseCallback);
    }

    /**
     * null, "" and anything that is not exactly two ASCII letters return false without throwing.
     * For example "us" and "US" pass, while "USA" and "u1" fail. The code is stored as given, with
     * no case change, and each valid code sends a CountryEvent.
     */
    public static boolean setCountryCode(final String countryCode)
    {
        checkInitialized();

        ApiUsageEvent.PerfectLibApi.setCountryCode();

        if (TextUtils.isEmpty(countryCode))
        {
            Logger.logErrorMessage("PerfectLib", "countryCode is empty string or null.");
            return false;
        }

        if (!Pattern.compile("^[a-zA-Z]{2}$").matcher(countryCode).matches())
        {
            Logger.logErrorMessage("PerfectLib", "countryCode doesn't match the pattern /" + "^[a-zA-Z]{2}$" + "/.");
            return false;
        }

        Logger.logInfo("PerfectLib", "Set countryCode=\"" + countryCode + "\" to SDK.");

        LocaleUtils.setCountryCode(countryCode);

        new CountryEvent(countryCode).send();

        return true;
    }

    /**
     * Has no initialized check, so a strategy can be chosen before init. A null strategy throws
     * with the given message.
     */
    public static void setDownloadCacheStrategy(final DownloadCacheStrategy strategy)
    {
        ApiUsageEvent.PerfectLibApi.setDownloadCacheStrategy();
        downloadCacheStrategy = Checks.checkNotNull(strategy, "downloadCacheStrategy can't be null");
    }

    /**
     * Needs two letters, an underscore and two letters: "en_US" passes, while "en-US", "eng_US"
     * and "en_" return false. The value is stored without case changes and no event is sent.
     */
    public static boolean setLocaleCode(final String localeCode)
    {
        checkInitialized();

        ApiUsageEvent.PerfectLibApi.setLocaleCode();

        if (TextUtils.isEmpty(localeCode))
        {
            Logger.logErrorMessage("PerfectLib", "localeCode is empty string or null.");
            return false;
        }

        if (!Pattern.compile("^[a-zA-Z]{2}_[a-zA-Z]{2}$").matcher(localeCode).matches())
        {
            Logger.logErrorMessage("PerfectLib", "localeCode doesn't match the pattern /" + "^[a-zA-Z]{2}_[a-zA-Z]{2}$" + ".");
            return false;
        }

        Logger.logInfo("PerfectLib", "Set localeCode=\"" + localeCode + "\" to SDK.");

        LocaleUtils.setLocaleCode(localeCode);

        return true;
    }

    /**
     * Has no initialized or thread check, unlike updateMappingFromServer.
     */
    public static void setMappingMode(final boolean isEnable)
    {
        ApiUsageEvent.PerfectLibApi.setMappingMode();
        ProductMappingUtility.setEnabled(isEnable);
    }

    /**
     * Zero is accepted and only negative values throw. The value is stored in the session, so
     * currentMaxCacheSize and trimCache use it from then on.
     */
    public static void setMaxCacheSize(final int maxCacheSizeInMb)
    {
        checkInitialized();

        ApiUsageEvent.PerfectLibApi.setMaxCacheSize();

        if (maxCacheSizeInMb < 0)
            throw new IllegalArgumentException("maxCacheSizeInMb can't less than zero.");

        SessionManager.getInstance().setMaxCacheSize(maxCacheSizeInMb);

        Logger.logDebug("PerfectLib", "setMaxCacheSize=" + maxCacheSizeInMb);
    }

    /**
     * Asking for the mode already in effect changes nothing, but the callback still runs on the
     * main thread. Otherwise sku data is cleared, the library info is fetched again and
     * authorization is retried for the new mode. doFinally calls the callback on the main thread
     * on both success and error, and errors go to the error subscriber.
     */
    public static void setPreviewMode(final boolean enable, final PreviewModeCallback previewModeCallback)
    {
        ApiUsageEvent.PerfectLibApi.setPreviewMode();

        Logger.logDebug("PerfectLib", "setPreviewMode start. isEnable=" + enable);

        Checks.checkNotNull(previewModeCallback, "previewModeCallback can't be null");

        if (isPreviewMode() == enable)
        {
            Logger.logDebug("PerfectLib", "setPreviewMode (unchanged) end. isEnable=" + enable);

            AppRuntime.runOnMainThread(PreviewFinishRunnable.create(previewModeCallback));
            return;
        }

        SkuHandler.clearSkuData()
        .andThen(Completable.fromCallable(PerfectLibInfoCallable.getInstance()))
        .andThen(Completable.fromAction(AuthorizationRetryAction.create(enable)))
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(PreviewModeAction.create(enable, previewModeCallback))
        .subscribeWith(ErrorSubscriberFactory.create());
    }

    /**
     * Called from the doFinally of setPreviewMode, so it runs whether or not the switch succeeded.
     */
    static void onPreviewModeSet(final boolean enable, final PreviewModeCallback previewModeCallback)
    {
        Logger.logDebug("PerfectLib", "setPreviewMode end. isEnable=" + enable);
        previewModeCallback.onFinish();
    }

    /**
     * Checks that the SDK is initialized before checking the thread, and rejects a null callback
     * before enabling mapping mode.
     */
    public static void updateMappingFromServer(final EnableMappingModeCallback callback)
    {
        checkInitialized();
        checkMainThread();

        ApiUsageEvent.PerfectLibApi.updateMappingFromServer();
        ProductMappingUtility.enableMappingMode(Checks.checkNotNull(callback, "callback can't be null"));
    }

    /**
     * subscribeOn(io) governs where the chain is subscribed, so the first three actions run on io
     * wherever the operator is placed. The later Single steps each take the Boolean result forward
     * and run on the thread that emits upstream. observeOn then moves only the final consumers to
     * the main thread. The last onErrorResumeNext maps a failure from any earlier step before
     * FailureReporter sees it with initFuture.
     */
    static void runInitSequence(final ModelSetup modelSetup,
                                final SettableFuture<Object> initFuture,
                                final Configuration configuration,
                                final InitialCallbackWrapper callback)
    {
        Completable.fromAction(InternalInitAction.getInstance())
                   .andThen(Completable.fromAction(InitAction.getInstance()))
                   .andThen(DebugHelper.createDumpCompletable())
                   .subscribeOn(Schedulers.io())
                   .onErrorResumeNext(PerfectLibErrorMapper.getInstance())
                   .andThen(Single.fromCallable(PerfectLibCallable.getInstance()))
                   .map(PerfectLibStringMapper.getInstance())
                   .flatMap(ConfigLookup.create(configuration))
                   .map(BooleanResultMapper.getInstance())
                   .map(InitResultMapper.getInstance())
                   .flatMap(BooleanMapper.getInstance())
                   .flatMap(InitResultMapper.create(configuration, callback))
                   .map(BooleanConfigMapper.create(modelSetup, configuration))
                   .doOnSuccess(BooleanConsumer.getInstance())
                   .onErrorResumeNext(PerfectLibThrowableFunction.getInstance())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(BooleanResultConsumer.create(modelSetup, configuration, initFuture), FailureReporter.create(initFuture));
    }

    /**
     * Guarded by lock in loadModules, the getters and buildReleaseChain. They are null before the
     * first module load and after the release chain is built.
     */
    static SkuHandler skuHandler;
    static LookHandler lookHandler;

    /**
     * Replaced as a whole object on release rather than cleared field by field.
     */
    static volatile CameraHandler.Settings cameraState = new CameraHandler.Settings();
    /**
     * DEFAULT until onInitialized and reset to DEFAULT on release. Cache updates and
     * prepareOauth2AccessToken read it.
     */
    static volatile Configuration configuration = Configuration.DEFAULT;
    static volatile DownloadCacheStrategy downloadCacheStrategy = DownloadCacheStrategy.CACHE_FIRST;
    static final Set<Object> listeners = Collections.synchronizedSet(Sets.newHashSet());
    /**
     * A new instance for each successful init; buildReleaseChain captures the one current when it
     * runs.
     */
    static volatile CompositeDisposable sessionHolder = new CompositeDisposable();
    /**
     * Volatile because it is written on the main thread and by completion code that may run on
     * pool threads.
     */
    static volatile State state = State.RELEASED;

    /**
     * All three start as completed futures, so the first init and the first release have nothing
     * to wait for.
     */
    private static ListenableFuture<Object> initFuture = Futures.immediateFuture("PerfectLib");
    private static ListenableFuture<Object> releaseFuture = Futures.immediateFuture("PerfectLib");
    private static ListenableFuture<Object> preloadFuture = Futures.immediateFuture("PerfectLib");

    static final Object lock = new Object();
    /**
     * Read and written only from startInit, which checkMainThread limits to the main thread.
     */
    private static boolean dependenciesInitialized = false;

    /**
     * Runs once when the class loads, so initializer is never null when init or release chains use
     * it.
     */
    static
    {
        initializer = ConnectivityTrigger.create();
    }

    // The names that the steps of init, release and preview mode (the adapters beside this class)
    // call these methods by.

    static SingleSource findConfiguration(final Configuration configuration, final String s) { return recheckConfiguration(configuration, s); }

    /**
     * Forwards the step to fetchInitResult with the same arguments.
     */
    static SingleSource handleConfiguration(final Configuration configuration, final Boolean result) { return fetchInitResult(configuration, result); }

    /**
     * Forwards to checkAuthorization, so the licence rule is the same as for init.
     */
    static Boolean access$7100(final Configuration configuration, final String s) { return checkAuthorization(configuration, s); }

    /**
     * The authorization step of setPreviewMode: the session switches to the mode asked for and the
     * init request runs again for it, behind the licence check like init. A refused request
     * fails the step with the refusal and leaves the session in the mode it had.
     */
    static void prepareOauth2AccessToken(final boolean previewMode)
    {
        SessionManager.getInstance().setPreviewMode(previewMode);
        // The init handler's state is reset before the request is sent again, so the request runs
        // anew for the new mode.
        InitService.getHandler().resetInitState();
        try
        {
            // get blocks the calling thread until the init request completes, and then the same
            // restricted and developer mode rule is applied.
            checkAuthorization(configuration, InitService.getRequester().request().get());
        }
        catch (final Throwable t)
        {
            // Restores the previous mode, which is the opposite of the one asked for, before the
            // error propagates.
            SessionManager.getInstance().setPreviewMode(!previewMode);
            // Converts the error the same way init does and rethrows it unchecked, so it fails the
            // Completable step.
            throw app.prefs.ExceptionUtils.asRuntimeException(ErrorConverter.convert(t));
        }
    }

    /**
     * Private and empty, so the class is never instantiated and is used only through its statics.
     */
    private PerfectLib() {}
}
