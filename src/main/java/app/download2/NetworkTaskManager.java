/*
 * Runs network tasks on a thread pool and makes each request wait for an initialisation future.
 * The FutureProvider receives an InitFutureCreator, which runs a RequestTask directly on the
 * executor. initFuture and refresh only ask the provider for its future. requestFuture chains a
 * RequestTask after that future through RequestChainFunction, and requestRx wraps the chain in a
 * Single. downloadFile skips the wait and runs a DownloadTask at once. LogHelper logs scheduling
 * steps only when a debug flag is set.
 */
package app.download2;

import com.google.common.base.Preconditions;
import com.renvivel.perfectlib.internal.DebugConfig;
import com.google.common.util.concurrent.ListenableFuture;
import app.concurrent.ChainableFuture;
import java.io.File;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import app.prefs.Logger;
import io.reactivex.Single;
import io.reactivex.Scheduler;
import app.thread.ThreadFactoryBuilder;

public final class NetworkTaskManager {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * The pool is twice the processor count, for example 4 processors give 8 core threads.
     * MAX_POOL_SIZE equals this, so the pool does not grow past it.
     */
    private static final int CORE_POOL_SIZE = 2 * CPU_COUNT;
    private static final int MAX_POOL_SIZE = CORE_POOL_SIZE;
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

    /**
     * Given to FutureProvider so that the provider can run a RequestTask without reaching the
     * executor itself.
     */
    public interface FutureCreator {
        <T> ListenableFuture<RequestTask.Response2<T>> createFuture(RequestTask<T> requestTask);
    }

    /**
     * Built once per manager and reused for every createFuture call.
     */
    private final FutureCreator futureCreator = new InitFutureCreator(this);

    /**
     * Package-private so that InitFutureCreator and RequestChainFunction can queue tasks on it.
     */
    final NetworkTaskExecutor executor;

    private final FutureProvider futureProvider;

    /**
     * Every thread gets the same name format and the priority passed to the constructor.
     */
    private static ThreadFactory createThreadFactory(int priority) {
        return new ThreadFactoryBuilder()
                .setNameFormat("NetworkTaskManager")
                .setPriority(priority)
                .build();
    }

    public NetworkTaskManager(FutureProvider futureProvider) {
        // The priority of 0 is passed through to the thread factory.
        this(futureProvider, 0);
    }

    public NetworkTaskManager(FutureProvider futureProvider, int priority) {
        // Keep-alive is 30 seconds, combined with the pool sizes derived from the processor count.
        this(CORE_POOL_SIZE, MAX_POOL_SIZE, 30, KEEP_ALIVE_UNIT, futureProvider, priority);
    }

    public NetworkTaskManager(int corePoolSize,
                              int maxPoolSize,
                              long keepAliveTime,
                              TimeUnit unit,
                              FutureProvider futureProvider,
                              int priority) {
        executor = NetworkTaskExecutor.create(corePoolSize, maxPoolSize, keepAliveTime, unit, createThreadFactory(priority));
        // The provider is checked after the executor is built, so a null provider throws only once
        // a pool already exists.
        this.futureProvider = Preconditions.checkNotNull(futureProvider);
    }

    /**
     * The provider decides whether to reuse an earlier future or start a new one.
     */
    public ListenableFuture<String> initFuture() {
        return futureProvider.createFuture(this.futureCreator);
    }

    /**
     * On a regained network (PerfectLib's ConnectivityTrigger): asks the provider for its future
     * again, which starts the init anew when the last one failed and was dropped.
     */
    public void refresh() {
        initFuture();
    }

    /**
     * Fetches the provider's future first, then transforms it so that the request is queued only
     * when that future completes. The returned future is the request's Response2 future, not the
     * init future.
     */
    public <Result> ListenableFuture<RequestTask.Response2<Result>> requestFuture(RequestTask<Result> requestTask) {
        LogHelper.log("NetworkTaskManager", "[requestFuture] start");
        ListenableFuture<String> future = futureProvider.createFuture(futureCreator);
        LogHelper.log("NetworkTaskManager", "[requestFuture] chain future");
        ChainableFuture chained = ChainableFuture.of(future).transform(RequestChainFunction.create(this, requestTask));
        LogHelper.log("NetworkTaskManager", "[requestFuture] end");
        return chained;
    }

    /**
     * There is no wait on the init future. The task is queued immediately and its own result
     * future is returned.
     */
    public ListenableFuture<File> downloadFile(DownloadTask task) {
        executor.execute(task);
        return task.getResult();
    }

    /**
     * Single.fromFuture blocks the subscribing thread until the chained future completes. With a
     * null scheduler, results are delivered on that thread; otherwise observeOn moves them to the
     * scheduler.
     */
    public <Result> Single<RequestTask.Response2<Result>> requestRx(RequestTask<Result> requestTask, Scheduler scheduler) {
        LogHelper.log("NetworkTaskManager", "[requestRx] start");
        ListenableFuture<RequestTask.Response2<Result>> future = requestFuture(requestTask);
        LogHelper.log("NetworkTaskManager", "[requestRx] fromFuture");
        Single<RequestTask.Response2<Result>> input = Single.fromFuture(future);
        LogHelper.log("NetworkTaskManager", "[requestRx] end");
        return scheduler == null ? input : input.observeOn(scheduler);
    }

    /**
     * Used by BaseRequestBuilder and RequestTask.Builder, each defaulting to NORMAL, and passed to
     * NetworkTask's constructor.
     */
    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
    }

    static final class LogHelper {
        /**
         * Returns Logger.i's result when requestScheduling is on, and 0 without logging otherwise.
         */
        public static int log(String tag, String msg) {
            if (DebugConfig.current.requestScheduling) {
                return Logger.i(tag, msg);
            } else {
                return 0;
            }
        }
    }
}
