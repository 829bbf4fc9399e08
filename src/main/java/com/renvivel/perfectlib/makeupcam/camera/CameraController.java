package com.renvivel.perfectlib.makeupcam.camera;

import android.graphics.Bitmap;

import com.cyberlink.clgpuimage.FrameCapture;

import makeup.pattern.MakeupData;

/**
 * The frame part of the live makeup controller (see MakeupCamera): the camera frames it is handed
 * and the pictures it takes.
 */
public abstract class CameraController extends CameraHandler {

    /**
     * One camera frame: NV21 data of width x height, its time (-1 when it has none), whether it is
     * mirrored, and how far it is turned clockwise to stand upright (0, 90, 180 or 270).
     */
    public static class FrameBuffer {
        public byte[] data;
        public int width;
        public int height;
        public long timestamp = -1;
        public boolean mirrored;
        public int orientation;
    }

    /** A picture as the capture task hands it back: its bitmap, its frame and whether it was taken. */
    public static class CameraResultCallback extends CaptureResult {
        public CameraResultCallback(Bitmap bitmap, FrameCapture.Frame frame, boolean success) {
            super(success, frame, bitmap);
        }
    }

    /** What a camera task is run with: the size of the frames and how many were drawn. */
    public static class CameraTaskInput {
        public final int width;
        public final int height;
        public final long frameCount;

        public CameraTaskInput(int width, int height, long frameCount) {
            this.width = width;
            this.height = height;
            this.frameCount = frameCount;
        }
    }

    /** Work run on the render thread with the state of the frames. */
    public interface CameraTask {
        Object apply(CameraTaskInput input);
    }

    /** Maps an effect of a look to what the camera draws of it. */
    public interface LookEffectMapper {

        /** An effect of a look and the value the camera draws it with. */
        final class MappedEffect {
            public final MakeupData.LookEffect effect;
            public final Object value;

            public MappedEffect(MakeupData.LookEffect effect, Object value) {
                this.effect = effect;
                this.value = value;
            }
        }

        MappedEffect apply(MakeupData.LookEffect lookEffect);
    }

    CameraController() {
    }
}
