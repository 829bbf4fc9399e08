/*
 * Holds the face results and capture settings for one camera, identified by a fixed index.
 * Settings are copied on the way in, through a copy constructor that also copies the focus and
 * exposure parameter objects. getSettings, however, hands back the live object, so changes made
 * through it alter this state directly.
 */
package camera.state;

import android.graphics.Rect;

import com.renvivel.perfectlib.jniproxy.AutoFocusParams;
import com.renvivel.perfectlib.jniproxy.WigLuminance;
import com.renvivel.perfectlib.jniproxy.FaceAlignmentData;
import com.renvivel.perfectlib.jniproxy.FaceRect;

import com.google.common.base.Optional;

public final class CameraState {
    public final int index;
    /**
     * Public and unsynchronized; null means no face was detected, which getBoundingRect reports as
     * absent.
     */
    public FaceRect detection;
    public FaceAlignmentData trackingResult;
    private CameraSettings settings;

    public CameraState(final int t) {
        this.index = t;
        this.settings = new CameraSettings();
    }

    public FaceRect getDetection() {
        return detection;
    }

    /**
     * Stores a copy, so later changes to the caller's object do not reach this state.
     */
    public void setSettings(final CameraSettings t) {
        this.settings = new CameraSettings(t);
    }

    public FaceAlignmentData getTrackingResult() {
        return trackingResult;
    }

    public CameraSettings getSettings() {
        return settings;
    }

    /**
     * Builds a new Rect from the detection's four edges on every call; for left 10, top 20, right
     * 110 and bottom 220, the rect is 100 wide and 200 tall.
     */
    public Optional<Rect> getBoundingRect() {
        if (this.detection != null) {
            return Optional.of(new Rect(detection.getLeft(), detection.getTop(), detection.getRight(), detection.getBottom()));
        } else {
            return Optional.absent();
        }
    }

    public static final class CameraSettings {
        private int width;
        private int height;
        private AutoFocusParams autoFocusParams;
        private WigLuminance autoExposureParams;
        private boolean enabled;

        /**
         * Starts at zero size with fresh parameter objects and, by field default, disabled.
         */
        public CameraSettings() {
            this.width = 0;
            this.height = 0;
            this.autoFocusParams = new AutoFocusParams();
            this.autoExposureParams = new WigLuminance();
        }

        public AutoFocusParams getAutoFocusParams() {
            return autoFocusParams;
        }

        public void setAutoFocusParams(final AutoFocusParams params) {
            // Copies params, so the caller keeps ownership of its object.
            this.autoFocusParams = new AutoFocusParams(params);
        }

        public void setAutoExposureParams(final WigLuminance t) {
            this.autoExposureParams = new WigLuminance(t);
        }

        public void setEnabled(final boolean e) {
            enabled = e;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        public CameraSettings(final CameraSettings settings) {
            this.width = settings.width;
            this.height = settings.height;
            this.autoFocusParams = new AutoFocusParams(settings.autoFocusParams);
            this.autoExposureParams = new WigLuminance(settings.autoExposureParams);
            this.enabled = settings.enabled;
        }
    }
}
