/*
 * Describes a template's color layer and the pieces of one look effect, and converts each piece to
 * and from storage. TemplateLayer only holds two strings that are set once. LayerEffect and
 * LayerStyle are immutable values made through builders. Each writes itself to a JSONObject with
 * toJsonObject, and each reads JSON text back with fromJson, using the same keys and the same
 * defaults as its builder, so a round trip keeps every value. LayerEntry is a mutable row filled
 * through chained setters. It stores the effect and style as JSON strings, decodes them on each
 * get, and maps its fields to column names in toContentValues.
 */
package com.renvivel.perfectlib.ymk.template;

import android.content.ContentValues;
import android.text.TextUtils;

import app.prefs.Logger;

import com.google.common.collect.ImmutableList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * A color layer of a template (its color set guid and category), and the parts of a look's
 * effect: the effect row itself (LayerEntry, an EffectInfo row), its intensities (LayerEffect,
 * kept as JSON in the row's Intensity column) and its style (LayerStyle, kept as JSON in the
 * row's ExtraData column).
 */
public final class TemplateLayer {
    /**
     * Both fields are set once by the constructor with no null check, so the getters return
     * exactly what was passed in.
     */
    private final String guid;
    private final String type;

    public TemplateLayer(String guid, String type) {
        this.guid = guid;
        this.type = type;
    }

    /**
     * The color set guid of the layer.
     */
    public String getGuid() {
        return guid;
    }

    /**
     * The category of the layer.
     */
    public String getType() {
        return type;
    }

    /**
     * The intensities an effect is applied with. Unset values are -1, unset eyebrow values -1000.
     */
    public static final class LayerEffect {
        private final int intensity;
        private final int maskIntensity;
        private final int radius;
        private final int definition;
        private final int curvature;
        private final int thickness;
        private final int positionX;
        private final int positionY;
        private final int headLocation;
        private final int tailLocation;

        /**
         * Every value is copied out of the builder when the effect is built, so changing or
         * reusing that builder afterwards does not alter an effect that already exists.
         */
        private LayerEffect(LayerEffectBuilder builder) {
            intensity = builder.intensity;
            maskIntensity = builder.maskIntensity;
            radius = builder.radius;
            definition = builder.definition;
            curvature = builder.curvature;
            thickness = builder.thickness;
            positionX = builder.positionX;
            positionY = builder.positionY;
            headLocation = builder.headLocation;
            tailLocation = builder.tailLocation;
        }

        /**
         * getMin and getMax are the fixed 0 and 100 whatever the stored values are, while
         * getDefault is the stored intensity. An effect parsed from empty text therefore reports a
         * default of -1.
         */
        public int getMin() {
            return 0;
        }

        public int getDefault() {
            return intensity;
        }

        public int getMax() {
            return 100;
        }

        public int getIntensity() {
            return intensity;
        }

        public int getMaskIntensity() {
            return maskIntensity;
        }

        public int getRadius() {
            return radius;
        }

        public int getDefinition() {
            return definition;
        }

        public int getCurvature() {
            return curvature;
        }

        public int getThickness() {
            return thickness;
        }

        public int getPositionX() {
            return positionX;
        }

        public int getPositionY() {
            return positionY;
        }

        public int getHeadLocation() {
            return headLocation;
        }

        public int getTailLocation() {
            return tailLocation;
        }

        /**
         * Writes all ten values under the same keys that fromJson reads, so
         * fromJson(toJsonObject().toString()) restores every value. If a put throws, the error is
         * logged and the object is returned with whatever keys were written before the failure.
         */
        public JSONObject toJsonObject() {
            final JSONObject json = new JSONObject();
            try {
                json.put("intensity", intensity);
                json.put("hidden_intensity", maskIntensity);
                json.put("radius", radius);
                json.put("browdefinition", definition);
                json.put("browcurvature", curvature);
                json.put("browthickness", thickness);
                json.put("browpositionx", positionX);
                json.put("browpositiony", positionY);
                json.put("browheadlocation", headLocation);
                json.put("browtaillocation", tailLocation);
            } catch (JSONException e) {
                Logger.error("TemplateLayer", "LayerEffect.toJson", e);
            }
            return json;
        }

        /**
         * Builds a new JSONObject on every call, so changes a caller makes to the returned object
         * never reach this effect.
         */
        public JSONObject toJson() {
            return toJsonObject();
        }

        /**
         * Missing values read as unset; unreadable text gives an effect with every value unset.
         */
        public static LayerEffect fromJson(String text) {
            // Null or empty text (TextUtils.isEmpty covers both) silently becomes {} so that every
            // value falls to its default. Malformed text is logged with its content before taking
            // the same fallback.
            JSONObject json;
            try {
                json = TextUtils.isEmpty(text) ? new JSONObject() : new JSONObject(text);
            } catch (JSONException e) {
                Logger.error("TemplateLayer", "LayerEffect.fromJson: " + text, e);
                json = new JSONObject();
            }
            // optInt returns the given default when a key is missing or its value cannot be read
            // as a number. The defaults mirror the builder: definition falls back to -1 and the
            // other six brow values to -1000. For example, {"intensity":60,"browcurvature":5}
            // gives intensity 60, maskIntensity -1, radius -1, definition -1, curvature 5, and
            // thickness, both positions and both locations -1000.
            return new LayerEffectBuilder()
                    .setIntensity(json.optInt("intensity", -1))
                    .setHiddenIntensity(json.optInt("hidden_intensity", -1))
                    .setRadius(json.optInt("radius", -1))
                    .setBrowProperties(json.optInt("browdefinition", -1), json.optInt("browcurvature", -1000),
                            json.optInt("browthickness", -1000), json.optInt("browpositionx", -1000),
                            json.optInt("browpositiony", -1000), json.optInt("browheadlocation", -1000),
                            json.optInt("browtaillocation", -1000))
                    .build();
        }

        /**
         * Takes its values under the builder's names (setX) and the template parser's (x).
         */
        public static final class LayerEffectBuilder {
            /**
             * These defaults equal the ones fromJson passes to optInt, so an untouched builder and
             * fromJson("") produce effects with identical values.
             */
            private int intensity = -1;
            private int maskIntensity = -1;
            private int radius = -1;
            private int definition = -1;
            private int curvature = -1000;
            private int thickness = -1000;
            private int positionX = -1000;
            private int positionY = -1000;
            private int headLocation = -1000;
            private int tailLocation = -1000;

            public LayerEffectBuilder setIntensity(int intensity) {
                this.intensity = intensity;
                return this;
            }

            /**
             * Each short name forwards to its setX twin and writes the same field. When both are
             * called, the last call wins.
             */
            public LayerEffectBuilder intensity(int intensity) {
                return setIntensity(intensity);
            }

            public LayerEffectBuilder setHiddenIntensity(int maskIntensity) {
                this.maskIntensity = maskIntensity;
                return this;
            }

            public LayerEffectBuilder maskIntensity(int maskIntensity) {
                return setHiddenIntensity(maskIntensity);
            }

            public LayerEffectBuilder setRadius(int radius) {
                this.radius = radius;
                return this;
            }

            public LayerEffectBuilder radius(int radius) {
                return setRadius(radius);
            }

            /**
             * The seven brow values can only be set together. A caller changing one of them must
             * pass the other six as well, using -1 for definition and -1000 for the rest to leave
             * them unset.
             */
            public LayerEffectBuilder setBrowProperties(int definition, int curvature, int thickness, int positionX,
                                                        int positionY, int headLocation, int tailLocation) {
                this.definition = definition;
                this.curvature = curvature;
                this.thickness = thickness;
                this.positionX = positionX;
                this.positionY = positionY;
                this.headLocation = headLocation;
                this.tailLocation = tailLocation;
                return this;
            }

            public LayerEffectBuilder brow(int definition, int curvature, int thickness, int positionX,
                                           int positionY, int headLocation, int tailLocation) {
                return setBrowProperties(definition, curvature, thickness, positionX, positionY, headLocation, tailLocation);
            }

            /**
             * build may be called more than once. Each call copies the builder's current values
             * into a separate effect.
             */
            public LayerEffect build() {
                return new LayerEffect(this);
            }
        }
    }

    /**
     * How an effect's palette is laid on its pattern: the palette (the layer's name), the palette
     * color and pattern mask it maps (rotation and offset, -1 when the whole palette is used), the
     * global intensity (size), the position (variant) and the foundation mode (template type).
     */
    public static final class LayerStyle {
        private final String paletteGuid;
        private final float version;
        private final int globalIntensity;
        private final int coloredMaskIndex;
        private final String position;
        private final String foundationMode;
        private final String coloringSection;
        private final int patternMaskIndex;
        private final int paletteColorIndex;
        private final String skuSet;
        private final String ombreRange;
        private final String ombreLineOffset;
        /**
         * Always an unmodifiable list, never null: setTextures stores either an empty list or an
         * ImmutableList copy.
         */
        private final List<String> textures;
        private final int thickness;
        private final int smoothness;

        /**
         * The textures reference is shared with the builder, but that list is immutable. A later
         * setTextures on the builder replaces the builder's reference and leaves this style
         * untouched.
         */
        private LayerStyle(LayerStyleBuilder builder) {
            paletteGuid = builder.paletteGuid;
            version = builder.version;
            globalIntensity = builder.globalIntensity;
            coloredMaskIndex = builder.coloredMaskIndex;
            position = builder.position;
            foundationMode = builder.foundationMode;
            coloringSection = builder.coloringSection;
            patternMaskIndex = builder.patternMaskIndex;
            paletteColorIndex = builder.paletteColorIndex;
            skuSet = builder.skuSet;
            ombreRange = builder.ombreRange;
            ombreLineOffset = builder.ombreLineOffset;
            textures = builder.textures;
            thickness = builder.thickness;
            smoothness = builder.smoothness;
        }

        /**
         * The guid of the palette the effect uses.
         */
        public String getName() {
            // getName and getGuid both return the palette guid. This is "" when the guid was never
            // set or was set to null.
            return paletteGuid;
        }

        public String getGuid() {
            return paletteGuid;
        }

        /**
         * The template version the style was parsed from.
         */
        public float getType() {
            // The version is stored as a float and is -1 when the JSON had no readable "version".
            return version;
        }

        public int getSize() {
            return globalIntensity;
        }

        /**
         * getOffset is the pattern mask index and getRotation the palette color index. Both read
         * -1 when the style was built from JSON lacking those keys.
         */
        public int getOffset() {
            return patternMaskIndex;
        }

        public int getRotation() {
            return paletteColorIndex;
        }

        public String getTemplateType() {
            return foundationMode;
        }

        public String getVariant() {
            return position;
        }

        /**
         * The part of the hair a hair dye colors ("top" for the roots): the coloring section.
         */
        public String getAlignment() {
            return coloringSection;
        }

        /**
         * Where a hair dye's gradient starts: the ombre line offset (-1 when unset).
         */
        public float getStartIntensity() {
            // The stored ombre text is kept as it came and parsed again on each call, so
            // toJsonObject writes back the original string, not the float.
            return TemplateHelper.parseFloatOrMinusOne(ombreLineOffset);
        }

        /**
         * How far a hair dye's gradient reaches: the ombre range (-1 when unset).
         */
        public float getEndIntensity() {
            return TemplateHelper.parseFloatOrMinusOne(ombreRange);
        }

        public int getColoredMaskIndex() {
            return coloredMaskIndex;
        }

        public String getColoringSection() {
            return coloringSection;
        }

        public String getSkuSet() {
            return skuSet;
        }

        public String getOmbreRange() {
            return ombreRange;
        }

        public String getOmbreLineOffset() {
            return ombreLineOffset;
        }

        public List<String> getTextures() {
            return textures;
        }

        public int getThickness() {
            return thickness;
        }

        public int getSmoothness() {
            return smoothness;
        }

        /**
         * Every string field is non-null (the builder turns null into ""), so each key is always
         * written rather than dropped. The version is widened to double, and fromJson narrows it
         * back to float, which restores the same value. The textures become a JSON array in list
         * order.
         */
        public JSONObject toJsonObject() {
            final JSONObject json = new JSONObject();
            try {
                json.put("palette_guid", paletteGuid);
                // For a float, JSONObject.put rejects NaN and infinite values with a
                // JSONException. The catch then logs it and returns the object holding only the
                // palette guid.
                json.put("version", (double) version);
                json.put("global_intensity", globalIntensity);
                json.put("colored_mask_index", coloredMaskIndex);
                json.put("position", position);
                json.put("foundation_intensity_mode", foundationMode);
                json.put("coloring_section", coloringSection);
                json.put("pattern_mask_index", patternMaskIndex);
                json.put("palette_color_index", paletteColorIndex);
                json.put("sku_set", skuSet);
                json.put("ombre_range", ombreRange);
                json.put("ombre_line_offset", ombreLineOffset);
                json.put("textures", new JSONArray(textures));
                json.put("thickness", thickness);
                json.put("smoothness", smoothness);
            } catch (JSONException e) {
                Logger.error("TemplateLayer", "LayerStyle.toJson", e);
            }
            return json;
        }

        public JSONObject toJson() {
            return toJsonObject();
        }

        /**
         * Missing values read as unset; unreadable text gives a style with every value unset.
         */
        public static LayerStyle fromJson(String text) {
            // Empty or null text gives a style whose values are all unset, without logging.
            // Malformed text is logged before taking the same fallback.
            JSONObject json;
            try {
                json = TextUtils.isEmpty(text) ? new JSONObject() : new JSONObject(text);
            } catch (JSONException e) {
                Logger.error("TemplateLayer", "LayerStyle.fromJson: " + text, e);
                json = new JSONObject();
            }
            // Every key read here is a key toJsonObject writes, with the builder's default as the
            // fallback. For example, {"palette_guid":"p1","pattern_mask_index":2} gives getName
            // "p1", getOffset 2, and -1 for getRotation, getSize and getType, with empty strings
            // and no textures elsewhere.
            return new LayerStyleBuilder()
                    .setComponentId(json.optString("palette_guid", ""))
                    .setScale((float) json.optDouble("version", -1))
                    .setGlobalIntensity(json.optInt("global_intensity", -1))
                    .setColoredMaskIndex(json.optInt("colored_mask_index", -1))
                    .setPosition(json.optString("position", ""))
                    .setFoundationIntensityMode(json.optString("foundation_intensity_mode", ""))
                    .setColoringSection(json.optString("coloring_section", ""))
                    .setPatternMaskIndex(json.optInt("pattern_mask_index", -1))
                    .setPaletteColorIndex(json.optInt("palette_color_index", -1))
                    .setSkuSet(json.optString("sku_set", ""))
                    .setOmbreRange(json.optString("ombre_range", ""))
                    .setOmbreLineOffset(json.optString("ombre_line_offset", ""))
                    .setTextures(StringListJson.toStringList(json.optJSONArray("textures")))
                    .setThickness(json.optInt("thickness", -1))
                    .setSmoothness(json.optInt("smoothness", -1))
                    .build();
        }

        /**
         * Takes its values under the builder's names (setX) and the template parser's (x).
         */
        public static final class LayerStyleBuilder {
            private String paletteGuid = "";
            private float version = -1;
            private int globalIntensity = -1;
            private int coloredMaskIndex = -1;
            private String position = "";
            private String foundationMode = "";
            private String coloringSection = "";
            private int patternMaskIndex = -1;
            private int paletteColorIndex = -1;
            private String skuSet = "";
            private String ombreRange = "";
            private String ombreLineOffset = "";
            private List<String> textures = Collections.emptyList();
            private int thickness = -1;
            private int smoothness = -1;

            /**
             * Every string setter passes its value through here, so a built style never holds a
             * null string. toJsonObject relies on this to emit every key.
             */
            private static String nullToEmpty(String value) {
                return value == null ? "" : value;
            }

            public LayerStyleBuilder setComponentId(String paletteGuid) {
                this.paletteGuid = nullToEmpty(paletteGuid);
                return this;
            }

            public LayerStyleBuilder paletteGuid(String paletteGuid) {
                return setComponentId(paletteGuid);
            }

            public LayerStyleBuilder setScale(float version) {
                this.version = version;
                return this;
            }

            public LayerStyleBuilder version(float version) {
                return setScale(version);
            }

            public LayerStyleBuilder setGlobalIntensity(int globalIntensity) {
                this.globalIntensity = globalIntensity;
                return this;
            }

            public LayerStyleBuilder globalIntensity(int globalIntensity) {
                return setGlobalIntensity(globalIntensity);
            }

            public LayerStyleBuilder setColoredMaskIndex(int coloredMaskIndex) {
                this.coloredMaskIndex = coloredMaskIndex;
                return this;
            }

            public LayerStyleBuilder coloredMaskIndex(int coloredMaskIndex) {
                return setColoredMaskIndex(coloredMaskIndex);
            }

            public LayerStyleBuilder setPosition(String position) {
                this.position = nullToEmpty(position);
                return this;
            }

            public LayerStyleBuilder position(String position) {
                return setPosition(position);
            }

            public LayerStyleBuilder setFoundationIntensityMode(String foundationMode) {
                this.foundationMode = nullToEmpty(foundationMode);
                return this;
            }

            public LayerStyleBuilder foundationMode(String foundationMode) {
                return setFoundationIntensityMode(foundationMode);
            }

            /**
             * Unlike the other setters, this one has no short-name alias, so parser-style chains
             * must call setColoringSection directly.
             */
            public LayerStyleBuilder setColoringSection(String coloringSection) {
                this.coloringSection = nullToEmpty(coloringSection);
                return this;
            }

            public LayerStyleBuilder setPatternMaskIndex(int patternMaskIndex) {
                this.patternMaskIndex = patternMaskIndex;
                return this;
            }

            public LayerStyleBuilder patternMaskIndex(int patternMaskIndex) {
                return setPatternMaskIndex(patternMaskIndex);
            }

            public LayerStyleBuilder setPaletteColorIndex(int paletteColorIndex) {
                this.paletteColorIndex = paletteColorIndex;
                return this;
            }

            public LayerStyleBuilder paletteColorIndex(int paletteColorIndex) {
                return setPaletteColorIndex(paletteColorIndex);
            }

            public LayerStyleBuilder setSkuSet(String skuSet) {
                this.skuSet = nullToEmpty(skuSet);
                return this;
            }

            public LayerStyleBuilder skuSet(String skuSet) {
                return setSkuSet(skuSet);
            }

            public LayerStyleBuilder setOmbreRange(String ombreRange) {
                this.ombreRange = nullToEmpty(ombreRange);
                return this;
            }

            public LayerStyleBuilder ombreRange(String ombreRange) {
                return setOmbreRange(ombreRange);
            }

            public LayerStyleBuilder setOmbreLineOffset(String ombreLineOffset) {
                this.ombreLineOffset = nullToEmpty(ombreLineOffset);
                return this;
            }

            public LayerStyleBuilder ombreLineOffset(String ombreLineOffset) {
                return setOmbreLineOffset(ombreLineOffset);
            }

            public LayerStyleBuilder setTextures(List<String> textures) {
                // The list is copied, so later changes to the caller's list do not reach the
                // style. ImmutableList.copyOf throws NullPointerException if the list holds a null
                // element.
                this.textures = textures == null ? Collections.<String>emptyList() : ImmutableList.copyOf(textures);
                return this;
            }

            public LayerStyleBuilder textures(List<String> textures) {
                return setTextures(textures);
            }

            public LayerStyleBuilder setThickness(int thickness) {
                this.thickness = thickness;
                return this;
            }

            public LayerStyleBuilder thickness(int thickness) {
                return setThickness(thickness);
            }

            public LayerStyleBuilder setSmoothness(int smoothness) {
                this.smoothness = smoothness;
                return this;
            }

            public LayerStyleBuilder smoothness(int smoothness) {
                return setSmoothness(smoothness);
            }

            /**
             * Each call makes a separate style from the builder's current values, and the builder
             * can be reused afterwards.
             */
            public LayerStyle build() {
                return new LayerStyle(this);
            }
        }
    }

    /**
     * One effect of a look as the EffectInfo table keeps it: the effect guid, the look (preset)
     * guid, the pattern, the category, the color set of its colors and their count, its
     * intensities and style as JSON, its order in the look and its edge style guid.
     */
    public static final class LayerEntry {
        /**
         * The four constructor values are fixed. The other six start as "" and are replaced by the
         * chained setters, which store any value unchanged, null included.
         */
        private final String guid;
        private final String lookGuid;
        private final String patternGuid;
        private final String category;
        private String colorSetGuid = "";
        private String colorCount = "";
        private String effectJson = "";
        private String index = "";
        private String styleJson = "";
        private String styleGuid = "";

        public LayerEntry(String guid, String lookGuid, String patternGuid, String category) {
            this.guid = guid;
            this.lookGuid = lookGuid;
            this.patternGuid = patternGuid;
            this.category = category;
        }

        /**
         * The color set guid and the color count are always set together by this call and by its
         * alias withComponent.
         */
        public LayerEntry colors(String colorSetGuid, String colorCount) {
            this.colorSetGuid = colorSetGuid;
            this.colorCount = colorCount;
            return this;
        }

        public LayerEntry withComponent(String colorSetGuid, String colorCount) {
            return colors(colorSetGuid, colorCount);
        }

        public LayerEntry effect(String effectJson) {
            this.effectJson = effectJson;
            return this;
        }

        public LayerEntry withLayerEffect(String effectJson) {
            return effect(effectJson);
        }

        public LayerEntry index(String index) {
            this.index = index;
            return this;
        }

        public LayerEntry withIndex(String index) {
            return index(index);
        }

        public LayerEntry style(String styleJson) {
            this.styleJson = styleJson;
            return this;
        }

        public LayerEntry withStyleJson(String styleJson) {
            return style(styleJson);
        }

        public LayerEntry styleGuid(String styleGuid) {
            this.styleGuid = styleGuid;
            return this;
        }

        public LayerEntry withEdgeId(String styleGuid) {
            return styleGuid(styleGuid);
        }

        /**
         * Returns this same instance rather than a copy. Setter calls made after build still
         * change the object any holder already has.
         */
        public LayerEntry build() {
            return this;
        }

        public String getGuid() {
            return guid;
        }

        public String getLookGuid() {
            return lookGuid;
        }

        public String getPatternGuid() {
            return patternGuid;
        }

        public String getCategory() {
            return category;
        }

        public String getColorSetGuid() {
            return colorSetGuid;
        }

        public String getColorCount() {
            return colorCount;
        }

        /**
         * The stored JSON is decoded on every call, returning a new LayerEffect each time. Empty
         * text gives an effect with every value unset, and malformed text is logged again on each
         * call.
         */
        public LayerEffect getEffect() {
            return LayerEffect.fromJson(effectJson);
        }

        /**
         * Like getEffect, this parses the stored JSON afresh on every call, so a stored "" yields
         * a style with the palette guid "" and every index -1.
         */
        public LayerStyle getStyle() {
            return LayerStyle.fromJson(styleJson);
        }

        public String getIndex() {
            return index;
        }

        public String getStyleGuid() {
            return styleGuid;
        }

        /**
         * Builds new ContentValues from the current fields on each call. Everything is stored as a
         * string, including ColorCount and ListOrder. The category goes to EffectType, the effect
         * JSON to Intensity, the style JSON to ExtraData and the edge style guid to Ext_1.
         */
        public ContentValues toContentValues() {
            final ContentValues cv = new ContentValues();
            cv.put("GUID", guid);
            cv.put("PresetGUID", lookGuid);
            cv.put("PatternGUID", patternGuid);
            cv.put("EffectType", category);
            cv.put("ColorCount", colorCount);
            cv.put("ColorSetGUID", colorSetGuid);
            cv.put("Intensity", effectJson);
            cv.put("ListOrder", index);
            cv.put("ExtraData", styleJson);
            cv.put("Ext_1", styleGuid);
            return cv;
        }
    }
}
