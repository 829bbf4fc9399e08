// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): the live
// makeup filter. It draws each frame as it comes (the stand-in renders on the CPU) and, over each
// face that the metadata of the last push mark, the makeup of its sub-filters' metadata (see
// LiveMakeupMetadata and the regions of each sub-filter). With comparison on, the part of the
// frame left of the comparison position shows the frame without makeup.
package com.cyberlink.clgpuimage;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The filter that draws live makeup over the camera frames.
 */
public class CLMakeupLiveFilter extends GlFilter {

    /** What the filter is set up for. */
    public enum c_2 {
        YOUCAM_MAKEUP_MODE
    }

    /** Where one face is in the frame; faceDetected false leaves the slot empty. */
    public static class LiveFrameInformation {
        public boolean faceDetected;
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    /** The dynamic range of one face; the stand-in keeps it and draws nothing. */
    public static class LiveDynamicRangeMetadata {
        public float level;
    }

    private final boolean floatTextureSupported;
    private final int maxFaceCount;
    private final PointF[] eyeAnchorPoints;
    private final c_2 mode;
    private final int threadCount;

    private CLMakeupLiveEyeContactFilter.LiveEyeContactMetadata[] eyeContactData;
    private CLMakeupLiveEyeFilter.LiveEyeMakeupMetadata[][] eyeMakeupData;
    private CLMakeupLiveLipStickFilter.LipstickData[] lipstickData;
    private CLMakeupLiveLiplinerFilter.LiplinerData[] linerData;
    private CLMakeupLiveBlushFilter.LiveBlushMakeupdata[] blushData;
    private LiveFrameInformation[] frameInfo;
    private CLMakeupLiveFoundationFilter.LiveFoundationData[] foundationData;
    private CLMakeupLiveHairDyeFilter.HairDyeData[] hairDyeData;
    private CLMakeupLiveFaceContourFilter.LiveFaceContourMetadata[] faceContourData;
    private boolean[] faceFlags = new boolean[0];
    private int faceCount;

    private volatile boolean makeupEnabled = true;
    private volatile boolean fullMakeupEnabled = true;
    private volatile boolean compareEnabled;
    private volatile float comparePosition = 0.5f;

    /**
     * A filter for up to the given number of faces (at least one). The eye anchors and the model
     * sizes are kept as given; the stand-in draws with the face rects alone.
     */
    public CLMakeupLiveFilter(boolean floatTextureSupported, int maxFaceCount, int modelWidth, int modelHeight,
                              int eyeModelCount, PointF[] eyeAnchorPoints, int eyeLeft, int eyeTop, int eyeRight,
                              int eyeBottom, c_2 mode, int threadCount, boolean multiThreaded) {
        this.floatTextureSupported = floatTextureSupported;
        this.maxFaceCount = Math.max(maxFaceCount, 1);
        this.eyeAnchorPoints = eyeAnchorPoints;
        this.mode = mode;
        this.threadCount = threadCount;
    }

