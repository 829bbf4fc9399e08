package com.renvivel.perfectlib.jniproxy;

/**
 * The native rect of an eyebrow model as its callers fill it: three points in order, the first
 * to the tail, the second to the top and the third to the head.
 */
public class FacePointTriple extends ModelBrowEngineRect {

  public  void setFirst(final FacePoint value) {
    setTail(value);
  }

  public  void setSecond(final FacePoint value) {
    setTop(value);
  }

  public  void setThird(final FacePoint value) {
    setHead(value);
  }

}
