/*
 * Parses template JSON into a TemplateResult whose only serialized field is the list of result
 * items, each an id plus a payload that may carry a pattern, a palette and a thumbnail texture.
 * The getters walk that list and return the parts that were actually present with a non-empty
 * guid. The same object then carries, in transient lists and maps, the rows other code builds from
 * the template; nonEmptyOrAbsent decides whether a result is worth keeping by looking only at
 * those rows, not at the parsed items.
 */
package com.renvivel.perfectlib.ymk.template;

import android.text.TextUtils;

import app.look.LookTemplate;
import app.look.Palette;
import app.look.ThumbnailPalette;
import app.json.gson.GsonHolder;
import app.prefs.CollectionUtils;

import com.google.common.base.Optional;
import com.renvivel.common.gson.Gsonlizable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.db.SettingRecord;
import app.lookinfo.LookEntry;
import app.lookinfo.LookInfo;
import app.palette.dao.EdgeParams;
import app.palette.dao.TextureInfo;
import edge.EdgeEntry;
import palette.PatternPaletteInfo;
import tattoo.TattooLayerRecord;

public class TemplateParser {

    public static TemplateResult parse(String json) {
        return GsonHolder.gson.fromJson(json, TemplateResult.class);
    }

    public static Optional<TemplateResult> nonEmptyOrAbsent(TemplateResult result) {
        // && binds tighter than ||, so the check is: null, or both the resources map and the
        // palettes list empty. A freshly parsed result with items but no filled rows therefore
        // comes back absent.
        if (result == null || result.items.isEmpty() && result.extras.isEmpty()) {
            return Optional.absent();
        }

        return Optional.of(result);
    }

    /**
     * Each part defaults to its type's EMPTY sentinel and the has-checks compare by identity, so a
     * part counts as present only when the JSON replaced that sentinel with its own object.
     */
    @Gsonlizable
    static class Payload {
        final LookTemplate pattern = LookTemplate.EMPTY;
        final Palette palette = Palette.EMPTY;
        final ThumbnailPalette texture = ThumbnailPalette.EMPTY;

        boolean hasPattern() {
            return pattern != LookTemplate.EMPTY;
        }

        boolean hasPalette() {
            return palette != Palette.EMPTY;
        }

        boolean hasTexture() {
            return texture != ThumbnailPalette.EMPTY;
        }

        private Payload() {
        }
    }

    /**
     * An item the JSON leaves without an id keeps "" and is skipped by the getters; payload starts
     * as a fresh Payload with all three parts absent.
     */
    @SuppressWarnings("unused")
    @Gsonlizable
    public static class ResultItem {
        final String id;
        final Payload payload;

        public ResultItem() {
            id = "";
            payload = new Payload();
        }
    }

    @SuppressWarnings("unused")
    @Gsonlizable
    public static class TemplateResult {
        /**
         * The only non-transient field, so it is all that parse reads from the JSON.
         */
        List<ResultItem> result = Collections.emptyList();

