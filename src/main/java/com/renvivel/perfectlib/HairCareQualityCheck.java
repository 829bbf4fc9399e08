package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.makeupcam.camera.LegacyFaceQuality;

/**
 * Read-only view over a LegacyFaceQuality. Each getter maps a raw integer code to an enum
 * constant, and any code not listed, including 0, maps to UNKNOWN.
 */
@Keep
@KeepPublicClassMembers
public final class HairCareQualityCheck {
    @Keep
    @KeepPublicClassMembers
    public enum Quality {
        UNKNOWN,
        NOT_GOOD,
        OK,
        GOOD
    }

    @Keep
    @KeepPublicClassMembers
    public enum FaceAreaQuality {
        UNKNOWN,
        /**
         * Face is too small
         */
        TOO_SMALL,
        /**
         * Face out of valid boundary
         */
        OUT_OF_BOUNDARY,
        GOOD
    }

    @Keep
    @KeepPublicClassMembers
    public enum FaceCenterQuality {
        UNKNOWN,
        /**
         * Face is on the left of Main area
         */
        TOO_LEFT,
        /**
         * Face is on the Right of Main area
         */
        TOO_RIGHT,
        /**
         * Face is too high
         */
        TOO_HIGH,
        /**
         * Face is too low
         */
        TOO_LOW,
        GOOD
    }

    @Keep
    @KeepPublicClassMembers
    public enum FaceFrontalQuality {
        UNKNOWN,
        BAD,
        GOOD
    }

    @Keep
    @KeepPublicClassMembers
    public enum LightingQuality {
        UNKNOWN,
        DARK,
        NORMAL,
        GOOD,
        UNEVEN
    }

    /**
     * Stored as given, not copied, so every getter reads the fields as they are at call time.
     */
    private final LegacyFaceQuality cameraState;

    /**
     * Package-private, so instances come only from inside this package.
     */
    HairCareQualityCheck(LegacyFaceQuality cameraState) {
        this.cameraState = cameraState;
    }

    /**
     * Gets the face area quality from camera state.
     *
     * @return face area quality
     */
    public FaceAreaQuality getFaceAreaQuality() {
        // Codes 1 to 3 map in order to TOO_SMALL, OUT_OF_BOUNDARY and GOOD.
        switch (cameraState.m_face_area_quality) {
            case 1:
                return FaceAreaQuality.TOO_SMALL;

            case 2:
                return FaceAreaQuality.OUT_OF_BOUNDARY;

            case 3:
                return FaceAreaQuality.GOOD;

            default:
                return FaceAreaQuality.UNKNOWN;
        }
    }

    /**
     * Gets the face center quality from camera state.
     *
     * @return face center quality
     */
    public FaceCenterQuality getFaceCenterQuality() {
        // Codes 1 to 5 map in declaration order; for example, 4 gives TOO_LOW.
        switch (cameraState.m_face_center_quality) {
            case 1:
                return FaceCenterQuality.TOO_LEFT;

            case 2:
                return FaceCenterQuality.TOO_RIGHT;

            case 3:
                return FaceCenterQuality.TOO_HIGH;

            case 4:
                return FaceCenterQuality.TOO_LOW;

            case 5:
                return FaceCenterQuality.GOOD;

            default:
                return FaceCenterQuality.UNKNOWN;
        }
    }

    /**
     * Gets the face frontal quality from camera state.
     *
     * @return face frontal quality
     */
    public FaceFrontalQuality getFaceFrontalQuality() {
        switch (cameraState.m_face_frontal_quality) {
            case 1:
                return FaceFrontalQuality.BAD;

            case 2:
                return FaceFrontalQuality.GOOD;

            default:
                return FaceFrontalQuality.UNKNOWN;
        }
    }

    /**
     * Gets the lighting quality from camera state.
     *
     * @return lighting quality
     */
    public LightingQuality getLightingQuality() {
        // This mapping never yields UNEVEN; only DARK, NORMAL, GOOD or UNKNOWN come out.
        switch (cameraState.m_lighting_quality) {
            case 1:
                return LightingQuality.DARK;

            case 2:
                return LightingQuality.NORMAL;

            case 3:
                return LightingQuality.GOOD;

            default:
                return LightingQuality.UNKNOWN;
        }
    }

    /**
     * Checks the pose quality from face yaw.
     *
     * @param side expected side
     * @return pose quality
     */
    public Quality getPoseQuality(HairCare.FaceSide side) {
        // All bounds are strict, so a yaw of exactly 10 or exactly 20 is NOT_GOOD for every side.
        // A yaw of 15 or -15 is GOOD for no side. A null side throws NullPointerException at the
        // switch.
        float yaw = cameraState.m_yaw;
        switch (side) {
            case FRONT:
                // yaw angle must be within (-10, 10)
                return (yaw > -10 && yaw < 10) ? Quality.GOOD : Quality.NOT_GOOD;

            case LEFT:
                // yaw angle must > 20
                return yaw > 20 ? Quality.GOOD : Quality.NOT_GOOD;

            case RIGHT:
                // yaw angle must < -20
                return yaw < -20 ? Quality.GOOD : Quality.NOT_GOOD;

            // Any other side counts as NOT_GOOD, not UNKNOWN.
            default:
                return Quality.NOT_GOOD;
        }
    }
}
