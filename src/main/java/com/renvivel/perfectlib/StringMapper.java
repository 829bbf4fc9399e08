package com.renvivel.perfectlib;

final class StringMapper implements Functions.ThrowingFunction {
  private final ContentPreloader preloader;
  
  private StringMapper(ContentPreloader preloader) {
    this.preloader = preloader;
  }
  
  public static Functions.ThrowingFunction create(ContentPreloader preloader) {
    return new StringMapper(preloader);
  }
  
  @Override
  public Object apply(Object text) {
    // Each string is processed against the preloader captured at creation; non-String input throws
    // ClassCastException.
    return ContentPreloader.access$5400(preloader, (String)text);
  }
}
