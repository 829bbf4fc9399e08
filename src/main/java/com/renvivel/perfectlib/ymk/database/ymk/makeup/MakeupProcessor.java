/*
 * Turns a parsed makeup template into one TemplateResult that holds localized names, look entries,
 * palette data, items, edges, components, layer entries and look info. process hands off to
 * processData, which checks for a worker thread, takes one preset, and adds names and a LookEntry
 * for each non-empty look category. It then passes the palettes of fifteen makeup categories to
 * Palette.toProcessData and calls buildEffect for each effect, or for each pattern/palette pair
 * inside an effect. It ends by adding a single LookInfo. buildEffect reads the first element of
 * each list field in an effect, builds TemplateItems from colors and level colors, adds an
 * optional edge and component, and appends a LayerEntry. The nested MakeupTemplate types describe
 * the input's shape, and each of their list fields defaults to an empty list.
 */
package com.renvivel.perfectlib.ymk.database.ymk.makeup;

import static app.prefs.CollectionUtils.isNullOrEmpty;

import android.text.TextUtils;
import android.util.Pair;

import com.google.common.base.Optional;

import com.google.common.base.Preconditions;

import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.ymk.template.PairOrder;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import com.renvivel.perfectlib.ymk.template.TemplateParser.TemplateResult;
import com.renvivel.perfectlib.ymk.template.TemplateHelper;
import com.renvivel.perfectlib.ymk.template.TemplateItem;
import com.renvivel.perfectlib.ymk.template.TemplateLayer;
import com.renvivel.perfectlib.ymk.template.TemplateLayer.LayerEntry;
import com.renvivel.perfectlib.ymk.template.TemplateLayer.LayerStyle;
import com.renvivel.perfectlib.ymk.template.TemplateLayer.LayerStyle.LayerStyleBuilder;
import com.renvivel.perfectlib.ymk.template.TemplateLook;

import app.db.SettingRecord;

import edge.EdgeEntry;

import makeup.pattern.MakeupData.ColorValue.ColorAttributes;
import makeup.pattern.MakeupData.SourceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.look.LookNameText;
import app.look.Palette;

import app.lookinfo.LookEntry;
import app.lookinfo.LookInfo;

import palette.PatternPaletteInfo;

import app.palette.dao.EdgeParams;

import app.download.IdSystemDataHelper;

import app.thread.ThreadChecks;

import app.prefs.Logger;

/**
 * Holds one MakeupTemplate and offers a single entry point, process. The makeup field is the only
 * instance state, and every helper is static.
 */
@Gsonlizable
public final class MakeupProcessor {

    /**
     * The template that processData reads. It is final and set once in the private constructor.
     */
    public final MakeupTemplate makeup;
    /**
     * Built from MakeupTemplate.INSTANCE. With constructor defaults only, presets is empty and
     * process returns Optional.absent().
     */
    public static final MakeupProcessor INSTANCE = new MakeupProcessor();

    /**
     * Private, so INSTANCE is the only object this class creates itself.
     */
    private MakeupProcessor() {
        makeup = MakeupTemplate.INSTANCE;
    }

    /**
     * Must run on a worker thread, because processData asserts this first, and sourceType must be
     * non-null. The result is absent when the preset list or the effect list is empty; otherwise
     * it holds everything built from the first preset.
     */
    public Optional<TemplateResult> process(SourceType sourceType) {
        return processData(this, sourceType);
    }

    /**
     * Null is the fallback for fields where absence matters later, such as palette_guid or
     * effect_type. For example, ["  abc "] gives "abc", and an empty or null list gives null.
     */
    private static String firstTrimmedOrNull(List<String> items) {
        return firstTrimmedOr(items, null);
    }

    /**
     * Returns "" instead of null, so callers can pass the value straight to the parse helpers or
     * to constructors that take strings.
     */
    private static String firstTrimmedOrEmpty(List<String> items) {
        return firstTrimmedOr(items, "");
    }

    /**
     * Reads only the first element; later elements are ignored. trim is called on that element, so
     * it must not be null.
     */
    private static String firstTrimmedOr(List<String> items, String defaultValue) {
        return isNullOrEmpty(items) ? defaultValue : items.get(0).trim();
    }

