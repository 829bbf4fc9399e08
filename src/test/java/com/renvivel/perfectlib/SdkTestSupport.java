package com.renvivel.perfectlib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import com.google.common.cache.LoadingCache;

import org.robolectric.RuntimeEnvironment;

import app.common.AppRuntime;
import app.core.SdkApplication;
import app.database.IdUsageDatabase;
import app.database.ProductMappingDatabase;
import app.database2.DatabaseOpenHelper;
import app.download.AcceptedInit;
import app.prefs.DatabaseSharedPreferences;
import initialization.InitService;
import stubs.content.ContentServer;

/**
 * Test support for the jobs behind init: puts the SDK into the state that a successful
 * {@link PerfectLib#init} leaves.
 *
 * The licence check stays in force in the SDK: the content server stand-in refuses every init
 * request. Here, among the tests alone, the init handler is first handed the answer of a server
 * that accepts the init (its domains pointing at the stand-in, started here); then the real
 * {@link PerfectLib#init} runs every step of the init for real (debug config, config.json, the
 * databases, the session, the authorization check, preload, model paths, handlers) and this waits
 * on the main looper until it reports.
 *
 * Use under Robolectric, on the test's (main) thread:
 * <pre>
 *   &#64;Before public void setUp() { SdkTestSupport.initialize(); }
 *   &#64;After public void tearDown() { SdkTestSupport.release(); }
 *   ...
 *   SkuHandler skuHandler = PerfectLib.getSkuHandler();
 *   skuHandler.syncServer(callback);
 *   SdkTestSupport.runUntil(() -> callback.done);   // runs the main looper until the callback came
 * </pre>
 */
public final class SdkTestSupport {

    /** How long initialize, release and runUntil wait before they fail. */
    public static final long TIMEOUT_SECONDS = 60;

    private static ContentServer server;

    private SdkTestSupport() {
    }

    /**
     * The content server stand-in that the SDK reaches: started on first use, on
     * ContentServer.DEFAULT_PORT or, when another process holds that port, on a free one. Its
     * requests() lists what the SDK asked. The config.json that points the SDK at it (DOMAINS, for
     * the init request) is written where the SDK reads first, the external storage, so that the
     * SDK's config loader takes it when it first runs in this sandbox (freshProcess calls this
     * before anything loads it).
     */
    public static synchronized ContentServer server() {
        if (server == null) {
            try {
                ContentServer created = ContentServer.create();
                created.start();
                server = created;
            } catch (Exception e) {
                throw new IllegalStateException("Can't start the content server stand-in", e);
            }
        }
        try {
            server.writeSdkConfig(new File(Environment.getExternalStorageDirectory(), "renvivel/mcsdk/config.json"));
        } catch (IOException e) {
            throw new IllegalStateException("Can't write the stand-in's config.json", e);
        }
        return server;
    }

    /** The configuration MainActivity's SkuManager inits with: models from assets "model", images by URL. */
    public static Configuration defaultConfiguration() {
        return Configuration.builder(PerfectLib.ModelPath.assets("model"))
                .setImageSource(Configuration.ImageSource.URL)
                .build();
    }

    /** {@link #initialize(Configuration)} with {@link #defaultConfiguration()}. */
    public static void initialize() {
        initialize(defaultConfiguration());
    }

    /**
     * Puts the SDK into the initialized state with the given configuration, as a fresh process
     * whose init the server accepted: an SDK left initialized by an earlier test is released
     * first. Returns once PerfectLib reported onInitialized; throws (with the init's error) if it
     * reported onFailure.
     */
    public static void initialize(Configuration configuration) {
        acceptInit();
        Context context = RuntimeEnvironment.getApplication();
        final AtomicReference<Object> outcome = new AtomicReference<>();
        PerfectLib.init(context, configuration, new PerfectLib.InitialCallback() {
            @Override
            public void onInitialized(Map<String, Throwable> preloadErrors) {
                outcome.set(Boolean.TRUE);
            }

            @Override
            public void onFailure(Throwable t, Map<String, Throwable> preloadErrors) {
                outcome.set(t != null ? t : new IllegalStateException("init failed without an error"));
            }
        });
        runUntil(() -> outcome.get() != null);
        if (outcome.get() instanceof Throwable) {
            throw new IllegalStateException("SDK init failed", (Throwable) outcome.get());
        }
    }

