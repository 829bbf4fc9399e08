/*
 * Holds process-wide connect and read timeout steps that every download task shares through
 * INSTANCE. A task asks for the next step above the highest value recorded so far. After a timeout
 * failure it reports the value it used, so later attempts start one step higher. Once either
 * recorded value reaches its last step, isExhausted reports true.
 */
package download2;

import app.prefs.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import com.google.common.collect.ImmutableList;

public final class DownloadConfig {

  public static final DownloadConfig INSTANCE = new DownloadConfig();

  // size of one download part
  public static final int PART_SIZE = 1 << 20;
  public static final int HALF_PART_SIZE = PART_SIZE >> 1;

  // timeout steps in increasing order; the last one is the maximum
  private volatile List<Integer> connectTimeouts;
  private volatile List<Integer> readTimeouts;

  private final AtomicInteger connectTimeoutMs;
  private final AtomicInteger readTimeoutMs;

  public DownloadConfig() {
    connectTimeouts = ImmutableList.of(3_000, 6_000, 21_000);
    readTimeouts = ImmutableList.of(3_000, 30_000, 60_000);

    connectTimeoutMs = new AtomicInteger(0);
    readTimeoutMs = new AtomicInteger(0);
  }

  /**
   * Returns the first step greater than currentTimeout, else the last step; with read steps 3000,
   * 30000 and 60000, a current value of 0 gives 3000, 3000 gives 30000, and 60000 stays 60000.
   */
  private static int nextTimeout(List<Integer> timeouts, int currentTimeout) {
    for (Integer timeout : timeouts) {
      if (timeout > currentTimeout) {
        return timeout;
      }
    }
    // return the last timeout
    return timeouts.get(timeouts.size() - 1);
  }

  synchronized int nextConnectTimeout() {
    return nextTimeout(connectTimeouts, connectTimeoutMs.get());
  }

  /**
   * Only ever raises the recorded value: a value smaller than or equal to it is ignored, so a late
   * report from a slower task can't lower it.
   */
  synchronized void raiseConnectTimeout(int timeoutMs) {
    if (timeoutMs > connectTimeoutMs.get()) {
      Logger.debug("Config", "timeoutMs:" + timeoutMs);
      connectTimeoutMs.set(timeoutMs);
    }
  }

  synchronized int nextReadTimeout() {
    return nextTimeout(readTimeouts, readTimeoutMs.get());
  }

  synchronized void raiseReadTimeout(int timeoutMs) {
    if (timeoutMs > readTimeoutMs.get()) {
      Logger.debug("Config", "timeoutMs:" + timeoutMs);
      readTimeoutMs.set(timeoutMs);
    }
  }

  boolean isExhausted() {
    return connectTimeoutMs.get() >= connectTimeouts.get(connectTimeouts.size() - 1)
        || readTimeoutMs.get() >= readTimeouts.get(readTimeouts.size() - 1);
  }
}
