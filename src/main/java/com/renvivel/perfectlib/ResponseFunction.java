/*
 * Maps sku set entries by passing the entry fixed at creation, followed by each incoming
 * SkuTreeResponse.SkuSetEntry, to SkuTreeParser.toSkuSetResult; the stored entry is always the
 * first argument.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;
import util.function.ThrowingFunction;

final class ResponseFunction implements ThrowingFunction {
  private final SkuTreeResponse.SkuSetEntry response;

  public static ThrowingFunction of(SkuTreeResponse.SkuSetEntry response) {
    return new ResponseFunction(response);
  }

  private ResponseFunction(SkuTreeResponse.SkuSetEntry response) {
    this.response = response;
  }

  @Override
  public Object map(Object entry) {
    Object result = SkuTreeParser.toSkuSetResult(response, (SkuTreeResponse.SkuSetEntry) entry);
    return result;
  }
}
