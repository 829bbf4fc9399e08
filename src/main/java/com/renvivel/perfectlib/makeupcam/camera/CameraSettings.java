package com.renvivel.perfectlib.makeupcam.camera;

/**
 * The options of the live camera.
 */
public final class CameraSettings {

    /** The options of the frames. */
    public static final class Options {

        /** The quality the live makeup is drawn at. */
        public enum Quality {
            DEFAULT
        }

        private Options() {
        }
    }

    private CameraSettings() {
    }
}
