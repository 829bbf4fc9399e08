package com.renvivel.perfectlib.makeupcam.camera;
import com.google.common.base.Function;
import makeup.pattern.MakeupData.ColorValue;

/**
 * Singleton that casts its input to ColorValue and converts it with ColorConverter. Any
 * other input type throws ClassCastException.
 */
final class DefaultTransformer implements Function {
  private static final DefaultTransformer INSTANCE = new DefaultTransformer();

  private DefaultTransformer() {
  }

  public static Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object input) {
    return MakeupCamera.ColorConverter.convert((ColorValue) input);
  }
}
