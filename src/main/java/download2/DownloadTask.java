package download2;

import app.io.IoUtils;
import app.prefs.Logger;
import com.google.common.base.Preconditions;
import app.prefs.ExceptionUtils;

import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads the whole file, or one byte range of it, from a URI into a local file, retrying up to
 * maxRetries times and recording timing stats.
 */
class DownloadTask extends DownloadTask2 {

  final static class TaskStats {

    final int          attempts;
    final int          rangeStart;
    final int          rangeLength;
    final long         connectMs;
    final long         responseMs;
    final long         streamOpenMs;
    final long         lengthMs;
    final long         seekMs;
    final long         copyMs;
    final boolean      ranged;
    final String       setting;
    final long         totalBytes;
    final int          retryCount;
    final List<Integer> connectTimeouts;
    final List<Integer> readTimeouts;

    private TaskStats(TaskStatsBuilder builder) {
      attempts = builder.attempts;
      connectMs = builder.connectMs;
      responseMs = builder.responseMs;
      streamOpenMs = builder.streamOpenMs;
      lengthMs = builder.lengthMs;
      seekMs = builder.seekMs;
      copyMs = builder.copyMs;
      rangeStart = builder.rangeStart;
      rangeLength = builder.rangeLength;
      ranged = builder.ranged;
      setting = builder.setting;
      totalBytes = builder.totalBytes;
      retryCount = builder.retryCount;
      // These are read-only views over the builder's lists, so timeouts added after build() still
      // show up in them.
      connectTimeouts = Collections.unmodifiableList(builder.connectTimeouts);
      readTimeouts = Collections.unmodifiableList(builder.readTimeouts);
    }

    private static final class TaskStatsBuilder {

      private int  attempts;     // attempts to download part data
      private int  rangeStart;
      private int  rangeLength;
      private long connectMs;
      private long responseMs;
      private long streamOpenMs;
      private long lengthMs;
      private long seekMs;
      private long copyMs;
      private boolean ranged;
      private long   totalBytes;
      private int    retryCount;  // retries after connect or read timeouts
      private String setting = "";

      private final List<Integer> connectTimeouts = new ArrayList<>();
      private final List<Integer> readTimeouts    = new ArrayList<>();

      TaskStats build() {
        return new TaskStats(this);
      }
    }
  }

  /**
   * Keeps the part layout so copyRangeFrom can recompute the same range in another task.
   */
  private static class ByteRange {

    int index;
    int totalLength;
    int partCount;

    private ByteRange(int index, int totalLength, int partCount) {
      this.index = index;
      this.totalLength = totalLength;
      this.partCount = partCount;
    }
  }

  /**
   * Thrown when a connection or read times out; {@link #phase} is 1 for
   * connection and 2 for read.
   */
  static class PartException extends IOException {

    public final int phase;

    PartException(String message, IOException cause, int phase) {
      super(message, cause);
      this.phase = phase;
    }
  }

  private final byte[] buffer = new byte[8192];

  private final Object           lock = new Object();
  private final TaskStats.TaskStatsBuilder stats = new TaskStats.TaskStatsBuilder();
  // 0 = waiting, 1 = range set, 2 = downloading, 3 = part claimed
  private final AtomicInteger    state = new AtomicInteger();
  private final int              maxRetries;

  private volatile ByteRange byteRange;
  private volatile int rangeStart;
  private volatile int rangeLength;
  private volatile boolean ranged;

  private volatile int copiedBytes;

  /**
   * Stays unlimited until claimPart lowers it to the end of the claimed part.
   */
  private volatile int limitByte   = Integer.MAX_VALUE;
  /**
   * A value of -1 means no part has been claimed.
   */
  private volatile int claimedIndex = -1;

  /**
   * The number of times this task has been {@link #download(URI, File) executed},
   * including the count taken over from a parent task.
   */
  private volatile int downloadCount;

  public static DownloadTask createChild(DownloadTask2 from, TaskBuilder builder) {
    if (from instanceof DownloadTask) {
      return new ChildDownloadTask(builder, from.getRetryCount(), 0, (DownloadTask) from);
    } else {
      throw new UnsupportedOperationException("from is not DownloadTask");
    }
  }

