/*
 * Holds what one camera session needs: a style configuration, a camera id and a NativeColor
 * handle, all fixed at construction. The preview size is the only part that can change later,
 * through setPreviewSize.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import com.renvivel.perfectlib.jniproxy.NativeColor;

import makeup.pattern.MakeupData.StyleInfo;

public final class CameraSession {
    private final StyleInfo config;
    private final int cameraId;
    private final NativeColor camera;
    /**
     * Both preview dimensions stay 0 until setPreviewSize is called, so the getters return 0
     * before then.
     */
    private int previewWidth;
    private int previewHeight;
    public CameraSession(StyleInfo config, int cameraId, NativeColor camera) {
        this.config = config;
        this.cameraId = cameraId;
        this.camera = camera;
    }
    int getCameraId() {
        return cameraId;
    }
    public void setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }
    NativeColor getCamera() { return camera; }
    StyleInfo getConfig() { return config; }
    int getPreviewWidth() { return previewWidth; }
    int getPreviewHeight() { return previewHeight; }

}
