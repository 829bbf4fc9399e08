package com.renvivel.perfectlib.makeupcam.camera;

import android.graphics.Point;

import com.renvivel.annotation.proguard.KeepClassMembers;

/**
 * A face contour mask as the engine takes it: its alpha bytes, rows of m_stride bytes, and where
 * its top-left corner lies on the model face.
 */
@KeepClassMembers
final class FaceContourProfile {
    int m_width;
    int m_height;
    int m_stride;
    byte[] m_data;
    final Point m_roi_start = new Point();
}
