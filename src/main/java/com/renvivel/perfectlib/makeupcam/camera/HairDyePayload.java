/*
 * Describes a hair dye effect as a list of per-color settings, an intensity range, an enabled flag
 * and a ColorStyle mode. Two static factories turn either ColorValue specs or parallel intensity
 * and shine lists into HairDyeColor entries, pairing each entry with a palette id by position. A
 * payload can only be created through HairDyePayloadBuilder. The builder's copyFrom clones another
 * payload and swaps in new per-color intensities, and validate rejects a payload whose color list
 * is null.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.common.collect.ImmutableList;
import makeup.pattern.MakeupData;
import app.prefs.CollectionUtils;
import app.prefs.Logger;
import app.prefs.Ranges;
import util.Checks;

public final class HairDyePayload implements Validatable {
    /**
     * Builds one entry per spec, and a spec past the end of paletteIds reuses the first id. For
     * example, ids [a] with two specs give colorIds a and a. Each spec's shine is stored as
     * saturation. If either list is null or empty, the result is an immutable empty list.
     */
    public static List<HairDyeColor> fromColorSpecs(List<String> paletteIds, List<MakeupData.ColorValue> specs) {
        final boolean valid = !CollectionUtils.isNullOrEmpty(paletteIds) && !CollectionUtils.isNullOrEmpty(specs);
        if (!valid) return Collections.emptyList();
        final List<HairDyeColor> ret = new ArrayList<>();
        for (int i = 0; i < specs.size(); ++i) {
            final HairDyeColor out = new HairDyeColor();
            out.colorId = i < paletteIds.size() ? paletteIds.get(i) : paletteIds.get(0);
            out.intensity = specs.get(i).getIntensity();
            out.saturation = specs.get(i).getShine();
            ret.add(out);
        }
        return ret;
    }

    /**
     * The intensities list sets the entry count, and ids or shines shorter than it fall back to
     * their first element. For example, ids [a, b], intensities [10, 20, 30] and shines [5] give
     * (a,10,5), (b,20,5) and (a,30,5). Any null or empty list gives an immutable empty list.
     */
    public static List<HairDyeColor> fromIntArrays(List<String> paletteIds, List<Integer> intensities, List<Integer> shines) {
        final boolean valid = !CollectionUtils.isNullOrEmpty(paletteIds) && !CollectionUtils.isNullOrEmpty(intensities) && !CollectionUtils.isNullOrEmpty(shines);
        if (!valid) return Collections.emptyList();
        final List<HairDyeColor> ret = new ArrayList<>();
        for (int i = 0; i < intensities.size(); ++i) {
            final HairDyeColor out = new HairDyeColor();
            out.colorId = i < paletteIds.size() ? paletteIds.get(i) : paletteIds.get(0);
            out.intensity = intensities.get(i);
            out.saturation = i < shines.size() ? shines.get(i) : shines.get(0);
            ret.add(out);
        }
        return ret;
    }

    /**
     * The builder's list is stored by reference, so a list passed to setColors stays shared with
     * its caller. getColors only wraps it read-only.
     */
    private List<HairDyeColor> colors;
    private final float startIntensity;
    private final float endIntensity;
    private final boolean enabled;
    private final MakeupData.ColorStyle mode;

    /**
     * A mutable per-color setting whose fields are volatile, so a write made on one thread is
     * visible to reads on another. colorId, intensity and saturation are set only from within this
     * package, while paletteId and hexValue also have public setters.
     */
    public static class HairDyeColor {
        volatile String colorId;
        volatile String paletteId;
        volatile int intensity;
        volatile int saturation;
        volatile String hexValue;

        public HairDyeColor(HairDyeColor other) {
            this.colorId = other.colorId;
            this.intensity = other.intensity;
            this.saturation = other.saturation;
            this.paletteId = other.paletteId;
            this.hexValue = other.hexValue;
        }

        public HairDyeColor() {
        }

        public String getColorId() { return colorId; }
        public int getIntensity() { return intensity; }
        public int getSaturation() { return saturation; }
        public String getPaletteId() { return paletteId; }
        public void setPaletteId(String paletteId) {
            this.paletteId = paletteId;
        }
        public String getHexValue() { return hexValue; }
        public void setHexValue(String hexValue) {
            this.hexValue = hexValue;
        }
        HairDyeColor copy() {
            return new HairDyeColor(this);
        }
    }

    public List<HairDyeColor> getColors() {
        return Collections.unmodifiableList(colors);
    }

    /**
     * Both bounds go through Ranges helpers, so callers see the stored start and end values
     * clamped, not raw.
     */
    public float getMinIntensity() {
        return Ranges.clampSigned(startIntensity);
    }

    public float getMaxIntensity() {
        return Ranges.clampUnit(endIntensity);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public MakeupData.ColorStyle getMode() {
        return mode;
    }

    public static class HairDyePayloadBuilder {
        private List<HairDyeColor> colors;
        private float startIntensity;
        private float endIntensity;
        private boolean enabled;
        /**
         * Defaults to NONE, so a payload built without setMode still has a non-null mode.
         */
        private MakeupData.ColorStyle mode = MakeupData.ColorStyle.NONE;

        public HairDyePayloadBuilder() {
        }

        public HairDyePayloadBuilder setColors(List<HairDyeColor> colors) {
            this.colors = colors;
            return this;
        }

        public HairDyePayloadBuilder setStartIntensity(float startIntensity) {
            this.startIntensity = startIntensity;
            return this;
        }

        public HairDyePayloadBuilder setEndIntensity(float endIntensity) {
            this.endIntensity = endIntensity;
            return this;
        }

        public HairDyePayloadBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public HairDyePayloadBuilder setMode(MakeupData.ColorStyle mode) {
            this.mode = mode;
            return this;
        }

        /**
         * Copies every setting of other and gives its colors fresh copies carrying the new
         * intensities by position.
         */
        public HairDyePayloadBuilder copyFrom(HairDyePayload other, final int... newIntensities) {
            this.colors = applyIntensities(other.colors, newIntensities);
            this.startIntensity = other.startIntensity;
            this.endIntensity = other.endIntensity;
            this.enabled = other.enabled;
            this.mode = other.mode;
            return this;
        }

        public HairDyePayload build() {
            return new HairDyePayload(this);
        }

        /**
         * Copies each base entry in order and sets its intensity to the value at the same index.
         * Entries beyond newIntensities keep their old intensity and log a warning. For example,
         * three colors with intensities [40, 60] give 40, 60 and the third color's original value.
         * Surplus intensities are ignored. Because the result is an immutable list of copies,
         * later edits to base do not reach it.
         */
        private static List<HairDyeColor> applyIntensities(List<HairDyeColor> base, final int... newIntensities) {
            final ImmutableList.Builder<HairDyeColor> builder = new ImmutableList.Builder<>();
            for (int i = 0; i < base.size(); ++i) {
                final HairDyeColor toInsert = base.get(i).copy();
                if (newIntensities.length > i) {
                    toInsert.intensity = newIntensities[i];
                } else {
                    Logger.warn("HairDyePayload", "colors.size()=" + base.size() + ", newIntensities.length=" + newIntensities.length);
                }
                builder.add(toInsert);
            }
            return builder.build();
        }
    }

    private HairDyePayload(HairDyePayloadBuilder builder) {
        this.colors = builder.colors;
        this.startIntensity = builder.startIntensity;
        this.endIntensity = builder.endIntensity;
        this.enabled = builder.enabled;
        this.mode = builder.mode;
    }

    @Override
    public void validate() {
        Checks.requireNonNull(colors, "payload colors == null");
    }
}
