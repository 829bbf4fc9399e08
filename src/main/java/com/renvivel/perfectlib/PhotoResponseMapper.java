package com.renvivel.perfectlib;

final class PhotoResponseMapper implements Functions.ThrowingFunction {
  /**
   * Holds no state, so a single instance is shared by all callers.
   */
  private static final PhotoResponseMapper INSTANCE = new PhotoResponseMapper();
  
  private PhotoResponseMapper() {
  }
  
  public static Functions.ThrowingFunction getInstance() {
    return INSTANCE;
  }
  
  @Override
  public Object apply(Object entry) {
    return PhotoMakeupInternal.access$8400((PhotoResponse.Entry)entry);
  }
}
