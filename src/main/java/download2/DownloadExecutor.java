/*
 * Wraps a TaskThreadPool of at least one thread. Requests from newRequest schedule on that pool,
 * and cancelTag returns the tasks removed for a tag so that restoreTasks can submit them again.
 */
package download2;

import java.util.Collection;
import java.util.concurrent.ThreadFactory;

public final class DownloadExecutor {

  private final TaskThreadPool pool;

  public DownloadExecutor(int threadCount, ThreadFactory threadFactory) {
    if (threadCount < 1) {
      throw new IllegalArgumentException("threadCount=" + threadCount + " < 1");
    }
    pool = TaskThreadPool.create(threadCount, threadFactory);
  }

  public Collection<Runnable> cancelTag(Object tag) {
    return pool.removeTasksByKey(tag);
  }

  public DownloadRequest newRequest() {
    return new DownloadRequest(pool);
  }

  public void restoreTasks(Collection<Runnable> tasks) {
    pool.executeAll(tasks);
  }
}
