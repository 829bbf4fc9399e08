package com.renvivel.perfectlib.makeupcam.camera;

import pattern.Pipeline;

/**
 * Singleton that maps each ColorValue to a new instance built by its copy constructor; MakeupItem
 * uses it to copy colors.
 */
final class ColorCopier implements hj.j_2 {
  private static final ColorCopier INSTANCE = new ColorCopier();

  private ColorCopier() {
  }

  public static hj.j_2 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object a(Object input) {
    return new Pipeline.ColorValue((Pipeline.ColorValue) input);
  }
}
