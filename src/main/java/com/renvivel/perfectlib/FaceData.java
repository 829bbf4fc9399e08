package com.renvivel.perfectlib;

import android.graphics.Rect;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import camera.state.CameraState;

/**
 * Describes a face detected by underlying face engine.
 * <p>Currently only face rectangle is available.
 */
@Keep
@KeepPublicClassMembers
public final class FaceData
{
    final CameraState faceInfo;

    FaceData(CameraState faceInfo) {
        this.faceInfo = faceInfo;
    }

    /**
     * @return the bounding rectangle of the face
     */
    public Rect getFaceRect() {
        // A new Rect is passed in on every call.
        return faceInfo.getBoundingRect().or(new Rect());
    }
}
