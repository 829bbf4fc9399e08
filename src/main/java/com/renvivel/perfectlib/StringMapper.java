/*
 * RxJava Function that passes each emitted String, together with the ContentPreloader captured at
 * create, to ContentPreloader.access$5400 and returns its result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class StringMapper implements Function {
  private final ContentPreloader preloader;
  
  private StringMapper(ContentPreloader preloader) {
    this.preloader = preloader;
  }
  
  public static Function create(ContentPreloader preloader) {
    return new StringMapper(preloader);
  }
  
  @Override
  public Object apply(Object text) {
    return ContentPreloader.access$5400(preloader, (String)text);
  }
}
