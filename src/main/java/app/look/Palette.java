/*
 * Turns one parsed palette into rows appended to a TemplateResult. buildProcessData adds, in
 * order: the sku guid, per-color rows, edge params, textures, pattern infos keyed by palette guid,
 * one look, and id-system resource entries. The three public entry points all funnel into
 * buildProcessData. They differ only in whether an existing result is extended and whether an
 * AssetMap supplies the thumbnail. The work must run on a worker thread, because the skip decision
 * reads the palette database. Of every wrapper list (colors, styles, patterns and the rest), only
 * the element at index 0 is ever read.
 */
package app.look;

import static app.download.AssetEntry.atomicWrite;
import static app.prefs.CollectionUtils.isNullOrEmpty;
import static app.prefs.Logger.d;
import static app.prefs.Logger.w;
import static app.prefs.Logger.warning;
import static com.renvivel.perfectlib.ymk.template.TemplateBundle.parseFlag;
import static com.renvivel.perfectlib.ymk.template.TemplateHelper.parseIntOrMinusOne;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;
import com.google.common.base.Optional;
import app.core.DatabaseAccess;
import app.download.AssetMap;
import app.palette.dao.EdgeParams;
import app.palette.dao.PaletteInfoDao;
import app.palette.dao.TextureInfo;
import app.thread.ThreadChecks;

import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import com.renvivel.perfectlib.ymk.template.ResourceEntry.Kind;
import com.renvivel.perfectlib.ymk.template.TemplateParser.TemplateResult;
import com.renvivel.perfectlib.ymk.template.TemplateColor;
import com.renvivel.perfectlib.ymk.template.TemplateHelper;
import com.renvivel.perfectlib.ymk.template.TemplateLook;
import com.renvivel.perfectlib.ymk.template.TemplateParser;

import makeup.pattern.MakeupData;
import makeup.pattern.MakeupData.SourceType;

import palette.PatternPaletteInfo;
import palette.PatternPaletteInfo.LookParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import com.renvivel.perfectlib.ymk.template.ResourceEntry;

/**
 * Gson model of a palette entry in a look template, converted into template process data.
 */
@Gsonlizable
public class Palette {

    private static final String TAG = "IDC-Palette";

    /**
     * Shared instance with empty guid and empty lists. Fed to buildProcessData, it adds no sku,
     * logs the empty-guid warning and returns at once.
     */
    public static final Palette EMPTY = new Palette();

    /**
     * Every list field below wraps the real data one level deep. The converter reads only get(0)
     * of each and ignores later wrappers.
     */
    public final List<LookNameText> name;
    public final List<PatternList> patterns;
    public final List<ColorList> colors;
    public final List<EngineColorList> engine_colors;
    public final List<ShimmerIntensityList> shimmer_intensities;
    public final List<ShimmerFlagList> color_is_shimmers;
    public final List<StyleList> styles;
    public final List<SupportedPatternList> supported_patterns;
    public final List<TextureHolder> textures;
    /**
     * Added to the result's skuGuids whenever non-empty, even when the palette is then skipped or
     * lacks a guid. The look row also copies it.
     */
    public final String attr_sku_guid;
    /**
     * Keys the look, edge params, textures and the patternsByPalette entry, and names the
     * thumbnail written by atomicWrite. When empty, conversion stops after the sku step.
     */
    public final String attr_guid;
    /**
     * Key looked up in the AssetMap entries to find the thumbnail asset that is written out for
     * the look.
     */
    public final String attr_thumbnail;
    public final String attr_color_number;
    public final String attr_subtype;
    /**
     * Comma-separated list aligned by index with the plain colors. For example, "80,,60" gives
     * color 0 the value 80 and color 2 the value 60, and positions past the end get -1.
     */
    public final String attr_color_intensities;
    /**
     * Comma-separated shine values aligned with plain colors the same way as the color
     * intensities. Each becomes the shine slot of that color's attribute JSON.
     */
    public final String attr_shine_intensities;
    /**
     * Copied verbatim into the attribute JSON of every plain color. Level colors do not use it.
     */
    public final String attr_hair_dye_mode;