    public c_2 getMode() {
        return mode;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public boolean isFloatTextureSupported() {
        return floatTextureSupported;
    }

    /**
     * Takes the metadata of the next frames: one entry per face slot in each array, and flags
     * telling which of the first count slots hold a face to draw. The arrays are kept, not copied.
     */
    public synchronized void t0(
            CLMakeupLiveEyeContactFilter.LiveEyeContactMetadata[] eyeContactData,
            CLMakeupLiveEyeFilter.LiveEyeMakeupMetadata[][] eyeMakeupData,
            CLMakeupLiveLipStickFilter.LipstickData[] lipstickData,
            CLMakeupLiveLiplinerFilter.LiplinerData[] linerData,
            CLMakeupLiveBlushFilter.LiveBlushMakeupdata[] blushData,
            CLMakeupLiveSmoothFilter.LiveSmoothMetadata[] smoothData,
            LiveFrameInformation[] frameInfo,
            CLMakeupLiveFoundationFilter.LiveFoundationData[] foundationData,
            CLMakeupLiveFoundationFilter.LiveFoundationMeshData[] foundationMeshData,
            CLMakeupLiveFaceReshapeFilter.LiveFaceReshapeMetadata[] faceReshapeData,
            CLMakeupLiveFaceDistortionFilter.LiveFaceDistortionMetadata[] faceDistortionData,
            CLMakeupLive3DFilter.LiveObject3DMetadata[] object3dData,
            CLMakeupLiveFaceArtFilter.LiveFaceArtMetadata[] faceArtData,
            LiveDynamicRangeMetadata[] dynamicRangeData,
            CLMakeupLiveHairDyeFilter.HairDyeData[] hairDyeData,
            CLMakeupLive3DEyebrowFilter.LiveEyebrow3DMetadata[] eyebrow3dData,
            CLMakeupLive3DEyebrowWarpFilter.LiveEyebrowWarp3DMetadata[] eyebrowWarpData,
            CLMakeupLiveFaceContourFilter.LiveFaceContourMetadata[] faceContourData,
            boolean[] flags,
            int count) {
        this.eyeContactData = eyeContactData;
        this.eyeMakeupData = eyeMakeupData;
        this.lipstickData = lipstickData;
        this.linerData = linerData;
        this.blushData = blushData;
        this.frameInfo = frameInfo;
        this.foundationData = foundationData;
        this.hairDyeData = hairDyeData;
        this.faceContourData = faceContourData;
        this.faceFlags = flags.clone();
        this.faceCount = Math.min(Math.min(count, flags.length), maxFaceCount);
    }

    /** Off, the frames pass through without makeup. */
    public void setMakeupEnabled(boolean enabled) {
        makeupEnabled = enabled;
    }

    public boolean isMakeupEnabled() {
        return makeupEnabled;
    }

    /** Off, only the hair and the lips are drawn (the mode for hair dye alone). */
    public void setFullMakeupEnabled(boolean enabled) {
        fullMakeupEnabled = enabled;
    }

    public boolean isFullMakeupEnabled() {
        return fullMakeupEnabled;
    }

    /** On, the part left of the comparison position shows the frame without makeup. */
    public void setCompareEnabled(boolean enabled) {
        compareEnabled = enabled;
    }

    public boolean isCompareEnabled() {
        return compareEnabled;
    }

    /** The comparison divider, as a fraction of the frame width (cut to 0..1). */
    public void setComparePosition(float position) {
        comparePosition = Math.max(0f, Math.min(1f, position));
    }

    public float getComparePosition() {
        return comparePosition;
    }

    @Override
    public synchronized void onDraw(int[] pixels, int width, int height) {
        int[] original = compareEnabled ? pixels.clone() : null;
        if (makeupEnabled && frameInfo != null) {
            for (int i = 0; i < faceCount; i++) {
                if (!faceFlags[i] || i >= frameInfo.length) {
                    continue;
                }
                LiveFrameInformation face = frameInfo[i];
                if (fullMakeupEnabled) {
                    foundationData[i].draw(pixels, width, height, face);
                    faceContourData[i].draw(pixels, width, height, face);
                    blushData[i].draw(pixels, width, height, face);
                    for (CLMakeupLiveEyeFilter.LiveEyeMakeupMetadata eye : eyeMakeupData[i]) {
                        eye.draw(pixels, width, height, face);
                    }
                    eyeContactData[i].draw(pixels, width, height, face);
                }
                hairDyeData[i].draw(pixels, width, height, face);
                lipstickData[i].draw(pixels, width, height, face);
                linerData[i].draw(pixels, width, height, face);
            }
        }
        if (original != null) {
            int split = Math.round(comparePosition * width);
            for (int y = 0; y < height; y++) {
                System.arraycopy(original, y * width, pixels, y * width, split);
            }
        }
    }

    /**
     * The points of the first face the last push marked: its eyes, nose and mouth; empty when no
     * face is marked.
     */
    public synchronized List<PointF> getFacePoints() {
        if (frameInfo == null || faceCount == 0 || !faceFlags[0] || !frameInfo[0].faceDetected) {
            return Collections.emptyList();
        }
        LiveFrameInformation face = frameInfo[0];
        float w = face.right - face.left;
        float h = face.bottom - face.top;
        List<PointF> points = new ArrayList<>();
        points.add(new PointF(face.left + .30f * w, face.top + .40f * h));
        points.add(new PointF(face.left + .70f * w, face.top + .40f * h));
        points.add(new PointF(face.left + .50f * w, face.top + .60f * h));
        points.add(new PointF(face.left + .50f * w, face.top + .78f * h));
        return points;
    }
}
