package com.renvivel.perfectlib.makeupcam.camera;

import pattern.Pipeline;

/**
 * Singleton that casts its input to Pipeline.ColorValue and converts it with ColorConverter. Any
 * other input type throws ClassCastException.
 */
final class DefaultTransformer implements hj.j_2 {
  private static final DefaultTransformer INSTANCE = new DefaultTransformer();

  private DefaultTransformer() {
  }

  public static hj.j_2 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object a(Object input) {
    return MakeupCamera.ColorConverter.convert((Pipeline.ColorValue) input);
  }
}