    /**
     * Every field starts as an empty string or list, so EMPTY, and any object built through this
     * constructor, holds no nulls.
     */
    private Palette() {
        attr_sku_guid = ""; // NON-NLS
        attr_guid = ""; // NON-NLS
        attr_thumbnail = ""; // NON-NLS
        attr_color_number = ""; // NON-NLS
        attr_subtype = ""; // NON-NLS
        attr_color_intensities = ""; // NON-NLS
        attr_shine_intensities = ""; // NON-NLS
        attr_hair_dye_mode = ""; // NON-NLS
        name = Collections.emptyList();
        patterns = Collections.emptyList();
        colors = Collections.emptyList();
        engine_colors = Collections.emptyList();
        shimmer_intensities = Collections.emptyList();
        color_is_shimmers = Collections.emptyList();
        styles = Collections.emptyList();
        supported_patterns = Collections.emptyList();
        textures = Collections.emptyList();
    }

    @Gsonlizable
    public static class TextureHolder {

        /**
         * Each texture string becomes both a TextureInfo row and an id-system resource entry for
         * the look.
         */
        public final List<String> texture = Collections.emptyList();

        private TextureHolder() {}
    }

    /**
     * One color reference per entry. buildProcessData joins each attribute across all references
     * of a supported pattern into a ", "-separated string.
     */
    @Gsonlizable
    public static class ColorReference {

        public final String attr_palette_color_index;
        public final String attr_color_intensity;
        public final String attr_shine_intensity;
        public final String attr_ombre_range;
        public final String attr_ombre_line_offset;
        public final String attr_coloring_section;

        private ColorReference() {
            attr_palette_color_index = ""; // NON-NLS
            attr_color_intensity = ""; // NON-NLS
            attr_shine_intensity = ""; // NON-NLS
            attr_ombre_range = ""; // NON-NLS
            attr_ombre_line_offset = ""; // NON-NLS
            attr_coloring_section = ""; // NON-NLS
        }
    }

    @Gsonlizable
    public static class ColorReferenceList {

        /**
         * Private, but still readable by the outer class. Only the first ColorReferenceList of a
         * supported pattern is consulted.
         */
        private final List<ColorReference> color_reference = Collections.emptyList();
    }

    @Gsonlizable
    public static class SupportedPattern {

        public final String attr_pattern_guid;
        public final String attr_thickness;
        public final String attr_smoothness;
        /**
         * Any entry with a non-empty pattern guid has color_references.get(0) read without a size
         * check, so such an entry needs at least one list here.
         */
        public final List<ColorReferenceList> color_references;

        private SupportedPattern() {
            attr_pattern_guid = ""; // NON-NLS
            attr_thickness = ""; // NON-NLS
            attr_smoothness = "";
            color_references = Collections.emptyList();
        }
    }

    @Gsonlizable
    public static class SupportedPatternList {

        public final List<SupportedPattern> pattern = Collections.emptyList();

        private SupportedPatternList() {}
    }

    /**
     * Whenever styles are present, attr_inner_ratio and attr_feather_strength must hold float
     * text, since Float.parseFloat throws on empty or non-numeric input. inner_text is trimmed
     * into the EdgeParams.
     */
    @Gsonlizable
    public static class Style {

        public final String attr_inner_ratio;
        public final String attr_feather_strength;
        public final String inner_text;

        private Style() {
            attr_inner_ratio = "";
            attr_feather_strength = "";
            inner_text = "";
        }
    }

    @Gsonlizable
    public static class StyleList {

        public final List<Style> style_guid = Collections.emptyList();

        private StyleList() {}
    }

    @Gsonlizable
    public static class ShimmerFlagList {

        /**
         * Flags are aligned by index with both plain and level colors and are read through
         * parseFlag. Positions past the end count as not shimmer.
         */
        public final List<String> color_is_shimmer = Collections.emptyList();

        private ShimmerFlagList() {}
    }

    @Gsonlizable
    public static class ShimmerIntensityList {

        /**
         * Aligned by index with plain colors, and each value goes through parseIntOrMinusOne.
         * Colors beyond the list's length get -1.
         */
        public final List<String> shimmer_intensity = Collections.emptyList();

        private ShimmerIntensityList() {}
    }

    @Gsonlizable
    public static class EngineColorList {

        /**
         * Only the first list is copied. Position n feeds parseEngineColor for plain color n, and
         * null is passed once the list runs out.
         */
        public final List<String> engine_color = Collections.emptyList();

        private EngineColorList() {}
    }


    @Gsonlizable
    public static class ColorList {

