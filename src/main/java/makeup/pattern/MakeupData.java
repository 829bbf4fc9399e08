/*
 * Holds the plain data a makeup template is read into: looks and their per-feature effects,
 * palettes, patterns, colours with their render attributes, face masks with their anchor points,
 * and image sizes, plus enums that turn template label strings into typed values. Most label
 * parsers compare case-insensitively and fall back to a default constant instead of failing;
 * LipstickType.fromPatternId instead throws, and EyebrowMode.fromLabel compares case-sensitively.
 * Most objects are fixed once built; the parts callers can change are a look's effects and flags,
 * a palette's colours and a colour's public argb, intensity and shine. ColorAttributes also
 * converts the comma-separated engine colour string to and from an eight-slot array and packs
 * style values into a JSONObject.
 */
package makeup.pattern;

import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;

import app.prefs.CollectionUtils;
import app.prefs.Logger;

import com.cyberlink.clgpuimage.CLMakeupLiveLipStickFilter;
import com.renvivel.perfectlib.jniproxy.NativeColor;
import com.renvivel.perfectlib.ymk.template.LocalizedString;
import com.renvivel.perfectlib.ymk.template.TemplateLayer;

import makeup.render.EyebrowParams;
import makeup.render.HairDyeMode;
import makeup.render.LipstickRender;
import makeup.render.WearLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves only as a namespace: every member is a static nested type or a static constant, and the
 * outer class keeps no state of its own.
 */
public class MakeupData {

    /**
     * Built from ColorValue(0).getArgb(), which is 0 because the int constructor stores its
     * argument unchanged, together with three values of 50; it is a single shared instance created
     * once when the class loads.
     */
    public static final NativeColor defaultColor = new NativeColor(new ColorValue(0).getArgb(), 50, 50, 50);

    public enum ColorStyle {
        UPPER_LOWER("upper_lower"),
        ONE_COLOR("one_color"),
        ONE_COLOR_OMBRE("one_color_ombre"),
        NONE("");
        private final String label;

        ColorStyle(String label) {
            this.label = label;
        }

        /**
         * Tries each constant in declaration order with equalsIgnoreCase, so "ONE_COLOR" and
         * "one_color" both give ONE_COLOR; an empty string matches NONE's own label, and null or
         * any unknown text falls through to NONE, so callers never get null.
         */
        public static ColorStyle fromLabel(final String label) {
            for (ColorStyle value : values()) {
                if (value.getLabel().equalsIgnoreCase(label)) {
                    return value;
                }
            }
            return NONE;
        }

        public String getLabel() {
            return label;
        }
    }

    public enum HairColorMode {
        COLORED("colored"), NONE("");
        private final String label;

        HairColorMode(String label) {
            this.label = label;
        }

        /**
         * Only "colored" in any letter case gives COLORED; every other input, null included, gives
         * NONE, since equalsIgnoreCase returns false for null.
         */
        public static HairColorMode fromLabel(String label) {
            if (COLORED.label.equalsIgnoreCase(label)) {
                return COLORED;
            }

            return NONE;
        }
    }

    public enum ToggleFlag {
        YES("1"),
        NO("");

        private final String label;

        ToggleFlag(String label) {
            this.label = label;
        }
        /**
         * Only "1" gives YES; "0", "true", an empty string and null all give NO, so a template
         * must use the exact digit to switch the toggle on.
         */
        public static ToggleFlag fromLabel(String src) {
            if (YES.label.equalsIgnoreCase(src)) {
                return YES;
            }else
                return NO;
        }
    }

    public enum ColorSlot {
        NONE(""),
        SECOND("2");

        private final String label;

        ColorSlot(String label) {
            this.label = label;
        }
        /**
         * Only "2" gives SECOND; every other value, including "1" and null, gives NONE.
         */
        public static ColorSlot fromLabel(String src) {
            if (SECOND.label.equalsIgnoreCase(src)) {
                return SECOND;
            }else
                return NONE;
        }
    }

    public enum Flag {
        YES("1"),
        NO("");

        private final String label;

        Flag(String label) {
            this.label = label;
        }

