/*
 * RxJava SingleOnSubscribe that holds every argument InitHandler.onCompletion needs and passes
 * them, plus the subscriber's emitter, to it on each subscription. The collection, future creator,
 * atomic flag, atomic counter, id list and disposable container are kept by reference, so every
 * subscription to the same instance works on the same objects.
 */
package app.download;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.download2.NetworkTaskManager;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class CompletionConsumer implements SingleOnSubscribe {

  private final Collection items;
  private final NetworkTaskManager.FutureCreator future;
  private final AtomicBoolean started;
  private final AtomicInteger counter;
  private final List ids;
  private final int retryCount;
  private final CompositeDisposable callback;

  private CompletionConsumer(
      Collection items,
      NetworkTaskManager.FutureCreator future,
      AtomicBoolean started,
      AtomicInteger counter,
      List ids,
      int retryCount,
      CompositeDisposable callback) {
    this.items = items;
    this.future = future;
    this.started = started;
    this.counter = counter;
    this.ids = ids;
    this.retryCount = retryCount;
    this.callback = callback;
  }

  public static SingleOnSubscribe create(
      Collection items,
      NetworkTaskManager.FutureCreator future,
      AtomicBoolean started,
      AtomicInteger counter,
      List ids,
      int retryCount,
      CompositeDisposable callback) {
    return new CompletionConsumer(
        items, future, started, counter, ids, retryCount, callback);
  }

  @Override
  public void subscribe(SingleEmitter event) {
    // Runs once per subscriber; the emitter is the only argument that differs between
    // subscriptions to one instance.
    InitHandler.onCompletion(items, future, started, counter, ids, retryCount, callback, event);
  }
}
