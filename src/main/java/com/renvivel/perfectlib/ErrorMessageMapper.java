/*
 * Stateless RxJava Function singleton that converts each Throwable it receives into whatever
 * InternalErrorRetriever.errorToSingle returns for it; one instance is shared.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.InternalErrorRetriever;
import io.reactivex.functions.Function;

final class ErrorMessageMapper implements Function {
  private static final ErrorMessageMapper INSTANCE = new ErrorMessageMapper();
  
  private ErrorMessageMapper() {
  }
  
  public static Function getInstance() {
    return INSTANCE;
  }
  
  @Override
  public Object apply(Object throwable) {
    return InternalErrorRetriever.errorToSingle((Throwable)throwable);
  }
}
