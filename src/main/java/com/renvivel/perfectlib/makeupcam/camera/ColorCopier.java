/*
 * Shared stateless Function that maps each ColorValue to a new one made by its copy constructor;
 * any other input type throws ClassCastException.
 */
package com.renvivel.perfectlib.makeupcam.camera;
import com.google.common.base.Function;
import makeup.pattern.MakeupData.ColorValue;

final class ColorCopier implements Function {
  private static final ColorCopier INSTANCE = new ColorCopier();

  private ColorCopier() {
  }

  public static Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object input) {
    return new ColorValue((ColorValue) input);
  }
}