    /**
     * Appends 21 SettingRecords, one per language code in this fixed order. A language with no
     * text still gets a record, with "" as its value, so the count never changes. Called once per
     * look category, so records from several categories pile up in result.langNames.
     */
    private static void addLocalizedNames(TemplateResult result, LookNameText names) {
        // The trimmed default-language name is passed as the second argument of every record, next
        // to that language's own text.
        String dicAlt = firstTrimmedOrEmpty(names.def);
        result.langNames.add(new SettingRecord("def", dicAlt, firstTrimmedOrEmpty(names.def)));
        result.langNames.add(new SettingRecord("enu", dicAlt, firstTrimmedOrEmpty(names.enu)));
        result.langNames.add(new SettingRecord("cht", dicAlt, firstTrimmedOrEmpty(names.cht)));
        result.langNames.add(new SettingRecord("chs", dicAlt, firstTrimmedOrEmpty(names.chs)));
        result.langNames.add(new SettingRecord("jpn", dicAlt, firstTrimmedOrEmpty(names.jpn)));
        result.langNames.add(new SettingRecord("kor", dicAlt, firstTrimmedOrEmpty(names.kor)));
        result.langNames.add(new SettingRecord("deu", dicAlt, firstTrimmedOrEmpty(names.deu)));
        result.langNames.add(new SettingRecord("esp", dicAlt, firstTrimmedOrEmpty(names.esp)));
        result.langNames.add(new SettingRecord("fra", dicAlt, firstTrimmedOrEmpty(names.fra)));
        result.langNames.add(new SettingRecord("ita", dicAlt, firstTrimmedOrEmpty(names.ita)));
        result.langNames.add(new SettingRecord("plk", dicAlt, firstTrimmedOrEmpty(names.plk)));
        result.langNames.add(new SettingRecord("ptb", dicAlt, firstTrimmedOrEmpty(names.ptb)));
        result.langNames.add(new SettingRecord("ptg", dicAlt, firstTrimmedOrEmpty(names.ptg)));
        result.langNames.add(new SettingRecord("prt", dicAlt, firstTrimmedOrEmpty(names.prt)));
        result.langNames.add(new SettingRecord("rus", dicAlt, firstTrimmedOrEmpty(names.rus)));
        result.langNames.add(new SettingRecord("nld", dicAlt, firstTrimmedOrEmpty(names.nld)));
        result.langNames.add(new SettingRecord("idn", dicAlt, firstTrimmedOrEmpty(names.idn)));
        result.langNames.add(new SettingRecord("mys", dicAlt, firstTrimmedOrEmpty(names.mys)));
        result.langNames.add(new SettingRecord("tha", dicAlt, firstTrimmedOrEmpty(names.tha)));
        result.langNames.add(new SettingRecord("tur", dicAlt, firstTrimmedOrEmpty(names.tur)));
        result.langNames.add(new SettingRecord("fas", dicAlt, firstTrimmedOrEmpty(names.fas)));
    }

    /**
     * Walks category, then palette group, then palette, and each Palette writes its own data into
     * result under typeName. The source type is always DOWNLOAD here, whatever was passed to
     * process. An empty category list adds nothing.
     */
    private static void applyPalettes(
            Iterable<MakeupTemplate.MakeupCategory> categories,
            String typeName,
            TemplateResult result) {
        for (MakeupTemplate.MakeupCategory category : categories) {
            for (MakeupTemplate.MakeupCategory.PaletteGroup paletteGroup : category.palettes) {
                for (Palette palette : paletteGroup.palette) {
                    palette.toProcessData(result, typeName, SourceType.DOWNLOAD);
                }
            }
        }
    }