        /**
         * level_color holds 12-character packed strings, while color holds plain color text. The
         * color count is the larger of the two sizes, not their sum.
         */
        public final List<String> level_color = Collections.emptyList();
        public final List<String> color = Collections.emptyList();

        private ColorList() {}
    }

    @Gsonlizable
    public static class Pattern2 {

        /**
         * All attributes pass as raw strings into LookParams.Builder. inner_text becomes the first
         * argument of the PatternPaletteInfo without trimming.
         */
        public final String attr_color_intensities;
        public final String attr_gloss;
        public final String attr_hidden_intensity;
        public final String attr_shimmer_color;
        public final String attr_shimmer_intensity;
        public final String attr_shimmer_density;
        public final String attr_shimmer_granularity;
        public final String attr_browcurvature;
        public final String attr_browthickness;
        public final String attr_browpositionx;
        public final String attr_browpositiony;
        public final String attr_browdefinition;
        public final String attr_oversizedratio;
        public final String attr_browheadlocation;
        public final String attr_browtaillocation;
        public final String inner_text;

        private Pattern2() {
            attr_color_intensities = "";
            attr_gloss = "";
            attr_hidden_intensity = "";
            attr_shimmer_color = "";
            attr_shimmer_intensity = "";
            attr_shimmer_density = "";
            attr_shimmer_granularity = "";
            attr_browcurvature = "";
            attr_browthickness = "";
            attr_browpositionx = "";
            attr_browpositiony = "";
            attr_browdefinition = "";
            attr_oversizedratio = "";
            attr_browheadlocation = "";
            attr_browtaillocation = "";
            inner_text = "";
        }
    }


    @Gsonlizable
    public static class PatternList {

        public final List<Pattern2> pattern_guid = Collections.emptyList();

        private PatternList() {}
    }


