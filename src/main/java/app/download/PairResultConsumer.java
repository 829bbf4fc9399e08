package app.download;

import android.util.Pair;

import java.util.concurrent.atomic.AtomicBoolean;

import reactive.Event2;
import util.function.IoConsumer;

/**
 * Passes a Pair result to InitHandler.onPairResult together with the captured started flag and
 * event. The flag is the caller's own object, not a copy.
 */
final class PairResultConsumer implements IoConsumer {

  private final AtomicBoolean started;
  private final Event2 event;

  private PairResultConsumer(AtomicBoolean started, Event2 event) {
    this.started = started;
    this.event = event;
  }

  public static IoConsumer create(AtomicBoolean started, Event2 event) {
    return new PairResultConsumer(started, event);
  }

  @Override
  public void accept(Object obj) {
    InitHandler.onPairResult(started, event, (Pair) obj);
  }
}
