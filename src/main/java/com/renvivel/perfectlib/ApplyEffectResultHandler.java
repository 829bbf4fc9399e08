/*
 * Bridges an asynchronous step that yields a List to PhotoMakeupInternal.applySkus. The create
 * method captures ten values: the photo-makeup instance, an index range, the effect configuration,
 * the makeup state, a flag, a cache strategy, the apply callback, a cancel handle and a further
 * consumer. Later, consume passes all ten on with the received list as the last argument. No field
 * changes after construction, so the same instance gives the same arguments on each call.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;

import java.util.List;
import app.makeup.state.MakeupState;
import util.function.IoConsumer;

final class ApplyEffectResultHandler implements IoConsumer {
  private final PhotoMakeupInternal photoMakeup;
  private final int startIndex;
  private final int endIndex;
  private final EffectConfig effectConfig;
  private final MakeupState makeupState;
  private final boolean flag;
  private final DownloadCacheStrategy cacheStrategy;
  private final PhotoMakeup.ApplyCallback callback;
  private final DownloadCancelable cancelable;
  private final IoConsumer consumer;

  private ApplyEffectResultHandler(PhotoMakeupInternal photoMakeupInternal, int startIndex, int endIndex, EffectConfig effectConfig, MakeupState makeupState, boolean flag, DownloadCacheStrategy downloadCacheStrategy, PhotoMakeup.ApplyCallback applyCallback, DownloadCancelable downloadCancelable, IoConsumer ioConsumer) {
    this.photoMakeup = photoMakeupInternal;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
    this.effectConfig = effectConfig;
    this.makeupState = makeupState;
    this.flag = flag;
    this.cacheStrategy = downloadCacheStrategy;
    this.callback = applyCallback;
    this.cancelable = downloadCancelable;
    this.consumer = ioConsumer;
  }

  /**
   * The constructor is private, so this factory is the only way to build a handler. Its parameters
   * are in the same order that consume passes them to applySkus.
   */
  public static IoConsumer create(PhotoMakeupInternal photoMakeupInternal, int startIndex, int endIndex, EffectConfig effectConfig, MakeupState makeupState, boolean flag, DownloadCacheStrategy downloadCacheStrategy, PhotoMakeup.ApplyCallback applyCallback, DownloadCancelable downloadCancelable, IoConsumer ioConsumer) {
    return new ApplyEffectResultHandler(photoMakeupInternal, startIndex, endIndex, effectConfig, makeupState, flag, downloadCacheStrategy, applyCallback, downloadCancelable, ioConsumer);
  }

  @Override
  public void consume(Object object) {
    // A non-List input fails this cast with ClassCastException before applySkus runs. The raw cast
    // does not check the list's element type.
    PhotoMakeupInternal.applySkus(this.photoMakeup, this.startIndex, this.endIndex, this.effectConfig, this.makeupState, this.flag, this.cacheStrategy, this.callback, this.cancelable, this.consumer, (List)object);
  }
}
