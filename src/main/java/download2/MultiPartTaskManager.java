/*
 * Splits one HTTP download into part tasks run on a caller-supplied TaskThreadPool and exposes
 * their joint outcome as a DownloadResult future. start may run once. With a known fileSize it
 * creates every part and submits them through attemptExecutor. Otherwise it queues one part,
 * fetches the length on a single-thread executor, and LengthReadyCallback adds the remaining parts
 * before calling startTasks. The tasks and partTasks lists are shared with the helper classes and
 * guarded by the pool's task queue monitor.
 */
package download2;

import app.concurrent.FutureUtils;
import app.prefs.CollectionUtils;
import app.prefs.Logger;
import app.thread.NamedThreadFactory;
import app.thread.ThreadMode;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;
import com.google.common.util.concurrent.SettableFuture;
import com.google.common.util.concurrent.Uninterruptibles;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class MultiPartTaskManager {

  private static final String TAG = "MultiPartTaskManager";

  /**
   * Static and shared by all instances, so each manager gets a distinct taskId for its log lines,
   * starting from 0.
   */
  private static final AtomicInteger taskCounter = new AtomicInteger();
  /**
   * One thread serves HEAD length lookups for all managers in turn. The thread ends after one idle
   * minute.
   */
  private static final Executor retrieveExecutor = createRetrieveExecutor();
  /**
   * One thread runs TaskBatchRunner for the known-size path and exits after one idle second.
   */
  static final ExecutorService attemptExecutor = createAttemptExecutor();
  /**
   * Assigned in start. The part task constructors read it, so no task can be built before start.
   */
  DownloadTask2.TaskBuilder builder;
  final int taskId = taskCounter.getAndIncrement();
  /**
   * Every task queued for execution. It is used for scheduling, for cancellation in
   * ResultCollector and for averageProgress.
   */
  final List<DownloadTask2> tasks = new ArrayList<>();
  /**
   * Tasks that become PartSnapshots; each task's position in this list becomes PartSnapshot.index.
   */
  final List<DownloadTask> partTasks = new ArrayList<>();
  private final TaskThreadPool executor;
  final URI downloadUri;
  private final File downloadTarget;
  /**
   * Optional future completed by signalLengthReady; it may be null.
   */
  private final SettableFuture<Void> lengthFuture;
  /**
   * Known size in bytes; 0 or less makes start look the length up first.
   */
  final int fileSize;
  private final Object tag;
  private final TaskPriority priority;
  private final int retryCount;
  /**
   * Holds 0 before start and 1 afterwards.
   */
  private int status = 0;

  private static ThreadPoolExecutor createRetrieveExecutor() {
    ThreadPoolExecutor result =
            new ThreadPoolExecutor(
            1,
            1,
            1L,
            TimeUnit.MINUTES,
            new LinkedBlockingQueue<Runnable>(),
            NamedThreadFactory.newFixedNameFactory("RETRIEVE_LENGTH_EXECUTOR"));
    result.allowCoreThreadTimeOut(true);
    return result;
  }

  private static ExecutorService createAttemptExecutor() {
    ThreadPoolExecutor result =
            new ThreadPoolExecutor(
            1,
            1,
            1L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            NamedThreadFactory.newFixedNameFactory("AttemptDownloadExecutor"));
    result.allowCoreThreadTimeOut(true);
    return result;
  }

  MultiPartTaskManager(DownloadRequest request) {
    executor = Preconditions.checkNotNull(request.scheduler, "executor == null");
    downloadUri= Preconditions.checkNotNull(request.uri, "downloadUri == null");
    downloadTarget= Preconditions.checkNotNull(request.file, "downloadTarget == null");
    fileSize = request.fileSize;
    tag = request.tag;
    priority = request.priority;
    lengthFuture = request.onPartStart;
    retryCount = request.retryCount;
  }

  /**
   * Called from each part's prepare. After the first set the future is already done, so later
   * calls leave it unchanged.
   */
  final void signalLengthReady() {
    if (lengthFuture != null) {
      lengthFuture.set(null);
    }
  }

  /**
   * Known-size path. Example: a size giving 3 parts creates IndexedPartTask 0, 1 and 2 with
   * callback indexes 0 to 2. A single part uses InitialPartTask with callback index 1. The batch
   * receives a copy of tasks.
   */
  private ListenableFuture<DownloadResult> addDownloadTasks() {
    int parts = partCountFor(fileSize);
    Logger.info(TAG, "[addDownloadTasks#" + taskId + "] File size=" + fileSize + ", parts=" + parts);
    if (parts == 1) {
      DownloadTask task = new InitialPartTask(this, builder, 1);
      addTask(task);
      addPartTask(task);
      attachPartCallback(task, 1);
    } else {
      for (int i = 0; i < parts; i++) {
        DownloadTask task = new IndexedPartTask(this, builder, 1, i, parts);
        addTask(task);
        addPartTask(task);
        attachPartCallback(task, i);
      }
    }
    return submitTasks(new ArrayList<>(tasks));
  }

  /*
   * retrieve file length async first
   */
  private ListenableFuture<DownloadResult> addDownloadTasksAfterLength() {
    Logger.info(TAG, "[addDownloadTasksAfterRetrieveContentLength#" + taskId + "] start");
    DownloadTask lengthTask = new ContentLengthPartTask(this, builder, 2);
    addTask(lengthTask);

    long beginTimeNanos = System.nanoTime();
    ListenableFuture<Integer> future = retrieveLength();

    return Futures.transformAsync(future,
            new LengthReadyCallback(this, beginTimeNanos, lengthTask),
            ThreadMode.ANY);
  }

  /**
   * Skips the network when fileSize is positive. Otherwise the lookup runs on retrieveExecutor,
   * and LengthListener completes the returned future with the length or with 0 on error.
   */
  private ListenableFuture<Integer> retrieveLength() {
    if (fileSize > 0) {
      Logger.info(TAG, "[#" + taskId + "] retrieveLength::immediateFuture");
      return Futures.immediateFuture(fileSize);
    }

    SettableFuture<Integer> listenableFuture = SettableFuture.create();
    ListenableFutureTask<Integer> lengthFuture = ListenableFutureTask.create(createLengthFetcher(downloadUri, taskId));
    FutureUtils.addCallback(lengthFuture, new LengthListener(this, listenableFuture), ThreadMode.ANY);

    retrieveExecutor.execute(lengthFuture);

    return listenableFuture;
  }

  /**
   * Acts only when DownloadConfig reports exhaustion. The core and maximum sizes are halved with a
   * floor of 1, so 5 becomes 2, and a size of 1 is left as it is.
   */
  final void halvePoolSize() {
    if (DownloadConfig.INSTANCE.isExhausted()) {
      synchronized (executor.getTaskQueue()) {
        final int oldPoolSize = executor.getCorePoolSize();
        final int newPoolSize = oldPoolSize / 2 <= 0 ? 1 : oldPoolSize / 2;
        if (oldPoolSize != newPoolSize) {
          Logger.info(TAG, "newPoolSize:" + newPoolSize);
          executor.setCorePoolSize(newPoolSize);
          executor.setMaximumPoolSize(newPoolSize);
        }
      }
    }
  }

  /**
   * Counts whole PART_SIZE chunks and adds one more part for a remainder of at least
   * HALF_PART_SIZE; smaller remainders add none. Sizes below one PART_SIZE plus one
   * HALF_PART_SIZE, including 0 or negative sizes, give 1. Example with PART_SIZE 4 and
   * HALF_PART_SIZE 2: size 10 gives 4, 4 and a remainder of 2, so 3 parts; size 9 leaves a
   * remainder of 1, so 2 parts.
   */
  static int partCountFor(int fileSize) {
    if (fileSize < DownloadConfig.PART_SIZE + DownloadConfig.HALF_PART_SIZE) {
      return 1;
    }

    int count = 0;
    int size = fileSize;
    while (size > 0) {
      if (size >= DownloadConfig.PART_SIZE) {
        size -= DownloadConfig.PART_SIZE;
        count++;
        continue;
      }

      if (size >= DownloadConfig.HALF_PART_SIZE) {
        count++;
      }
      break;
    }

    return count;
  }

  /**
   * Queuing happens off the caller's thread in TaskBatchRunner. pending runs ResultCollector once
   * batch is done. CancelOnFailureCallback pushes a cancellation of pending on to batch and the
   * listed tasks.
   */
  private ListenableFuture<DownloadResult> submitTasks(List<DownloadTask2> tasks) {
    Logger.info(TAG, "task count:" + tasks.size());
    SettableFuture<File> batch = SettableFuture.create();
    attemptExecutor.submit(new TaskBatchRunner(tasks, batch, true));
    ListenableFutureTask<DownloadResult> pending = ListenableFutureTask.create(new ResultCollector(batch));
    batch.addListener(pending, ThreadMode.ANY);
    Futures.addCallback(pending, new CancelOnFailureCallback(this, pending, batch, tasks), ThreadMode.ANY);
    return pending;
  }

  /**
   * Runs on attemptExecutor. It passes itself, and with it the tasks, the batch future and the
   * manager, to AttemptDownloadCallback.
   */
  final class TaskBatchRunner implements java.util.concurrent.Callable<Void> {

    final List<DownloadTask2> tasks;
    final SettableFuture<File> future;
    final MultiPartTaskManager manager = MultiPartTaskManager.this;
    /**
     * When true and the manager has a tag, the pool's active key switches to that tag after
     * queuing.
     */
    private final boolean switchTag;

    TaskBatchRunner(List<DownloadTask2> tasks, SettableFuture<File> batch, boolean switchTag) {
      this.tasks = tasks;
      this.future = batch;
      this.switchTag = switchTag;
    }

    public Void runBatch() {
      // successfulAsList does not fail when a task fails; failed or cancelled tasks appear as null
      // entries. Judging the outcome is left to AttemptDownloadCallback.
      ListenableFuture<List<File>> allFuture = Futures.successfulAsList(tasks);
      executeTasks(tasks, switchTag);
      FutureUtils.addCallback(allFuture, new AttemptDownloadCallback(this), ThreadMode.ANY);
      return null;
    }

    @Override
    public Void call() {
      return runBatch();
    }
  }

  static java.util.concurrent.Callable<Integer> createLengthFetcher(URI uri, int taskId) {
    return new LengthFetcher(uri, taskId);
  }

  private void executeTasks(List<DownloadTask2> tasks, boolean switchTag) {
    Logger.info(TAG, "task count:" + tasks.size());
    // Holding the queue monitor queues the whole batch and switches the key in one critical
    // section, the same monitor that guards tasks and partTasks.
    synchronized (executor.getTaskQueue()) {
      for (DownloadTask2 task : tasks) {
        executor.execute(task);
      }

      if (switchTag && tag != null) {
        executor.switchActiveKey(tag);
      }
    }
  }

  /**
   * Like addTask and the remove methods, this changes its list only while holding the pool's task
   * queue monitor.
   */
  final void addPartTask(DownloadTask task) {
    synchronized (executor.getTaskQueue()) {
      partTasks.add(task);
    }
  }

  /**
   * PartCallback only logs the part's end or failure under this index.
   */
  final void attachPartCallback(DownloadTask task, int index) {
    FutureUtils.addCallback(task, new PartCallback(this, index), ThreadMode.ANY);
  }

  final void addTask(DownloadTask2 task) {
    synchronized (executor.getTaskQueue()) {
      tasks.add(task);
    }
  }

  /**
   * Unknown-size path, called on whichever thread completes the length future. Unlike submitTasks,
   * allAsList fails as soon as any task fails, so ResultCollector then throws a DownloadException.
   * FutureCancelCallback passes a cancelled result on to allFuture.
   */
  final ListenableFuture<DownloadResult> startTasks(List<DownloadTask2> tasks) {
    final long beginTimeNanos = System.nanoTime();
    executeTasks(tasks, true);
    ListenableFuture<List<File>> allFuture = Futures.allAsList(tasks);
    ListenableFutureTask<DownloadResult> result = ListenableFutureTask.create(new ResultCollector(allFuture));
    allFuture.addListener(result, ThreadMode.ANY);

    Futures.addCallback(result, new FutureCancelCallback(this, result, allFuture), ThreadMode.ANY);
    return result;
  }

  /**
   * Compares the value returned by firstTask.claimPart with this part's index. If it is at least
   * the index, the part ends by throwing the finished exception. An IndexOutOfBoundsException from
   * claimPart ends the part the same way. Example: a value of 2 skips parts 1 and 2, and part 3
   * still downloads.
   */
  static void checkPartDownloaded(DownloadTask firstTask, int fileSize, int parts, int index) {
    try {
      final long claimBeginNanos = System.nanoTime();
      int downloadedParts = firstTask.claimPart(fileSize, parts);
      if (downloadedParts >= index) {
        Logger.info(TAG, "Pass the downloaded part. index=" + index);
        throw DownloadTask2.createFinishedException();
      }
    } catch (IndexOutOfBoundsException iobe) {
      Logger.error(TAG, "First part already download to the end. index=" + index, iobe);
      throw DownloadTask2.createFinishedException();
    }
  }

  /**
   * A task not in the list is only logged, so a second removal changes nothing.
   */
  final void removeTask(DownloadTask2 task) {
    synchronized (executor.getTaskQueue()) {
      if (!tasks.remove(task)) {
        Logger.info(TAG, "NOT FOUND:" + task);
      }
    }
  }

  final void removePartTask(DownloadTask2 task) {
    synchronized (executor.getTaskQueue()) {
      if (!partTasks.remove(task)) {
        Logger.info(TAG, "NOT FOUND:" + task);
      }
    }
  }

  /**
   * A second call throws IllegalStateException because status becomes 1 here. Tasks are keyed by
   * tag, or by this manager when tag is null.
   */
  public ListenableFuture<DownloadResult> start() {
    if (status != 0) {
      throw new IllegalStateException("current status is" + status);
    }
    status = 1;

    DownloadTask2.TaskBuilder baseBuilder = new DownloadTask2.TaskBuilder(downloadUri, downloadTarget);
    builder = baseBuilder.setKey(tag == null ? this : tag)
            .setPriority(priority)
            .setRetryCount(retryCount);

    Logger.info(TAG, "[start#" + taskId + "] builder downloadUri=" + downloadUri);
    final long beginTimeNanos = System.nanoTime();
    ListenableFuture<DownloadResult> future =
            fileSize > 0 ? addDownloadTasks() : addDownloadTasksAfterLength();
    // Elapsed time in TimingCallback counts from beginTimeNanos, taken before any task was
    // created.
    return FutureUtils.addCallback(future, new TimingCallback(this, beginTimeNanos), ThreadMode.ANY);
  }

  /**
   * Plain mean of each queued task's progress; for example, tasks at 0.5 and 1.0 give 0.75.
   * Returns 0.0 while no task is queued.
   */
  public double averageProgress() {
    if (tasks.isEmpty()) {
      return 0.0;
    }
    double totalProgress = 0.0;
    synchronized (executor.getTaskQueue()) {
      for (DownloadTask2 task : tasks) {
        totalProgress += task.getProgress();
      }

      return totalProgress / tasks.size();
    }
  }

  /**
   * An immutable class, use to show the details of each part download task.
   */
  public static final class PartSnapshot {

    public final int index;
    public final int attempts;
    public final long responseMs;
    public final long copyMs;
    public final int retryCount;
    public final String setting;
    public final long totalBytes;
    public final List<Integer> connectTimeouts;
    public final List<Integer> readTimeouts;
    public final Throwable error;
    public final long responseMsCopy;

    /**
     * Blocks uninterruptibly until the task is done. A task failure is stored unwrapped as error;
     * a cancellation is stored as the CancellationException that get throws.
     */
    PartSnapshot(int index, DownloadTask task) {
      this.index = index;
      final DownloadTask.TaskStats stats = task.stats();
      this.attempts = stats.attempts;
      this.responseMs = stats.responseMs;
      this.responseMsCopy = responseMs;
      this.copyMs = stats.copyMs;
      this.retryCount = stats.retryCount;
      this.setting = stats.setting;
      this.totalBytes = stats.totalBytes;
      this.connectTimeouts = stats.connectTimeouts;
      this.readTimeouts = stats.readTimeouts;
      Throwable throwable;
      try {
        Uninterruptibles.getUninterruptibly(task);
        throwable = null;
      } catch (ExecutionException ee) {
        throwable = ee.getCause();
      } catch (Throwable t) {
        throwable = t;
      }

      this.error = throwable;
    }
  }

  /**
   * An immutable class to show downloaded result.
   */
  public static class DownloadResult {

    public final File file;
    public final URI uri;
    public final List<PartSnapshot> parts;
    public final boolean successful;

    private DownloadResult(URI uri, File file, List<PartSnapshot> parts) {
      this.uri = uri;
      this.file = file;
      this.parts = parts;
      // Requires a file and at least one part snapshot, so failure results, whose file is null,
      // are never successful.
      successful = file != null && !CollectionUtils.isNullOrEmpty(parts);
    }

    public static DownloadResult success(URI uri, File file, List<PartSnapshot> parts) {
      return new DownloadResult(uri, file, parts);
    }

    public static DownloadResult failure(URI uri, List<PartSnapshot> parts) {
      return new DownloadResult(uri, null, parts);
    }
  }

  /**
   * An exception to wrap the real cause and download parts's information.
   */
  public static final class DownloadException extends RuntimeException {

    public final DownloadResult result;

    public DownloadException(Throwable e, URI uri, Collection<PartSnapshot> snapshots) {
      super("MultiPartTaskManager", e);
      // Snapshots are copied into an ImmutableList, so later changes to the passed collection do
      // not alter the result.
      result = DownloadResult.failure(uri, ImmutableList.copyOf(snapshots));
    }
  }

  private final class ResultCollector implements java.util.concurrent.Callable<DownloadResult> {

    private final Future<?> future;

    private List<PartSnapshot> snapshotParts() {
      List<PartSnapshot> result = new ArrayList<>();
      int i = 0;
      for (DownloadTask part : partTasks) {
        // The snapshot index is the task's position in partTasks, not the index the task was built
        // with.
        PartSnapshot snapshot = new PartSnapshot(i++, part);
        result.add(snapshot);
      }
      return result;
    }

    /**
     * Runs once the watched future is done. Every task is first cancelled without interrupt, which
     * stops parts still queued or running after a failure; finished tasks ignore the cancel. On
     * success it returns the target file with snapshots. On any failure it deletes the target file
     * and throws a DownloadException with the cause and snapshots.
     */
    public DownloadResult collect() {
      for (ListenableFuture<?> t : tasks) {
        t.cancel(false);
      }

      try {
        Uninterruptibles.getUninterruptibly(future);
        return DownloadResult.success(downloadUri, downloadTarget, snapshotParts());
      } catch (ExecutionException ee) {
        Logger.warnWithCause(TAG, "start", ee.getCause());
        downloadTarget.delete();
        throw new DownloadException(ee.getCause(), downloadUri, snapshotParts());
      } catch (Throwable t) {
        Logger.warnWithCause(TAG, "start", t);
        downloadTarget.delete();
        throw new DownloadException(t, downloadUri, snapshotParts());
      }
    }

    @Override
    public DownloadResult call() {
      return collect();
    }

    private ResultCollector(Future<?> future) {
      this.future = future;
    }
  }

}
