/*
 * RxJava Function that maps each MakeupRecord through LookHandler.access$8800, supplying the
 * LookHandler, DownloadCancelable and LookHandler.DownloadCallback captured at create, so every
 * record in the stream shares one cancel handle and one callback.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import io.reactivex.functions.Function;

final class LookDownloadMapper implements Function {
  private final LookHandler lookHandler;
  
  private final DownloadCancelable cancelable;
  
  private final LookHandler.DownloadCallback callback;
  
  private LookDownloadMapper(LookHandler lookHandler, DownloadCancelable cancelable, LookHandler.DownloadCallback callback) {
    this.lookHandler = lookHandler;
    this.cancelable = cancelable;
    this.callback = callback;
  }
  
  public static Function create(LookHandler lookHandler, DownloadCancelable cancelable, LookHandler.DownloadCallback callback) {
    return new LookDownloadMapper(lookHandler, cancelable, callback);
  }
  
  @Override
  public Object apply(Object record) {
    // Every element must be a MakeupRecord, or the cast throws ClassCastException.
    return LookHandler.access$8800(lookHandler, cancelable, callback, (MakeupRecord)record);
  }
}
