package download2;

/**
 * {@link ChildDownloadTask} is just a way to copy progress from
 * current download task to another download task, which isn't
 * executed yet.
 */
final class ChildDownloadTask extends DownloadTask {

  final DownloadTask parent;

  ChildDownloadTask(TaskBuilder builder, int retryCount,
                    int downloadCount, DownloadTask parent) {
    super(builder, retryCount, downloadCount);
    this.parent = parent;
  }

  /**
   * Takes over the parent's byte range and copied byte count. When the parent has no range, only
   * the copied count is taken.
   */
  @Override
  void prepare() {
    copyRangeFrom(parent);
  }
}