    /**
     * Static and given the processor explicitly, so all state comes from makeupProcessor.makeup
     * and nothing is stored between calls.
     */
    private static Optional<TemplateResult> processData(MakeupProcessor makeupProcessor,
                                                     SourceType sourceType) {
        // Thread and null checks come before any work, so a failed check leaves no partial result
        // behind.
        ThreadChecks.assertWorkerThread();
        Preconditions.checkNotNull(makeupProcessor);
        Preconditions.checkNotNull(sourceType);

        final MakeupTemplate makeup = makeupProcessor.makeup;
        // Only the first preset of the first group is processed. A missing group or an empty first
        // group yields Optional.absent().
        if (isNullOrEmpty(makeup.presets) || isNullOrEmpty(makeup.presets.get(0).preset)) {
            Logger.error("ZipInfo", "[toProcessData] preset is empty");
            return Optional.absent();
        }

        // The version string is parsed as a float, falling back to -1. buildEffect uses it as the
        // TemplateLook version and the layer style scale. The same string is parsed again as an
        // int for LookInfo.
        final float version = TemplateHelper.parseFloatOrMinusOne(makeup.attr_version);
        final MakeupTemplate.Preset firstPreset = makeup.presets.get(0).preset.get(0);
        // An empty effect list also yields Optional.absent(), before anything is added to a result.
        if (isNullOrEmpty(firstPreset.effect)) {
            Logger.error("ZipInfo", "[toProcessData] effect is empty");
            return Optional.absent();
        }

        // One look guid ties together every LookEntry, LayerEntry and the final LookInfo built
        // from this preset.
        final String lookGuid = firstPreset.attr_guid;
        TemplateResult result = new TemplateResult();

        // Categories with an empty look_category list are skipped. Only the first LookNameText of
        // each category supplies both the localized names and the LookEntry name.
        for (MakeupTemplate.Preset.LookCategory category : firstPreset.look_categories) {
            if (isNullOrEmpty(category.look_category)) continue;
            addLocalizedNames(result, category.look_category.get(0));
            String lookName = firstTrimmedOrEmpty(category.look_category.get(0).def);
            result.lookEntries.add(
                    new LookEntry(lookGuid, firstPreset.attr_look_type, lookName, null, null, null, null));
        }

        // The fifteen categories are processed in this fixed order, which sets the order in which
        // palettes write into result. All of this happens before any effect is built.
        applyPalettes(makeup.eye_line, "eye_line", result);
        applyPalettes(makeup.eye_lash, "eye_lash", result);
        applyPalettes(makeup.eye_shadow, "eye_shadow", result);
        applyPalettes(makeup.eye_brow, "eye_brow", result);
        applyPalettes(makeup.eye_contact, "eye_contact", result);
        applyPalettes(makeup.skin_toner, "skin_toner", result);
        applyPalettes(makeup.blush, "blush", result);
        applyPalettes(makeup.skin_smooth, "skin_smooth", result);
        applyPalettes(makeup.lipstick, "lipstick", result);
        applyPalettes(makeup.eye_wear, "eye_wear", result);
        applyPalettes(makeup.hair_band, "hair_band", result);
        applyPalettes(makeup.hair_dye, "hair_dye", result);
        applyPalettes(makeup.face_art, "face_art", result);
        applyPalettes(makeup.lip_liner, "lip_liner", result);
        applyPalettes(makeup.face_contour_pattern, "face_contour_pattern", result);

        // effIdx is passed to buildEffect and stored, plus one, as the layer index. For example,
        // the third effect gets index "3".
        for (int effIdx = 0; effIdx < firstPreset.effect.size(); ++effIdx) {
            MakeupTemplate.Preset.Effect effect = firstPreset.effect.get(effIdx);
            // For a patterned effect, buildEffect runs once per palette of each pattern item in
            // the first Pattern2. pairs gets one list per pattern item, even an empty one for an
            // item with no palettes, so list positions match pattern positions.
            if (!isNullOrEmpty(effect.patterns)) {
                List<List<Pair<Integer, PatternPaletteInfo>>> pairs = new ArrayList<>();
                for (MakeupTemplate.Preset.Effect.Pattern2.PatternItem patternItem : effect.patterns.get(0).pattern) {
                    List<Pair<Integer, PatternPaletteInfo>> currentPairs = new ArrayList<>();
                    pairs.add(currentPairs);
                    if (isNullOrEmpty(patternItem.palettes)) continue;
                    for (MakeupTemplate.Preset.Effect.Pattern2.PatternItem.PatternPalettes.PaletteItem paletteItem : patternItem.palettes.get(0).palette) {
                        buildEffect(sourceType, result, effect, lookGuid, version, effIdx, patternItem, paletteItem, currentPairs);
                    }
                }
                // Runs only after every pattern item of this effect has been built, so
                // mergeLastPairs sees the full set of pair lists.
                PairOrder.mergeLastPairs(result, pairs);
            } else {
                // Without patterns there is a single call. The pattern and palette guids then come
                // from the effect's own lists, and no pair is recorded because pairList is null.
                buildEffect(sourceType, result, effect, lookGuid, version, effIdx, null, null, null);
            }
        }

        // Name and description hold the JSON of their first entry, or "" when absent. The download
        // flag is true only for DOWNLOAD. The look type here is "", while attr_look_type went only
        // into the LookEntry objects.
        result.lookInfos.add(new LookInfo.LookInfoBuilder(lookGuid)
                .setVersion(TemplateHelper.parseIntOrMinusOne(makeup.attr_version))
                .setName(isNullOrEmpty(firstPreset.name) ? "" : firstPreset.name.get(0).toJsonString())
                .setDescription(isNullOrEmpty(firstPreset.description) ? "" : firstPreset.description.get(0).toJsonString())
                .setThumbnail(firstPreset.attr_thumbnail)
                .setPreviewImage(firstPreset.attr_preview_image)
                .setSourceType(sourceType.name())
                .setSupportedMode(firstPreset.attr_supported_mode)
                .setDownload(sourceType == SourceType.DOWNLOAD)
                .setLookType("")
                .build());
        return Optional.of(result);
    }

