/*
 * Looks up a resource's size with a HEAD request carrying an open-ended Range header, run as a
 * Callable on the manager's single-thread length executor. call delegates to fetchWithRetry, which
 * makes two attempts that swallow their errors and then one final attempt whose exception reaches
 * the caller. Timeouts come from the shared DownloadConfig. A result of 0 means range access is
 * unsupported, and LengthReadyCallback treats any value of 0 or below as an unknown size.
 */
package download2;

import app.prefs.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.concurrent.Callable;

final class LengthFetcher implements Callable<Integer> {
  private static final String TAG = "MultiPartTaskManager";

  final URI uri;
  final int taskId;

  LengthFetcher(URI uri, int taskId) {
    this.uri = uri;
    this.taskId = taskId;
  }

  /**
   * Returns 0 when supportsRanges rejects the connection, and otherwise HttpURLConnection's
   * content length, which is -1 when no length header is sent. Timeouts of 0 or less leave the
   * connection defaults in place.
   */
  private int fetchContentLength(int connectTimeout, int readTimeout) throws IOException {
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) uri.toURL().openConnection();
      connection.setRequestMethod("HEAD");
      connection.setRequestProperty("User-Agent", "Mozilla/5.0");
      connection.setRequestProperty("Range", "bytes=0-");
      if (connectTimeout > 0) {
        connection.setConnectTimeout(connectTimeout);
      }

      if (readTimeout > 0) {
        connection.setReadTimeout(readTimeout);
      }

      Logger.info(TAG, "[#" + taskId + "] createGetFileLengthTask::isSupportByteRange start");
      boolean supportByteRange = DownloadTask.supportsRanges(connection);
      Logger.info(TAG, "[#" + taskId + "] createGetFileLengthTask::isSupportByteRange end");
      if (!supportByteRange) {
        Logger.warn(TAG, "[#" + taskId + "] Server doesn't support byte range access. uri=" + uri);
        return 0;
      }

      return connection.getContentLength();
    } catch (Throwable t) {
      // the connection is only released when the request fails
      if (connection != null) {
        connection.disconnect();
      }
      throw t;
    }
  }

  /**
   * With maxRetries 2, attempts run at n=0 and n=1 and swallow any Throwable. A third call after
   * the loop lets its exception through, so one lookup makes at most three HEAD requests.
   */
  public Integer fetchWithRetry() throws IOException {
    final int maxRetries = 2;
    for (int n = 0; n < maxRetries; ++n) {
      DownloadConfig globalConfig = DownloadConfig.INSTANCE;
      int connectTimeout = globalConfig.nextConnectTimeout();
      int readTimeout = globalConfig.nextReadTimeout();
      try {
        return fetchContentLength(connectTimeout, readTimeout);
      } catch (Throwable t) {
        // The timeouts used by the failed attempt are reported back to the shared DownloadConfig
        // before the next iteration reads fresh values.
        globalConfig.raiseConnectTimeout(connectTimeout);
        globalConfig.raiseReadTimeout(readTimeout);
      }
    }

    DownloadConfig globalConfig = DownloadConfig.INSTANCE;
    return fetchContentLength(globalConfig.nextConnectTimeout(), globalConfig.nextReadTimeout());
  }

  @Override
  public Integer call() throws IOException {
    return fetchWithRetry();
  }
}
