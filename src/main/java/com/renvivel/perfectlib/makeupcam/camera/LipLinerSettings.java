/*
 * Holds lip liner rendering settings: a texture type, RGBA components, an intensity and a
 * non-empty list of pattern specs, all assembled through LipLinerSettingsBuilder.
 * resolveTextureType picks the texture by mapping a tag list to one name. PatternSpec holds one
 * pattern's ids, angle, scale and its own copies of the colors.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.common.collect.ImmutableList;
import util.function.ThrowingFunction;
import lipliner.LipLinerTextureType;
import makeup.pattern.MakeupData.ColorValue;
import app.prefs.CollectionUtils;
import app.prefs.ExceptionUtils;
import util.Checks;

public final class LipLinerSettings {
    /**
     * Maps the whole tag list to one name and returns LIPLINER_BRIGHT only when that name equals
     * lip_liner_texture_satin, ignoring case. Null or empty tags skip the mapper and give
     * LIPLINER_THICK, as does any other name. Anything the mapper throws is rethrown as a runtime
     * exception.
     */
    public static <T> LipLinerTextureType resolveTextureType(List<T> tags, ThrowingFunction<List<T>, String> nameMapper) {
        try {
            final boolean satin = !CollectionUtils.isNullOrEmpty(tags) && "lip_liner_texture_satin".equalsIgnoreCase(nameMapper.map(tags));
            return satin ? LipLinerTextureType.LIPLINER_BRIGHT : LipLinerTextureType.LIPLINER_THICK;
        } catch (Throwable e) {
            throw ExceptionUtils.asRuntimeException(e);
        }
    }

    public static LipLinerSettingsBuilder builder() {
        return new LipLinerSettingsBuilder();
    }

    public static class LipLinerSettingsBuilder {
        /**
         * Defaults to LIPLINER_THICK. The color and intensity ints default to 0, and patterns
         * defaults to null.
         */
        LipLinerTextureType textureType = LipLinerTextureType.LIPLINER_THICK;
        int red;
        int green;
        int blue;
        int alpha;
        int intensity;
        List<PatternSpec> patterns;

        public LipLinerSettingsBuilder setRed(int red) {
            this.red = red;
            return this;
        }

        public LipLinerSettingsBuilder setGreen(int green) {
            this.green = green;
            return this;
        }

        public LipLinerSettingsBuilder setBlue(int blue) {
            this.blue = blue;
            return this;
        }

        public LipLinerSettingsBuilder setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        public LipLinerSettingsBuilder setIntensity(int intensity) {
            this.intensity = intensity;
            return this;
        }

        public LipLinerSettingsBuilder setTextureType(LipLinerTextureType textureType) {
            this.textureType = Checks.checkNotNull(textureType);
            return this;
        }

        /**
         * An empty list throws IllegalArgumentException, and a null list throws
         * NullPointerException from isEmpty. The immutable copy keeps later edits to the caller's
         * list out of the settings.
         */
        public LipLinerSettingsBuilder setPatterns(List<PatternSpec> patterns) {
            com.google.common.base.Preconditions.checkArgument(!patterns.isEmpty());
            this.patterns = ImmutableList.copyOf(patterns);
            return this;
        }

        /**
         * Fails if setPatterns was never called, because the constructor rejects null patterns.
         */
        public LipLinerSettings build() {
            return new LipLinerSettings(this);
        }
    }

    public static final class PatternSpec {
        private final String patternId;
        private final String paletteId;
        private final String subPaletteId;
        private final int angle;
        private final int scale;
        private final List<ColorValue> colors;

        /**
         * Copies each ColorValue through new ColorValue(color), so the spec shares no color
         * objects with the caller's list. A null id or a null list throws at construction.
         */
        public PatternSpec(String patternId, String paletteId, String subPaletteId, int angle, int scale, List<ColorValue> colors) {
            this.patternId = Checks.requireNonNull(patternId, "patternId == null");
            this.paletteId = Checks.requireNonNull(paletteId, "paletteId == null");
            this.subPaletteId = Checks.requireNonNull(subPaletteId, "subPaletteId == null");
            this.angle = angle;
            this.scale = scale;
            Checks.requireNonNull(colors, "colors == null");
            this.colors = new ArrayList<>();
            for (ColorValue color : colors) {
                this.colors.add(new ColorValue(color));
            }
        }

        public String getPatternId() {
            return patternId;
        }

        public String getPaletteId() {
            return paletteId;
        }

        public String getSubPaletteId() {
            return subPaletteId;
        }

        public int getAngle() {
            return angle;
        }

        public int getScale() {
            return scale;
        }

        public List<ColorValue> getColors() {
            return Collections.unmodifiableList(colors);
        }
    }

    public List<PatternSpec> getPatterns() {
        return patterns;
    }

    private LipLinerSettings(LipLinerSettingsBuilder builder) {
        this.textureType = builder.textureType;
        this.red = builder.red;
        this.green = builder.green;
        this.blue = builder.blue;
        this.alpha = builder.alpha;
        this.intensity = builder.intensity;
        patterns = Checks.checkNotNull(builder.patterns);
    }

    final LipLinerTextureType textureType;
    final int red;
    final int green;
    final int blue;
    final int alpha;
    final int intensity;
    private final List<PatternSpec> patterns;
}