    /**
     * Builds one group of TemplateItems under a new group id, and may add an edge, a look with its
     * component slot, and a pattern pair. It then appends one LayerEntry and registers the pattern
     * and palette components. palette_guid can change several times along the way, and every later
     * step uses its latest value.
     */
    private static void buildEffect(SourceType sourceType,
                                    TemplateResult result,
                                    MakeupTemplate.Preset.Effect effect,
                                    String lookGuid,
                                    final float version,
                                    final int effIdx,
                                    MakeupTemplate.Preset.Effect.Pattern2.PatternItem patternItem,
                                    MakeupTemplate.Preset.Effect.Pattern2.PatternItem.PatternPalettes.PaletteItem paletteItem,
                                    List<Pair<Integer, PatternPaletteInfo>> pairList) {
        ThreadChecks.assertWorkerThread();
        Preconditions.checkNotNull(sourceType);
        Preconditions.checkNotNull(result);
        Preconditions.checkNotNull(effect);

        // New ids on every call, so two palette items of the same effect get separate groups and
        // components.
        final String group_guid = TemplateBundle.generateId();
        final String component_guid = TemplateBundle.generateId();
        // The pattern item's own guid takes priority over the effect's. The palette guid follows
        // the same rule, but the color and level loops below can still replace it.
        final String pattern_guid = (patternItem != null) ? patternItem.attr_pattern_guid : firstTrimmedOrEmpty(effect.pattern_guid);
        String palette_guid = (paletteItem != null) ? paletteItem.attr_palette_guid : firstTrimmedOrNull(effect.palette_guid);
        // Null when the effect lists no type. It is passed on unchanged to items, the look and the
        // layer entry.
        final String effect_type = firstTrimmedOrNull(effect.effect_type);
        final String global_intensity = firstTrimmedOrEmpty(effect.global_intensity);
        final String colored_mask_index = firstTrimmedOrEmpty(effect.colored_mask_index);
        final String position = firstTrimmedOrEmpty(effect.position);
        final String sku_set = firstTrimmedOrNull(effect.sku_set);
        final String ombre_range = firstTrimmedOrNull(effect.ombre_range);
        final String ombre_line_offset = firstTrimmedOrNull(effect.ombre_line_offset);
        final String coloring_section = firstTrimmedOrNull(effect.coloring_section);
        final String thickness_value = firstTrimmedOrEmpty(effect.thickness);
        final String smoothness_value = firstTrimmedOrEmpty(effect.smoothness);
        final String intensity_value = firstTrimmedOrEmpty(effect.intensity);
        final String effect_hidden_intensity = firstTrimmedOrEmpty(effect.hidden_intensity);
        final String effect_radius = firstTrimmedOrEmpty(effect.radius);
        final String foundation_intensity_mode = firstTrimmedOrEmpty(effect.foundation_intensity_mode);
        final String eyebrow_definition = firstTrimmedOrEmpty(effect.browdefinition);
        final String eyebrow_curvature = firstTrimmedOrEmpty(effect.browcurvature);
        final String eyebrow_thickness = firstTrimmedOrEmpty(effect.browthickness);
        final String eyebrow_position_x = firstTrimmedOrEmpty(effect.browpositionx);
        final String eyebrow_position_y = firstTrimmedOrEmpty(effect.browpositiony);
        final String eyebrow_head_location = firstTrimmedOrEmpty(effect.browheadlocation);
        final String eyebrow_tail_location = firstTrimmedOrEmpty(effect.browtaillocation);

        // Both counts come from the first ColorGroup only. For example, three color items and no
        // level colors give colorCount 3 and levelCount 0, so only the color loop runs.
        final int colorCount = !effect.colors.isEmpty() ? effect.colors.get(0).color.size() : 0;
        final int levelCount = !effect.colors.isEmpty() ? effect.colors.get(0).level_color.size() : 0;
        // A mismatch only logs a warning. isShimmerAt treats any index past the end of the shimmer
        // list as false.
        if (!isNullOrEmpty(effect.color_is_shimmers) && effect.color_is_shimmers.get(0).color_is_shimmer.size() != colorCount) {
            Logger.warn("ZipInfo", "parse() warning. colorCount(" + colorCount + ") != isShimmerCount(" + effect.color_is_shimmers.get(0).color_is_shimmer.size() + ") (presetGUID=" + lookGuid + ")");
        }

        // The list is put under group_guid before it is filled. Items from both loops below are
        // then appended to this same list.
        final ArrayList<TemplateItem> effectParams = new ArrayList<>();
        result.itemsById.put(group_guid, effectParams);

        // Stays false when the effect has neither colors nor level colors, and then no
        // TemplateLook or component slot is added.
        boolean shouldAddComponent = false;
        // The color values are joined with commas; this stays null when there are no color items.
        // It is used only in the PatternPaletteInfo of a pattern pair.
        String allColorStr = null;
        String colorCountStr = null;
        String edge_guid = null;

        int sdkIntensity;
        boolean isShimmer;
        String shade_name;
        String styleStr;
        String nameText;

        int shimmerIntensity;
        int antiShineIntensity;

        // Each parallel list (intensity, shimmer, shine) is read at the same index as the color,
        // with -1 when the list is missing or too short. For example, with 3 colors and
        // intensities ["50","60"], the values are 50, 60 and -1.
        if (colorCount > 0) {
            colorCountStr = String.valueOf(colorCount);
            for (int colorIdx = 0; colorIdx < colorCount; ++colorIdx) {
                sdkIntensity = -1;
                if (!isNullOrEmpty(effect.color_intensities) && colorIdx < effect.color_intensities.get(0).color_intensity.size()) {
                    sdkIntensity = TemplateHelper.parseIntOrMinusOne(effect.color_intensities.get(0).color_intensity.get(colorIdx).trim());
                }

                isShimmer = isShimmerAt(effect.color_is_shimmers, colorIdx);

                shimmerIntensity = !isNullOrEmpty(effect.shimmer_intensities) && colorIdx < effect.shimmer_intensities.get(0).shimmer_intensity.size() ? TemplateHelper.parseIntOrMinusOne(effect.shimmer_intensities.get(0).shimmer_intensity.get(colorIdx)) : -1;
                antiShineIntensity = !isNullOrEmpty(effect.shine_intensities) && colorIdx < effect.shine_intensities.get(0).shine_intensity.size() ? TemplateHelper.parseIntOrMinusOne(effect.shine_intensities.get(0).shine_intensity.get(colorIdx)) : -1;

                // The shade name comes from the color's guid attribute, and the display text from
                // its inner text; both are trimmed.
                shade_name = effect.colors.get(0).color.get(colorIdx).attr_guid.trim();
                styleStr = ColorAttributes.buildJsonObject(
                        "",
                        "",
                        String.valueOf(isShimmer),
                        String.valueOf(shimmerIntensity),
                        "",
                        String.valueOf(antiShineIntensity),
                        null,
                        "",
                        "",
                        ""
                ).toString();
                nameText = effect.colors.get(0).color.get(colorIdx).inner_text.trim();

                TemplateItem item = new TemplateItem(component_guid, effect_type, nameText, String.valueOf(sdkIntensity),
                        sourceType.name(), styleStr, shade_name, "");
                // For example, two items with color values "A" and "B" give "A,B".
                allColorStr = allColorStr == null ? item.getColorValue() : allColorStr + "," + item.getColorValue();
                // An item with a non-empty palette guid replaces the current one, so the last such
                // item wins.
                if (!item.getPaletteGuid().isEmpty()) {
                    palette_guid = item.getPaletteGuid();
                }
                effectParams.add(item);
            }
            // Evaluated once, after the loop, with the final palette guid. A component is added
            // only when result has none for that palette and the resource is not already
            // downloaded.
            shouldAddComponent = !IdSystemDataHelper.hasComponent(result, palette_guid) && !IdSystemDataHelper.isResourceDownloaded(palette_guid);
        }

        // colorCountStr is set from colorCount, not levelCount, so an effect with only level
        // colors records "0".
        if (levelCount > 0) {
            colorCountStr = String.valueOf(colorCount);
            for (int levelIdx = 0; levelIdx < levelCount; ++levelIdx) {
                sdkIntensity = -1;
                // The intensity list is indexed by level here, and its value is parsed as a float
                // and cut to an int. For example, "75.9" becomes 75, and a bad value becomes -1.
                if (!effect.color_intensities.isEmpty() && effect.color_intensities.get(0).color_intensity.size() > levelIdx) {
                    sdkIntensity = (int) TemplateHelper.parseFloatOr(effect.color_intensities.get(0).color_intensity.get(levelIdx).trim(), -1.0f);
                }
                TemplateItem item;
                // A level color must be exactly 12 characters after trimming. Any other length
                // gives a placeholder item with name "000000" and style "{}", and the palette guid
                // is not checked.
                if (effect.colors.get(0).level_color.get(levelIdx).trim().length() != 12) {
                    item = new TemplateItem(component_guid, effect_type, "000000", String.valueOf(sdkIntensity),
                            sourceType.name(), "{}", "", "");
                } else {
                    // The first two hex pairs are read as numbers; the color value starts at index 6.
                    String levelColor = effect.colors.get(0).level_color.get(levelIdx).trim();
                    nameText = levelColor.substring(6).toUpperCase(Locale.getDefault());
                    // For example, "0A1400FF8800" gives 10 and 20 from the first two hex pairs,
                    // skips characters 4 to 5, and uses "FF8800" as the name. A non-hex character
                    // in the first four throws NumberFormatException.
                    styleStr = ColorAttributes.buildStyleJson(Integer.parseInt(levelColor.substring(0, 2), 16),
                            Integer.parseInt(levelColor.substring(2, 4), 16), false, 0, "", 0, "", -1000, -1, -1000).toString();
                    item = new TemplateItem(component_guid, effect_type, nameText, String.valueOf(sdkIntensity), sourceType.name(), styleStr, "", "");
                    if (!item.getPaletteGuid().isEmpty()) {
                        palette_guid = item.getPaletteGuid();
                    }
                }
                effectParams.add(item);
            }
            // Evaluated again with the palette guid as it stands after the level loop. When an
            // effect has both colors and level colors, this result replaces the one from the color
            // loop.
            shouldAddComponent = !IdSystemDataHelper.hasComponent(result, palette_guid) && !IdSystemDataHelper.isResourceDownloaded(palette_guid);
        }

        // An edge is made only when both lists are non-empty. The two reused variables carry
        // feather strength (nameText) and inner ratio (styleStr), not color data.
        if (!effect.feather_strength.isEmpty() && !effect.inner_ratio.isEmpty()) {
            edge_guid = TemplateBundle.generateId();
            nameText = firstTrimmedOrEmpty(effect.feather_strength);
            styleStr = firstTrimmedOrEmpty(effect.inner_ratio);
            result.edges.add(new EdgeEntry(edge_guid, "", styleStr, nameText, "", "", ""));

            // The edge params are keyed by the palette guid, or by the component id when none is
            // known yet. The parsed inner ratio comes before the parsed feather strength, and the
            // last value is fixed at 100.
            result.edgeParams.add(new EdgeParams(
                    palette_guid != null ? palette_guid : component_guid,
                    edge_guid,
                    TemplateHelper.parseIntOrMinusOne(styleStr),
                    TemplateHelper.parseIntOrMinusOne(nameText),
                    TemplateHelper.parseIntOrMinusOne("100")
            ));
        }

        // Takes the first Texture's list, or an immutable empty list when there are no textures.
        List<String> texture = effect.textures.isEmpty() ? Collections.emptyList() : effect.textures.get(0).texture;

        boolean isCommercial = sourceType == SourceType.DOWNLOAD;

        // When no palette guid is known, the component id takes its place for the rest of the
        // call: the style's component id, the pattern pair and the palette registration all use
        // it. Both branches build the same TemplateLook.
        if (shouldAddComponent) {
            TemplateLook look;
            if (palette_guid != null) {
                look = new TemplateLook(palette_guid, component_guid, colorCount, "", "", sourceType.name(), version, isCommercial, "", effect_type, "", "");
            } else {
                palette_guid = component_guid;
                look = new TemplateLook(palette_guid, component_guid, colorCount, "", "", sourceType.name(), version, isCommercial, "", effect_type, "", "");
            }
            result.looks.add(look);
            result.components.put(palette_guid, new ArrayList<>());
        }

        // Unparsable or empty values fall back to -1 for intensity, hidden intensity, radius and
        // brow definition. The other brow values use -1000 as their fallback.
        TemplateLayer.LayerEffect layerEffect = new TemplateLayer.LayerEffect.LayerEffectBuilder().setIntensity(TemplateHelper.parseIntOrMinusOne(intensity_value)).setHiddenIntensity(TemplateHelper.parseIntOrMinusOne(effect_hidden_intensity)).setRadius(TemplateHelper.parseIntOrMinusOne(effect_radius)).setBrowProperties(TemplateHelper.parseIntOrMinusOne(eyebrow_definition), TemplateHelper.parseIntOr(eyebrow_curvature, -1000), TemplateHelper.parseIntOr(eyebrow_thickness, -1000), TemplateHelper.parseIntOr(eyebrow_position_x, -1000), TemplateHelper.parseIntOr(eyebrow_position_y, -1000), TemplateHelper.parseIntOr(eyebrow_head_location, -1000), TemplateHelper.parseIntOr(eyebrow_tail_location, -1000)).build();

        // The component id may still be null here, when no palette guid was found and no component
        // was added.
        LayerStyleBuilder styleBuilder = new LayerStyleBuilder()
                .setComponentId(palette_guid)
                .setScale(version)
                .setGlobalIntensity(TemplateHelper.parseIntOrMinusOne(global_intensity))
                .setColoredMaskIndex(TemplateHelper.parseIntOrMinusOne(colored_mask_index))
                .setPosition(position)
                .setFoundationIntensityMode(foundation_intensity_mode)
                .setColoringSection(coloring_section);

        // Only the patterned path can pass all five checks. A pattern item or palette item with an
        // empty index still gets a layer entry, but no mask or color index and no pair.
        if (patternItem != null
                && !TextUtils.isEmpty(patternItem.attr_pattern_mask_index)
                && paletteItem != null
                && !TextUtils.isEmpty(paletteItem.attr_palette_color_index)
                && pairList != null) {
            styleBuilder
                    .setPatternMaskIndex(TemplateHelper.parseIntOrMinusOne(patternItem.attr_pattern_mask_index))
                    .setPaletteColorIndex(TemplateHelper.parseIntOrMinusOne(paletteItem.attr_palette_color_index));
            // The pair's key is the parsed mask index, and PairOrder.mergeLastPairs later reads
            // these pairs from the per-pattern lists.
            pairList.add(new Pair<>(
                    TemplateHelper.parseIntOrMinusOne(patternItem.attr_pattern_mask_index),
                    new PatternPaletteInfo(
                            pattern_guid,
                            palette_guid,
                            paletteItem.attr_palette_color_index,
                            sourceType.name(),
                            colorCount,
                            allColorStr,
                            "", "", null)));
        }

        LayerStyle style = styleBuilder
                .setSkuSet(sku_set)
                .setOmbreRange(ombre_range)
                .setOmbreLineOffset(ombre_line_offset)
                .setTextures(texture)
                .setThickness(TemplateHelper.parseIntOrMinusOne(thickness_value))
                .setSmoothness(TemplateHelper.parseIntOrMinusOne(smoothness_value))
                .build();

        // One LayerEntry per call. All palettes of the same effect share the index effIdx + 1, and
        // the edge id is null when no edge was made.
        result.layerEntries.add(
                new LayerEntry(group_guid, lookGuid, pattern_guid, effect_type)
                        .withComponent(component_guid, colorCountStr)
                        .withLayerEffect(layerEffect.toJsonObject().toString())
                        .withIndex(String.valueOf(effIdx + 1))
                        .withStyleJson(style.toJsonObject().toString())
                        .withEdgeId(edge_guid)
                        .build());

        // Runs last, so registration uses the final palette guid, including one replaced by the
        // component id above.
        IdSystemDataHelper.addComponentIfMissing(result, pattern_guid, effect_type, sourceType);
        IdSystemDataHelper.addNonExcludedComponent(result, palette_guid, effect_type, sourceType);
    }

