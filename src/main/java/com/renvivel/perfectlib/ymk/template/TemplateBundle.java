package com.renvivel.perfectlib.ymk.template;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.core.DatabaseAccess;
import app.lookinfo.LookEntry;
import app.lookinfo.LookInfo;
import app.lookinfo.LookInfoDao;
import app.palette.dao.EdgeParams;
import app.palette.dao.PaletteInfoDao;
import app.palette.dao.TextureInfo;
import app.palette.dao.TextureInfoDao;
import app.prefs.Logger;

import com.renvivel.perfectlib.ymk.template.TemplateParser.TemplateResult;

import data.sqlite.SqliteUtils;
import edge.EdgeEntry;
import effect.EffectInfoDao;
import items.ItemDao;
import makeup.pattern.BeautyFeature;
import makeup.pattern.MakeupData;
import mask.MaskInfoDao;
import palette.PatternInfoDao;
import palette.PatternPaletteInfo;
import tattoo.TattooLayerDao;
import tattoo.TattooLayerRecord;

import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * The makeup templates: parsing a template folder (makeup_template.xml and the files it names)
 * into the rows of the template tables, storing them, and reading looks back from them.
 */
public final class TemplateBundle {

    /**
     * The template version the SDK reads; the server serves nothing that needs a newer one.
     */
    public static final float MAKEUP_VERSION = 1.0F;

    /**
     * The content version sent with look requests: the template version.
     */
    public static final float version = MAKEUP_VERSION;

    /*
     * The template version given to content that comes without a template file (the item
     * content of SKUs, palettes and patterns): the SDK's.
     */
    public static final float DEFAULT_INTENSITY = MAKEUP_VERSION;
    public static final float DEFAULT_RESOURCE = MAKEUP_VERSION;
    public static final float DEFAULT_VALUE = MAKEUP_VERSION;

    private TemplateBundle() {
    }

    public static String newGuid() {
        return UUID.randomUUID().toString();
    }

    public static String generateGuid() {
        return newGuid();
    }

    public static String generateId() {
        return newGuid();
    }

