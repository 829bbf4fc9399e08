/*
 * Collects the settings for one download and turns them into a MultiPartTaskManager with build().
 * Each setter returns this for chaining, and the request keeps the pool it was created with as its
 * scheduler.
 */
package download2;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.SettableFuture;

import java.io.File;
import java.net.URI;

public final class DownloadRequest {

  URI uri;
  File file;

  /**
   * Zero by default; fileSize() rejects negative values but accepts zero.
   */
  int fileSize;

  Object tag;
  TaskPriority priority = TaskPriority.FOREGROUND;
  SettableFuture<Void> onPartStart;

  int retryCount = 0;

  final TaskThreadPool scheduler;

  DownloadRequest(TaskThreadPool scheduler) {
    this.scheduler = scheduler;
  }

  public DownloadRequest fileSize(int fileSize) {
    if (fileSize < 0) {
      throw new IllegalArgumentException("fileSize=" + fileSize + " < 0");
    }
    this.fileSize = fileSize;
    return this;
  }

  public DownloadRequest onPartStart(SettableFuture<Void> onPartStart) {
    this.onPartStart = Preconditions.checkNotNull(onPartStart, "onPartStart == null");
    return this;
  }

  public DownloadRequest tag(Object tag) {
    this.tag = tag;
    return this;
  }

  /**
   * Neither argument is null-checked here, unlike priority and onPartStart.
   */
  public DownloadRequest source(URI uri, File file) {
    this.uri = uri;
    this.file = file;
    return this;
  }

  public DownloadRequest priority(TaskPriority priority) {
    this.priority = Preconditions.checkNotNull(priority, "priority == null");
    return this;
  }

  /**
   * Not range-checked, so a negative count is stored as given.
   */
  public DownloadRequest retryCount(int retryCount) {
    this.retryCount = retryCount;
    return this;
  }

  public MultiPartTaskManager build() {
    return new MultiPartTaskManager(this);
  }
}