    /**
     * Appends this palette's data to templateResult, or to a new result when it is null, and
     * returns it. Passing the previous return value back in therefore accumulates several palettes
     * into one result. Early exits (empty guid, palette already cached) still keep whatever the
     * result already holds.
     */
    @NonNull
    private static Optional<TemplateResult> buildProcessData(final @NonNull Palette palette,
                                                          @Nullable TemplateResult templateResult,
                                                          final @NonNull String lookGuid,
                                                          @NonNull SourceType sourceType,
                                                          @NonNull AssetMap assetMap) {
        // shouldSkipPalette below queries the database, so this must not run on the main thread.
        ThreadChecks.assertWorkerThread();
        Preconditions.checkNotNull(palette);
        if (templateResult == null) {
            templateResult = new TemplateResult();
        }
        // This runs before the guid and skip checks, so even a palette that adds nothing else
        // still records its sku.
        if (!TextUtils.isEmpty(palette.attr_sku_guid)) {
            templateResult.skuGuids.add(palette.attr_sku_guid);
        }
        if (TextUtils.isEmpty(palette.attr_guid)) {
            w(TAG, "[toProcessData] palette guid is empty"); // NON-NLS
            return TemplateParser.nonEmptyOrAbsent(templateResult);
        }


        // A palette already stored in the database is left out unless the source rules allow
        // replacing it. See shouldSkipByType.
        if (shouldSkipPalette(palette.attr_guid, sourceType)) {
            d(TAG, "[toProcessData] skip add palette guid=" + palette.attr_guid); // NON-NLS
            return TemplateParser.nonEmptyOrAbsent(templateResult);
        }
        // One generated id is shared by every color row and the look below. That shared id is how
        // the look finds its colors.
        final String colorGuid = TemplateBundle.generateId();
        @Nullable final List<String> engineColorList;
        if (!isNullOrEmpty(palette.engine_colors)) {
            // only the first engine color list is used
            engineColorList = new ArrayList<>(palette.engine_colors.get(0).engine_color);
        } else {
            engineColorList = null;
        }
        // Stays 0 when there are no colors, and is then passed as 0 to every pattern info and to
        // the look.
        int eachColorCount = 0;
        if (!isNullOrEmpty(palette.colors)) {
            final ColorList firstColorList = palette.colors.get(0);
            // With 3 plain colors and no level colors the count is 3. With 0 plain and 4 level
            // colors it is 4. Mixed lists are not summed.
            eachColorCount = Math.max(firstColorList.color.size(), firstColorList.level_color.size());

            final String intensitiesStr = palette.attr_color_intensities;
            // The split does not trim, so " 60" reaches parseIntOrMinusOne as is. Trailing empty
            // pieces are dropped by String.split: "80,60," yields two entries.
            final String[] colorIntensities = TextUtils.isEmpty(intensitiesStr)
                    ? new String[0]
                    : intensitiesStr.split(","); // NON-NLS

            final String shineStr = palette.attr_shine_intensities;
            final String[] shineIntensities = TextUtils.isEmpty(shineStr)
                    ? new String[0]
                    : shineStr.split(","); // NON-NLS

            if (!isNullOrEmpty(palette.color_is_shimmers)) {
                final int isShimmerCount = palette.color_is_shimmers.get(0).color_is_shimmer.size();
                // A length mismatch is only logged. Missing flags later count as false through
                // isShimmerAt.
                if (eachColorCount != isShimmerCount) {
                    warning(TAG, "parse() warning. " + "colorCount(" + eachColorCount + ") != isShimmerCount(" + isShimmerCount + ") " + "(paletteGuid=" + palette.attr_guid + ")"); // NON-NLS
                }
            }

            // Iterates the plain color list only. Level colors get their own loop, so the bound
            // here is color.size(), not eachColorCount.
            for (int n = 0, size = palette.colors.get(0).color.size(); n < size; ++n) {
                final boolean isShimmer = isShimmerAt(palette.color_is_shimmers, n);
                final int shimmerIntensity;
                // For example, with shimmer_intensity ["20"], color 0 gets 20 and colors 1 and up
                // get -1.
                if (!isNullOrEmpty(palette.shimmer_intensities) && n < palette.shimmer_intensities.get(0).shimmer_intensity.size()) {
                    final String shimmerIntensityStr = palette.shimmer_intensities.get(0).shimmer_intensity.get(n);
                    shimmerIntensity = parseIntOrMinusOne(shimmerIntensityStr);
                } else {
                    shimmerIntensity = -1;
                }

                final int colorIntensity;
                if (n < colorIntensities.length) {
                    colorIntensity = parseIntOrMinusOne(colorIntensities[n]);
                } else {
                    colorIntensity = -1;
                }

                final int shineIntensity;
                if (n < shineIntensities.length) {
                    shineIntensity = parseIntOrMinusOne(shineIntensities[n]);
                } else {
                    shineIntensity = -1;
                }

                final String engineColor;
                // A null engine list, or one shorter than the color list, makes parseEngineColor
                // receive null for that position.
                engineColor = MakeupData.ColorValue.ColorAttributes.parseEngineColor((engineColorList != null && engineColorList.size() > n) ? engineColorList.get(n) : null);
                // Only the shimmer flag, shimmer intensity, engine color, shine intensity and hair
                // dye mode slots are filled. Every other slot is an empty string.
                final String attr = MakeupData.ColorValue.ColorAttributes.buildJsonObject("",
                                                                                          "",
                                                                                          String.valueOf(isShimmer),
                                                                                          String.valueOf(shimmerIntensity),
                                                                                          engineColor,
                                                                                          String.valueOf(shineIntensity),
                                                                                          palette.attr_hair_dye_mode,
                                                                                          "",
                                                                                          "",
                                                                                          "")
                        .toString();
                // Trimmed before normalizeColor, so padding inside the JSON string does not reach
                // the stored color.
                final String normalColor = TemplateBundle.normalizeColor(palette.colors.get(0).color.get(n).trim());
                final TemplateColor c = new TemplateColor(colorGuid, lookGuid, normalColor, String.valueOf(colorIntensity), sourceType.name(), attr, "", ""); // NON-NLS
                templateResult.colors.add(c);
            }

            // Level colors are appended after all plain colors under the same colorGuid. Within
            // this palette's rows, plain colors therefore come first.
            final List<String> levelColors = palette.colors.get(0).level_color;
            for (int n = 0; n < levelColors.size(); ++n) {
                final String levelColorStr = levelColors.get(n).trim();
                // level colors are 12 hex digits: two 2-digit levels followed by a 6-digit color
                if (levelColorStr.length() != 12) {
                    // A wrong-length entry still adds a black row with intensity -1 and empty
                    // attributes. This keeps one row per level color entry.
                    final TemplateColor c = new TemplateColor(colorGuid, lookGuid, "000000", String.valueOf(-1), sourceType.name(), "{}", "", ""); // NON-NLS
                    templateResult.colors.add(c);
                    continue;
                }

                // For "3C1A00ff8800", the color is "FF8800", depth 0x3C = 60 and highlight 0x1A =
                // 26. Characters 4 and 5 are not read. Non-hex digits make Integer.parseInt throw.
                final String levelColor = levelColorStr.substring(6).toUpperCase(Locale.getDefault());
                final int levelDepth = Integer.parseInt(levelColorStr.substring(0, 2), 16);
                final int levelHighlight = Integer.parseInt(levelColorStr.substring(2, 4), 16);
                // The index restarts at 0, so level color n reads the same shimmer flag position
                // as plain color n.
                final boolean isShimmer = isShimmerAt(palette.color_is_shimmers, n);
                final String shimmerColor = "";
                final int shimmerDensity = 0;
                final String shimmerGranularity = "";
                final int level = -1000;
                final int unsetValue = -1;
                final String templateStyleBundle = MakeupData.ColorValue.ColorAttributes.buildStyleJson(levelDepth,
                                                                                                        levelHighlight,
                                                                                                        isShimmer,
                                                                                                        shimmerDensity,
                                                                                                        shimmerGranularity,
                                                                                                        0,
                                                                                                        shimmerColor,
                                                                                                        level,
                                                                                                        unsetValue,
                                                                                                        level)
                        .toString();
                // Level colors carry no intensity of their own, so -1 is stored and the levels
                // live in the style JSON.
                final TemplateColor c = new TemplateColor(colorGuid, lookGuid, levelColor, String.valueOf(-1), sourceType.name(), templateStyleBundle, "", ""); // NON-NLS
                templateResult.colors.add(c);
            }
        }
        if (!isNullOrEmpty(palette.styles)) {
            for (final Style s : palette.styles.get(0).style_guid) {
                final String innerRatioStr = s.attr_inner_ratio;
                final String featherStrengthStr = s.attr_feather_strength;
                // The cast truncates toward zero: "37.9" becomes 37 and "-2.5" becomes -2.
                final int innerRatio = (int) Float.parseFloat(innerRatioStr);
                final int featherStrength = (int) Float.parseFloat(featherStrengthStr);
                // The inner offset is always 100 for every style.
                final int offsetInner = (int) Float.parseFloat("100");
                final EdgeParams edgeParams = new EdgeParams(palette.attr_guid, s.inner_text.trim(), innerRatio, featherStrength, offsetInner);
                templateResult.edgeParams.add(edgeParams);
            }
        }
        if (!isNullOrEmpty(palette.textures)) {
            for (String texture : palette.textures.get(0).texture) {
                // Each texture is tied to the palette guid, with an empty third field.
                final TextureInfo textureInfo = new TextureInfo(palette.attr_guid, texture, "");
                templateResult.paletteTextures.add(textureInfo);
            }
        }

        final List<PatternPaletteInfo> patternInfos = new ArrayList<>();
        // The list is registered before it is filled, and later adds go into the same object. A
        // palette with no patterns still gets an empty entry, and an earlier entry under the same
        // guid is replaced.
        templateResult.patternsByPalette.put(palette.attr_guid, patternInfos);

        if (!isNullOrEmpty(palette.patterns)) {
            final List<Pattern2> patterns = palette.patterns.get(0).pattern_guid;
            for (Pattern2 p : patterns) {
                String patternName = p.inner_text;
                String patternIntensity = p.attr_color_intensities;
                String hiddenIntensity = p.attr_hidden_intensity;
                final LookParams.Builder builder = new LookParams.Builder().setGloss(p.attr_gloss)
                                                                           .setShimmerColor(p.attr_shimmer_color)
                                                                           .setShimmerIntensity(p.attr_shimmer_intensity)
                                                                           .setShimmerDensity(p.attr_shimmer_density)
                                                                           .setShimmerGranularity(p.attr_shimmer_granularity)
                                                                           .setEyebrowCurvature(p.attr_browcurvature)
                                                                           .setEyebrowThickness(p.attr_browthickness)
                                                                           .setEyebrowPositionX(p.attr_browpositionx)
                                                                           .setEyebrowPositionY(p.attr_browpositiony)
                                                                           .setEyebrowDefinition(p.attr_browdefinition)
                                                                           .setOversizedRatio(p.attr_oversizedratio)
                                                                           .setEyebrowHeadPosition(p.attr_browheadlocation)
                                                                           .setEyebrowTailPosition(p.attr_browtaillocation);
                // This overload takes the pattern name first and no palette color index, unlike
                // the supported-pattern row below.
                patternInfos.add(new PatternPaletteInfo(patternName,
                                                        palette.attr_guid,
                                                        sourceType.name(),
                                                        eachColorCount,
                                                        patternIntensity,
                                                        "",
                                                        hiddenIntensity,
                                                        builder.build()));
            }
        }

        if (!isNullOrEmpty(palette.supported_patterns)) {
            final List<SupportedPattern> supportedPatterns = palette.supported_patterns.get(0).pattern;
            for (final SupportedPattern s : supportedPatterns) {
                if (TextUtils.isEmpty(s.attr_pattern_guid)) {
                    // do not insert placeholders with empty guids
                    continue;
                }
                String rolePaletteIndex = "";
                String patternIntensity = "";
                String patternShine = "";
                String patternOmbreRage = "";
                String patternOmbreLineOffset = "";
                String coloringSection = "";
                // Joins one value per reference. For example, indexes "0" and "2" give "0, 2". A
                // separator is added only once the joined text is non-empty, so ["", "5"] gives
                // "5", while ["5", "", "6"] gives "5, , 6".
                for (final ColorReference r : s.color_references.get(0).color_reference) {
                    rolePaletteIndex = rolePaletteIndex + (TextUtils.isEmpty(rolePaletteIndex) ? "" : ", ") + r.attr_palette_color_index;
                    patternIntensity = patternIntensity + (TextUtils.isEmpty(patternIntensity) ? "" : ", ") + r.attr_color_intensity;
                    patternShine = patternShine + (TextUtils.isEmpty(patternShine) ? "" : ", ") + r.attr_shine_intensity;
                    patternOmbreRage = patternOmbreRage + (TextUtils.isEmpty(patternOmbreRage) ? "" : ", ") + r.attr_ombre_range;
                    patternOmbreLineOffset = patternOmbreLineOffset + (TextUtils.isEmpty(patternOmbreLineOffset) ? "" : ", ") + r.attr_ombre_line_offset;
                    coloringSection = coloringSection + (TextUtils.isEmpty(coloringSection) ? "" : ", ") + r.attr_coloring_section;
                }

                // The thickness, smoothness and joined per-reference values go into LookParams.
                // The joined color intensities go into the info row itself instead.
                final LookParams.Builder builder = new LookParams.Builder().setThickness(s.attr_thickness)
                                                                           .setSmoothness(s.attr_smoothness)
                                                                           .setShineIntensities(patternShine)
                                                                           .setOmbreRange(patternOmbreRage)
                                                                           .setOmbreLineOffset(patternOmbreLineOffset)
                                                                           .setColoringSection(coloringSection);


                // Arguments run pattern guid, palette guid, then the joined palette color indexes,
                // followed by the same source and color count used for plain patterns.
                final PatternPaletteInfo paletteInfo = new PatternPaletteInfo(s.attr_pattern_guid,
                                                                              palette.attr_guid,
                                                                              rolePaletteIndex,
                                                                              sourceType.name(),
                                                                              eachColorCount,
                                                                              patternIntensity,
                                                                              "",
                                                                              "",
                                                                              builder.build());
                patternInfos.add(paletteInfo);
            }
        }

        // The thumbnail asset found under attr_thumbnail is written out under the palette guid,
        // and the returned path is stored on the look.
        final String thumbnailPath = atomicWrite(palette.attr_guid, assetMap.entries.get(palette.attr_thumbnail));
        // The look ties the colors together through colorGuid. It is flagged as downloaded only
        // when the source is DOWNLOAD, and its name is the first name entry as JSON, or "" when
        // names are absent.
        final TemplateLook look = new TemplateLook(palette.attr_guid,
                                                   colorGuid,
                                                   eachColorCount,
                                                   isNullOrEmpty(palette.name) ? "" : LookNameText.toJsonObject(palette.name.get(0)).toString(),
                                                   thumbnailPath,
                                                   sourceType.name(),
                                                   TemplateBundle.DEFAULT_RESOURCE,
                                                   sourceType == SourceType.DOWNLOAD,
                                                   palette.attr_sku_guid,
                                                   lookGuid,
                                                   palette.attr_color_number,
                                                   palette.attr_subtype);
        templateResult.looks.add(look);

        // Both plain and supported pattern rows register an id-system entry for their pattern guid
        // under this look.
        for (PatternPaletteInfo info : patternInfos) {
            putIdSystemEntry(templateResult, info.getPatternGuid(), lookGuid, sourceType);
        }

        // This walks only this palette's textures, not ones from earlier palettes.
        // Entries are keyed by guid, so repeats overwrite rather than duplicate.
        if (!isNullOrEmpty(palette.textures)) {
            for (String texture : palette.textures.get(0).texture) {
                putIdSystemEntry(templateResult, texture, lookGuid, sourceType);
            }
        }

        return TemplateParser.nonEmptyOrAbsent(templateResult);
    }