    /**
     * Returns false for an empty or null list or an index past the end; otherwise it parses the
     * entry from the first ColorShimmer only.
     */
    private static boolean isShimmerAt(final List<MakeupTemplate.Preset.Effect.ColorShimmer> list, final int index) {
        return !isNullOrEmpty(list) && index < list.get(0).color_is_shimmer.size() && TemplateBundle.parseBoolean(list.get(0).color_is_shimmer.get(index));
    }

    /**
     * The shape of the makeup input. Every field is final and set in a private constructor, so any
     * missing data reads as "" or an empty list and never as null.
     */
    @Gsonlizable
    public static final class MakeupTemplate {

        /**
         * A template with every list empty and every string "". Processing it gives an absent
         * result.
         */
        public static final MakeupTemplate INSTANCE = new MakeupTemplate();

        /**
         * Parsed as a float for the layer scale and as an int for the LookInfo version.
         */
        public final String attr_version;
        public final String attr_content_version;
        /**
         * Only the first preset of the first group is read by processData.
         */
        public final List<PresetGroup> presets;
        /**
         * These fifteen lists are passed to applyPalettes in a fixed order, each labelled with its
         * own field name.
         */
        public final List<MakeupCategory> eye_line;
        public final List<MakeupCategory> eye_lash;
        public final List<MakeupCategory> eye_shadow;
        public final List<MakeupCategory> eye_brow;
        public final List<MakeupCategory> eye_contact;
        public final List<MakeupCategory> skin_toner;
        public final List<MakeupCategory> blush;
        public final List<MakeupCategory> skin_smooth;
        public final List<MakeupCategory> lipstick;
        public final List<MakeupCategory> eye_wear;
        public final List<MakeupCategory> hair_band;
        public final List<MakeupCategory> hair_dye;
        public final List<MakeupCategory> face_art;
        public final List<MakeupCategory> lip_liner;
        public final List<MakeupCategory> face_contour_pattern;

