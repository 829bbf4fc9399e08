package com.renvivel.perfectlib.makeupcam.camera;

import makeup.pattern.MakeupData.ColorValue;

/**
 * The live makeup controller is named by the camera code under several names, one for each part
 * it holds: MakeupCamera (the render tasks' types), MakeupCtrl (the makeup of the frames),
 * CameraHandler (the camera settings and the engine lock), CameraController (frames and
 * pictures), LiveMakeupController (the filter and view) and LiveMakeupCtrl, the controller itself.
 * They stand as one chain, each name holding what its callers name, so that every name reaches
 * the same types.
 */
public abstract class MakeupCamera {

    /**
     * One change of the live makeup, queued to the render thread: prepared when it is queued,
     * finished once the render thread has taken it, so that the frames after it show it.
     */
    public static class CameraResult {
        private volatile boolean prepared;
        private volatile boolean finished;

        /** Marks the change as handed to the render thread. */
        public void prepare() {
            prepared = true;
        }

        /** Marks the change as taken by the render thread. */
        public void finish() {
            finished = true;
        }

        public boolean isPrepared() {
            return prepared;
        }

        public boolean isFinished() {
            return finished;
        }
    }

    /** What a render task works on: one makeup feature of the frames. */
    public interface Target {
    }

    /** Sets a value of a target. */
    public interface TargetHandler {
        void apply(Target target, int value);
    }

    /** Updates a target with a value. */
    public interface TargetUpdater {
        void apply(Target target, int value);
    }

    /** Processes a target at an index. */
    public interface TargetProcessor {
        void apply(Target target, int index);
    }

    /** Sets the face value of a target. */
    public interface FaceInfo {
        void apply(Target target, int value);
    }

    /** Sets the colour of a target at an index. */
    public interface ColorHandler {
        void apply(Target target, int index, ColorValue color);
    }

    /**
     * Turns a makeup colour into the colour the filter draws: its RGB, opaque.
     */
    public static final class ColorConverter {
        private ColorConverter() {
        }

        public static Object convert(ColorValue color) {
            return 0xff000000 | (color.getArgb() & 0xffffff);
        }
    }

    MakeupCamera() {
    }
}
