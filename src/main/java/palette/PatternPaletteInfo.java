/*
 * Holds one pattern-to-palette record whose list and number fields stay as the strings they were
 * given, turning them into values only when asked. Comma-separated fields become integer lists
 * through the IntValueParser and IntValueMapper functions, and a bad entry yields an empty list
 * rather than an exception. The nested LookParams carries further string settings, read from JSON
 * by fromJson or assembled by its Builder, and its getters parse each one with a fixed fallback.
 * toContentValues flattens the record into named columns and writes LookParams as JSON under
 * "extra".
 */
package palette;

import android.content.ContentValues;
import android.graphics.Color;
import android.text.TextUtils;

import app.json.gson.GsonHolder;

import app.prefs.Logger;

import com.renvivel.common.gson.Gsonlizable;

import com.google.common.collect.FluentIterable;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import com.google.gson.annotations.SerializedName;

/**
 * Every field is final and set once by a constructor, so a record never changes after creation; no
 * argument is checked for null.
 */
public final class PatternPaletteInfo {
    /**
     * Shared all-empty LookParams that fromJson returns for null or empty input; its parsing
     * getters all give their fallbacks, for example getGlossValue returns -1 and
     * getColoringSection returns "".
     */
    public static final LookParams EMPTY = new LookParams();
    private final String patternGuid;
    private final String paletteGuid;
    /**
     * Comma-separated palette indexes such as "0,2,5", which getPaletteColorIndexList turns into
     * [0, 2, 5].
     */
    private final String paletteColorIndex;
    private final String source;
    private final int colorCount;
    /**
     * Comma-separated intensity values, parsed anew by getColorIntensityList on each call.
     */
    private final String colorIntensities;
    private final String radius;
    private final String hiddenIntensity;
    private final LookParams extra;

    /**
     * Leaves paletteColorIndex as the empty string, so getPaletteColorIndexList on such a record
     * returns an empty list: "".split(",") gives one empty entry, which fails to parse.
     */
    public PatternPaletteInfo(String patternGuid, String paletteGuid, String source, int colorCount, String colorIntensities, String radius, String hiddenIntensity, LookParams extra) {
        this(patternGuid, paletteGuid, "", source, colorCount, colorIntensities, radius, hiddenIntensity, extra);
    }

    public PatternPaletteInfo(String patternGuid, String paletteGuid, String paletteColorIndex, String source, int colorCount, String colorIntensities, String radius, String hiddenIntensity, LookParams extra) {
        this.patternGuid = patternGuid;
        this.paletteGuid = paletteGuid;
        this.paletteColorIndex = paletteColorIndex;
        this.source = source;
        this.colorCount = colorCount;
        this.colorIntensities = colorIntensities;
        this.radius = radius;
        this.hiddenIntensity = hiddenIntensity;
        this.extra = extra;
    }

    // Parses a comma separated list of integers; returns an empty list if any entry is invalid.
    private List<Integer> parseIntensityList(String value) {
        List<Integer> result;
        try {
            // Lists.transform only builds a lazy view, so parsing happens while newArrayList
            // copies it, and that copy must stay inside the try for a bad entry to be caught.
            // Example: " 4, 7" gives [4, 7] because each entry is trimmed, "4,,7" fails on the
            // empty middle entry, and "4,7," still gives [4, 7] because split drops trailing empty
            // strings.
            result = Lists.newArrayList(Lists.transform(Arrays.asList(value.split(",")), IntValueParser.instance()));
        } catch (Throwable e) {
            // Also reached when value is null, since split then throws; this fallback list is
            // immutable, whereas a successful parse returns a modifiable ArrayList.
            result = Collections.emptyList();
        }

        return result;
    }

    // Parses a comma separated list of integers; returns an empty list if any entry is invalid.
    /**
     * The indexes of a color index string, as parseIndexList.
     */
    public static List<Integer> splitToIntList(String value) {
        return parseIndexList(value);
    }

    /**
     * Same splitting, trimming and empty-list fallback as parseIntensityList but through
     * IntValueMapper, and a successful result is an ImmutableList.
     */
    public static List<Integer> parseIndexList(String value) {
        List<Integer> result;
        try {
            // FluentIterable.transform is lazy as well; toList does the parsing, so it has to run
            // inside the try.
            result = FluentIterable.from(Arrays.asList(value.split(","))).transform(IntValueMapper.instance()).toList();
        } catch (Throwable e) {
            result = Collections.emptyList();
        }

        return result;
    }