        private MakeupTemplate() {
            this.attr_version = "";
            this.attr_content_version = "";
            this.presets = Collections.emptyList();
            this.eye_line = Collections.emptyList();
            this.eye_lash = Collections.emptyList();
            this.eye_shadow = Collections.emptyList();
            this.eye_brow = Collections.emptyList();
            this.eye_contact = Collections.emptyList();
            this.skin_toner = Collections.emptyList();
            this.blush = Collections.emptyList();
            this.skin_smooth = Collections.emptyList();
            this.lipstick = Collections.emptyList();
            this.eye_wear = Collections.emptyList();
            this.hair_band = Collections.emptyList();
            this.hair_dye = Collections.emptyList();
            this.face_art = Collections.emptyList();
            this.lip_liner = Collections.emptyList();
            this.face_contour_pattern = Collections.emptyList();
        }

        @Gsonlizable
        public static final class PresetGroup {
            public final List<Preset> preset;

            private PresetGroup() {
                this.preset = Collections.emptyList();
            }
        }

        @Gsonlizable
        public static final class Preset {
            public final String attr_thumbnail;
            public final String attr_preview_image;
            public final String attr_supported_mode;
            public final String attr_look_type;
            public final String attr_guid;
            /**
             * Effects are processed in list order, and each one's position gives its layer index.
             */
            public final List<Effect> effect;
            /**
             * For name and description, only the first entry is serialized into LookInfo.
             */
            public final List<LookNameText> name;
            public final List<LookNameText> description;
            public final List<LookCategory> look_categories;

