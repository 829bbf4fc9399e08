/*
 * RxJava Consumer that forwards each received Pair to InitHandler.onPairResult along with a
 * captured AtomicBoolean and SingleEmitter. Both are held by reference, so onPairResult sees any
 * change other holders make to the flag.
 */
package app.download;

import android.util.Pair;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

final class PairResultConsumer implements Consumer {

  private final AtomicBoolean started;
  private final SingleEmitter event;

  private PairResultConsumer(AtomicBoolean started, SingleEmitter event) {
    this.started = started;
    this.event = event;
  }

  public static Consumer create(AtomicBoolean started, SingleEmitter event) {
    return new PairResultConsumer(started, event);
  }

  @Override
  public void accept(Object obj) {
    InitHandler.onPairResult(started, event, (Pair) obj);
  }
}
