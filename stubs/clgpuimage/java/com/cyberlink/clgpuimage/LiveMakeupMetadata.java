// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): what the
// metadata of a makeup sub-filter carry for one face in the stand-in.
package com.cyberlink.clgpuimage;

/**
 * The makeup one sub-filter draws on one face: whether it draws, its colour (RGB of an ARGB int)
 * and its intensity, 0..100.
 */
public class LiveMakeupMetadata {
    public boolean enabled;
    public int color;
    public int intensity;

    /** Sets all three. */
    public void set(boolean enabled, int color, int intensity) {
        this.enabled = enabled;
        this.color = color;
        this.intensity = intensity;
    }

    /**
     * Blends the colour over the regions of the face, given as fractions of the face rect
     * {left, top, right, bottom}, each region four numbers.
     */
    void drawRegions(int[] pixels, int width, int height, CLMakeupLiveFilter.LiveFrameInformation face, float[] regions) {
        if (!enabled || face == null || !face.faceDetected) {
            return;
        }
        int faceWidth = face.right - face.left;
        int faceHeight = face.bottom - face.top;
        for (int i = 0; i + 3 < regions.length; i += 4) {
            Yuv.blend(pixels, width, height,
                    face.left + Math.round(regions[i] * faceWidth),
                    face.top + Math.round(regions[i + 1] * faceHeight),
                    face.left + Math.round(regions[i + 2] * faceWidth),
                    face.top + Math.round(regions[i + 3] * faceHeight),
                    color, intensity / 100f);
        }
    }
}
