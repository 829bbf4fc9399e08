/*
 * Callable that, when called, runs ContentPreloader.access$5300 for the ContentPreloader and
 * MakeupRecord captured at create and returns its result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import java.io.IOException;
import java.util.concurrent.Callable;

final class MakeupCallable implements Callable {
  private final ContentPreloader preloader;
  
  private final MakeupRecord record;
  
  private MakeupCallable(ContentPreloader preloader, MakeupRecord record) {
    this.preloader = preloader;
    this.record = record;
  }
  
  public static Callable create(ContentPreloader preloader, MakeupRecord record) {
    return new MakeupCallable(preloader, record);
  }
  
  @Override
  public Object call() throws IOException {
    return ContentPreloader.access$5300(preloader, record);
  }
}
