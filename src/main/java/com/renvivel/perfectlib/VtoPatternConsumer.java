/*
 * Hands a list of patterns to a VtoObject callback by casting the value to a raw List and passing
 * both to VtoPattern.PaletteMajor.notifyPatterns.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class VtoPatternConsumer implements IoConsumer {
  private final VtoObject.Callback callback;

  public static IoConsumer of(VtoObject.Callback callback) {
    return new VtoPatternConsumer(callback);
  }

  private VtoPatternConsumer(VtoObject.Callback callback) {
    this.callback = callback;
  }

  @Override
  public void consume(Object patterns) {
    VtoPattern.PaletteMajor.notifyPatterns(callback, (List) patterns);
  }
}