        /*
         * What a template is turned into before it is stored: the rows of each table. The
         * template parser (PairOrder), the item content converters (app/look) and MakeupProcessor
         * fill these, each under its own names for the same lists (templates = patterns, ...);
         * they are transient, so the JSON form above ignores them.
         */
        public final transient Set<String> skuGuids = new LinkedHashSet<>();
        public final transient List<ItemUtils> paletteColors = new ArrayList<>();
        public final transient List<ItemUtils> colors = new ArrayList<>();
        /**
         * Same list object as colors; adding through either name shows in both, and clearing one
         * clears the other.
         */
        public final transient List<ItemUtils> templateItems = colors;
        public final transient Map<String, List<ItemUtils>> presetColors = new LinkedHashMap<>();
        @SuppressWarnings("rawtypes")
        public final transient Map itemsById = presetColors;
        public final transient List<TemplateLook> palettes = new ArrayList<>();
        public final transient List<TemplateLook> looks = palettes;
        public final transient List<PatternTemplate> patterns = new ArrayList<>();
        public final transient List<PatternTemplate> templates = patterns;
        public final transient List<MaskInfo> masks = new ArrayList<>();
        public final transient List<MaskInfo> patternLayers = masks;
        public final transient List<TattooLayerRecord> tattooMasks = new ArrayList<>();
        public final transient List<TattooLayerRecord> tattooLayers = tattooMasks;
        public final transient List<LookInfo> lookInfos = new ArrayList<>();
        public final transient List<LookEntry> lookCategories = new ArrayList<>();
        public final transient List<LookEntry> lookEntries = lookCategories;
        public final transient List<TemplateLayer.LayerEntry> layers = new ArrayList<>();
        public final transient List<TemplateLayer.LayerEntry> layerEntries = layers;
        public final transient List<SettingRecord> translations = new ArrayList<>();
        public final transient List<SettingRecord> langNames = translations;
        public final transient Map<String, List<PatternPaletteInfo>> patternPalettesByPalette = new LinkedHashMap<>();
        public final transient Map<String, List<PatternPaletteInfo>> patternsByPalette = patternPalettesByPalette;
        /**
         * A third name for patternPalettesByPalette, alongside patternsByPalette.
         */
        public final transient Map<String, List<PatternPaletteInfo>> components = patternPalettesByPalette;
        public final transient Map<String, List<PatternPaletteInfo>> patternPalettesByPattern = new LinkedHashMap<>();
        public final transient Map<String, List<PatternPaletteInfo>> paletteInfos = patternPalettesByPattern;
        public final transient Map<String, ResourceEntry> resources = new LinkedHashMap<>();
        public final transient Map<String, ResourceEntry> idSystemEntries = resources;
        /**
         * The map nonEmptyOrAbsent tests; resources, idSystemEntries and items are one map.
         */
        public final transient Map<String, ResourceEntry> items = resources;
        public final transient List<TemplateRecord> textures = new ArrayList<>();
        public final transient List<TemplateRecord> records = textures;
        public final transient List<TextureInfo> paletteTextures = new ArrayList<>();
        public final transient List<EdgeParams> paletteStyles = new ArrayList<>();
        public final transient List<EdgeParams> edgeParams = paletteStyles;
        public final transient List<EdgeEntry> styles = new ArrayList<>();
        public final transient List<EdgeEntry> edges = styles;
        /**
         * What besides the ID-system resources makes a result worth keeping: its palettes.
         */
        public final transient List<TemplateLook> extras = palettes;

        public TemplateResult() {
        }

        /**
         * Treats a null result list the same as an empty one.
         */
        private boolean isResultEmpty() {
            return CollectionUtils.isNullOrEmpty(result);
        }

        /**
         * Example: items a with a pattern guid "g1", one with id "", and b with only a palette
         * give a list holding just a's pattern; b's pattern is still the EMPTY sentinel and is
         * skipped. The empty case returns Collections.emptyList(), which can't be modified, unlike
         * the ArrayList returned otherwise.
         */
        public List<LookTemplate> getPatterns() {
            if (isResultEmpty()) {
                return Collections.emptyList();
            }

            List<LookTemplate> ytvList = new ArrayList<>();

            for (ResultItem item : result) {
                if (TextUtils.isEmpty(item.id)) {
                    // not set
                    continue;
                }

                Payload payload = item.payload;
                LookTemplate v = payload.pattern;

                if (!payload.hasPattern() || TextUtils.isEmpty(v.attr_guid)) {
                    // pattern not parsed / pattern guid not set
                    continue;
                }

                // Kept in result-list order; duplicate guids are not merged.
                ytvList.add(v);
            }

            return ytvList;
        }

        /**
         * Same filtering as getPatterns applied to each item's palette: the item needs an id, a
         * palette object from the JSON, and a non-empty palette guid.
         */
        public List<Palette> getPalettes() {
            if (isResultEmpty()) {
                return Collections.emptyList();
            }

            List<Palette> ytvList = new ArrayList<>();

            for (ResultItem item : result) {
                if (TextUtils.isEmpty(item.id)) {
                    // not set
                    continue;
                }

                Payload payload = item.payload;
                Palette v = payload.palette;

                if (!payload.hasPalette() || TextUtils.isEmpty(v.attr_guid)) {
                    // palette not parsed / palette guid not set
                    continue;
                }

                ytvList.add(v);
            }

            return ytvList;
        }

        /**
         * Same filtering for the thumbnail texture; one item can contribute to all three getters
         * at once.
         */
        public List<ThumbnailPalette> getTextures() {
            if (isResultEmpty()) {
                return Collections.emptyList();
            }

            List<ThumbnailPalette> ytvList = new ArrayList<>();

            for (ResultItem item : result) {
                if (TextUtils.isEmpty(item.id)) {
                    // not set
                    continue;
                }

                Payload payload = item.payload;
                ThumbnailPalette v = payload.texture;

                if (!payload.hasTexture() || TextUtils.isEmpty(v.attr_guid)) {
                    // texture not parsed / texture guid not set
                    continue;
                }

                ytvList.add(v);
            }

            return ytvList;
        }
    }
}