    /**
     * Skips empty guids. Entries are keyed by guid, so a later put for the same guid replaces the
     * earlier one. The feature is derived from the look guid.
     */
    private static void putIdSystemEntry(TemplateResult templateResult, String guid, String lookGuid, SourceType sourceType) {
        if (TextUtils.isEmpty(guid)) {
            return;
        }
        ResourceEntry resourceEntry = new ResourceEntry(guid,
                                                                                      Kind.ID_SYSTEM,
                                                                                      TemplateHelper.nameToFeature(lookGuid),
                                                                                      sourceType);
        templateResult.idSystemEntries.put(guid, resourceEntry);
    }

    /**
     * An empty guid returns false without touching the database. Otherwise it checks for a visible
     * stored palette with this guid.
     */
    private static boolean hasCachedPalette(final String guid) {
        ThreadChecks.assertWorkerThread();
        return !TextUtils.isEmpty(guid) && PaletteInfoDao.existsVisible(DatabaseAccess.getReadableDatabase2(), guid);
    }

    /**
     * Returns false when nothing is stored for the guid. When a palette is stored, the decision
     * rests on its recorded source. An empty stored source becomes null, and SourceType.valueOf
     * throws on a name that is not a constant.
     */
    public static boolean shouldSkipPalette(final String guid, SourceType nextType) {
        ThreadChecks.assertWorkerThread();
        if (!hasCachedPalette(guid)) {
            return false;
        }
        String prevSource = PaletteInfoDao.getSourceById(DatabaseAccess.getReadableDatabase2(), guid, true);
        final SourceType prevType = !TextUtils.isEmpty(prevSource) ? SourceType.valueOf(prevSource) : null;
        return shouldSkipByType(prevType, nextType);
    }