    /**
     * Malformed JSON is not caught here, so any exception from GsonHolder.gson reaches the caller.
     */
    public static LookParams fromJson(String json) {
        LookParams params;
        if (TextUtils.isEmpty(json)) {
            // Null and empty input both get the single EMPTY instance instead of a new object.
            params = EMPTY;
        } else {
            params = GsonHolder.gson.fromJson(json, LookParams.class);
        }

        return params;
    }

    public String getColorIntensities() {
        return colorIntensities;
    }

    /**
     * Re-parses colorIntensities on every call; nothing is cached, and an invalid string yields an
     * empty list each time.
     */
    public List<Integer> getColorIntensityList() {
        return parseIntensityList(this.getColorIntensities());
    }

    public int getColorCount() {
        return colorCount;
    }

    public LookParams getExtra() {
        return extra;
    }

    public String getHiddenIntensity() {
        return hiddenIntensity;
    }

    public String getPaletteColorIndex() {
        return paletteColorIndex;
    }

    public List<Integer> getPaletteColorIndexList() {
        return parseIndexList(paletteColorIndex);
    }

    public String getPaletteGuid() {
        return paletteGuid;
    }

    public String getPatternGuid() {
        return patternGuid;
    }

    public String getRadius() {
        return radius;
    }

    /**
     * Reads straight from extra, so it throws NullPointerException if the record was built with a
     * null extra.
     */
    public String getShineIntensities() {
        return extra.getShineIntensitiesValue();
    }

    /**
     * Same parsing and empty-list fallback as the color intensities, applied to the
     * shine_intensities string held in extra.
     */
    public List<Integer> getShineIntensityList() {
        return parseIntensityList(this.getShineIntensities());
    }

    public String getSource() {
        return source;
    }

    // The template parser's names for getSource, getColorIntensities and getExtra.
    public String getSourceType() {
        return source;
    }

    public String getColorIntensity() {
        return colorIntensities;
    }

    public LookParams getLookParams() {
        return extra;
    }

