/*
 * Stateless RxJava Function singleton that maps each PhotoResponse.Entry through
 * PhotoMakeupInternal.access$8400 and returns the result; one instance is shared.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class PhotoResponseMapper implements Function {
  private static final PhotoResponseMapper INSTANCE = new PhotoResponseMapper();
  
  private PhotoResponseMapper() {
  }
  
  public static Function getInstance() {
    return INSTANCE;
  }
  
  @Override
  public Object apply(Object entry) {
    return PhotoMakeupInternal.access$8400((PhotoResponse.Entry)entry);
  }
}