    /**
     * Returns false when no flag list exists or the position is past its end. Otherwise the flag
     * text at that position goes through parseFlag.
     */
    private static boolean isShimmerAt(final List<ShimmerFlagList> colorIsShimmerLists, final int position) {
        return !isNullOrEmpty(colorIsShimmerLists) //
                && position < colorIsShimmerLists.get(0).color_is_shimmer.size() //
                && parseFlag(colorIsShimmerLists.get(0).color_is_shimmer.get(position));
    }

    /**
     * A stored DEFAULT palette is always kept, even against SKU. Otherwise only SKU replaces it.
     * For example, stored DOWNLOAD with next DOWNLOAD is skipped, while stored DOWNLOAD with next
     * SKU is not.
     */
    private static boolean shouldSkipByType(@Nullable SourceType prev, SourceType next) {
        if (prev == SourceType.DEFAULT) {
            return true;
        }
        return next != SourceType.SKU;
    }

    @NonNull
    public Optional<TemplateResult> toProcessData(@Nullable final TemplateResult templateResult, @NonNull final String lookGuid, @NonNull SourceType sourceType) {
        // Uses an empty AssetMap, so no thumbnail asset is supplied.
        return toProcessDataWithContext(templateResult, lookGuid, sourceType, AssetMap.EMPTY);
    }

    @NonNull
    public Optional<TemplateResult> toProcessDataWithContext(@Nullable final TemplateResult templateResult, @NonNull final String lookGuid, @NonNull SourceType sourceType, @NonNull final AssetMap assetMap) {
        return buildProcessData(this, templateResult, lookGuid, sourceType, assetMap);
    }

    @NonNull
    public Optional<TemplateResult> toProcessDataByGuid(final @NonNull String lookGuid, @NonNull SourceType sourceType) {
        // Always starts a fresh result and uses an empty AssetMap, so the returned data holds only
        // this palette.
        return toProcessDataWithContext(null, lookGuid, sourceType, AssetMap.EMPTY);
    }
}