    /**
     * Keys are the column names the record is stored under; colorCount goes in as an Integer while
     * every other value is a string.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("PatternGUID", patternGuid);
        values.put("PaletteGUID", paletteGuid);
        values.put("PaletteColorIndex", paletteColorIndex);
        values.put("Source", source);
        values.put("ColorCount", colorCount);
        values.put("ColorIntensities", colorIntensities);
        values.put("Radius", radius);
        values.put("HiddenIntensity", hiddenIntensity);
        // extra is serialized with GsonHolder.stringGson, a different holder than the
        // GsonHolder.gson that fromJson reads with.
        values.put("extra", GsonHolder.stringGson.toJson(extra, LookParams.class));
        return values;
    }

    @Gsonlizable
    public static final class LookParams {
        @SerializedName("browcurvature")
        private final String eyebrowCurvature;
        @SerializedName("browthickness")
        private final String eyebrowThickness;
        @SerializedName("browpositionx")
        private final String eyebrowPositionX;
        @SerializedName("browpositiony")
        private final String eyebrowPositionY;
        @SerializedName("browdefinition")
        private final String eyebrowDefinition;
        @SerializedName("oversizedratio")
        private final String oversizedratio;
        @SerializedName("browheadlocation")
        private final String eyebrowHeadPosition;
        @SerializedName("browtaillocation")
        private final String eyebrowTailPosition;
        @SerializedName("shimmer_color")
        private final String shimmerColor;
        @SerializedName("shimmer_intensity")
        private final String shimmerIntensity;
        @SerializedName("shimmer_density")
        private final String shimmerDensity;
        @SerializedName("shimmer_granularity")
        private final String shimmerGranularity;
        private final String gloss;
        @SerializedName("shine_intensities")
        private final String shineIntensities;
        private final String thickness;
        private final String smoothness;
        @SerializedName("ombre_range")
        private final String ombreRange;
        @SerializedName("ombre_line_offset")
        private final String ombreLineOffset;
        @SerializedName("coloring_section")
        private final String coloringSection;

        /**
         * Every field empty, as used for EMPTY, so each parsing getter falls back to its default.
         */
        private LookParams() {
            this("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
        }

        /**
         * Parameter order differs from the field declaration order, starting with gloss and the
         * shimmer values before the eyebrow ones; Builder.build must pass arguments in exactly
         * this order, since every parameter is a String and a swapped pair would still compile.
         */
        private LookParams(String gloss, String shimmerColor, String shimmerIntensity, String shimmerDensity, String shimmerGranularity, String eyebrowCurvature, String eyebrowThickness, String eyebrowPositionX, String eyebrowPositionY, String eyebrowDefinition, String oversizedratio, String eyebrowHeadPosition, String eyebrowTailPosition, String shineIntensities, String thickness, String smoothness, String ombreRange, String ombreLineOffset, String coloringSection) {
            super();
            this.gloss = gloss;
            this.shimmerColor = shimmerColor;
            this.shimmerIntensity = shimmerIntensity;
            this.shimmerDensity = shimmerDensity;
            this.shimmerGranularity = shimmerGranularity;
            this.eyebrowCurvature = eyebrowCurvature;
            this.eyebrowThickness = eyebrowThickness;
            this.eyebrowPositionX = eyebrowPositionX;
            this.eyebrowPositionY = eyebrowPositionY;
            this.eyebrowDefinition = eyebrowDefinition;
            this.oversizedratio = oversizedratio;
            this.eyebrowHeadPosition = eyebrowHeadPosition;
            this.eyebrowTailPosition = eyebrowTailPosition;
            this.shineIntensities = shineIntensities;
            this.thickness = thickness;
            this.smoothness = smoothness;
            this.ombreRange = ombreRange;
            this.ombreLineOffset = ombreLineOffset;
            this.coloringSection = coloringSection;
        }

        // Falls back to the given default when the value can't be parsed.
        private static float parseFloat(String value, float defaultValue) {
            float result;
            try {
                // Float.valueOf ignores surrounding whitespace, so " 0.5 " gives 0.5, while null
                // or "" throw and fall back.
                result = Float.valueOf(value).floatValue();
            } catch (Throwable e) {
                // Unlike parseInt, a failure here is logged with its exception before the default
                // is returned.
                Logger.log("PatternPaletteInfo", "getValue failed", e);
                result = defaultValue;
            }

            return result;
        }

        // Falls back to the given default when the value can't be parsed.
        private static int parseInt(String value, int defaultValue) {
            int result;
            try {
                // Integer.valueOf does not trim, so " 5" falls back to the default just like null,
                // "" or "1.5"; nothing is logged.
                result = Integer.valueOf(value).intValue();
            } catch (Throwable e) {
                result = defaultValue;
            }

            return result;
        }

        /**
         * A missing or non-integer value yields -1000, which cannot be told apart from a stored
         * "-1000"; the eyebrow thickness and placement getters below share that fallback.
         */
        public int getEyebrowCurvature() {
            return parseInt(this.eyebrowCurvature, -1000);
        }

        /**
         * Falls back to -1, like the gloss, shimmer, thickness and smoothness getters, rather than
         * the -1000 used for the other eyebrow values.
         */
        public int getEyebrowDefinition() {
            return parseInt(this.eyebrowDefinition, -1);
        }

        public int getEyebrowHeadPosition() {
            return parseInt(this.eyebrowHeadPosition, -1000);
        }

        public int getEyebrowPositionX() {
            return parseInt(this.eyebrowPositionX, -1000);
        }

        public int getEyebrowPositionY() {
            return parseInt(this.eyebrowPositionY, -1000);
        }

        public int getEyebrowTailPosition() {
            return parseInt(this.eyebrowTailPosition, -1000);
        }

        public int getEyebrowThickness() {
            return parseInt(this.eyebrowThickness, -1000);
        }

        public int getGlossValue() {
            return parseInt(this.gloss, -1);
        }

        /**
         * Returned unparsed, so an unset value stays "" instead of becoming a fallback number.
         */
        public String getColoringSection() {
            return coloringSection;
        }

        /**
         * Parsed as a float, so "0.25" gives 0.25; missing or bad text gives -1000.0.
         */
        public float getOmbreLineOffset() {
            return parseFloat(this.ombreLineOffset, -1000.0F);
        }

        public float getOmbreRange() {
            return parseFloat(this.ombreRange, -1000.0F);
        }

        public int getShimmerColorValue() {
            int color;
            try {
                // The stored value is hex digits without "#", which is prepended here, so "FF8800"
                // becomes "#FF8800" and parses to 0xFFFF8800.
                color = Color.parseColor("#" + shimmerColor);
            } catch (Throwable e) {
                // As an int, -1 is 0xFFFFFFFF, so a failed parse returns the same value as a
                // stored "FFFFFFFF".
                color = -1;
            }

            return color;
        }

        public int getShimmerDensity() {
            return parseInt(this.shimmerDensity, -1);
        }

        public int getShimmerGranularity() {
            return parseInt(this.shimmerGranularity, -1);
        }

        public int getShimmerIntensity() {
            return parseInt(this.shimmerIntensity, -1);
        }

        /**
         * Raw comma-separated string; getShineIntensityList on the outer class parses it.
         */
        public String getShineIntensitiesValue() {
            return shineIntensities;
        }

        public int getSmoothness() {
            return parseInt(this.smoothness, -1);
        }

        public int getThickness() {
            return parseInt(this.thickness, -1);
        }

        /**
         * Every field starts as "", matching the no-arg constructor, so a bare build() gives a
         * LookParams with the same content as EMPTY but a distinct object. Setters return the same
         * Builder for chaining, and build can be called again after further setters to get another
         * independent instance.
         */
        public static final class Builder {
            private String gloss = "";
            private String shimmerColor = "";
            private String shimmerIntensity = "";
            private String shimmerDensity = "";
            private String shimmerGranularity = "";
            private String eyebrowCurvature = "";
            private String eyebrowThickness = "";
            private String eyebrowPositionX = "";
            private String eyebrowPositionY = "";
            private String eyebrowDefinition = "";
            private String oversizedRatio = "";
            private String eyebrowHeadPosition = "";
            private String eyebrowTailPosition = "";
            private String shineIntensities = "";
            private String thickness = "";
            private String smoothness = "";
            private String ombreRange = "";
            private String ombreLineOffset = "";
            private String coloringSection = "";

            /**
             * Passes the fields in the LookParams constructor's parameter order, which the field
             * list above mirrors; keep both in step when adding a parameter.
             */
            public PatternPaletteInfo.LookParams build() {
                return new PatternPaletteInfo.LookParams(this.gloss, this.shimmerColor, this.shimmerIntensity, this.shimmerDensity, this.shimmerGranularity, this.eyebrowCurvature, this.eyebrowThickness, this.eyebrowPositionX, this.eyebrowPositionY, this.eyebrowDefinition, this.oversizedRatio, this.eyebrowHeadPosition, this.eyebrowTailPosition, this.shineIntensities, this.thickness, this.smoothness, this.ombreRange, this.ombreLineOffset, this.coloringSection);
            }

            public PatternPaletteInfo.LookParams.Builder setColoringSection(String value) {
                this.coloringSection = value;
                return this;
            }

            public PatternPaletteInfo.LookParams.Builder setEyebrowCurvature(String value) {
                this.eyebrowCurvature = value;
                return this;
            }

            public PatternPaletteInfo.LookParams.Builder setEyebrowDefinition(String value) {
                this.eyebrowDefinition = value;
                return this;
            }

            public PatternPaletteInfo.LookParams.Builder setEyebrowHeadPosition(String value) {
                this.eyebrowHeadPosition = value;
                return this;
            }

            public PatternPaletteInfo.LookParams.Builder setEyebrowPositionX(String value) {
                this.eyebrowPositionX = value;
                return this;
            }

            public PatternPaletteInfo.LookParams.Builder setEyebrowPositionY(String value) {
                this.eyebrowPositionY = value;
                return this;
            }

            public PatternPaletteInfo.LookParams.Builder setEyebrowTailPosition(String value) {
                this.eyebrowTailPosition = value;
                return this;
            }

            public PatternPaletteInfo.LookParams.Builder setEyebrowThickness(String value) {
                this.eyebrowThickness = value;
                return this;
            }

            public PatternPaletteInfo.LookParams.Builder setGloss(String value) {
                this.gloss = value;
                return this;
            }

            public PatternPaletteInfo.LookParams.Builder setOmbreLineOffset(String value) {
                this.ombreLineOffset = value;
                return this;
            }

            public PatternPaletteInfo.LookParams.Builder setOmbreRange(String value) {
                this.ombreRange = value;
                return this;
            }

            public PatternPaletteInfo.LookParams.Builder setOversizedRatio(String value) {
                this.oversizedRatio = value;
                return this;
            }

            public PatternPaletteInfo.LookParams.Builder setShimmerColor(String value) {
                this.shimmerColor = value;
                return this;
            }

            public PatternPaletteInfo.LookParams.Builder setShimmerDensity(String value) {
                this.shimmerDensity = value;
                return this;
            }

            public PatternPaletteInfo.LookParams.Builder setShimmerGranularity(String value) {
                this.shimmerGranularity = value;
                return this;
            }

            public PatternPaletteInfo.LookParams.Builder setShimmerIntensity(String value) {
                this.shimmerIntensity = value;
                return this;
            }

            /**
             * Stored as one string; its comma-separated format is not checked until
             * getShineIntensityList parses it.
             */
            public PatternPaletteInfo.LookParams.Builder setShineIntensities(String value) {
                this.shineIntensities = value;
                return this;
            }

            public PatternPaletteInfo.LookParams.Builder setSmoothness(String value) {
                this.smoothness = value;
                return this;
            }

            public PatternPaletteInfo.LookParams.Builder setThickness(String value) {
                this.thickness = value;
                return this;
            }

            // The template parser's names for the setters above.
            public PatternPaletteInfo.LookParams.Builder gloss(String value) { return setGloss(value); }
            public PatternPaletteInfo.LookParams.Builder shimmerColor(String value) { return setShimmerColor(value); }
            public PatternPaletteInfo.LookParams.Builder shimmerIntensity(String value) { return setShimmerIntensity(value); }
            public PatternPaletteInfo.LookParams.Builder shimmerDensity(String value) { return setShimmerDensity(value); }
            public PatternPaletteInfo.LookParams.Builder shimmerGranularity(String value) { return setShimmerGranularity(value); }
            public PatternPaletteInfo.LookParams.Builder browCurvature(String value) { return setEyebrowCurvature(value); }
            public PatternPaletteInfo.LookParams.Builder browThickness(String value) { return setEyebrowThickness(value); }
            public PatternPaletteInfo.LookParams.Builder browPositionX(String value) { return setEyebrowPositionX(value); }
            public PatternPaletteInfo.LookParams.Builder browPositionY(String value) { return setEyebrowPositionY(value); }
            public PatternPaletteInfo.LookParams.Builder browDefinition(String value) { return setEyebrowDefinition(value); }
            public PatternPaletteInfo.LookParams.Builder oversizedRatio(String value) { return setOversizedRatio(value); }
            /**
             * browHeadLocation and browTailLocation follow the JSON key names but write the
             * eyebrowHeadPosition and eyebrowTailPosition fields.
             */
            public PatternPaletteInfo.LookParams.Builder browHeadLocation(String value) { return setEyebrowHeadPosition(value); }
            public PatternPaletteInfo.LookParams.Builder browTailLocation(String value) { return setEyebrowTailPosition(value); }
            /**
             * The singular shineIntensity still sets the plural shineIntensities field.
             */
            public PatternPaletteInfo.LookParams.Builder shineIntensity(String value) { return setShineIntensities(value); }
            public PatternPaletteInfo.LookParams.Builder thickness(String value) { return setThickness(value); }
            public PatternPaletteInfo.LookParams.Builder smoothness(String value) { return setSmoothness(value); }
            public PatternPaletteInfo.LookParams.Builder ombreRange(String value) { return setOmbreRange(value); }
            public PatternPaletteInfo.LookParams.Builder ombreLineOffset(String value) { return setOmbreLineOffset(value); }
            public PatternPaletteInfo.LookParams.Builder coloringSection(String value) { return setColoringSection(value); }
        }
    }

    /**
     * Each constant carries a lowercase string from getValue, so TOP gives "top" while name()
     * gives "TOP".
     */
    public static enum Alignment {
        TOP("top"),
        BOTTOM("bottom");

        /**
         * Package-private, so code in palette can read it without getValue.
         */
        final String value;

        private Alignment(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }
}
