package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.InternalErrorRetriever;

final class ErrorMessageMapper implements Functions.ThrowingFunction {
  private static final ErrorMessageMapper INSTANCE = new ErrorMessageMapper();
  
  private ErrorMessageMapper() {
  }
  
  public static Functions.ThrowingFunction getInstance() {
    return INSTANCE;
  }
  
  @Override
  public Object apply(Object throwable) {
    // Every error is handed to InternalErrorRetriever; a non-Throwable input fails the cast first.
    return InternalErrorRetriever.errorToSingle((Throwable)throwable);
  }
}