        /**
         * Same rule as ToggleFlag: "1" gives YES and anything else, null included, gives NO.
         * getLabel returns "1" or "", so a value written out with getLabel and read back with
         * fromLabel returns the same constant.
         */
        public static Flag fromLabel(String src) {
            if (YES.label.equalsIgnoreCase(src)) {
                return YES;
            }else
                return NO;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Each constant carries its template label and whether it applies in 2D and in 3D: ALL is
     * both, THREE_D is 3D only, and NONE has the same flags as TWO_D.
     */
    public enum DimensionType {
        TWO_D("2D", true, false),

        THREE_D("3D", false, true),

        ALL("All", true, true),

        NONE("", true, false);

        private final String label;
        private final boolean twoD;
        private final boolean threeD;

        DimensionType(String label, boolean twoD, boolean threeD) {
            this.label = label;
            this.twoD = twoD;
            this.threeD = threeD;
        }

        // Unknown labels fall back to 2D
        public static DimensionType fromLabel(final String label) {
            // Because NONE's label is empty, an empty string returns NONE rather than TWO_D; null
            // matches no label and reaches the TWO_D fallback. Both of these report isThreeD()
            // false.
            for (final DimensionType value : values()) {
                if (value.label.equalsIgnoreCase(label)) {
                    return value;
                }
            }

            return TWO_D;
        }

        public boolean isThreeD() {
            return threeD;
        }
    }

    /**
     * Pairs a style name with two sizes and derives its StyleType from the name once, in the
     * constructor, so the type always agrees with the name it was built from.
     */
    public static class StyleInfo {
        /**
         * Its name "NULL" matches no StyleType label, so EMPTY's type is the fallback NONE.
         */
        public static final StyleInfo EMPTY = new StyleInfo("NULL", 50, 50);

        private final String name;
        private final int width;
        private final int height;
        private final StyleType type;

        public StyleInfo(String name, int width, int height) {
            this.name = name;
            this.width = width;
            this.height = height;

            this.type = StyleType.fromLabel(name);
        }

        public String getName() {
            return name;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public StyleType getType() {
            return type;
        }

        public enum StyleType {
            /**
             * OMBRE and NONE share one label, and fromLabel returns the first match in declaration
             * order, so parsing that label always yields OMBRE; NONE is reached only as the
             * fallback for other text.
             */
            OMBRE("style_lipstick_01"), UPPER_LOWER("upper_lower"), NONE("style_lipstick_01");
            final private String label;

            StyleType(String label) {
                this.label = label;
            }

            /**
             * Case-insensitive; e.g. "UPPER_LOWER" gives UPPER_LOWER, while "upper-lower" or null
             * gives NONE.
             */
            public static StyleType fromLabel(String label) {
                for (StyleType type : StyleType.values()) {
                    if (type.getLabel().equalsIgnoreCase(label)) {
                        return type;
                    }
                }
                //Default
                return NONE;

            }

            public String getLabel() {
                return label;
            }

            /**
             * Compares labels rather than identity; it is true only for UPPER_LOWER, as no other
             * constant carries that label.
             */
            public boolean isUpperLower() {
                return UPPER_LOWER.getLabel().equalsIgnoreCase(label);
            }

            /** The engine's value of the blend. */
            public int toNativeValue() {
                // The value is the declaration position: OMBRE 0, UPPER_LOWER 1, NONE 2.
                // Reordering or inserting constants changes what the engine receives.
                return ordinal();
            }
        }

        // A two-colour lipstick style: the ratio of the upper colour, the feather between the two
        // and how they are blended.

        public int getRatio() {
            // Returns the width passed to the constructor; StyleInfo stores no separate ratio.
            return width;
        }

        public int getFeather() {
            // Returns the height passed to the constructor.
            return height;
        }

        public StyleType getBlendType() {
            return type;
        }
    }

    /**
     * A look: its id, images, version, source and the effects it applies per feature. hasEffects
     * gates what getEffects exposes, while effectsPopulated separately records that setEffects has
     * run.
     */
    public static final class MakeupLook {
        /**
         * Version 1, two empty LocalizedStrings and no effects; getEffects on it returns an empty
         * list.
         */
        public static final MakeupLook EMPTY = new MakeupLook("", "", "", 1, new LocalizedString(), new LocalizedString(), SourceType.DEFAULT, false);
        private final String id;
        private final String thumbnail;
        private final String subtitle;
        private final float version;
        private final SourceType type;
        public boolean hasEffects;
        /**
         * Starts as a fresh list owned by the look, but the second constructor replaces it with
         * the caller's list, so later addEffects or setEffects calls change that caller's list
         * too.
         */
        private List<LookEffect> effects = new ArrayList<>();
        private final LocalizedString secondaryImage;
        /**
         * Holds the constructor's primaryImage argument; getPrimaryImage returns it.
         */
        private LocalizedString tonePalette;
        private Boolean favorite;
        /**
         * Always false: it is final and set here, and no constructor assigns it.
         */
        private final Boolean locked = false;

        /**
         * Leaves the effect list empty and hasEffects false, so getEffects returns an empty list
         * until addEffects or setEffects adds entries.
         */
        public MakeupLook(String id, String thumbnail, String subtitle, float version, LocalizedString primaryImage,
                          LocalizedString secondaryImage, SourceType type, Boolean favorite) {
            this.id = id;
            this.thumbnail = thumbnail;
            this.subtitle = subtitle;
            this.version = version;
            this.tonePalette = primaryImage;
            this.secondaryImage = secondaryImage;
            this.type = type;
            this.favorite = favorite;
            this.hasEffects = false;
        }

        /**
         * Keeps the given list itself, not a copy, and sets hasEffects to true even when that list
         * is empty.
         */
        public MakeupLook(String id, String thumbnail, String subtitle, float version, LocalizedString primaryImage,
                          LocalizedString secondaryImage, SourceType type, Boolean favorite, List<LookEffect> effects) {
            this.id = id;
            this.thumbnail = thumbnail;
            this.subtitle = subtitle;
            this.version = version;
            this.tonePalette = primaryImage;
            this.secondaryImage = secondaryImage;
            this.type = type;
            this.favorite = favorite;
            this.effects = effects;
            this.hasEffects = true;
        }

        public String getId() {
            return id;
        }

        public void addEffects(List<LookEffect> effects) {
            // Input that CollectionUtils.isNullOrEmpty flags is ignored, leaving hasEffects as it
            // was; otherwise entries are appended after any existing ones, duplicates included,
            // and hasEffects becomes true.
            if (!CollectionUtils.isNullOrEmpty(effects)) {
                this.effects.addAll(effects);
                this.hasEffects = true;
            }
        }

        public String getThumbnailName() {
            // Returns the thumbnail passed through ColorNames.lookupName, not the stored string
            // itself.
            return ColorNames.lookupName(thumbnail);
        }

        public String getSubtitle() {
            return subtitle;
        }

        public float getVersion() {
            return version;
        }

        public SourceType getType() {
            return type;
        }

        public String getSecondaryImageName() {
            return secondaryImage.getLocalized();
        }

        public List<LookEffect> getEffects() {
            // When hasEffects is true this is the live list, so changes made by the caller alter
            // the look; otherwise it is an immutable empty list.
            return hasEffects ? effects : Collections.<LookEffect>emptyList();
        }

        public LocalizedString getPrimaryImage() {
            return this.tonePalette;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append("id: ").append(id).append(" thumbnail: ").append(thumbnail).append(" version: ").append(version).append("\n");
            // Walks the effects list directly, ignoring hasEffects, so it prints entries even when
            // getEffects would report none.
            for (final LookEffect effect : effects) {
                sb.append("effetType: ").append(effect.getStyle().name()).append(" externalPatternGUID: ")
                        .append(effect.externalPatternGuid).append("\n");

                for (final ColorValue color : effect.colors) {
                    // The alpha is printed as a fixed "FF" whatever the colour's own alpha is;
                    // e.g. red 255, green 0, blue 128 prints "FFFF0080".
                    sb.append("color: ").append(String.format("FF%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue()))
                            .append(" intensity: ").append(color.getIntensity()).append("\n");
                }

                if (effect.intensities != null) {
                    sb.append("intensities: ").append(effect.intensities).append("\n");
                }

                sb.append("\n");
            }
            return sb.toString();
        }

        /** The look's guid. */
        public String getLookGuid() {
            // Returns the same id as getId.
            return id;
        }

        /** Whether the look's effects have been read in (setEffects sets it). */
        public boolean effectsPopulated;

        /** Replaces the look's effects. */
        public void setEffects(List<LookEffect> effects) {
            // Clearing and resetting hasEffects first makes this a replacement rather than an
            // append: with input that addEffects ignores, the look ends with no effects and
            // hasEffects false, yet effectsPopulated still becomes true.
            this.effects.clear();
            this.hasEffects = false;
            addEffects(effects);
            this.effectsPopulated = true;
        }
    }

    /**
     * One feature's part of a look: which feature, the external pattern it uses, its colours, its
     * intensity range and its layer placement. The list and template objects are kept as given,
     * not copied.
     */
    public static class LookEffect {
        public final List<ColorValue> colors;
        public final TemplateLayer.LayerEffect intensities;
        public final String externalPatternGuid;
        private final String id;
        private final BeautyFeature style;
        private final TemplateLayer.LayerStyle layerStyle;
        private final String label;

        public LookEffect(String id, BeautyFeature style, String externalPatternGuid, List<ColorValue> colors,
                          TemplateLayer.LayerEffect intensities, String label, TemplateLayer.LayerStyle layerStyle) {
            this.id = id;
            this.style = style;
            this.externalPatternGuid = externalPatternGuid;
            this.colors = colors;
            this.intensities = intensities;
            this.label = label;
            this.layerStyle = layerStyle;
        }

        public LookEffect(BeautyFeature style, String externalPatternGuid, List<ColorValue> colors,
                          TemplateLayer.LayerEffect intensities, String label, TemplateLayer.LayerStyle layerStyle) {
            // Same as the full constructor with the id set to the empty string.
            this("", style, externalPatternGuid, colors, intensities, label, layerStyle);
        }

        public String getId() {
            return id;
        }

        public BeautyFeature getStyle() {
            return style;
        }

        public String getExternalPatternGuid() {
            return externalPatternGuid;
        }

        public String getLayerName() {
            // This and the other getLayer getters read from layerStyle, so they need an effect
            // built with a non-null layer style.
            return layerStyle.getName();
        }

        public int getLayerSize() {
            return layerStyle.getSize();
        }

        public int getLayerOffset() {
            return layerStyle.getOffset();
        }

        public int getLayerRotation() {
            return layerStyle.getRotation();
        }

        public int getColorCount() {
            // Counts the colours list as given, so it needs a non-null list.
            return colors.size();
        }

        public List<ColorValue> getColors() {
            return colors;
        }

        public int getIntensityMin() {
            // The three intensity getters read min, default and max from intensities, which
            // toString treats as possibly null; call them only when getIntensities() is non-null.
            return intensities.getMin();
        }

        public int getIntensityDefault() {
            return intensities.getDefault();
        }

        public int getIntensityMax() {
            return intensities.getMax();
        }

        public WearMode getTemplateType() {
            // Maps the layer's template type string through WearMode.fromLabel: "extreme" in any
            // case gives EXTREME and every other value gives NORMAL.
            return WearMode.fromLabel(layerStyle.getTemplateType());
        }

        public TemplateLayer.LayerStyle getLayerStyle() {
            return layerStyle;
        }

        public TemplateLayer.LayerEffect getIntensities() {
            return intensities;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * A colour palette's identity and description. Its colours are not passed to the constructor;
     * they are attached later with setColors.
     */
    public static class Palette {
        /**
         * Zero colours, opacity 1, a null thumbnail and BeautyFeature.UNDEFINED; its colours stay
         * null.
         */
        public static final Palette EMPTY = new Palette("", "", 0, new LocalizedString(), "", "", SourceType.DEFAULT, 1, false, "", null, BeautyFeature.UNDEFINED);
        private final String id;
        private final String colorSetGuid;
        private final int colorCount;
        private final LocalizedString image;
        private final String paletteName;
        private final String description;
        private final SourceType sourceType;
        private final String skuGuid;
        private final float opacity;
        private final String thumbnail;
        private final BeautyFeature styleType;
        /**
         * Null until setColors is called, and getColors returns it as is, so callers must handle
         * null; setColors keeps the list reference rather than a copy.
         */
        private List<ColorValue> colors;
        private Boolean favorite;

        public Palette(String id, String colorSetGuid, int colorCount, LocalizedString image, String paletteName, String description, SourceType sourceType, float opacity, Boolean favorite, String skuGuid, String thumbnail, BeautyFeature styleType) {
            this.id = id;
            this.colorSetGuid = colorSetGuid;
            this.colorCount = colorCount;
            this.image = image;
            this.paletteName = paletteName;
            this.description = description;
            this.sourceType = sourceType;
            this.opacity = opacity;
            this.favorite = favorite;
            this.skuGuid = skuGuid;
            this.thumbnail = thumbnail;
            this.styleType = styleType;
        }

        public String getId() {
            return id;
        }

        public void setColors(List<ColorValue> colors) {
            this.colors = colors;
        }

        public String getColorSetGuid() {
            return colorSetGuid;
        }

        public String getDescription() {
            return description;
        }

        public SourceType getSourceType() {
            return sourceType;
        }

        public List<ColorValue> getColors() {
            return this.colors;
        }

        public String getSkuGuid() {
            return skuGuid;
        }

        @SuppressWarnings("all")
        @Override
        public String toString() {
            // colorCount is the number given to the constructor and is not checked against the
            // size of the list set later.
            return "Palette [paletteGUID='" + id + "', colorSetGUID='" + colorSetGuid + "', colorCount=" + colorCount
                    + ", sourceType=" + sourceType + ", skuGUID='" + skuGuid + "']";
        }
    }

    /**
     * A pattern's settings for one feature: lipstick, eyebrow modes, dimension, flags and level
     * limits. All fields except favorite are final and set once in the constructor.
     */
    public static class Pattern2 {
        /**
         * -1 marks the unset levels and -1f the unset glow and blur alphas; the primary eyebrow
         * mode is NONE but the secondary one is ORIGINAL.
         */
        public static final Pattern2 EMPTY = new Pattern2("", 1.0f, BeautyFeature.UNDEFINED, SourceType.DEFAULT, false, "", "", LipstickStyle.none(), new LocalizedString(), EyebrowMode.NONE, "", DimensionType.TWO_D, Flag.NO, false, ColorSlot.NONE, ToggleFlag.NO, HairColorMode.NONE, EyebrowMode.ORIGINAL, -1, -1, -1, ColorStyle.NONE, -1f, -1f);
        private final String patternId;
        private final Float intensity;
        private final SourceType sourceType;
        private final String skuGuid;
        private final LipstickStyle lipstick;
        private final LocalizedString image;
        private final EyebrowMode eyebrowMode;
        private final EyebrowMode secondaryMode;
        private final String obbPath;
        private final DimensionType dimension;
        private final Flag mirror;
        private final Boolean locked;
        private final ColorSlot colorSlot;
        private final ToggleFlag toggle;
        private final HairColorMode hairColorMode;
        private final BeautyFeature styleType;
        private final String colorSetGuid;
        private final int maxLevel;
        private final int defaultLevel;
        private final int shineLevel;
        private final ColorStyle gradientType;
        private final float glowAlpha;
        private final float blurAlpha;
        private Boolean favorite;

        public Pattern2(String patternId, Float intensity, BeautyFeature styleType, SourceType sourceType,
                        Boolean favorite, String colorSetGuid, String skuGuid, LipstickStyle lipstick,
                        LocalizedString image, EyebrowMode eyebrowMode, String obbPath, DimensionType dimension,
                        Flag mirror, Boolean locked, ColorSlot colorSlot, ToggleFlag toggle, HairColorMode hairColorMode,
                        EyebrowMode secondaryMode, int maxLevel, int defaultLevel, int shineLevel, ColorStyle gradientType
                , float glowAlpha, float blurAlpha) {
            this.patternId = patternId;
            this.intensity = intensity;
            this.styleType = styleType;
            this.sourceType = sourceType;
            this.favorite = favorite;
            this.colorSetGuid = colorSetGuid;
            this.skuGuid = skuGuid;
            this.lipstick = lipstick;
            this.image = image;
            this.eyebrowMode = eyebrowMode;
            this.obbPath = obbPath;
            this.dimension = dimension;
            this.mirror = mirror;
            this.locked = locked;
            this.colorSlot = colorSlot;
            this.toggle = toggle;
            this.hairColorMode = hairColorMode;
            this.secondaryMode = secondaryMode;
            this.maxLevel = maxLevel;
            this.defaultLevel = defaultLevel;
            this.shineLevel = shineLevel;
            this.gradientType = gradientType;
            this.glowAlpha = glowAlpha;
            this.blurAlpha = blurAlpha;
        }

        public String getPatternId() {
            return patternId;
        }

        public BeautyFeature getStyleType() {
            return styleType;
        }

        public String getColorStyleName() {
            // Not stored: each call asks ColorNames.lookupColorStyleName with the colour set GUID
            // and the style type.
            return ColorNames.lookupColorStyleName(colorSetGuid, getStyleType());
        }

        public String getSkuGuid() {
            return skuGuid;
        }

        public LipstickStyle getLipstick() {
            return lipstick;
        }

        public LocalizedString getImage() {
            return image;
        }

        public EyebrowMode getEyebrowMode() {
            return eyebrowMode;
        }

        public EyebrowMode getSecondaryMode() {
            return secondaryMode;
        }

        public DimensionType getDimension() {
            return dimension;
        }

        public ToggleFlag getToggle() {
            return toggle;
        }

        public ColorStyle getGradientType() {
            return gradientType;
        }

        public float getGlowAlpha() {
            return glowAlpha;
        }

        public float getBlurAlpha() {
            return blurAlpha;
        }

        public int getMaxLevel() {
            return maxLevel;
        }

        public int getDefaultLevel() {
            return defaultLevel;
        }

        public int getShineLevel() {
            return shineLevel;
        }

        @Override
        public String toString() {
            return "Pattern [patternID='" + patternId + "', sourceType=" + sourceType + ", skuGuid='" + skuGuid + "']";
        }

        // The names the stylist reads a pattern by.

        public DimensionType getDimensionType() {
            // getDimensionType, getEyebrowInfo and getLipstickInfo return the same fields as
            // getDimension, getEyebrowMode and getLipstick.
            return dimension;
        }

        public EyebrowMode getEyebrowInfo() {
            return eyebrowMode;
        }

        public LipstickStyle getLipstickInfo() {
            return lipstick;
        }

        /** YES when the pattern is projected (mirrored onto the face model). */
        public Flag getProjectionMode() {
            // Returns the mirror flag passed to the constructor.
            return mirror;
        }
    }

    /**
     * Ties each lipstick finish to the pattern id templates use, a label, and the matching
     * LipstickRender and live filter blend mode.
     */
    public enum LipstickType {
        BRIGHT("patten_lipstick_02", "bright", LipstickRender.LIPSTICK_BRIGHT, CLMakeupLiveLipStickFilter.BlendMode.BRIGHT),
        THICK("patten_lipstick_01", "thick", LipstickRender.LIPSTICK_THICK, CLMakeupLiveLipStickFilter.BlendMode.THICK),
        GLOSS("patten_lipstick_03", "gloss", LipstickRender.LIPSTICK_GLOSS, CLMakeupLiveLipStickFilter.BlendMode.GLOSS),
        ESTEE_HIGH_GLOSS("patten_lipstick_acme_high_gloss", "acme_high_gloss", LipstickRender.LIPSTICK_HIGH_GLOSS, CLMakeupLiveLipStickFilter.BlendMode.HIGH_GLOSS),
        ESTEE_WET_PEARL("patten_lipstick_acme_wet_pearl", "acme_wet_pearl", LipstickRender.LIPSTICK_WET_PEARLIZED, CLMakeupLiveLipStickFilter.BlendMode.WET_PEARLIZED),
        TOM_FORD_METALLIC("patten_lipstick_globex_metallic", "globex_metallic", LipstickRender.LIPSTICK_METALLIC, CLMakeupLiveLipStickFilter.BlendMode.METALLIC),
        HOLOGRAPHIC("pattern_lipstick_holographic", "holographic", LipstickRender.LIPSTICK_HOLOGRAPHIC, CLMakeupLiveLipStickFilter.BlendMode.HOLOGRAPHIC),
        /**
         * NONE has no render type, so getRenderType and getRender return null for it, while its
         * blend mode falls back to BRIGHT.
         */
        NONE("none", "none", null, CLMakeupLiveLipStickFilter.BlendMode.BRIGHT);

        private final String patternId;
        private final String label;
        private final LipstickRender renderType;
        private final CLMakeupLiveLipStickFilter.BlendMode blendMode;

        LipstickType(String patternId, String eventLabel, LipstickRender renderType,
                     CLMakeupLiveLipStickFilter.BlendMode blendMode) {
            this.patternId = patternId;
            this.label = eventLabel;
            this.renderType = renderType;
            this.blendMode = blendMode;
        }

        /**
         * Exact, case-sensitive match on the pattern id; unlike fromLabel it has no fallback, so
         * an unknown id or null throws IllegalArgumentException.
         */
        public static LipstickType fromPatternId(String patternId) {
            for (final LipstickType value : values()) {
                if (value.patternId.equals(patternId)) {
                    return value;
                }
            }
            throw new IllegalArgumentException("Can not get LipstickType by patternId=" + patternId);
        }

        /**
         * Case-insensitive match on the label, falling back to NONE; e.g. "GLOSS" gives GLOSS and
         * "matte" gives NONE.
         */
        public static LipstickType fromLabel(final String label) {
            for (final LipstickType value : values()) {
                if (value.getLabel().equalsIgnoreCase(label)) {
                    return value;
                }
            }

            return NONE;
        }

        public String getLabel() {
            return label;
        }

        public LipstickRender getRenderType() {
            return renderType;
        }

        public CLMakeupLiveLipStickFilter.BlendMode getBlendMode() {
            return blendMode;
        }

        /**
         * Same value as getRenderType.
         */
        public LipstickRender getRender() {
            return renderType;
        }
    }

    /**
     * Each mode carries its label, its EyebrowParams and two sizes; NONE uses the same params and
     * sizes as ORIGINAL and differs only in its label.
     */
    public enum EyebrowMode {
        ORIGINAL("ORIGINAL", EyebrowParams.EYEBROW_ORIGINAL_MODE, 60, 80),
        ART_DESIGN("ART_DESIGN", EyebrowParams.EYEBROW_ART_DESIGN_MODE, 50, 100),
        NONE("NONE", EyebrowParams.EYEBROW_ORIGINAL_MODE, 60, 80);

        private final String label;
        private final EyebrowParams renderMode;
        private final int defaultSize;
        private final int maxSize;

        EyebrowMode(String label, EyebrowParams renderMode, int defaultSize, int maxSize) {
            this.label = label;
            this.renderMode = renderMode;
            this.defaultSize = defaultSize;
            this.maxSize = maxSize;
        }

        /**
         * Uses equals, not equalsIgnoreCase as the other parsers here do, so "original" in lower
         * case returns NONE; only the exact upper-case labels match.
         */
        public static EyebrowMode fromLabel(final String label) {
            for (final EyebrowMode value : values()) {
                if (value.getLabel().equals(label)) {
                    return value;
                }
            }

            return NONE;
        }

        public String getLabel() {
            return label;
        }

        public EyebrowParams getRenderMode() {
            return renderMode;
        }

        public int getDefaultSize() {
            return defaultSize;
        }

        /** The engine's mode for this eyebrow mode. */
        public EyebrowParams getParams() {
            return renderMode;
        }
    }

    /**
     * Wraps a single LipstickType; toString needs it to be non-null.
     */
    public static class LipstickStyle {
        private final LipstickType type;

        public LipstickStyle(LipstickType type) {
            this.type = type;
        }

        /**
         * Builds a new instance on every call rather than sharing one.
         */
        public static LipstickStyle none() {
            return new LipstickStyle(LipstickType.NONE);
        }

        public LipstickType getType() {
            return type;
        }

        @SuppressWarnings("all")
        @Override
        public String toString() {
            return "type: " + type.name();
        }
    }

    public enum SourceType {
        //only define enum value, do nothing
        DEFAULT,
        DOWNLOAD,
        CUSTOM,
        SKU
    }

    /**
     * A colour as stored in templates: the packed ARGB value, its split RGB channels, an
     * intensity, a name and extra render attributes kept in a ColorAttributes object per instance.
     */
    public static final class ColorValue {
        /**
         * Each ColorValue creates its own attributes object with this field, so the setters here
         * change only this colour.
         */
        private final ColorAttributes attributes = new ColorAttributes();
        /**
         * Public and mutable; writing it directly does not update red, green and blue, which only
         * splitRgb refreshes, and only the constructors call splitRgb.
         */
        public int argb;
        private int red;
        private int green;
        private int blue;
        /**
         * -1 means no intensity was given; the int constructor and the copy of a null colour leave
         * it at -1.
         */
        private int intensity = -1;
        private String name;

        public ColorValue(int argb) {
            this.argb = argb;
            splitRgb(argb);
        }

        /**
         * Uses android.graphics.Color to take bits 16-23, 8-15 and 0-7; e.g. 0x80FF0040 gives red
         * 255, green 0, blue 64. The alpha byte is not stored separately.
         */
        private void splitRgb(int argb) {
            int tempRed = Color.red(argb);
            int tempGreen = Color.green(argb);
            int tempBlue = Color.blue(argb);
            // Any channel outside 0 to 255 is stored as 0.
            this.red = tempRed >-1 && tempRed <256 ? tempRed:0;
            this.green = tempGreen>-1 && tempGreen<256 ? tempGreen:0;
            this.blue = tempBlue >-1 && tempBlue<256 ? tempBlue:0;
        }

        public int getRed() {
            return red;
        }

        public void setIntensity(final int intensity) {
            this.intensity = intensity;
        }

        public int getGreen() {
            return green;
        }

        /**
         * Writes into attributes, so getShine and getShineLevel report the new value afterwards.
         */
        public void setShine(final int shine) {
            this.attributes.shine = shine;
        }

        public int getBlue() {
            return blue;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof ColorValue)) {
                return false;
            }

            final ColorValue other = (ColorValue) o;
            // Compares argb, lightness and hue only: two colours differing only in intensity,
            // name, shine or other attributes are equal. hashCode uses argb alone, which keeps the
            // hashes of equal objects equal.
            return argb == other.getArgb() && getLightness() == other.getLightness() && getHue() == other.getHue();
        }

        public int getIntensity() {
            return intensity;
        }

        public int getArgb() {
            return argb;
        }

        @Override
        public int hashCode() {
            return argb;
        }

        public int getHue() {
            return attributes.hue;
        }

        public int getLightness() {
            return attributes.lightness;
        }

        public String getName() {
            return name;
        }

        public String getHexString() {
            // Eight upper-case hex digits of the whole int, alpha first; e.g. 0xFF102030 gives
            // "FF102030". Negative ints print as their two's-complement digits, so the alpha byte
            // is kept.
            return String.format("%08X", argb);
        }

        public int getLevel() {
            return attributes.level;
        }

        public boolean isGlossy() {
            return attributes.glossy;
        }

        public int getShine() {
            return attributes.shine;
        }

        public int getZone(){
            return attributes.zone;
        }

        public int getGlow(){
            return attributes.glow;
        }
        public int getCoverage(){
            return attributes.coverage;
        }

        public int[] getEngineColors() {
            return attributes.engineColors;
        }

        /**
         * Only "salon" in any case selects the salon mode; null, empty or any other text gives the
         * generic mode.
         */
        public HairDyeMode getHairDyeMode() {
            // Hair DyeMode default "GENERIC"
            return "salon".equalsIgnoreCase(attributes.hairDyeMode) ? HairDyeMode.HAIR_DYE_SALON_MODE
                    : HairDyeMode.HAIR_DYE_GENERIC_MODE;
        }

        /**
         * Takes every attribute at once and stores each as given, e.g. hue and lightness with no
         * range check.
         */
        public ColorValue(int argb, int intensity, String name, int hue, int lightness, boolean glossy, int level,
                          int[] engineColors, int shine, String hairDyeMode, int zone,int glow, int coverage) {
            // Delegates first so the RGB channels are split from argb before the attributes are
            // filled in.
            this(argb);
            this.intensity = intensity;
            this.name = name;
            this.attributes.hue = hue;
            this.attributes.lightness = lightness;
            this.attributes.glossy = glossy;
            this.attributes.level = level;
            // Stores the array reference, so later changes to the caller's array show through
            // getEngineColors.
            this.attributes.engineColors = engineColors;
            this.attributes.shine = shine;
            this.attributes.hairDyeMode = hairDyeMode;
            this.attributes.zone = zone;
            this.attributes.glow = glow;
            this.attributes.coverage = coverage;
        }

        /**
         * Copies another colour's values. With null it stays the colour 0 with intensity -1 and
         * all attribute defaults.
         */
        public ColorValue(final ColorValue color) {
            // Starts from zero so every field has a defined value before copying; for a null
            // source that is the result.
            this(0);
            if (color != null) {
                this.intensity = color.getIntensity();
                this.argb = color.getArgb();
                this.name = color.getName();
                this.attributes.hue = color.getHue();
                this.attributes.lightness = color.getLightness();
                this.attributes.glossy = color.isGlossy();
                this.attributes.level = color.getLevel();
                // The array is shared with the source colour, not copied.
                this.attributes.engineColors = color.getEngineColors();
                // Read straight from the field because no getter returns the raw dye mode string,
                // only the derived HairDyeMode.
                this.attributes.hairDyeMode = color.attributes.hairDyeMode;
                this.attributes.zone = color.getZone();
                this.attributes.glow = color.getGlow();
                this.attributes.coverage = color.getCoverage();

                this.attributes.shine = color.getShine();

                // Needed because this(0) split the channels of 0; without it a copy would report
                // red, green and blue as 0 whatever its argb.
                splitRgb(this.argb);
            }
        }

        /**
         * Render attributes of a colour, plus static helpers that convert the engine colour list
         * between a comma-separated string and an eight-slot int array, and that build a style
         * JSONObject.
         */
        public static class ColorAttributes {
            /**
             * Marks an empty engine colour slot; an empty or missing field parses to it and
             * formatEngineColor writes nothing for it.
             */
            static int UNSET = -1;
            static int ENGINE_COLOR_COUNT = 8;

            int hue = -1;
            int lightness = -1;
            boolean glossy;
            int level = -1;
            int[] engineColors;
            int shine = -1;
            String hairDyeMode;
            
            /**
             * zone and coverage start at -1000 while the other numeric attributes start at -1;
             * these are the values a colour reports when none was given.
             */
            int zone = -1000;
            int glow = -1;
            int coverage = -1000;

            /**
             * Always returns eight slots whatever the input length: e.g. "3,,5" gives [3, -1, 5,
             * -1, -1, -1, -1, -1], and fields after the eighth are ignored.
             */
            public static int[] parseEngineColorArray(String engineColorString) {
                if (engineColorString == null) {
                    // A null string is treated as empty, which yields eight UNSET slots.
                    engineColorString = "";
                }
                // String.split drops trailing empty fields, so "3,5,," gives two fields and the
                // remaining slots become UNSET.
                String[] engineColorArray = engineColorString.split(",");
                int[] engineColors = new int[ENGINE_COLOR_COUNT];
                for (int colorIdx = 0; colorIdx < engineColors.length; ++colorIdx) {
                    if (colorIdx < engineColorArray.length) {
                        if (engineColorArray[colorIdx] == null || engineColorArray[colorIdx].isEmpty()) {
                            engineColors[colorIdx] = UNSET;
                        } else {
                            // Integer.parseInt does not trim, so " 3" or any non-numeric field
                            // throws NumberFormatException out of this method.
                            engineColors[colorIdx] = Integer.parseInt(engineColorArray[colorIdx]);
                        }
                    } else {
                        engineColors[colorIdx] = UNSET;
                    }
                }
                return engineColors;
            }

            /**
             * Normalises an engine colour string to the eight-slot form: it parses like
             * parseEngineColorArray and then formats with formatEngineColor. Null is logged and
             * gives "", an empty string gives "" without parsing, and non-numeric fields throw
             * NumberFormatException.
             */
            public static String parseEngineColor(final String engineColorString) {
                if (engineColorString == null) {
                    Logger.info("YMKPrimitiveData", "formatEngineColorString(), Info. engineColorString is null");
                    return "";
                }
                if (engineColorString.isEmpty()) {
                    return "";
                }
                final String[] engineArray = engineColorString.split(",");
                int[] engineColorArray = new int[ENGINE_COLOR_COUNT];
                for (int idx = 0; idx < engineColorArray.length; ++idx) {
                    if (idx < engineArray.length) {
                        if (engineArray[idx] == null || engineArray[idx].isEmpty()) {
                            engineColorArray[idx] = UNSET;
                        } else {
                            engineColorArray[idx] = Integer.parseInt(engineArray[idx]);
                        }
                    } else {
                        engineColorArray[idx] = UNSET;
                    }
                }
                // E.g. "3,,5" becomes "3,,5,,,,,", three values padded to eight slots with seven
                // commas, while input whose slots are all empty comes back as "".
                return formatEngineColor(engineColorArray);
            }

            /**
             * Writes one field per slot, leaving UNSET slots empty, and separates fields by
             * commas; e.g. [3, -1, 5, -1, -1, -1, -1, -1] gives "3,,5,,,,,".
             */
            public static String formatEngineColor(final int[] engineColor) {
                if (engineColor == null) {
                    Logger.warn("YMKPrimitiveData", "formatEngineColorString(), Info. engineColor is null");
                    return "";
                }
                final StringBuilder sb = new StringBuilder();

                for (int idx = 0; idx < ENGINE_COLOR_COUNT; ++idx) {
                    // Slots past the end of a shorter array are written as empty fields, so [1, 2,
                    // 3] gives "1,2,3,,,,,".
                    if (idx < engineColor.length) {
                        if (engineColor[idx] != UNSET) {
                            sb.append(engineColor[idx]);
                        }
                    }

                    // For an array of one to eight slots this puts a comma after every slot except
                    // the one at the array's last index, giving seven commas in all.
                    if (idx != engineColor.length - 1) {
                        sb.append(",");
                    }
                }
                // Seven commas and nothing else means every slot was UNSET, which is reported as
                // "" rather than as empty fields.
                if (",,,,,,,".equals(sb.toString())) {
                    return "";
                } else {
                    return sb.toString();
                }
            }

            /**
             * Turns numeric style settings into the strings buildJsonObject expects and chooses
             * which to leave out: max and default levels only when above 0, glow unless it is
             * -1000, coverage and skin smoothing unless they are -1. Shimmer, the shimmer
             * intensity and the shine intensity are always included, and the engine colour string
             * is normalised first.
             */
            public static JSONObject buildStyleJson(final int maxStyleLevel
                    , final int defaultStyleLevel
                    , final boolean shimmer
                    , final int shimmerIntensity
                    , final String strEngineColor
                    , final int shineIntensity
                    , final String hairDyeMode
                    , final int glow
                    , final int coverage
                    , final int skinSoftising) {

                // Normalised so the JSON holds the eight-slot form, or nothing when no slot is
                // set; null or empty input leaves the key out.
                String strEngineColorCompacted = parseEngineColor(strEngineColor);
                // E.g. (0, 30, false, 0, "", 50, null, -1000, -1, -1) gives
                // {"level_default":"30","is_shimmer":"false","shimmer_intensity":"0","shine_intensity":"50"};
                // shimmerIntensity lands under "shimmer_intensity" and shineIntensity under
                // "shine_intensity".
                return buildJsonObject(
                        maxStyleLevel > 0 ? String.valueOf(maxStyleLevel) : ""
                        , defaultStyleLevel > 0 ? String.valueOf(defaultStyleLevel) : ""
                        , String.valueOf(shimmer)
                        , String.valueOf(shimmerIntensity)
                        , strEngineColorCompacted
                        , String.valueOf(shineIntensity)
                        , hairDyeMode
                        , (glow != -1000) ? String.valueOf(glow) :""
                        , (coverage != -1) ? String.valueOf(coverage) :""
                        , (skinSoftising != -1) ? String.valueOf(skinSoftising) :"");
            }

            /**
             * Puts each non-empty argument under its JSON key as a string, not a number;
             * TextUtils.isEmpty skips both null and "", so an absent value leaves its key out
             * entirely.
             */
            public static JSONObject buildJsonObject(final String maxLevel
                    , final String defaultLevel
                    , final String isShimmer
                    , final String shineIntensity
                    , final String engineColor
                    , final String shine
                    , final String hairDyeMode
                    , final String glow
                    , final String coverage
                    , final String skinSoftising) {
                JSONObject result = new JSONObject();
                try {
                    // Parameter names and keys differ in two places: shineIntensity is written to
                    // "shimmer_intensity" and shine to "shine_intensity".
                    if (!TextUtils.isEmpty(maxLevel)) {
                        result.put("level_max", maxLevel);
                    }
                    if (!TextUtils.isEmpty(defaultLevel)) {
                        result.put("level_default", defaultLevel);
                    }
                    if (!TextUtils.isEmpty(isShimmer)) {
                        result.put("is_shimmer", isShimmer);
                    }
                    if (!TextUtils.isEmpty(shineIntensity)) {
                        result.put("shimmer_intensity", shineIntensity);
                    }
                    if (!TextUtils.isEmpty(engineColor)) {
                        result.put("engine_color", engineColor);
                    }
                    if (!TextUtils.isEmpty(shine)) {
                        result.put("shine_intensity", shine);
                    }
                    if (!TextUtils.isEmpty(hairDyeMode)) {
                        result.put("hair_dye_mode", hairDyeMode);
                    }
                    if (!TextUtils.isEmpty(glow)) {
                        result.put("glow_intensity", glow);
                    }
                    if (!TextUtils.isEmpty(coverage)) {
                        result.put("coverage_intensity", coverage);
                    }
                    if (!TextUtils.isEmpty(skinSoftising)) {
                        result.put("skin_smooth_intensity", skinSoftising);
                    }
                } catch (JSONException e) {
                    // On a JSONException the keys put so far are kept and that partial object is
                    // returned, never null.
                    Logger.error("YMKPrimitiveData", "", e);
                }
                return result;
            }
        }

        // The names the stylist reads a colour by.

        /** The colour itself, 0xAARRGGBB. */
        public int getAlpha() {
            // Returns the whole packed argb, not just the alpha byte, so it equals getArgb and
            // getColor.
            return argb;
        }

        public int getGlossLevel() {
            // Reads the glow attribute, so it is -1 when no glow was given.
            return getGlow();
        }

        public int getShineLevel() {
            return getShine();
        }

        /** How a contour colour is drawn (its zone: highlight or contour). */
        public int getRenderType() {
            // Returns the zone attribute, which is -1000 when none was given.
            return getZone();
        }

        /** The eight engine values that adjust a tattoo's colour. */
        public int[] getColorAdjustment() {
            // Null for a colour built with the int constructor, since only the full and copy
            // constructors set the array.
            return getEngineColors();
        }

        /** The colour, 0xAARRGGBB (as getArgb()). */
        public int getColor() {
            return argb;
        }
    }

    /**
     * A mask for one pattern: its image sources, where on the face it goes, and the landmark,
     * anchor and brow-shape points and numbers that place it. All fields are final and the
     * constructor stores every argument as given, Points included, without checks.
     */
    public static final class FaceMask {
        private final String patternId;
        private final String src;
        private final MaskPosition position;
        private final Point eyeRight;
        private final Point eyeBottom;
        private final Point browTail;
        private final Point basicBrowHead;
        private final Point basicBrowTop;
        private final Point basicBrowTail;
        private final Point basicEyeHead;
        private final Point basicEyeTop;
        private final Point basicEyeTail;
        private final Point anchorRight;
        private final int order;
        private final Point browRight;
        private final String maskVariant;
        private final Point browHead;
        private final String imageSrc;
        private final String secondSrc;
        private final Point eyeTop;
        private final EyeSide eyeShadowSide;

        private final String shapeSrc;
        private final Point eyeLeft;
        private final Point anchorLeftTop;
        private final Point anchorLeftBottom;
        private final Point anchorRightTop;
        private final Point anchorRightBottom;
        private final String maskWidth;
        private final Point anchorLeft;
        private final Point browTop;
        private final Point browCenter;
        private final Point browLeft;
        private final String thumbnail;
        private final String colorSetGuid;
        private final Point extraPoint1;
        private final Point extraPoint2;
        private final Point extraPoint3;
        private final Point extraPoint4;
        private final String extraSrc;
        private final String obbPath;
        private final String occluderPath;
        private final int hairWarpStrength;
        private final int browPositionX;
        private final int browPositionY;
        private final int browThickness;
        private final int browCurvature;
        private final int browDefinition;
        private final int browOversizedRatio;
        private final Point upperHead3d;
        private final Point upperMiddle3d;
        private final Point upperTail3d;
        private final Point lowerHead3d;
        private final Point lowerMiddle3d;
        private final Point lowerTail3d;
        private final String featherSrc3d;
        private final boolean browGoldenRatio;
        private final boolean browMatchThickness;
        private final int browHeadLocation;
        private final int browTailLocation;

        public FaceMask(String patternId, String src, String shapeSrc, String imageSrc, String secondSrc,
                        MaskPosition position, Point eyeLeft, Point eyeTop, Point eyeRight, Point eyeBottom, EyeSide eyeShadowSide, Point browHead, Point browTop,
                        Point browTail, Point basicBrowHead, Point basicBrowTop, Point basicBrowTail, Point basicEyeHead,
                        Point basicEyeTop, Point basicEyeTail, Point anchorLeft, Point anchorRight, Point anchorLeftTop,
                        Point anchorLeftBottom, Point anchorRightTop, Point anchorRightBottom, String maskWidth, int order,
                        String thumbnail, String colorSetGuid, Point extraPoint1, Point extraPoint2
                , Point extraPoint3, Point extraPoint4, String extraSrc
                , String obbPath
                , String occluderPath
                , int hairWarpStrength
                , String maskVariant
                , Point browCenter
                , Point browLeft
                , Point browRight
                , int browPositionX
                , int browPositionY
                , int browThickness
                , int browCurvature
                , int browDefinition
                , int browOversizedRatio
                , Point upperHead3d
                , Point upperMiddle3d
                , Point upperTail3d
                , Point lowerHead3d
                , Point lowerMiddle3d
                , Point lowerTail3d
                , String featherSrc3d
                , boolean browGoldenRatio
                , boolean browMatchThickness
                , int browHeadLocation
                , int browTailLocation) {
            this.patternId = patternId;
            this.src = src;
            this.shapeSrc = shapeSrc;
            this.imageSrc = imageSrc;
            this.secondSrc = secondSrc;
            this.position = position;
            this.eyeLeft = eyeLeft;
            this.eyeTop = eyeTop;
            this.eyeRight = eyeRight;
            this.eyeBottom = eyeBottom;
            this.eyeShadowSide = eyeShadowSide;
            this.browHead = browHead;
            this.browTop = browTop;
            this.browTail = browTail;
            this.basicBrowHead = basicBrowHead;
            this.basicBrowTop = basicBrowTop;
            this.basicBrowTail = basicBrowTail;
            this.basicEyeHead = basicEyeHead;
            this.basicEyeTop = basicEyeTop;
            this.basicEyeTail = basicEyeTail;
            this.anchorLeft = anchorLeft;
            this.anchorRight = anchorRight;
            this.anchorLeftTop = anchorLeftTop;
            this.anchorLeftBottom = anchorLeftBottom;
            this.anchorRightTop = anchorRightTop;
            this.anchorRightBottom = anchorRightBottom;
            this.maskWidth = maskWidth;
            this.order = order;
            this.thumbnail = thumbnail;
            this.colorSetGuid = colorSetGuid;
            this.extraPoint1 = extraPoint1;
            this.extraPoint2 = extraPoint2;
            this.extraPoint3 = extraPoint3;
            this.extraPoint4 = extraPoint4;
            this.extraSrc = extraSrc;
            this.obbPath = obbPath;
            this.occluderPath = occluderPath;
            this.hairWarpStrength = hairWarpStrength;
            this.maskVariant = maskVariant;
            this.browCenter = browCenter;
            this.browLeft = browLeft;
            this.browRight = browRight;
            this.browPositionX = browPositionX;
            this.browPositionY = browPositionY;
            this.browThickness = browThickness;
            this.browCurvature = browCurvature;
            this.browDefinition = browDefinition;
            this.browOversizedRatio = browOversizedRatio;

            this.upperHead3d = upperHead3d;
            this.upperMiddle3d = upperMiddle3d;
            this.upperTail3d = upperTail3d;
            this.lowerHead3d = lowerHead3d;
            this.lowerMiddle3d = lowerMiddle3d;
            this.lowerTail3d = lowerTail3d;
            this.featherSrc3d = featherSrc3d;
            this.browGoldenRatio = browGoldenRatio;
            this.browMatchThickness = browMatchThickness;
            this.browHeadLocation = browHeadLocation;
            this.browTailLocation = browTailLocation;
        }

        /**
         * Matches the enum names case-insensitively, e.g. "upper" gives UPPER, and anything
         * unlisted gives NONE. positionString must not be null, since equalsIgnoreCase is called
         * on it.
         */
        public static MaskPosition parsePosition(String positionString) {
            if (positionString.equalsIgnoreCase(MaskPosition.LEFT.name())) {
                return MaskPosition.LEFT;
            } else if (positionString.equalsIgnoreCase(MaskPosition.RIGHT.name())) {
                return MaskPosition.RIGHT;
            } else if (positionString.equalsIgnoreCase(MaskPosition.UPPER.name())) {
                return MaskPosition.UPPER;
            } else if (positionString.equalsIgnoreCase(MaskPosition.LOWER.name())) {
                return MaskPosition.LOWER;
            } else if (positionString.equalsIgnoreCase(MaskPosition.HIGHLIGHT.name())) {
                return MaskPosition.HIGHLIGHT;
            } else if (positionString.equalsIgnoreCase(MaskPosition.CONTOUR.name())) {
                return MaskPosition.CONTOUR;
            } else {
                return MaskPosition.NONE;
            }
        }

        /**
         * Case-insensitive like parsePosition and likewise needs a non-null string; unknown text
         * falls back to BOTH, the same value "both" gives.
         */
        public static EyeSide parseEyeShadowSide(String positionString) {
            if (positionString.equalsIgnoreCase(EyeSide.BOTH.name())) {
                return EyeSide.BOTH;
            } else if (positionString.equalsIgnoreCase(EyeSide.LEFT.name())) {
                return EyeSide.LEFT;
            } else if (positionString.equalsIgnoreCase(EyeSide.RIGHT.name())) {
                return EyeSide.RIGHT;
            } else {
                return EyeSide.BOTH;
            }
        }

        public Point getBrowRight() {
            return browRight;
        }

        public int getBrowPositionX() {
            return browPositionX;
        }

        public int getBrowPositionY() {
            return browPositionY;
        }

        public int getBrowThickness() {
            return browThickness;
        }

        public int getBrowCurvature() {
            return browCurvature;
        }

        public int getBrowDefinition() {
            return browDefinition;
        }

        public int getBrowOversizedRatio() {
            return browOversizedRatio;
        }

        public Point getUpperHead3d() {
            return this.upperHead3d;
        }

        public Point getUpperMiddle3d() {
            return this.upperMiddle3d;
        }

        public Point getUpperTail3d() {
            return this.upperTail3d;
        }

        public Point getLowerHead3d() {
            return this.lowerHead3d;
        }

        public Point getLowerMiddle3d() {
            return this.lowerMiddle3d;
        }

        public Point getLowerTail3d() {
            return this.lowerTail3d;
        }

        public String getFeatherSrc3d() {
            return this.featherSrc3d;
        }

        public boolean isBrowGoldenRatio() {
            return this.browGoldenRatio;
        }

        public boolean isBrowMatchThickness() {
            return this.browMatchThickness;
        }

        public int getBrowHeadLocation() {
            return browHeadLocation;
        }

        public int getBrowTailLocation() {
            return browTailLocation;
        }

        public String getPatternId() {
            return patternId;
        }

        public String getSrc() {
            return src;
        }

        public String getImageSrc() {
            return imageSrc;
        }

        public MaskPosition getPosition() {
            return position;
        }

        public Point getEyeLeft() {
            return eyeLeft;
        }

        public Point getEyeTop() {
            return eyeTop;
        }

        public Point getEyeRight() {
            return eyeRight;
        }

        public Point getEyeBottom() {
            return eyeBottom;
        }

        public EyeSide getEyeShadowSide() {
            return eyeShadowSide;
        }

        public Point getAnchorLeftTop() {
            return anchorLeftTop;
        }

        public int getOrder() {
            return order;
        }

        public String getObbPath() {
            return obbPath;
        }

        public String getOccluderPath() {
            return occluderPath;
        }

        public String getMaskVariant() {
            return maskVariant;
        }

        public Point getBrowCenter() {
            return browCenter;
        }

        public Point getBrowLeft() {
            return browLeft;
        }

        @Override
        public String toString() {
            return "Mask [anchorLeft=" + anchorLeft + ", patternId='" + patternId + "', src='" + src + "', shapeSrc='"
                    + shapeSrc + "', imageSrc='" + imageSrc + "', secondSrc='" + secondSrc + "', position="
                    + position + ", eyeleft=" + eyeLeft + ", eyetop=" + eyeTop + ", eyeright=" + eyeRight
                    + ", eyebottom=" + eyeBottom + ", eyeShadowSide=" + eyeShadowSide
                    + ", browHead=" + browHead + ", browTop=" + browTop + ", browTail=" + browTail
                    + ", basicBrowHead=" + basicBrowHead + ", basicBrowTop=" + basicBrowTop + ", basicBrowTail="
                    + basicBrowTail + ", basicEyeHead=" + basicEyeHead + ", basicEyeTop=" + basicEyeTop
                    + ", basicEyeTail=" + basicEyeTail + ", anchorRight=" + anchorRight + ", anchorLeftTop="
                    + anchorLeftTop + ", anchorLeftBottom=" + anchorLeftBottom + ", anchorRightTop="
                    + anchorRightTop + ", anchorRightBottom=" + anchorRightBottom + ", maskWidth='" + maskWidth
                    + "', order=" + order + ", thumbnail='" + thumbnail + "', colorSetGuid='" + colorSetGuid + "', obbPath="
                    + obbPath + "', occluderPath="
                    + occluderPath
                    + ", hairWarpStrength="
                    + hairWarpStrength
                    + ", browPositionX="
                    + browPositionX
                    + ", browPositionY="
                    + browPositionY
                    + ", browThickness="
                    + browThickness
                    + ", browCurvature="
                    + browCurvature
                    + ", browDefinition="
                    + browDefinition
                    + ", browOversizedRatio="
                    + browOversizedRatio
                    + ", upperHead3d=" + upperHead3d + ", upperMiddle3d=" + upperMiddle3d + ", upperTail3d=" + upperTail3d +
                    ", lowerHead3d=" + lowerHead3d + ", lowerMiddle3d=" + lowerMiddle3d + ", lowerTail3d=" + lowerTail3d +
                    ", featherSrc3d=\'" + featherSrc3d + '\'' + ", browGoldenRatio=" + browGoldenRatio +
                    ", browMatchThickness=" + browMatchThickness + ", browHeadLocation=" + browHeadLocation + ", browTailLocation=" + browTailLocation +"]";
        }

        public enum ShadeType { HIGHLIGHT, CONTOUR }

        public enum EyeSide { BOTH, LEFT, RIGHT }

        public enum MaskPosition { LEFT, RIGHT, UPPER, LOWER, HIGHLIGHT, CONTOUR, NONE }

        // The names the stylist reads a mask by.

        /** The mask image. */
        public String getImagePath() {
            // getImagePath and getLeftMaskPath both return src, and getSecondaryImagePath and
            // getRightMaskPath both return secondSrc; they are two sets of names for the same two
            // images.
            return src;
        }

        /** The second image of the mask (the occluding one of the eye colour). */
        public String getSecondaryImagePath() {
            return secondSrc;
        }

        /** The left brow's mask of an eyebrow pattern. */
        public String getLeftMaskPath() {
            return src;
        }

        /** The right brow's mask of an eyebrow pattern. */
        public String getRightMaskPath() {
            return secondSrc;
        }

        public Point getLeftTop() {
            // These four return the corner anchors passed to the constructor unchanged.
            return anchorLeftTop;
        }

        public Point getLeftBottom() {
            return anchorLeftBottom;
        }

        public Point getRightTop() {
            return anchorRightTop;
        }

        public Point getRightBottom() {
            return anchorRightBottom;
        }

        /** Where a face art mask is centred. */
        public Point getCenter() {
            // Returns browCenter, the same point as getBrowCenter.
            return browCenter;
        }

        public EyeSide getEyeSide() {
            return eyeShadowSide;
        }

        /** The pattern the mask belongs to. */
        public String getGuid() {
            return patternId;
        }

        /** The mask's place among its pattern's masks. */
        public int getIndex() {
            // Returns order as given; nothing here checks that it is unique within a pattern.
            return order;
        }

        // The three points of each brow of a 3D eyebrow: the brow (head, top, tail) of the left
        // model, of the right model, and of the front view.

        public Point getLeftStart() {
            // The left-model points come from browHead, browTop and browTail.
            return browHead;
        }

        public Point getLeftMiddle() {
            return browTop;
        }

        public Point getLeftEnd() {
            return browTail;
        }

        /**
         * The right-model points come from basicBrowHead, basicBrowTop and basicBrowTail.
         */
        public Point getRightStart() {
            return basicBrowHead;
        }

        public Point getRightMiddle() {
            return basicBrowTop;
        }

        public Point getRightEnd() {
            return basicBrowTail;
        }

        /**
         * The front-view points come from upperHead3d, upperMiddle3d and upperTail3d.
         */
        public Point getFrontStart() {
            return upperHead3d;
        }

        public Point getFrontMiddle() {
            return upperMiddle3d;
        }

        public Point getFrontEnd() {
            return upperTail3d;
        }
    }

    /**
     * An image of a pattern or mask: its name and its size in pixels.
     */
    public static final class ImageInfo {
        /**
         * Empty name and zero size.
         */
        public static final ImageInfo EMPTY = new ImageInfo("", 0, 0);

        private final String name;
        private final int width;
        private final int height;

        public ImageInfo(String name, int width, int height) {
            this.name = name;
            this.width = width;
            this.height = height;
        }

        public String getName() {
            return name;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Maps a template's wear label to a WearLevel; NORMAL's label is empty.
     */
    public enum WearMode {
        NORMAL(WearLevel.NORMAL, ""), EXTREME(WearLevel.EXTREME, "extreme");
        public final WearLevel styleLevel;
        public final String label;

        WearMode(final WearLevel styleLevel, final String label) {
            this.styleLevel = styleLevel;
            this.label = label;
        }

        /**
         * Case-insensitive; empty text matches NORMAL's own label, and null or unknown labels also
         * fall back to NORMAL, so the result is never null.
         */
        public static WearMode fromLabel(final String label) {
            for (final WearMode val : values()) {
                if (val.label.equalsIgnoreCase(label)) {
                    return val;
                }
            }
            return NORMAL;
        }
    }
}
