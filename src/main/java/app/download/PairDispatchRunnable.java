/*
 * Runnable that defers IdSystemDataHelper.dispatchPair on a captured android.util.Pair, executing
 * it on whichever thread calls run.
 */
package app.download;

import android.util.Pair;

final class PairDispatchRunnable implements Runnable {

  private final Pair pair;

  private PairDispatchRunnable(Pair pair) {
    this.pair = pair;
  }

  public static Runnable create(Pair pair) {
    return new PairDispatchRunnable(pair);
  }

  @Override
  public void run() {
    IdSystemDataHelper.dispatchPair(pair);
  }
}
