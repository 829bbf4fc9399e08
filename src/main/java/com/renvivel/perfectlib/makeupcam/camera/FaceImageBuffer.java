/*
 * Mutable image holder annotated KeepClassMembers, with raw bytes, nine eyebrow point fields and a
 * feather buffer; AllocByteArray manages only data, width, height and stride.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import android.graphics.PointF;

import com.renvivel.annotation.proguard.KeepClassMembers;

@KeepClassMembers
 final class FaceImageBuffer {
  int width;
  int height;
  int stride;
  int mode;
  byte[] data;
  PointF model_eyebrow_head;
  PointF model_eyebrow_lower1;
  PointF model_eyebrow_lower2;
  PointF model_eyebrow_lower3;
  PointF model_eyebrow_tail;
  PointF model_eyebrow_top;
  PointF model_eyebrow_upper1;
  PointF model_eyebrow_upper2;
  PointF model_eyebrow_upper3;
  byte[] feather_data;

  void AllocByteArray(int width, int height) {
    if (this.width != width || this.height != height) {
      this.width = width;
      this.height = height;
      // Two bytes per pixel, so 640x480 gives stride 1280 and a 614,400-byte array. A repeat call
      // with the same size keeps the old array and its contents, and a first call of 0x0 leaves
      // data null.
      stride = width * 2;
      data = new byte[stride * height];
    }
  }
}
