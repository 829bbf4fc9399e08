package com.renvivel.perfectlib.jniproxy;

/**
 * The native rect of an eye model as its callers fill it: the four corners of a mask's quad. The
 * corners go to the native rect's points in its order: left top to top, left bottom to left, right
 * bottom to bottom, right top to right.
 */
public class FaceQuad extends ModelEyeRect {

  public  void setLeftTop(final FacePoint value) {
    setTop(value);
  }

  public  void setLeftBottom(final FacePoint value) {
    setLeft(value);
  }

  public  void setRightBottom(final FacePoint value) {
    setBottom(value);
  }

  public  void setRightTop(final FacePoint value) {
    setRight(value);
  }

}
