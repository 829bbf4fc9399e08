/*
 * Immutable width and height pair; the package-private final fields are read directly.
 */
package com.renvivel.perfectlib.makeupcam.camera;

public final class Size {
  final int width, height;

  public Size(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