    /**
     * "true" and "1" in any case are true; anything else, null included, is false.
     */
    public static boolean parseBoolean(String value) {
        return value != null && ("true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim()));
    }

    public static boolean parseFlag(String value) {
        return parseBoolean(value);
    }

    /**
     * A color given as an element's text, as it is stored.
     */
    public static String parseInnerText(String text) {
        return normalizeColor(text);
    }

    /**
     * Whether the node at the index holds a true value; false when the list is null or shorter.
     */
    public static boolean isTrueAt(NodeList list, int index) {
        return list != null && index < list.getLength() && parseBoolean(list.item(index).getTextContent());
    }

    /**
     * A color as it is stored: upper-case hex digits without "#" or "0x", so "#c2566e" gives
     * "C2566E".
     */
    public static String normalizeColor(String color) {
        String value = color == null ? "" : color.trim();
        if (value.startsWith("#")) {
            value = value.substring(1);
        } else if (value.startsWith("0x") || value.startsWith("0X")) {
            value = value.substring(2);
        }
        return value.toUpperCase(Locale.US);
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * A file that exists and isn't empty.
     */
    public static boolean isValidFile(String path) {
        return fileExists(path) && new File(path).length() > 0;
    }

    /**
     * Parses the template file of a folder. The folder path ends with a separator; every relative
     * path in the template is taken from the folder. A failed parse gives a result that carries
     * its error.
     */
    public static ProcessResult parseTemplate(String folder, String fileName, MakeupData.SourceType sourceType) {
        return parseTemplate(DatabaseAccess.getReadableDatabase2(), folder, fileName, sourceType);
    }

    /**
     * The same, reading the stored palettes (which the template may find already there) from db.
     */
    static ProcessResult parseTemplate(SQLiteDatabase db, String folder, String fileName, MakeupData.SourceType sourceType) {
        final ParseContext context = new ParseContext();
        new PairOrder(db, new ParseInput(folder, fileName, sourceType), context).parse();
        return new ProcessResult(context.result, context.error);
    }

    /**
     * Imports the templates kept on the device into a database just created: every folder under
     * the root (and the root itself) that holds a makeup_template.xml, in name order, as
     * built-in content. A folder whose template fails to parse is logged and skipped.
     */
    public static void importTemplates(SQLiteDatabase db, String root) {
        final File rootFolder = new File(root);
        final java.util.List<File> folders = new ArrayList<>();
        folders.add(rootFolder);
        final File[] children = rootFolder.listFiles(File::isDirectory);
        if (children != null) {
            java.util.Arrays.sort(children);
            folders.addAll(java.util.Arrays.asList(children));
        }
        for (File folder : folders) {
            if (!new File(folder, "makeup_template.xml").isFile()) {
                continue;
            }
            final ProcessResult template = parseTemplate(db, folder.getAbsolutePath() + File.separator,
                    "makeup_template.xml", MakeupData.SourceType.DEFAULT);
            if (template.getError() != null) {
                Logger.warn("TemplateBundle", "[importTemplates] skip " + folder, template.getError());
                continue;
            }
            save(db, template.getResult());
        }
    }

    /**
     * Stores a parsed SKU template; the files it names stay where they were parsed from.
     */
    public static void release(ProcessResult result) {
        saveTemplate(result);
    }

    /**
     * Stores a parsed template. A template that failed to parse stores nothing.
     */
    public static void saveTemplate(Template template) {
        if (template.getError() != null) {
            Logger.warn("TemplateBundle", "[saveTemplate] skip a template that failed to parse", template.getError());
            return;
        }
        save(template.getResult());
    }

    /**
     * Writes every row of the result in one transaction: palettes with their colors and pattern
     * links, patterns with their masks, looks with their effects and categories, textures and
     * styles. Rows with the same guid are replaced; a stored pattern's thumbnails are kept beside
     * the new ones.
     */
    public static void save(final TemplateResult result) {
        save(DatabaseAccess.getWritableDatabase2(), result);
    }

    static void save(final SQLiteDatabase db, final TemplateResult result) {
        SqliteUtils.executeInTransaction(db, () -> {
            final Set<String> colorSets = new HashSet<>();
            // Patterns before palettes: each insert flags the stored pattern-palette links of its
            // guid as deleted before writing its own, so a pattern written after the palettes
            // would flag the links they just wrote.
            for (PatternTemplate pattern : result.patterns) {
                MaskInfoDao.deleteByIds(db, Collections.singletonList(pattern.getGuid()));
                TattooLayerDao.deleteByIds(db, Collections.singletonList(pattern.getGuid()));
                PatternInfoDao.insert(db, withStoredThumbnails(db, pattern), linksOf(result.patternPalettesByPattern, pattern.getGuid()));
            }
            for (TemplateLook palette : result.palettes) {
                PaletteInfoDao.insert(db, palette, linksOf(result.patternPalettesByPalette, palette.getGuid()));
            }
            for (MaskInfo mask : result.masks) {
                MaskInfoDao.insert(db, mask);
            }
            for (TattooLayerRecord tattoo : result.tattooMasks) {
                TattooLayerDao.insert(db, tattoo);
            }
            for (ItemUtils color : result.paletteColors) {
                saveColor(db, colorSets, color);
            }
            for (ItemUtils color : result.colors) {
                saveColor(db, colorSets, color);
            }
            for (List<ItemUtils> colors : result.presetColors.values()) {
                for (ItemUtils color : colors) {
                    saveColor(db, colorSets, color);
                }
            }
            for (LookInfo look : result.lookInfos) {
                LookInfoDao.insert(db, look);
                delete(db, "LookCategoryInfo", "GUID", look.getGuid());
            }
            for (TemplateLayer.LayerEntry effect : result.layers) {
                EffectInfoDao.insert(db, effect);
            }
            for (LookEntry category : result.lookCategories) {
                insert(db, "LookCategoryInfo", category.toContentValues());
            }
            for (TemplateRecord texture : result.textures) {
                insert(db, "TextureInfo", texture.toContentValues());
            }
            for (TextureInfo paletteTexture : result.paletteTextures) {
                TextureInfoDao.insert(db, paletteTexture);
            }
            for (EdgeEntry style : result.styles) {
                delete(db, "StyleInfo", "GUID", style.getGuid());
                insert(db, "StyleInfo", style.toContentValues());
            }
            for (EdgeParams paletteStyle : result.paletteStyles) {
                delete(db, "PaletteStyleInfo", "palette_guid", paletteStyle.getPaletteGuid());
                insert(db, "PaletteStyleInfo", paletteStyle.toContentValues());
            }
        });
    }

    /**
     * The pattern with the thumbnails of its stored row added: each download that stores a pattern
     * adds its own, and CacheCleaner drops a pattern only when the last of them is deleted.
     */
    private static PatternTemplate withStoredThumbnails(SQLiteDatabase db, PatternTemplate pattern) {
        final PatternTemplate stored = PatternInfoDao.getById(db, pattern.getGuid());
        if (stored == null) {
            return pattern;
        }
        final Set<String> thumbnails = new java.util.LinkedHashSet<>(stored.getThumbnails());
        thumbnails.addAll(pattern.getThumbnails());
        return new PatternTemplate.Builder(pattern).setThumbnails(new ArrayList<>(thumbnails)).build();
    }

    private static List<PatternPaletteInfo> linksOf(java.util.Map<String, List<PatternPaletteInfo>> links, String guid) {
        final List<PatternPaletteInfo> list = links.get(guid);
        return list == null ? Collections.<PatternPaletteInfo>emptyList() : list;
    }

    /**
     * A color set that the template brings is written whole: its old colors go before the first
     * of its new ones is stored.
     */
    private static void saveColor(SQLiteDatabase db, Set<String> clearedSets, ItemUtils color) {
        if (clearedSets.add(color.getLayerGuid())) {
            ItemDao.deleteByPaletteId(db, color.getLayerGuid());
        }
        ItemDao.insert(db, color);
    }

    private static void insert(SQLiteDatabase db, String table, ContentValues values) {
        if (db.insert(DatabaseAccess.qualifyTable(db, table), null, values) < 0) {
            Logger.warn("TemplateBundle", "db.insert " + table + " failed: " + values);
        }
    }

    private static void delete(SQLiteDatabase db, String table, String column, String value) {
        db.delete(DatabaseAccess.qualifyTable(db, table), column + "=?", new String[]{value});
    }

    /**
     * The downloaded look of the guid, without its effects (PanelDataCenter.getLookItems reads
     * them), or null when no such look is stored.
     */
    public static MakeupData.MakeupLook getLook(String lookGuid) {
        final LookInfo info = LookInfoDao.queryByGuid(DatabaseAccess.getReadableDatabase2(), lookGuid);
        if (info == null) {
            return null;
        }
        return new MakeupData.MakeupLook(info.getGuid(), info.getThumbImage(), info.getPreviewImage(), info.getVersion(),
                new LocalizedString(info.getName()), new LocalizedString(info.getDescription()),
                toSourceType(info.getSource()), false);
    }

    private static MakeupData.SourceType toSourceType(String source) {
        for (MakeupData.SourceType type : MakeupData.SourceType.values()) {
            if (type.name().equals(source)) {
                return type;
            }
        }
        return MakeupData.SourceType.DEFAULT;
    }

    /**
     * The stored pattern as the engine reads it, or null when it isn't stored.
     */
    public static MakeupData.Pattern2 getPattern(String patternGuid) {
        final PatternTemplate pattern = getPatternTemplate(patternGuid);
        if (pattern == null) {
            return null;
        }
        final PatternTemplate.ExtraData extra = pattern.getExtraData();
        return new MakeupData.Pattern2(pattern.getGuid(), 1.0f, TemplateHelper.nameToFeature(nullToEmpty(pattern.getCategory())),
                toSourceType(pattern.getSource()), false, nullToEmpty(pattern.getDefaultColorGuid()), nullToEmpty(pattern.getSkuGuid()),
                new MakeupData.LipstickStyle(MakeupData.LipstickType.fromLabel(extra.lipstickType)),
                new LocalizedString(pattern.getName()), MakeupData.EyebrowMode.fromLabel(extra.eyebrowMode), "",
                MakeupData.DimensionType.fromLabel(extra.type), MakeupData.Flag.NO, false, MakeupData.ColorSlot.NONE,
                MakeupData.ToggleFlag.NO, MakeupData.HairColorMode.fromLabel(extra.wigColoringMode),
                MakeupData.EyebrowMode.fromLabel(extra.eyebrowMode3d), -1, -1, -1, MakeupData.ColorStyle.NONE, -1f, -1f);
    }

    public static MakeupData.Pattern2 findPattern(String patternGuid) {
        return getPattern(patternGuid);
    }

    /**
     * The stored pattern row, or null.
     */
    public static PatternTemplate getPatternTemplate(String patternGuid) {
        if (TextUtils.isEmpty(patternGuid)) {
            return null;
        }
        return PatternInfoDao.getById(DatabaseAccess.getReadableDatabase2(), patternGuid);
    }

    /**
     * The guids of the stored patterns of a feature from the source.
     */
    public static List<String> getPatternIds(BeautyFeature feature, MakeupData.SourceType sourceType) {
        return new ArrayList<>(PatternInfoDao.getIdsByType(DatabaseAccess.getReadableDatabase2(),
                TemplateHelper.featureToName(feature), sourceType.name(), false));
    }

    /**
     * The masks of the pattern in mask order; empty when it has none.
     */
    public static List<MakeupData.FaceMask> getFaceMasks(String patternGuid) {
        final List<MakeupData.FaceMask> masks = new ArrayList<>();
        if (TextUtils.isEmpty(patternGuid)) {
            return masks;
        }
        for (MaskInfo mask : MaskInfoDao.getByPatternId(DatabaseAccess.getReadableDatabase2(), patternGuid)) {
            masks.add(toFaceMask(mask));
        }
        return masks;
    }

    public static List<MakeupData.FaceMask> getPatternMasks(String patternGuid) {
        return getFaceMasks(patternGuid);
    }

    public static List<MakeupData.FaceMask> findFaceMasks(String patternGuid) {
        return getFaceMasks(patternGuid);
    }

    public static List<MakeupData.FaceMask> getPatternParams(String patternGuid) {
        return getFaceMasks(patternGuid);
    }

    /**
     * A mask row as the engine reads it: the files, and the anchors of its extra data ("x,y"
     * points; a missing point is (-1, -1)).
     */
    static MakeupData.FaceMask toFaceMask(MaskInfo mask) {
        final org.json.JSONObject extra = mask.getExtraJson();
        return new MakeupData.FaceMask(mask.getPatternId(), first(mask.getMaskPaths()),
                first(StringListJson.toStringList(extra.optJSONArray("shapesrc"))), first(mask.getImageSrc()),
                first(mask.getSecondSrc()), MakeupData.FaceMask.parsePosition(extra.optString("position")),
                point(extra, "eyeleft"), point(extra, "eyetop"), point(extra, "eyeright"), point(extra, "eyebottom"),
                MakeupData.FaceMask.parseEyeShadowSide(extra.optString("eyeshadowside")),
                point(extra, "browhead"), point(extra, "browtop"), point(extra, "browtail"),
                point(extra, "basicbrowhead"), point(extra, "basicbrowtop"), point(extra, "basicbrowtail"),
                point(extra, "basiceyehead"), point(extra, "basiceyetop"), point(extra, "basiceyetail"),
                point(extra, "modelanchorleft"), point(extra, "modelanchorright"), point(extra, "modelanchorlefttop"),
                point(extra, "modelanchorleftbottom"), point(extra, "modelanchorrighttop"), point(extra, "modelanchorrightbottom"),
                extra.optString("eyewearwidth"), TemplateHelper.parseIntOrMinusOne(mask.getOrder()),
                first(mask.getTextureSrc()), nullToEmpty(mask.getColorSetGuid()),
                point(extra, "modelanchorlefteye"), point(extra, "modelanchorrighteye"),
                point(extra, "modelanchorleftface"), point(extra, "modelanchorrightface"), "",
                first(mask.getObbPaths()), first(mask.getOccluderPaths()), mask.getHairWarpingStrength(), "",
                InitHelper.INVALID_POINT, InitHelper.INVALID_POINT, InitHelper.INVALID_POINT,
                TemplateHelper.parseIntOr(extra.optString("browpositionx"), 999),
                TemplateHelper.parseIntOr(extra.optString("browpositiony"), 999),
                TemplateHelper.parseIntOr(extra.optString("browthickness"), 999),
                TemplateHelper.parseIntOr(extra.optString("browcurvature"), 999),
                TemplateHelper.parseIntOr(extra.optString("browdefinition"), 999),
                TemplateHelper.parseIntOr(extra.optString("oversizedratio"), 999),
                point(extra, "upperhead3d"), point(extra, "uppermiddle3d"), point(extra, "uppertail3d"),
                point(extra, "lowerhead3d"), point(extra, "lowermiddle3d"), point(extra, "lowertail3d"),
                extra.optString("feathersrc3d"), parseBoolean(extra.optString("browgoldenratio")),
                parseBoolean(extra.optString("browmatchthickness")),
                TemplateHelper.parseIntOr(extra.optString("browheadlocation"), -1000),
                TemplateHelper.parseIntOr(extra.optString("browtaillocation"), -1000));
    }

    private static String first(List<String> list) {
        return list.isEmpty() ? "" : list.get(0);
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * "x,y" gives the point; anything else gives (-1, -1).
     */
    private static android.graphics.Point point(org.json.JSONObject extra, String key) {
        final String[] parts = extra.optString(key).split(",");
        if (parts.length == 2) {
            try {
                return new android.graphics.Point(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
            } catch (NumberFormatException e) {
                Logger.warn("TemplateBundle", "bad point " + key + "=" + extra.optString(key));
            }
        }
        return new android.graphics.Point(InitHelper.INVALID_POINT);
    }

    /**
     * The tattoo masks of the pattern as the stylist lays them: each mask's image on the quad of
     * its eye points, with its side, blend mode and intensity (100 when unset).
     */
    public static List<TemplateResolver.PatternConfig> getPatternConfigs(String patternGuid) {
        final List<TemplateResolver.PatternConfig> configs = new ArrayList<>();
        if (TextUtils.isEmpty(patternGuid)) {
            return configs;
        }
        for (TattooLayerRecord record : TattooLayerDao.getByPatternId(DatabaseAccess.getReadableDatabase2(), patternGuid)) {
            org.json.JSONObject extra;
            try {
                extra = new org.json.JSONObject(TextUtils.isEmpty(record.getExtraData()) ? "{}" : record.getExtraData());
            } catch (org.json.JSONException e) {
                extra = new org.json.JSONObject();
            }
            final TemplateResolver.PatternConfig.EdgeMode edge = TemplateResolver.PatternConfig.parseEdge(extra.optString("side"));
            configs.add(new TemplateResolver.PatternConfig(first(record.getThumbnails()), record.getOrder(),
                    TemplateResolver.PatternConfig.parseSide(extra.optString("position")),
                    point(extra, "eyeleft"), point(extra, "eyeright"), point(extra, "eyetop"), point(extra, "eyebottom"),
                    edge, point(extra, "browhead"), point(extra, "browtail"), point(extra, "browtop"),
                    TemplateHelper.parseIntOrMinusOne(record.getOrder()), edge,
                    TemplateResolver.PatternConfig.parseBlendMode(extra.optString("blend_mode")),
                    TemplateHelper.parseIntOr(extra.optString("intensity"), 100)));
        }
        return configs;
    }

    /**
     * The edge style a palette is drawn with (its style guid, inner ratio and feather strength),
     * or StyleInfo.EMPTY when it has none.
     */
    public static MakeupData.StyleInfo getStyleInfo(String paletteGuid) {
        android.database.Cursor c = null;
        try {
            c = DatabaseAccess.getReadableDatabase2().query("PaletteStyleInfo", new String[]{"style_guid", "inner_ratio", "feather_strength"},
                    "palette_guid=?", new String[]{nullToEmpty(paletteGuid)}, null, null, null, "1");
            if (!SqliteUtils.isValidCursor(c)) {
                return MakeupData.StyleInfo.EMPTY;
            }
            return new MakeupData.StyleInfo(c.getString(0), TemplateHelper.parseIntOr(c.getString(1), 50), TemplateHelper.parseIntOr(c.getString(2), 50));
        } catch (Throwable e) {
            Logger.error("TemplateBundle", "getStyleInfo " + paletteGuid, e);
            return MakeupData.StyleInfo.EMPTY;
        } finally {
            app.io.IoUtils.closeQuietly(c);
        }
    }

    /**
     * An edge style by its guid (its inner ratio and feather strength), or StyleInfo.EMPTY.
     */
    public static MakeupData.StyleInfo getCustomStyleInfo(String styleGuid) {
        android.database.Cursor c = null;
        try {
            c = DatabaseAccess.getReadableDatabase2().query("StyleInfo", new String[]{"GUID", "Ext1", "Ext2"},
                    "GUID=?", new String[]{nullToEmpty(styleGuid)}, null, null, null, "1");
            if (!SqliteUtils.isValidCursor(c)) {
                return MakeupData.StyleInfo.EMPTY;
            }
            return new MakeupData.StyleInfo(c.getString(0), TemplateHelper.parseIntOr(c.getString(1), 50), TemplateHelper.parseIntOr(c.getString(2), 50));
        } catch (Throwable e) {
            Logger.error("TemplateBundle", "getCustomStyleInfo " + styleGuid, e);
            return MakeupData.StyleInfo.EMPTY;
        } finally {
            app.io.IoUtils.closeQuietly(c);
        }
    }

    /**
     * The first mask image of the pattern (its path and size), or null when it has none.
     */
    public static MakeupData.ImageInfo getPatternImageInfo(String patternGuid) {
        final List<MakeupData.FaceMask> masks = getFaceMasks(patternGuid);
        return masks.isEmpty() ? null : imageInfo(masks.get(0).getImagePath());
    }

    /**
     * The image of a mask, given as its file or as the guid of its pattern; null when there is
     * none.
     */
    public static MakeupData.ImageInfo getMaskImageInfo(String maskId) {
        return fileExists(maskId) ? imageInfo(maskId) : getPatternImageInfo(maskId);
    }

    private static MakeupData.ImageInfo imageInfo(String path) {
        if (!fileExists(path)) {
            return null;
        }
        final android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        return new MakeupData.ImageInfo(path, Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    /**
     * The stored palette, without its colors (loadPaletteColors reads them), or null.
     */
    public static MakeupData.Palette getPalette(String paletteGuid) {
        if (TextUtils.isEmpty(paletteGuid)) {
            return null;
        }
        final TemplateLook palette = PaletteInfoDao.getById(DatabaseAccess.getReadableDatabase2(), paletteGuid);
        if (palette == null) {
            return null;
        }
        return new MakeupData.Palette(palette.getGuid(), palette.getColorLayerGuid(), palette.getColorCount(),
                new LocalizedString(palette.getName()), palette.getName(), "", toSourceType(palette.getSource()), 1.0f, false,
                nullToEmpty(palette.getSkuGuid()), palette.getThumbnail(), TemplateHelper.nameToFeature(nullToEmpty(palette.getCategory())));
    }

    public static MakeupData.Palette findPaletteByGuid(String paletteGuid) {
        return getPalette(paletteGuid);
    }

    public static MakeupData.Palette loadTemplate(String paletteGuid) {
        return getPalette(paletteGuid);
    }

    /**
     * The colors of a color set in their stored order, with their intensities and style
     * attributes.
     */
    public static List<MakeupData.ColorValue> loadPaletteColors(String colorSetGuid) {
        final List<MakeupData.ColorValue> colors = new ArrayList<>();
        for (ItemUtils item : ItemDao.getByPaletteId(DatabaseAccess.getReadableDatabase2(), colorSetGuid)) {
            colors.add(toColorValue(item));
        }
        return colors;
    }

    /**
     * A stored color: RRGGBB made opaque, its intensity (-1 when unset) and the attributes its
     * JSON carries.
     */
    static MakeupData.ColorValue toColorValue(ItemUtils item) {
        int argb;
        try {
            argb = 0xFF000000 | (int) Long.parseLong(normalizeColor(item.getColor()), 16);
        } catch (NumberFormatException e) {
            Logger.warn("TemplateBundle", "bad color " + item);
            argb = 0xFF000000;
        }
        org.json.JSONObject attributes;
        try {
            attributes = new org.json.JSONObject(TextUtils.isEmpty(item.getAttributes()) ? "{}" : item.getAttributes());
        } catch (org.json.JSONException e) {
            attributes = new org.json.JSONObject();
        }
        final String engineColor = attributes.optString("engine_color");
        return new MakeupData.ColorValue(argb, TemplateHelper.parseIntOrMinusOne(item.getIntensity()), "", -1, -1,
                parseBoolean(attributes.optString("is_shimmer")), TemplateHelper.parseIntOrMinusOne(attributes.optString("level_default")),
                TextUtils.isEmpty(engineColor) ? null : MakeupData.ColorValue.ColorAttributes.parseEngineColorArray(engineColor),
                TemplateHelper.parseIntOrMinusOne(attributes.optString("shine_intensity")), attributes.optString("hair_dye_mode"),
                -1000, TemplateHelper.parseIntOrMinusOne(attributes.optString("glow_intensity")),
                TemplateHelper.parseIntOr(attributes.optString("coverage_intensity"), -1000));
    }

    /**
     * Where a template is read from: the folder (ending with a separator), the template file's
     * name in it, and where the template came from.
     */
    public static final class ParseInput {
        public final String path;
        public final String suffix;
        public final MakeupData.SourceType sourceType;

        public ParseInput(String path, String suffix, MakeupData.SourceType sourceType) {
            this.path = path;
            this.suffix = suffix;
            this.sourceType = sourceType;
        }
    }

    /**
     * What a parse produces: the rows, and the error that stopped it, if any.
     */
    public static final class ParseContext {
        public final TemplateResult result = new TemplateResult();
        public volatile Throwable error;
    }

    /**
     * A parsed template: its rows and the error that stopped the parse (null when it succeeded).
     */
    public static class Template {
        private final TemplateResult result;
        private final Throwable error;

        public Template(TemplateResult result, Throwable error) {
            this.result = result;
            this.error = error;
        }

        public TemplateResult getResult() {
            return result;
        }

        public Throwable getError() {
            return error;
        }

        public Throwable getThrowable() {
            return error;
        }

        public List<LookInfo> getLooks() {
            return result.lookInfos;
        }

        public List<LookInfo> getLookInfos() {
            return result.lookInfos;
        }

        public List<PatternTemplate> getPatterns() {
            return result.patterns;
        }

        /**
         * The guids of the SKUs whose palettes and patterns the template names.
         */
        public Set<String> getSkuGuids() {
            return result.skuGuids;
        }
    }

    /**
     * A resource a template names but doesn't bring (ResourceEntry), fetched by its guid.
     */
    public interface Item {
        String getGuid();
    }

    /**
     * A parsed SKU template.
     */
    public static final class ProcessResult extends Template {
        public ProcessResult(TemplateResult result, Throwable error) {
            super(result, error);
        }
    }
}