  /**
   * Copy data from {@link InputStream} to {@link DataOutput}.
   */
  private void copyStream(InputStream in, DataOutput out, int remoteSize) throws IOException {
    // copiedBytes and limitByte are compared under lock, so claimPart never sees a half-updated
    // count.
    long totalBytes = 0;

    System.nanoTime();
    int count = in.read(buffer);
    if (count >= 0) totalBytes += count;

    while (count >= 0) {
      checkState();
      out.write(buffer, 0, count);
      synchronized (lock) {
        copiedBytes += count;
        // limitByte is an inclusive byte index, so the copy stops once byte limitByte has been
        // written. Because whole buffers are written first, up to 8191 bytes past the limit can
        // reach the file.
        if (copiedBytes > limitByte) {
          setProgress(1.0);
          throw createFinishedException();
        }
        // Progress is measured against the range length when ranged. Otherwise it uses the smaller
        // of the reported size and the claimed limit.
        setProgress(((float) copiedBytes) /
            (ranged ? rangeLength : (remoteSize < 0 ? limitByte : Math.min(remoteSize, limitByte))));
      }
      checkState();

      System.nanoTime();
      count = in.read(buffer);
      if (count >= 0) totalBytes += count;
    }

    // This is recorded only when the copy reaches the end of the stream.
    stats.totalBytes = totalBytes;
  }

  private void configureConnection(HttpURLConnection connection,
                                   int connectTimeout, int readTimeout,
                                   int copyStartByte) throws ProtocolException {
    connection.setRequestMethod("GET");
    connection.setRequestProperty("User-Agent", "Mozilla/5.0");

    // A non-positive connect timeout leaves both timeouts at the connection defaults, including
    // the read timeout.
    if (connectTimeout > 0) {
      connection.setConnectTimeout(connectTimeout);
      connection.setReadTimeout(readTimeout);
    }

    if (ranged) {
      // The end of the Range header is inclusive. For example, rangeStart 1000, rangeLength 500
      // and 100 bytes already copied give "bytes=1100-1499".
      connection.setRequestProperty("Range",
          "bytes=" + copyStartByte + "-" + (rangeStart + rangeLength - 1));
    }
  }

  /**
   * Check if response code is an error code.
   */
  private static void checkResponse(HttpURLConnection connection, boolean ranged)
      throws IOException {
    int responseCode = connection.getResponseCode();
    // 4xx and 5xx responses fail the attempt. Other codes pass this check.
    if (responseCode >= 400 && responseCode < 600) {
      throw new RuntimeException("Response code=" + responseCode
          + ", message=" + connection.getResponseMessage());
    } else if (ranged && responseCode != HttpURLConnection.HTTP_PARTIAL) {
      throw new UnsupportedOperationException("Server doesn't support byte range access. "
          + "Response code=" + responseCode);
    }
  }

  private void downloadPart(URI uri, File file, int connectTimeOut, int readTimeoutMs)
      throws IOException {
    // A retry resumes after the bytes already copied instead of restarting the range.
    int realStartByte = rangeStart + copiedBytes;
    if (copiedBytes > 0) {
      Logger.debug("DownloadTask", "[Retry] copiedBytes:" + copiedBytes + ", realStartByte:" + realStartByte);
    }

    checkState();  // Stop download if interrupted.

    HttpURLConnection connection = null;
    InputStream inputStream = null;
    RandomAccessFile file2 = null;
    boolean copying = false;

    try {
      // begin connection
      long startConnect = System.nanoTime();
      connection = (HttpURLConnection) uri.toURL().openConnection();
      connection.setUseCaches(false);
      configureConnection(connection, connectTimeOut, readTimeoutMs, realStartByte);
      stats.connectMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startConnect);

      checkState();  // Stop download if interrupted.

      long startResponse = System.nanoTime();
      checkResponse(connection, ranged);
      stats.responseMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startResponse);

      // read the Setting header
      String setting = connection.getHeaderField("Setting");
      stats.setting = setting;

      checkState();  // Stop download if interrupted.