            private Preset() {
                this.attr_thumbnail = "";
                this.attr_preview_image = "";
                this.attr_supported_mode = "";
                this.attr_look_type = "";
                this.attr_guid = "";
                this.effect = Collections.emptyList();
                this.name = Collections.emptyList();
                this.description = Collections.emptyList();
                this.look_categories = Collections.emptyList();
            }

            @Gsonlizable
            public static final class Effect {
                public final List<String> effect_type;
                public final List<String> pattern_guid;
                public final List<String> palette_guid;
                /**
                 * Only the first ColorGroup is read. It supplies the color items and the
                 * 12-character level colors.
                 */
                public final List<ColorGroup> colors;
                /**
                 * This list and the next three are read by color index, in parallel with the color
                 * items; the first one is also read by level index.
                 */
                public final List<ColorIntensity> color_intensities;
                public final List<ColorShimmer> color_is_shimmers;
                public final List<ShimmerIntensity> shimmer_intensities;
                public final List<ShineIntensity> shine_intensities;
                /**
                 * Only the first Pattern2 is read. When present, each of its palette items becomes
                 * its own buildEffect call.
                 */
                public final List<Pattern2> patterns;
                public final List<Texture> textures;
                public final List<String> hidden_intensity;
                public final List<String> browdefinition;
                public final List<String> browcurvature;
                public final List<String> browthickness;
                public final List<String> browpositionx;
                public final List<String> browpositiony;
                public final List<String> browheadlocation;
                public final List<String> browtaillocation;
                public final List<String> radius;
                /**
                 * Used with inner_ratio: an edge is built only when both are non-empty.
                 */
                public final List<String> feather_strength;
                public final List<String> inner_ratio;
                public final List<String> foundation_intensity_mode;
                public final List<String> global_intensity;
                public final List<String> colored_mask_index;
                public final List<String> position;
                public final List<String> sku_set;
                public final List<String> ombre_range;
                public final List<String> ombre_line_offset;
                public final List<String> coloring_section;
                public final List<String> thickness;
                public final List<String> smoothness;
                public final List<String> intensity;

