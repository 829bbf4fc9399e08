package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.makeupcam.camera.CameraController;

/**
 * Represents a frame in camera YUV format.
 */
@Keep
@KeepPublicClassMembers
public final class CameraFrame {
    final byte[] data;
    final int width, height;
    final boolean mirrored;
    private boolean hasOrientation;
    private int frameOrientation;

    /**
     * @param data The buffer which stores YUV data.
     * @param width buffer width, a positive even number
     * @param height buffer height, a positive even number
     * @param mirrored indicates whether buffer is mirrored or not
     */
    public CameraFrame(byte[] data, final int width, final int height,
                       boolean mirrored) {
        // Even dimensions make width * height divisible by 4, so the quarter-size chroma planes
        // computed below have no remainder.
        if (width <= 0 || width % 2 != 0) {
            throw new IllegalArgumentException("width must be positive even number");
        }
        if (height <= 0 || height % 2 != 0) {
            throw new IllegalArgumentException("height must be positive even number");
        }
        // YUV 4:2:0 layout: a full-size Y plane plus U and V planes of a quarter size each. For
        // 640x480, y = 307200 and u = v = 76800, so at least 460800 bytes are needed.
        int y = width * height, u = y >> 2, v = u;
        // Longer buffers are accepted. The array is kept by reference, not copied.
        if (data.length < y + u + v) {
            throw new IllegalArgumentException("data has insufficient length");
        }

        this.data = data;
        this.width = width;
        this.height = height;
        this.mirrored = mirrored;
    }

    void applyOrientation(final CameraController.FrameBuffer buffer) {
        if (hasOrientation) {
            // Runs only after setFrameOrientation was called; otherwise buffer.orientation keeps
            // its current value.
            buffer.orientation = (frameOrientation == 0 || frameOrientation == 90 || frameOrientation == 180 || frameOrientation == 270) ?
                    frameOrientation : 0;
        }
    }

    /**
     * Orientation in degrees, could be 0, 90, 180 or 270. Other values are treated as 0.
     */
    public void setFrameOrientation(int frameOrientation) {
        this.hasOrientation = true;
        this.frameOrientation = frameOrientation;
    }
}
