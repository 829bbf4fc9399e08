package com.renvivel.perfectlib.makeupcam.camera;

import com.renvivel.perfectlib.jniproxy.NativeColor;

import makeup.pattern.MakeupData;

/**
 * The lipstick of a camera feature: the pattern's image (the mask's size when it has one), the
 * gloss, the shimmer and the preview size it is drawn at.
 */
public final class LipstickSettings {
    private final MakeupData.ImageInfo image;
    private final int gloss;
    private final NativeColor shimmer;
    private int previewWidth;
    private int previewHeight;

    public LipstickSettings(MakeupData.ImageInfo image, int gloss, NativeColor shimmer) {
        this.image = image;
        this.gloss = gloss;
        this.shimmer = shimmer;
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public MakeupData.ImageInfo getImage() {
        return image;
    }

    public int getGloss() {
        return gloss;
    }

    public NativeColor getShimmer() {
        return shimmer;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }
}