                private Effect() {
                    this.effect_type = Collections.emptyList();
                    this.pattern_guid = Collections.emptyList();
                    this.palette_guid = Collections.emptyList();
                    this.colors = Collections.emptyList();
                    this.color_intensities = Collections.emptyList();
                    this.color_is_shimmers = Collections.emptyList();
                    this.shimmer_intensities = Collections.emptyList();
                    this.shine_intensities = Collections.emptyList();
                    this.patterns = Collections.emptyList();
                    this.textures = Collections.emptyList();
                    this.hidden_intensity = Collections.emptyList();
                    this.browdefinition = Collections.emptyList();
                    this.browcurvature = Collections.emptyList();
                    this.browthickness = Collections.emptyList();
                    this.browpositionx = Collections.emptyList();
                    this.browpositiony = Collections.emptyList();
                    this.browheadlocation = Collections.emptyList();
                    this.browtaillocation = Collections.emptyList();
                    this.radius = Collections.emptyList();
                    this.feather_strength = Collections.emptyList();
                    this.inner_ratio = Collections.emptyList();
                    this.foundation_intensity_mode = Collections.emptyList();
                    this.global_intensity = Collections.emptyList();
                    this.colored_mask_index = Collections.emptyList();
                    this.position = Collections.emptyList();
                    this.sku_set = Collections.emptyList();
                    this.ombre_range = Collections.emptyList();
                    this.ombre_line_offset = Collections.emptyList();
                    this.coloring_section = Collections.emptyList();
                    this.thickness = Collections.emptyList();
                    this.smoothness = Collections.emptyList();
                    this.intensity = Collections.emptyList();
                }

                @Gsonlizable
                public static final class Pattern2 {
                    public final List<PatternItem> pattern;

                    private Pattern2() {
                        this.pattern = Collections.emptyList();
                    }

                    @Gsonlizable
                    public static final class PatternItem {
                        public final String attr_pattern_guid;
                        public final String attr_pattern_mask_index;
                        public final List<PatternPalettes> palettes;

                        private PatternItem() {
                            this.attr_pattern_guid = "";
                            this.attr_pattern_mask_index = "";
                            this.palettes = Collections.emptyList();
                        }

                        @Gsonlizable
                        public static final class PatternPalettes {
                            public final List<PaletteItem> palette;

                            private PatternPalettes() {
                                this.palette = Collections.emptyList();
                            }

                            @Gsonlizable
                            public static final class PaletteItem {
                                public final String attr_palette_guid;
                                public final String attr_palette_color_index;

                                private PaletteItem() {
                                    this.attr_palette_guid = "";
                                    this.attr_palette_color_index = "";
                                }
                            }
                        }
                    }
                }

                @Gsonlizable
                public static final class Texture {
                    public final List<String> texture;

                    private Texture() {
                        this.texture = Collections.emptyList();
                    }
                }

                @Gsonlizable
                public static final class ShineIntensity {
                    public final List<String> shine_intensity;

                    private ShineIntensity() {
                        this.shine_intensity = Collections.emptyList();
                    }
                }

                @Gsonlizable
                public static final class ShimmerIntensity {
                    public final List<String> shimmer_intensity;

                    private ShimmerIntensity() {
                        this.shimmer_intensity = Collections.emptyList();
                    }
                }

                @Gsonlizable
                public static final class ColorShimmer {
                    public final List<String> color_is_shimmer;

                    private ColorShimmer() {
                        this.color_is_shimmer = Collections.emptyList();
                    }
                }

                @Gsonlizable
                public static final class ColorIntensity {
                    public final List<String> color_intensity;

                    private ColorIntensity() {
                        this.color_intensity = Collections.emptyList();
                    }
                }

                @Gsonlizable
                public static final class ColorGroup {
                    public final List<ColorItem> color;
                    public final List<String> level_color;

                    private ColorGroup() {
                        this.color = Collections.emptyList();
                        this.level_color = Collections.emptyList();
                    }

                    @Gsonlizable
                    public static final class ColorItem {
                        public final String attr_guid;
                        public final String inner_text;

                        private ColorItem() {
                            this.attr_guid = "";
                            this.inner_text = "";
                        }

                        public ColorItem(String attr_guid, String inner_text) {
                            this.attr_guid = attr_guid;
                            this.inner_text = inner_text;
                        }
                    }
                }
            }

            @Gsonlizable
            public static final class LookCategory {
                List<LookNameText> look_category;

                private LookCategory() {
                    this.look_category = Collections.emptyList();
                }
            }
        }

        @Gsonlizable
        public static final class MakeupCategory {
            public final List<PaletteGroup> palettes;

            private MakeupCategory() {
                this.palettes = Collections.emptyList();
            }

            @Gsonlizable
            public static final class PaletteGroup {
                public final List<Palette> palette;

                private PaletteGroup() {
                    this.palette = Collections.emptyList();
                }
            }
        }
    }
}
