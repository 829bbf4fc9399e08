package com.renvivel.perfectlib.makeupcam.camera;

/**
 * The parameters of a live effect as the camera keeps them (MakeupCamState keeps one per feature
 * among its effect objects).
 */
public final class CameraEffectParams {

    /** The parameters worked out for an effect. */
    public static final class Result {

        /**
         * The shape of an eyebrow: where it sits, its thickness, curvature and definition, how far
         * it is oversized, where its head and tail lie (each a level, 0 when unset), and whether
         * it follows the golden ratio and keeps the original thickness.
         */
        public static final class Values {
            /** No shape set: every level 0, both flags off. */
            public static final Values NONE = new Values(0, 0, 0, 0, 0, 0, 0, 0, false, false);

            private final int positionX;
            private final int positionY;
            private final int thickness;
            private final int curvature;
            private final int definition;
            private final int oversizedRatio;
            private final int headLocation;
            private final int tailLocation;
            private final boolean goldenRatio;
            private final boolean matchThickness;

            public Values(int positionX, int positionY, int thickness, int curvature, int definition, int oversizedRatio,
                          int headLocation, int tailLocation, boolean goldenRatio, boolean matchThickness) {
                this.positionX = positionX;
                this.positionY = positionY;
                this.thickness = thickness;
                this.curvature = curvature;
                this.definition = definition;
                this.oversizedRatio = oversizedRatio;
                this.headLocation = headLocation;
                this.tailLocation = tailLocation;
                this.goldenRatio = goldenRatio;
                this.matchThickness = matchThickness;
            }

            public int getPositionX() {
                return positionX;
            }

            public int getPositionY() {
                return positionY;
            }

            public int getThickness() {
                return thickness;
            }

            public int getCurvature() {
                return curvature;
            }

            public int getDefinition() {
                return definition;
            }

            public int getOversizedRatio() {
                return oversizedRatio;
            }

            public int getHeadLocation() {
                return headLocation;
            }

            public int getTailLocation() {
                return tailLocation;
            }

            public boolean isGoldenRatio() {
                return goldenRatio;
            }

            public boolean isMatchThickness() {
                return matchThickness;
            }
        }

        private Result() {
        }
    }

    private CameraEffectParams() {
    }
}
