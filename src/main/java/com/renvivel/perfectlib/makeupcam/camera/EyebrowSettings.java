/*
 * Holds an eyebrow's colors and six int levels, filled in on a Builder whose setters return the
 * builder so calls can be chained, then fixed by build. Getters hand back exactly what was set,
 * with no checks or clamping.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import makeup.pattern.MakeupData;

import java.util.Collections;
import java.util.List;

/**
 * The eyebrow of a camera feature: its colors and the intensity, thickness, curvature,
 * definition and head and tail offsets it is drawn with.
 */
public final class EyebrowSettings {
    private final List<MakeupData.ColorValue> colors;
    private final int intensity;
    private final int thickness;
    private final int curvature;
    private final int definition;
    private final int headOffset;
    private final int tailOffset;

    /**
     * Copies each builder field once. A builder reused after build does not change objects already
     * built, but the colors list is shared by reference, so edits to it show through every
     * EyebrowSettings built from it.
     */
    private EyebrowSettings(Builder builder) {
        colors = builder.colors;
        intensity = builder.intensity;
        thickness = builder.thickness;
        curvature = builder.curvature;
        definition = builder.definition;
        headOffset = builder.headOffset;
        tailOffset = builder.tailOffset;
    }

    public List<MakeupData.ColorValue> getColors() {
        return colors;
    }

    public int getIntensity() {
        return intensity;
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

    public int getHeadOffset() {
        return headOffset;
    }

    public int getTailOffset() {
        return tailOffset;
    }

    public static final class Builder {
        /**
         * Empty by default, so a build without setColors gives an empty list rather than null.
         */
        private List<MakeupData.ColorValue> colors = Collections.emptyList();
        /**
         * Unset levels stay 0, so a builder with only colors set yields an eyebrow whose
         * intensity, thickness, curvature, definition and offsets are all 0.
         */
        private int intensity;
        private int thickness;
        private int curvature;
        private int definition;
        private int headOffset;
        private int tailOffset;

        public Builder setColors(List<MakeupData.ColorValue> colors) {
            this.colors = colors;
            return this;
        }

        public Builder setIntensity(int intensity) {
            this.intensity = intensity;
            return this;
        }

        public Builder setThickness(int thickness) {
            this.thickness = thickness;
            return this;
        }

        public Builder setCurvature(int curvature) {
            this.curvature = curvature;
            return this;
        }

        public Builder setDefinition(int definition) {
            this.definition = definition;
            return this;
        }

        public Builder setHeadOffset(int headOffset) {
            this.headOffset = headOffset;
            return this;
        }

        public Builder setTailOffset(int tailOffset) {
            this.tailOffset = tailOffset;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values, so one builder can build
         * several eyebrows that differ by the setters called between builds.
         */
        public EyebrowSettings build() {
            return new EyebrowSettings(this);
        }
    }
}