      long startStreamOpen = System.nanoTime();
      inputStream = connection.getInputStream();
      stats.streamOpenMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startStreamOpen);

      long startLength = System.nanoTime();
      // This is -1 when the length is unknown.
      int contentLength = connection.getContentLength();
      stats.lengthMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startLength);

      long startSeek = System.nanoTime();
      file2 = new RandomAccessFile(file, "rw");
      // move file write position before copying
      if (ranged) file2.seek(realStartByte);
      else copiedBytes = 0;
      stats.seekMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startSeek);

      checkState();  // Stop download if interrupted.

      long startCopy = System.nanoTime();
      // Any timeout before this point, including one in getInputStream(), is reported as phase 1
      // (connection). Timeouts after it are phase 2 (read).
      copying = true;
      try {
        copyStream(inputStream, file2, contentLength);
      } finally {
        stats.copyMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startCopy);
      }
    } catch (SocketTimeoutException connectTimeout) {
      boolean onConnect = !copying;
      throw new PartException(
          (onConnect ? "Connection" : "Read"),
          connectTimeout,
          (onConnect ? 1 : 2));
    } finally {
      IoUtils.closeAllOf(inputStream, file2);
      if (connection != null) connection.disconnect();
    }
  }

  /**
   * Tests whether the connection supports byte range access.
   *
   * <p>Support is indicated by the status code
   * {@link HttpURLConnection#HTTP_PARTIAL HTTP_PARTIAL}, or by
   * {@link HttpURLConnection#HTTP_OK HTTP_OK} together with an {@code Accept-Ranges}
   * response header with the value 'bytes'.
   *
   * @param connection Connection that has been made and has a response body available
   * @return {@code true} if the connection supports byte range access
   *         {@code false} otherwise
   */
  static boolean supportsRanges(HttpURLConnection connection) {
    // Any exception while reading the response counts as no range support.
    boolean supported = false;
    try {
      int responseCode = connection.getResponseCode();
      Map<String, List<String>> headers = connection.getHeaderFields();

      if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
        supported = true;
      } else if (responseCode == HttpURLConnection.HTTP_OK && acceptsByteRanges(headers)) {
        supported = true;
      }
    } catch (Exception e) {
      // ignored
    }
    return supported;
  }

  /**
   * Tests whether the response headers' {@code Accept-Ranges} field
   * starts with the value 'bytes'.
   *
   * @param responseHeaders Response headers
   * @return {@code true} if {@code Accept-Ranges} response header exists
   *                     and has a {@code bytes} value,
   *         {@code false} otherwise
   */
  private static boolean acceptsByteRanges(Map<String, List<String>> responseHeaders) {
    List<String> values = responseHeaders.get("Accept-Ranges");
    // Only the first Accept-Ranges value is checked, ignoring case.
    return !(values == null || values.isEmpty())
        && "bytes".equalsIgnoreCase(values.get(0));
  }

  // Callers must ensure 0 <= index < partCount
  static int partStart(int index, int fileSize, int partCount) {
    // Only the index is used. For example, index 3 starts at 3 * PART_SIZE.
    return index * DownloadConfig.PART_SIZE;
  }

  // Callers must ensure 0 <= index < partCount
  static int partLength(int index, int fileSize, int partCount) {
    // Every part except the last is PART_SIZE long, and the last takes the remainder. For example,
    // fileSize 2 * PART_SIZE + 100 with 3 parts gives a last length of 100. A partCount too large
    // for fileSize fails the length check.
    if (index == partCount - 1) {
      int length = fileSize - partStart(index, fileSize, partCount);
      Preconditions.checkArgument(length >= 0, "length can't be less than 0");
      return length;
    } else {
      return DownloadConfig.PART_SIZE;
    }
  }

  /**
   * This does nothing once the task has started or claimed a part. A zero length or negative start
   * leaves the task unranged, so the whole file is requested.
   */
  final void initRange(int start, int length) {
    if (state.compareAndSet(0, 1)) {
      this.rangeStart = start;
      this.rangeLength = length;
      this.ranged = this.rangeStart >= 0 && this.rangeLength > 0;
    }
  }

  /**
   * byteRange is stored even when initRange ignores the new range.
   */
  final void setByteRange(int index, int fileSize, int partCount) {
    byteRange = new ByteRange(index, fileSize, partCount);

    int partStart = partStart(byteRange.index, byteRange.totalLength, byteRange.partCount);
    int partLength = partLength(byteRange.index, byteRange.totalLength, byteRange.partCount);

    Logger.debug("DownloadTask", "setByteRange. index=" + index + ", start:" + partStart + ", length:" + partLength);

    initRange(partStart, partLength);
  }

  /**
   * Copies the byte range and the copied byte count from another
   * {@link DownloadTask}.
   */
  final void copyRangeFrom(DownloadTask fromTask) {
    if (fromTask.byteRange != null) {
      setByteRange(fromTask.byteRange.index, fromTask.byteRange.totalLength, fromTask.byteRange.partCount);
    }
    if (fromTask.copiedBytes > 0) {
      this.copiedBytes = fromTask.copiedBytes;
    }
  }

  /**
   * Claims the first part whose end has not been copied yet and limits
   * copying to the end of that part.
   *
   * <p>This method could be called multiple times, and it will return same
   * result each time.
   *
   * @param remoteFileSize The size of the remote file.
   * @param partCount The number of parts of the remote file.
   * @return The index of the claimed part.
   * @throws IndexOutOfBoundsException if no part can be claimed.
   * @throws IllegalStateException if a byte range has already been set.
   */
  final int claimPart(int remoteFileSize, int partCount) {
    // A repeated call returns the same index without rescanning. If the first claim found no part,
    // later calls keep throwing.
    synchronized (lock) {
      if (state.get() == 3) {
        if (claimedIndex >= 0) {
          return claimedIndex;
        } else {
          throw new IndexOutOfBoundsException();
        }
      } else if (state.compareAndSet(0, 3)
          || state.compareAndSet(2, 3)) {
        for (int i = 0; i < partCount; i++) {
          int partStart = partStart(i, remoteFileSize, partCount);
          int partLength = partLength(i, remoteFileSize, partCount);
          int partEnd = partStart + partLength - 1;
          // This picks the first part whose end is below the limit and not yet copied. For
          // example, with copiedBytes = PART_SIZE + 10, part 0 is skipped and part 1 is claimed,
          // with its end as the new limit.
          if (limitByte > partEnd && copiedBytes < partEnd) {
            limitByte = partEnd;
            return (claimedIndex = i);
          }
        }
      } else {
        // State 1, an explicit range set before starting, cannot be split into claimed parts.
        throw new IllegalStateException();
      }
    }

    throw new IndexOutOfBoundsException();
  }

  /**
   * Just build stats.
   */
  TaskStats stats() {
    return stats.build();
  }

  @Override
  int getRetryCount() {
    // This counts executed attempts, including any count passed in at construction, rather than
    // failures.
    return downloadCount;
  }

  /**
   * Lets checked exceptions from the attempts escape although the method declares none.
   */
  @Override
  final void download(URI uri, File file) {
    // This changes state only from waiting. A set range (1) or a claimed part (3) stays as it is.
    state.compareAndSet(0, 2);

    stats.ranged = ranged;
    stats.rangeStart = rangeStart;
    stats.rangeLength = rangeLength;

    downloadLoop:
    for (int i = 0; i < maxRetries + 1; i++) {
      downloadCount++;
      stats.attempts++;

      // Timeouts are read fresh from the shared config on each attempt. After a 3000 ms connect
      // timeout raises the config, the next attempt gets 6000.
      int connectTimeoutMs = DownloadConfig.INSTANCE.nextConnectTimeout();
      int readTimeoutMs = DownloadConfig.INSTANCE.nextReadTimeout();

      try {
        downloadPart(uri, file, connectTimeoutMs, readTimeoutMs);
        break downloadLoop;
      } catch (TaskControlException control) {
        // Control exceptions end the download at once, without a retry.
        throw control;
      } catch (PartException part) {
        int packetTrain = part.phase;

        switch (packetTrain) {
          case 1: {
            stats.retryCount++;
            stats.connectTimeouts.add(connectTimeoutMs);
            DownloadConfig.INSTANCE.raiseConnectTimeout(connectTimeoutMs);
            break;
          }

          case 2: {
            stats.retryCount++;
            stats.readTimeouts.add(readTimeoutMs);
            DownloadConfig.INSTANCE.raiseReadTimeout(readTimeoutMs);
            break;
          }
        }
        // On the last attempt the timeout is rethrown instead of retried.
        if (i == maxRetries) {
          throw ExceptionUtils.asRuntimeException(part);
        }
      } catch (Throwable t) {
        Logger.error("DownloadTask", "onExecuteImpl downloadCount count=" + stats.attempts, t);
        if (i == maxRetries) {
          throw ExceptionUtils.asRuntimeException(t);
        }
      }
    }
  }

  DownloadTask(TaskBuilder builder, int downloadCount, int maxRetries) {
    super(builder);
    this.maxRetries = maxRetries;
    this.downloadCount = downloadCount;
    // Attempts start from the count passed in, so stats include attempts already counted by a
    // parent.
    this.stats.attempts = downloadCount;
  }

  DownloadTask(TaskBuilder builder, int maxRetries) {
    this(builder, 0, maxRetries);
  }
}