    /**
     * Prepares the next {@link PerfectLib#init} to go through, without running it: a fresh process
     * (freshProcess), and the init handler holding the answer of a server that accepts the init,
     * its domains pointing at the stand-in (server()). Then the app's own init (MainActivity's
     * SkuManager.initWithCallbacks, say) runs every step for real and ends INITIALIZED; run the
     * main looper (runUntil) until it reported.
     */
    public static void acceptInit() {
        freshProcess();
        ContentServer contentServer = server();
        try {
            AcceptedInit.accept(InitService.getHandler(), contentServer.baseUrl(), acceptedAnswer(contentServer));
        } catch (Exception e) {
            throw new IllegalStateException("Can't hand the init handler an accepted answer", e);
        }
    }

    /**
     * Puts the SDK where a new process starts it: released, its init handler holding no answer,
     * its databases reopening in this test's storage, empty, and taking this test's application
     * over at the next init (each Robolectric test has its own application and storage, while the
     * SDK's statics live on). Tests of the refused start call this first.
     */
    public static void freshProcess() {
        server();
        if (PerfectLib.getState() != PerfectLib.State.RELEASED) {
            release();
        }
        // The SDK's runtime takes this test's application (PerfectLib.init does the same); the
        // session, the config loader and the init handler read through it.
        AppRuntime.init(RuntimeEnvironment.getApplication(), SdkApplication.DEVICE_NAMES);
        InitService.getHandler().resetInitState();
        setDependenciesInitialized(false);
        reopenDatabases(RuntimeEnvironment.getApplication());
    }

    /**
     * Each test has its own application and storage (files, databases, preferences), while the
     * SDK's database helpers are process-wide objects that keep the context they were made with:
     * an earlier test's, whose rows would outlive that test and its files. As in a new process,
     * each helper is closed (the preferences' pending writes done first) and opens its file in
     * this test's storage the next time it is used, where none is stored yet.
     */
    private static void reopenDatabases(Context context) {
        try {
            Field executor = DatabaseSharedPreferences.class.getDeclaredField("EXECUTOR");
            executor.setAccessible(true);
            FutureTask<Void> drained = new FutureTask<>(() -> null);
            ((Executor) executor.get(null)).execute(drained);
            drained.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            Field cache = DatabaseSharedPreferences.class.getDeclaredField("CACHE");
            cache.setAccessible(true);
            Field dbHelper = DatabaseSharedPreferences.class.getDeclaredField("dbHelper");
            dbHelper.setAccessible(true);
            for (Object preferences : ((LoadingCache<?, ?>) cache.get(null)).asMap().values()) {
                reopen((SQLiteOpenHelper) dbHelper.get(preferences), context);
            }
            reopen(IdUsageDatabase.getInstance(), context);
            reopen(ProductMappingDatabase.getInstance(), context);
            if (SdkApplication.getInstance() != null) {
                // Made by the first init of the process, with the SdkApplication of that init.
                DatabaseOpenHelper.UnionDatabaseHelper union = DatabaseOpenHelper.UnionDatabaseHelper.INSTANCE;
                Field builtIn = DatabaseOpenHelper.UnionDatabaseHelper.class.getDeclaredField("builtInHelper");
                builtIn.setAccessible(true);
                reopen((SQLiteOpenHelper) builtIn.get(union), context);
                reopen(union.getLiveHelper(), context);
                reopen(union, context);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Can't reopen the SDK's databases in this test's storage", e);
        }
    }

    /** Closes the helper and points it at the context, whose database folder it opens next. */
    private static void reopen(SQLiteOpenHelper helper, Context context) throws ReflectiveOperationException {
        helper.close();
        Field field = SQLiteOpenHelper.class.getDeclaredField("mContext");
        field.setAccessible(true);
        field.set(helper, context);
    }

    /** Runs {@link PerfectLib#release} and waits until it reported onReleased. */
    public static void release() {
        final boolean[] released = {false};
        PerfectLib.release(() -> released[0] = true);
        runUntil(() -> released[0]);
    }

    /**
     * Runs the tasks posted to the main looper (where the SDK delivers its callbacks) until the
     * condition holds; fails after TIMEOUT_SECONDS.
     */
    public static void runUntil(BooleanSupplier condition) {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(TIMEOUT_SECONDS);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > deadline) {
                throw new AssertionError("Timed out after " + TIMEOUT_SECONDS + " s waiting on the SDK");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** The answer of a server that accepts the init, with every domain pointing at the stand-in. */
    private static String acceptedAnswer(ContentServer contentServer) {
        return "{\"status\":\"OK\""
                + ",\"testbeddomain\":\"" + contentServer.baseUrl() + "\""
                + ",\"productiondomain\":\"" + contentServer.baseUrl() + "\""
                + ",\"heServerDomain\":\"" + contentServer.host() + "\"}";
    }

    private static void setDependenciesInitialized(boolean value) {
        try {
            Field field = PerfectLib.class.getDeclaredField("dependenciesInitialized");
            field.setAccessible(true);
            field.setBoolean(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
