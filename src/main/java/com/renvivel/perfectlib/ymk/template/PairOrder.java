/*
 * Reads one makeup template XML and fills the shared TemplateResult with palettes, color items,
 * patterns, masks, edge styles, textures, look presets, layers and translation records. parse() is
 * the entry point: it walks each known category section, dispatching children to the pattern,
 * color, palette, style and texture parsers, then parses presets, then resolves references, then
 * reads translations. That order matters because preset parsing and reference resolution look up
 * palettes, patterns and textures that earlier steps have already added to the result. The
 * database handle only answers whether a palette GUID is already visible, which decides whether
 * palettes and colors are added again. Any exception stops parsing and is stored in the context.
 */
package com.renvivel.perfectlib.ymk.template;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import app.core.DatabaseAccess;
import app.core.SdkApplication;
import app.palette.dao.EdgeParams;
import app.palette.dao.PaletteInfoDao;
import app.palette.dao.TextureInfo;
import app.db.SettingRecord;
import edge.EdgeEntry;
import app.io.IoUtils;
import items.ItemDao;
import app.prefs.Logger;
import app.lookinfo.LookEntry;
import app.lookinfo.LookInfo;
import makeup.pattern.MakeupData.ColorValue.ColorAttributes;
import makeup.pattern.MakeupData.SourceType;
import palette.PatternPaletteInfo;
import app.endpoints.DownloadPaths;
import tattoo.TattooLayerRecord;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import com.renvivel.perfectlib.ymk.template.TemplateResolver.DeprecatedJsonHolderA;
import com.renvivel.perfectlib.ymk.template.TemplateResolver.DeprecatedJsonHolderB;
import com.renvivel.perfectlib.ymk.template.TemplateParser.TemplateResult;
import com.renvivel.perfectlib.ymk.template.InitHelper.Language;
import com.renvivel.perfectlib.ymk.template.InitHelper.TextureDirection;

/**
 * Each instance parses the single template file named by the input given at construction, writing
 * into the result held by the given context; nothing is read until parse() is called.
 */
public class PairOrder
{
    /**
     * Supplies the result object and receives any exception thrown during parse().
     */
    private final TemplateBundle.ParseContext context;
    /**
     * The same object as context.result, so the lookup helpers that scan context.result see every
     * record written through this field earlier in the same parse.
     */
    private final TemplateResult result;
    /**
     * Directory prefix that toFullPath, parseTextures and the pattern thumbnail prepend to
     * relative paths found in the XML.
     */
    private final String root;
    private final String filePath;
    /**
     * Its name is stored on almost every record; DOWNLOAD also sets the copy-to-user-data flag,
     * and SKU forces palettes and colors that are already visible to be loaded again.
     */
    private final SourceType sourceType;
    /**
     * Used only by isVisible; lookupEngineColor opens its own readable database instead.
     */
    private final SQLiteDatabase database;

    /**
     * Only stores its arguments; the result field is taken from the context, so the context must
     * already hold its result object.
     */
    PairOrder(final SQLiteDatabase database, final TemplateBundle.ParseInput input, final TemplateBundle.ParseContext context)
    {
        this.database = database;
        this.context = context;
        result = context.result;
        this.root = input.path;
        this.filePath = root + input.suffix;
        this.sourceType = input.sourceType;
    }

    /**
     * For each palette element it records the SKU GUID, then, unless the palette is already
     * visible and the source is not SKU, builds its color items under a fresh color layer GUID,
     * its edge styles, textures and pattern links, and finally a TemplateLook.
     * getElementsByTagName searches all descendants, so for container tags only the first match
     * (item 0) is read.
     */
    private void parsePalettes(final String category, final Element section, final float version)
    {
        final NodeList paletteList = section.getElementsByTagName("palette");

        // Declared outside the loop and reassigned for every palette element.
        boolean skuExist;
        boolean fileNeedCopyToUserData;
        for (int i = 0; i < paletteList.getLength(); i++)
        {
            final Element elePalette = (Element) paletteList.item(i);
            final String skuGuid = elePalette.getAttribute("sku_guid");
            if (!TextUtils.isEmpty(skuGuid))
            {
                // The SKU GUID is collected even when the palette is skipped below as already
                // visible.
                result.skuGuids.add(skuGuid);
            }

            final NodeList nameList = elePalette.getElementsByTagName("name");
            final NodeList colorsList = elePalette.getElementsByTagName("colors");
            final NodeList colorIsShimmerList = elePalette.getElementsByTagName("color_is_shimmers");
            final NodeList shimmerIntensityList = elePalette.getElementsByTagName("shimmer_intensity");
            final NodeList patternList = elePalette.getElementsByTagName("patterns");
            final NodeList supportedPatternsList = elePalette.getElementsByTagName("supported_patterns");
            final NodeList stylesList = elePalette.getElementsByTagName("styles");
            final NodeList texturesList = elePalette.getElementsByTagName("textures");

            final String guid = elePalette.getAttribute("guid");

            // isVisible returns false for an empty GUID without querying, so a palette with no
            // guid attribute is always parsed.
            skuExist = isVisible(guid);

            // a palette already visible on the device is only loaded again for SKU templates
            if (!skuExist || sourceType == SourceType.SKU)
            {
                // Only downloaded templates mark their palette files for copying into user data.
                fileNeedCopyToUserData = sourceType == SourceType.DOWNLOAD;

                // One fresh GUID is shared by every color item of this palette and stored on its
                // TemplateLook; collectItemsFor later finds the colors again by this value.
                final String colorLayerGUID = TemplateBundle.newGuid();
                List<String> engineColors = null;
                final NodeList engineColorsList = elePalette.getElementsByTagName("engine_colors");
                // Engine colors are matched to color elements by position; when the element is
                // absent the list stays null and every color gets a null engine color.
                if (engineColorsList.getLength() > 0)
                {
                    engineColors = new ArrayList<String>();
                    Element engineColor = (Element) engineColorsList.item(0);
                    final NodeList engineColorList = engineColor.getElementsByTagName("engine_color");
                    for (int index = 0; index < engineColorList.getLength(); index++)
                    {
                        final Node nodeGuid = engineColorList.item(index);
                        engineColors.add(nodeGuid.getTextContent().trim());
                        Logger.debug("TemplateParser", "engine color string=" + nodeGuid.getTextContent().trim());
                    }
                }

                int colorCount = 0;
                if (colorsList.getLength() > 0)
                {
                    final Element eleColors = (Element) colorsList.item(0);
                    final NodeList colorsDB = eleColors.getElementsByTagName("color");
                    final NodeList levelColorsDB = eleColors.getElementsByTagName("level_color");

                    // The palette color count is the larger of the two lists, not their sum; for
                    // example 3 color elements and 0 level_color elements give 3.
                    colorCount = Math.max(colorsDB.getLength(), levelColorsDB.getLength());

                    String colorIntensitiesString = elePalette.getAttribute("color_intensities");
                    // An empty attribute maps to an empty array because splitting an empty string
                    // yields one empty element, which would fail Float.parseFloat; with "50,80"
                    // color 0 gets 50, color 1 gets 80 and color 2 gets -1.
                    final String[] colorIntensities = (colorIntensitiesString.isEmpty()) ? (new String[0]) : colorIntensitiesString.split(",") ;

                    String shineIntensitiesString = elePalette.getAttribute("shine_intensities");
                    final String[] shineIntensities;
                    if (shineIntensitiesString.isEmpty())
                        shineIntensities = new String[0];
                    else
                        shineIntensities =  shineIntensitiesString.split(",");

                    final String hairDyeMode = elePalette.getAttribute("hair_dye_mode");

                    final NodeList colorIsShimmers;
                    if (colorIsShimmerList.getLength() > 0)
                    {
                        Element colorElement = (Element) colorIsShimmerList.item(0);
                        colorIsShimmers = colorElement.getElementsByTagName("color_is_shimmer");
                        // A mismatch between shimmer flags and colors is only logged; parsing
                        // continues with whatever flags exist.
                        if (colorIsShimmers != null)
                        {
                            int isShimmerCount = colorIsShimmers.getLength();
                            if (isShimmerCount != 0 && colorCount != isShimmerCount)
                                Logger.warn("TemplateParser", "parse() warning. colorCount(" + colorCount + ") != isShimmerCount(" + isShimmerCount + ") (paletteGuid=" + guid + ")");
                        }
                    }
                    else
                        colorIsShimmers = null;

                    for (int index = 0; index < colorsDB.getLength(); index++)
                    {
                        boolean isShimmer = TemplateBundle.isTrueAt(colorIsShimmers, index);

                        // Reads the shimmer_intensity element at the same position among all
                        // shimmer_intensity descendants of this palette; -1 when there is none.
                        int shimmerIntensity = readShimmerIntensity(shimmerIntensityList, index);

                        final Node eleColor = colorsDB.item(index);
                        // Intensity and shine are truncated from float text, so "50.7" becomes 50,
                        // and both fall back to -1 when their comma list is shorter than the color
                        // list.
                        final ItemUtils itemUtils = createColorItem(colorLayerGUID, eleColor, index < colorIntensities.length ? (int) Float.parseFloat(colorIntensities[index]) : -1, isShimmer, shimmerIntensity, index < shineIntensities.length ? (int) Float.parseFloat(shineIntensities[index]) : -1, category, engineColors != null && engineColors.size() > index ? engineColors.get(index) : null, hairDyeMode, sourceType.name()) ;
                        result.paletteColors.add(itemUtils);
                    }

                    // Level colors are appended after the plain colors, so in paletteColors a
                    // palette's plain colors come first; lookupEngineColor picks items by position
                    // in this order.
                    for (int index = 0; index < levelColorsDB.getLength(); index++)
                    {
                        final Node colorDB = levelColorsDB.item(index);
                        final Element eleLevelColor = (Element) colorDB;
                        final int intensity = TemplateHelper.parseIntOrMinusOne(eleLevelColor.getAttribute("intensity"));
                        final ItemUtils itemUtils = createLevelColor(colorLayerGUID, intensity, colorDB, category);
                        result.paletteColors.add(itemUtils);
                    }
                }

                if (stylesList.getLength() > 0)
                {
                    final Element eleStyles = (Element) stylesList.item(0); //palette.styles
                    final NodeList eleStyleGUIDList = eleStyles.getElementsByTagName("style_guid");

                    for (int index = 0; index < eleStyleGUIDList.getLength(); index++)
                    {
                        final Node node = eleStyleGUIDList.item(index); //palette.styles.style_guid
                        final NamedNodeMap attributes = node.getAttributes();
                        // Both attributes must be present: getNamedItem returns null for a missing
                        // one, and the resulting exception ends the whole parse through the catch
                        // in parse().
                        final String innerRatioStr = attributes.getNamedItem("inner_ratio").getNodeValue();
                        final String featherStrengthStr = attributes.getNamedItem("feather_strength").getNodeValue();
                        final int innerRatio = (int) Float.parseFloat(innerRatioStr);
                        final int featherStrength = (int) Float.parseFloat(featherStrengthStr);
                        // The outer radius is always 100 for palette styles.
                        final int outerRadius = (int) Float.parseFloat("100");
                        final String style_guid = node.getTextContent().trim();
                        final EdgeParams pe = new EdgeParams(guid, style_guid, innerRatio, featherStrength, outerRadius);
                        result.paletteStyles.add(pe);
                    }
                }

                if (texturesList.getLength() > 0)
                {
                    final Element eleTextures = (Element) texturesList.item(0); //palette.textures
                    final NodeList eleTextureList = eleTextures.getElementsByTagName("texture");
                    for (int i2 = 0; i2 < eleTextureList.getLength(); i2++)
                    {
                        final Element eleStyle = (Element) eleTextureList.item(i2); //palette.textures.texture
                        // The texture GUID is taken from the text content without trimming, unlike
                        // the other GUID reads in this method.
                        final String texture_guid = eleStyle.getTextContent();
                        // These palette-to-texture links are later read by resolveReferences,
                        // which registers a resource for each texture not parsed as a texture
                        // record.
                        final TextureInfo ti = new TextureInfo(guid, texture_guid, "");
                        result.paletteTextures.add(ti);
                    }
                }
                // Creating the list before reading patterns guarantees the get(guid) calls below
                // never return null; a palette GUID seen again replaces its earlier list.
                result.patternPalettesByPalette.put(guid, new ArrayList<PatternPaletteInfo>());
                if (patternList.getLength() > 0)
                {
                    final Element elePatterns = (Element) patternList.item(0);
                    final NodeList patternGuidNodeList = elePatterns.getElementsByTagName("pattern_guid");
                    for (int index = 0; index < patternGuidNodeList.getLength(); index++)
                    {
                        final Element elePattern = (Element)patternGuidNodeList.item(index);
                        final String patternGUID = elePattern.getTextContent().trim();
                        // Pattern references with blank text are skipped.
                        if (!TextUtils.isEmpty(patternGUID))
                        {
                            final String colorIntensities = elePattern.getAttribute("color_intensities");
                            final String hiddenIntensity = elePattern.getAttribute("hidden_intensity");

                            // Every look parameter is passed as the raw attribute string;
                            // getAttribute yields an empty string for a missing attribute.
                            final PatternPaletteInfo.LookParams.Builder builder = (new PatternPaletteInfo.LookParams.Builder())
                                    .gloss(elePattern.getAttribute("gloss"))
                                    .shimmerColor(elePattern.getAttribute("shimmer_color"))
                                    .shimmerIntensity(elePattern.getAttribute("shimmer_intensity"))
                                    .shimmerDensity(elePattern.getAttribute("shimmer_density"))
                                    .shimmerGranularity(elePattern.getAttribute("shimmer_granularity"))
                                    .browCurvature(elePattern.getAttribute("browcurvature"))
                                    .browThickness(elePattern.getAttribute("browthickness"))
                                    .browPositionX(elePattern.getAttribute("browpositionx"))
                                    .browPositionY(elePattern.getAttribute("browpositiony"))
                                    .browDefinition(elePattern.getAttribute("browdefinition"))
                                    .oversizedRatio(elePattern.getAttribute("oversizedratio"))
                                    .browHeadLocation(elePattern.getAttribute("browheadlocation"))
                                    .browTailLocation(elePattern.getAttribute("browtaillocation"));

                            result.patternPalettesByPalette.get(guid).add(new PatternPaletteInfo(patternGUID, guid, sourceType.name(), colorCount, colorIntensities, "", hiddenIntensity, builder.build()));
                        }
                    }
                }

                // Each supported pattern joins its color references into comma-and-space lists,
                // one per attribute; two references with palette_color_index 0 and 2 give "0, 2".
                if (supportedPatternsList.getLength() > 0)
                {
                    Element elePatterns = (Element) supportedPatternsList.item(0);
                    NodeList patterns = elePatterns.getElementsByTagName("pattern");
                    for (int i2 = 0; i2 < patterns.getLength(); i2++)
                    {
                        Element ePattern = (Element) patterns.item(i2);
                        NodeList elePaletteList = ePattern.getElementsByTagName("color_references");
                        // Each supported pattern must contain a color_references element; without
                        // one item(0) is null and the resulting exception ends the parse.
                        NodeList elePalettes = ((Element) elePaletteList.item(0)).getElementsByTagName("color_reference");

                        String concatenatedColoringSection = "";
                        String concatenatedPaletteNum = "";
                        String concatenatedShineIntensity = "";
                        String concatenatedColorIntensity = "";
                        String concatenatedOmbreRange = "";
                        String concatenatedOmbreLineOffset = "";

                        final String patternGUID = ePattern.getAttribute("pattern_guid");
                        final String thickness = ePattern.getAttribute("thickness");
                        final String smoothness = ePattern.getAttribute("smoothness");

                        if (!TextUtils.isEmpty(patternGUID))
                        {
                            for (int i3 = 0; i3 < elePalettes.getLength(); i3++)
                            {
                                Element colorReference = (Element) elePalettes.item(i3);
                                // The separator is added only once the accumulated string is
                                // non-empty, so a leading empty attribute leaves no slot: values
                                // "" then "5" join to "5", not ", 5".
                                concatenatedPaletteNum += ((TextUtils.isEmpty(concatenatedPaletteNum)) ? "" : ", ") + colorReference.getAttribute("palette_color_index");
                                concatenatedColorIntensity += ((TextUtils.isEmpty(concatenatedColorIntensity)) ? "" : ", ") + colorReference.getAttribute("color_intensity");
                                concatenatedShineIntensity += ((TextUtils.isEmpty(concatenatedShineIntensity)) ? "" : ", ") + colorReference.getAttribute("shine_intensity");
                                concatenatedOmbreRange += ((TextUtils.isEmpty(concatenatedOmbreRange)) ? "" : ", ") + colorReference.getAttribute("ombre_range");
                                concatenatedOmbreLineOffset += ((TextUtils.isEmpty(concatenatedOmbreLineOffset)) ? "" : ", ") + colorReference.getAttribute("ombre_line_offset");
                                concatenatedColoringSection += ((TextUtils.isEmpty(concatenatedColoringSection)) ? "" : ", ") + colorReference.getAttribute("coloring_section");
                            }

                            final PatternPaletteInfo.LookParams.Builder builder = (new PatternPaletteInfo.LookParams.Builder())
                                    .thickness(thickness)
                                    .smoothness(smoothness)
                                    .shineIntensity(concatenatedShineIntensity)
                                    .ombreRange(concatenatedOmbreRange)
                                    .ombreLineOffset(concatenatedOmbreLineOffset)
                                    .coloringSection(concatenatedColoringSection);

                            // This constructor form also carries the joined palette color index
                            // list, which the pattern_guid branch above does not supply.
                            result.patternPalettesByPalette.get(guid).add(new PatternPaletteInfo(patternGUID, guid, concatenatedPaletteNum, sourceType.name(), colorCount, concatenatedColorIntensity, "", "", builder.build()));
                        }
                    }
                }

                // The palette record is built last so it can carry the final color count; its name
                // JSON comes from the first name element and the thumbnail path is empty when the
                // attribute is.
                final TemplateLook look = new TemplateLook(guid, colorLayerGUID, colorCount, extractLookNameJson(nameList).toString(), toFullPath(elePalette.getAttribute("thumbnail")), sourceType.name(), version, fileNeedCopyToUserData, skuGuid, category, elePalette.getAttribute("color_number"), elePalette.getAttribute("subtype"));
                result.palettes.add(look);
            }
        }
    }

    /**
     * Returns the palette colors that belong to the given color layer.
     */
    private List<ItemUtils> collectItemsFor(String paletteId)
    {
        // Scans the colors in insertion order, so the returned list keeps the order in which
        // parsePalettes added them.
        List<ItemUtils> matches = new ArrayList<ItemUtils>();
        for (ItemUtils item: context.result.paletteColors)
        {
            if (item.getLayerGuid().equals(paletteId))
            {
                matches.add(item);
            }
        }

        return matches;
    }

    /**
     * Registers a resource for the GUID unless a texture record with that GUID was already parsed;
     * empty GUIDs are ignored and the second argument is forwarded to addResource as its category.
     */
    private void addRecordIfMissing(final String guid, final String filePath)
    {
        if (!TextUtils.isEmpty(guid))
        {
            if (!hasRecord(guid))
            {
                addResource(guid, filePath);
            }
        }
    }

    /**
     * True only for palettes already added to the result during this parse; the database is not
     * consulted.
     */
    private boolean hasLook(String guid)
    {
        return findLook(guid) != null;
    }

    /**
     * Linear scan returning the first pattern with the GUID; only patterns that passed the
     * validity check in parsePattern are in this list.
     */
    private PatternTemplate findPattern(String guid)
    {
        for (PatternTemplate resource: context.result.patterns)
        {
            if (resource.getGuid().equals(guid))
            {
                return resource;
            }
        }

        return null;
    }

    /**
     * True when a texture record with this GUID was parsed from this template.
     */
    private boolean hasRecord(String guid)
    {
        return findRecord(guid) != null;
    }

    private boolean hasPattern(String guid)
    {
        return findPattern(guid) != null ;
    }

    /**
     * Prefixes the template root; for example "thumb/a.png" with root "/data/tpl/" gives
     * "/data/tpl/thumb/a.png", while an empty or null path gives "" rather than the bare root.
     */
    private String toFullPath(final String relativePath)
    {
        return !TextUtils.isEmpty(relativePath) ? (root + relativePath) : "";
    }

    /**
     * Returns -1 when the list is null, the index is past its end, or the text is not a number
     * (the exception is logged, not thrown); text "35.9" yields 35 because the float is truncated.
     */
    private static int readShimmerIntensity(NodeList shimmerIntensityList, int colorIndex)
    {
        int shimmerIntensity = -1;
        try
        {
            if (shimmerIntensityList != null && colorIndex <= shimmerIntensityList.getLength() -1)
            {
                shimmerIntensity = (int)Float.parseFloat(shimmerIntensityList.item(colorIndex).getTextContent().trim());
            }
        }
        catch (Throwable e)
        {
            Logger.error("TemplateParser", "getShimmerIntensity() fail. exception=" + e.getMessage(), e);
        }
        return shimmerIntensity;
    }

    /**
     * Expects 12 characters: the first two are hex level, the next two hex richness, characters
     * 4-5 are not read and the last six are the color, upper-cased. For "3C1E00FFAA00" level is
     * 60, richness 30 and the color "FFAA00". Any other length yields color "000000" with "{}"
     * attributes and no mask GUID; non-hex level or richness text throws out of the method.
     */
    private ItemUtils createLevelColor(String guid, int intensity, Node node, String category)
    {
        final Element eleColor = (Element) node;
        final String colorString = eleColor.getTextContent().trim();
        if (colorString.length() != 12)
        {
            return new ItemUtils(guid, category, "000000", String.valueOf(intensity), sourceType.name(), "{}", "", "");
        }
        final String maskGuid = eleColor.getAttribute("guid");
        final String colorWithoutColorDepth = colorString.substring(6).toUpperCase(Locale.getDefault());
        final String levelText = colorString.substring(0, 2);
        final String richnessText = colorString.substring(2, 4);
        final int level = Integer.parseInt(levelText, 16);
        final int richness = Integer.parseInt(richnessText, 16);
        // Builds the style attributes with level and richness and fixed values for every other
        // field.
        final JSONObject ca = ColorAttributes.buildStyleJson(level, richness, false, 0, "", 0, "", -1000, -1, -1000);
        return new ItemUtils(guid, category, colorWithoutColorDepth, String.valueOf(intensity), sourceType.name(), ca.toString(), maskGuid, "");
    }

    /**
     * Static so it can take the source type as a string; the color text is normalized by
     * TemplateBundle and the shimmer, engine color, shine, hair dye and glow, coverage and
     * smoothing values become one attributes JSON string.
     */
    private static ItemUtils createColorItem(String guid, Node node, int intensity, boolean isShimmer, int shimmerIntensity, int shine, String category, String engineColorString, String hairDyeMode, String sourceType)
    {
        final Element eleColor = (Element) node;
        final String maskGuid = eleColor.getAttribute("guid");
        // The engine color string, possibly null, is normalized by ColorAttributes before it is
        // stored.
        engineColorString = ColorAttributes.parseEngineColor(engineColorString);
        final String glowIntensity = eleColor.getAttribute("glow_intensity");
        final String coverageIntensity = eleColor.getAttribute("coverage_intensity");
        final String skinSmoothIntensity = eleColor.getAttribute("skin_smooth_intensity");
        final JSONObject ca = ColorAttributes.buildJsonObject("", "", String.valueOf(isShimmer), String.valueOf(shimmerIntensity), engineColorString, String.valueOf(shine), hairDyeMode, glowIntensity, coverageIntensity, skinSmoothIntensity);
        return new ItemUtils(guid, category, TemplateBundle.normalizeColor(eleColor.getTextContent().trim()), String.valueOf(intensity), sourceType, ca.toString(), maskGuid, "");
    }

    /**
     * Templates older than version 5.0 have "thumb/" replaced by "thumb_android/" in their
     * thumbnail path; for example version 4.0 turns "thumb/a.png" into "thumb_android/a.png" while
     * 5.0 leaves it unchanged, and null inputs are returned as given.
     */
    private static String adjustThumbPath(final String thumbPath, final Float version)
    {
        if (thumbPath == null || version == null)
        {
            return thumbPath;
        }
        else
        {
            return version >= 5.0F ? thumbPath : thumbPath.replace("thumb/", "thumb_android/");
        }
    }

    /**
     * Returns the stored engine color of one palette color, but only for the "wig" category; any
     * other category, including null, gives "". The palette is looked up first among palettes
     * parsed in this run and then in the database, and the color is picked by position within that
     * palette's items.
     */
    private String lookupEngineColor(final String paletteGuid, final String category, final int colorIndex)
    {
        if (!"wig".equals(category))
        {
            return "";
        }

        // Starts empty so an unknown palette leads to an out-of-range index and an empty attribute
        // string below.
        List<ItemUtils> affectedItems = Collections.emptyList();

        // a palette parsed from this template is looked up first
        final TemplateLook look = findLook(paletteGuid);
        if (look != null)
        {
            affectedItems = collectItemsFor(look.getColorLayerGuid());
        }
        else // otherwise it is loaded from the database
        {
            final TemplateLook lookUD = PaletteInfoDao.getById(DatabaseAccess.getReadableDatabase2(), paletteGuid);
            if (lookUD != null)
            {
                affectedItems = ItemDao.getByPaletteId(DatabaseAccess.getReadableDatabase2(), lookUD.getColorLayerGuid());
            }
        }

        // When the index is past the end no item is used; parsing "" as JSON then throws and the
        // catch returns "", the same result as an item without an engine_color key.
        final ItemUtils itemUtil = (affectedItems.size() > colorIndex) ? affectedItems.get(colorIndex) : null;
        try
        {
            String attr = (itemUtil != null) ? itemUtil.getAttributes() : "";
            return (new JSONObject(attr)).optString("engine_color");
        }
        catch (Throwable t)
        {
            Logger.error("TemplateParser", t.getMessage(), t);
            return "";
        }
    }

    /**
     * Collects the engine_color texts in document order, or returns null when no engine_colors
     * element exists anywhere under the given element.
     */
    private static List<String> readEngineColors(final Element eleStyle)
    {
        List<String> engineColors = null;
        final NodeList engineColorsList = eleStyle.getElementsByTagName("engine_colors");
        if (engineColorsList.getLength() > 0)
        {
            engineColors = new ArrayList<String>();
            Element engineColor = (Element) engineColorsList.item(0);
            final NodeList engineColorList = engineColor.getElementsByTagName("engine_color");
            for (int index = 0; index < engineColorList.getLength(); index++)
            {
                final Node nodeGuid = engineColorList.item(index);
                engineColors.add(nodeGuid.getTextContent().trim());
            }
        } // else - no engine color definition, return null to indicate no engine color string is defined...
        return engineColors;
    }

    /**
     * The map holds an entry for every Language value, with "" when the node has no child element
     * of that name, so callers can read any language without a null check.
     */
    private static Map<Language, String> readLookFields(final Node eleStyle)
    {
        final Language[] LANGUAGES = Language.values();
        final Map<Language, String> map = new EnumMap<Language, String>(Language.class);
        for (final Language l: LANGUAGES)
        {
            final NodeList languageList = ((Element)eleStyle).getElementsByTagName(l.name());
            if (languageList.getLength() > 0)
            {
                map.put(l, languageList.item(0).getTextContent().trim());
            }
            else
            {
                map.put(l, "");
            }
        }

        return map;
    }

    /**
     * Takes the last pair of each pattern's list and, when every list is non-empty, there are at
     * least two, and all share one palette and pattern GUID, stores a single entry whose palette
     * color index joins the pairs' indexes in ascending mask index order. Otherwise each last pair
     * is stored separately under its pattern GUID. Earlier pairs in each list are not used.
     */
    public static void mergeLastPairs(final TemplateResult result, final List<List<Pair<Integer, PatternPaletteInfo>>> patternMaskIndexedLook)
    {
        boolean mergeable = true;
        List<Pair<Integer, PatternPaletteInfo>> lastPairs = new ArrayList<Pair<Integer, PatternPaletteInfo>>();
        for (List<Pair<Integer, PatternPaletteInfo>> pairs: patternMaskIndexedLook)
        {
            if (pairs.isEmpty())
            {
                // One empty list rules out merging, but the last pairs of the other lists are
                // still collected and stored separately below.
                mergeable = false;
            }
            else
            {
                Pair<Integer, PatternPaletteInfo> lastPair = pairs.get(pairs.size() - 1);
                lastPairs.add(lastPair);
            }
        }

        // decide to merge: more than one pair, all with the same palette and pattern
        if (lastPairs.size() > 1)
        {
            final Iterator<Pair<Integer, PatternPaletteInfo>> iterator = lastPairs.iterator();
            if (mergeable && iterator.hasNext())
            {
                PatternPaletteInfo comparedTo = iterator.next().second;
                while (iterator.hasNext())
                {
                    Pair<Integer, PatternPaletteInfo> nextItem = iterator.next();
                    if (!comparedTo.getPaletteGuid().equals(nextItem.second.getPaletteGuid()) || !comparedTo.getPatternGuid().equals(nextItem.second.getPatternGuid()))
                    {
                        mergeable = false;
                        break;
                    }
                }
            }
        }
        else
        {
            mergeable = false;
        }

        // proceed to merge
        if (mergeable)
        {
            // Sorting by mask index fixes the order of the joined indexes; pairs at mask 2 with
            // index "1" and mask 0 with index "3" give "3, 1".
            Collections.sort(lastPairs, (first, second) -> first.first - second.first);
            StringBuilder stringBuilder = new StringBuilder();

            final Iterator<Pair<Integer, PatternPaletteInfo>> iterator = lastPairs.iterator();
            while (iterator.hasNext())
            {
                final Pair<Integer, PatternPaletteInfo> currPair = iterator.next();
                stringBuilder.append(currPair.second.getPaletteColorIndex());
                stringBuilder.append(", ");
            }
            // Drops the trailing ", "; at least two pairs exist here, so the builder is never
            // shorter than two characters.
            stringBuilder.setLength(stringBuilder.length() - 2);

            // After sorting this is the pair with the lowest mask index; all fields except the
            // joined index come from it.
            PatternPaletteInfo lastPattern = lastPairs.get(0).second;
            PatternPaletteInfo mergedPattern = new PatternPaletteInfo(lastPattern.getPatternGuid(),
                                                                      lastPattern.getPaletteGuid(),
                                                                      stringBuilder.toString(), // merged index string
                                                                      lastPattern.getSourceType(),
                                                                      lastPattern.getColorCount(),
                                                                      lastPattern.getColorIntensity(),
                                                                      lastPattern.getRadius(),
                                                                      lastPattern.getHiddenIntensity(),
                                                                      lastPattern.getLookParams());

            // The per-pattern list is created on first use, so merged entries are appended after
            // any links parsePattern stored for the same pattern.
            List<PatternPaletteInfo> lookList = result.patternPalettesByPattern.get(lastPattern.getPatternGuid());
            if (lookList == null)
            {
                lookList = new ArrayList<PatternPaletteInfo>();
                result.patternPalettesByPattern.put(lastPattern.getPatternGuid(), lookList);
            }

            lookList.add(mergedPattern);
        }
        // need no merge
        else
        {
            for (final Pair<Integer, PatternPaletteInfo> pair: lastPairs)
            {
                List<PatternPaletteInfo> lookList = result.patternPalettesByPattern.get(pair.second.getPatternGuid());
                if (lookList == null)
                {
                    lookList = new ArrayList<PatternPaletteInfo>();
                    result.patternPalettesByPattern.put(pair.second.getPatternGuid(), lookList);
                }

                lookList.add(pair.second);
            }
        }
    }

    /**
     * Records a resource under the GUID with the feature derived from the category name; a second
     * call with the same GUID replaces the first, and empty GUIDs are ignored.
     */
    private void addResource(final String id, final String category)
    {
        if (!TextUtils.isEmpty(id))
        {
            result.resources.put(id, new ResourceEntry(id, ResourceEntry.Kind.ID_SYSTEM, TemplateHelper.nameToFeature(category), sourceType));
        }
    }

    /**
     * Only direct children of the category element are dispatched, in document order, so for
     * example a palettes section before a patterns section is parsed first; unknown child tags are
     * ignored.
     */
    private void parseSection(String category, Element section, float version) throws JSONException
    {
        final NodeList children = section.getChildNodes();
        for (int index = 0; index < children.getLength(); index++)
        {
            Node node = children.item(index);
            if (node.getNodeName().equals("patterns"))
            {
                final NodeList patterns = ((Element) node).getElementsByTagName("pattern");
                for (int i2 = 0; i2 < patterns.getLength(); i2++)
                {
                    Element element = (Element) patterns.item(i2);
                    parsePattern(category, element, version);
                }
            }
            else if (node.getNodeName().equals("colors"))
            {
                // Engine colors are read from the whole category section, not from the colors
                // element, and are matched to colors by position.
                parseColors(category, (Element)node, readEngineColors(section), version);
            }
            else if (node.getNodeName().equals("palettes"))
            {
                parsePalettes(category, (Element)node, version);
            }
            else if (node.getNodeName().equals("styles"))
            {
                parseStyles((Element)node);
            }
            else if ("textures".equals(node.getNodeName()))
            {
                parseTextures((Element)node, version);
            }
        }
    }

    /**
     * Every color element becomes a color item with its own fresh layer GUID and an empty pattern
     * link list; the palette key is the color's mask GUID when present, else that layer GUID.
     * Except for four categories, each color also becomes a one-color palette unless it is already
     * visible and the source is not SKU.
     */
    private void parseColors(String category, Element section, List<String> engineColors, float version)
    {
        final NodeList colors = section.getElementsByTagName("color");
        final NodeList levels = section.getElementsByTagName("level_color");
        for (int i2 = 0; i2 < colors.getLength(); i2++)
        {
            final Element sku = (Element) colors.item(i2);
            final Node nodeColor = (Element) colors.item(i2);
            // The SKU GUID is collected without an emptiness check, unlike in parsePalettes.
            final String skuguid = sku.getAttribute("sku_guid");
            result.skuGuids.add(skuguid);
            Element eleColor = (Element) nodeColor;
            final String intensityDB = eleColor.getAttribute("intensity");
            final String colorGUID = TemplateBundle.newGuid();
            final int colorInt = TemplateHelper.parseIntOrMinusOne(intensityDB);
            final ItemUtils itemUtils = createColorItem(colorGUID, nodeColor, colorInt, false, -1, -1, category, engineColors != null && engineColors.size() > i2 ? engineColors.get(i2) : null, null, sourceType.name());
            // A color with a mask GUID is keyed by it, so two colors sharing a mask GUID share one
            // palette key and the later one replaces the earlier link list.
            final String subGUID = !TextUtils.isEmpty(itemUtils.getMaskGuid())? itemUtils.getMaskGuid() : itemUtils.getLayerGuid();

            result.colors.add(itemUtils);
            result.patternPalettesByPalette.put(subGUID, new ArrayList<PatternPaletteInfo>());

            // For these categories the color item and empty link list are kept but no palette
            // record or pattern link is created.
            if (category.equals("eye_shadow") ||
                category.equals("lipstick") ||
                    category.equals("face_contour_pattern") ||
                    category.equals("hair_dye")
                    )
                continue;

            final TemplateLook uD = new TemplateLook(subGUID, itemUtils.getLayerGuid(), 1, "", "", sourceType.name(), version, sourceType == SourceType.DOWNLOAD, skuguid, category, eleColor.getAttribute("color_number"), "");

            // SKU templates never count a color as in the room, so their palettes are always
            // added.
            final boolean isInRoom = isVisible(uD.getGuid())
                    && sourceType != SourceType.SKU;

            if (!isInRoom)
            {
                result.palettes.add(uD);

                String patpalGUID = eleColor.getAttribute("pattern_guid");
                if (!TextUtils.isEmpty(patpalGUID))
                {
                    // The color's own intensity text is stored as the link's color intensity, and
                    // the color count is always 1.
                    result.patternPalettesByPalette.get(subGUID).add(new PatternPaletteInfo(patpalGUID, uD.getGuid(), sourceType.name(), 1, intensityDB, "", "", PatternPaletteInfo.EMPTY));
                }
            }
        }

        // Level colors follow the same palette rules as plain colors, except that the color item
        // itself is also added only when the palette is not already in the room.
        for (int level = 0; level < levels.getLength(); level++)
        {
            final Node node = levels.item(level);
            final Element eleColor = (Element) node;
            final int colorInt = TemplateHelper.parseIntOrMinusOne(eleColor.getAttribute("intensity"));

            final String colorGUID = TemplateBundle.newGuid();

            final ItemUtils itemUtils = createLevelColor(colorGUID, colorInt, node, category);

            final String subGUID = TextUtils.isEmpty(itemUtils.getMaskGuid())? itemUtils.getLayerGuid() : itemUtils.getMaskGuid();
            result.patternPalettesByPalette.put(subGUID, new ArrayList<PatternPaletteInfo>());

            String patpalGUID = eleColor.getAttribute("pattern_guid");
            final TemplateLook uD = new TemplateLook(subGUID, itemUtils.getLayerGuid(), 1, "", "", sourceType.name(), version, sourceType == SourceType.DOWNLOAD, eleColor.getAttribute("sku_guid"), category, eleColor.getAttribute("color_number"), "");
            final boolean isInRoom = isVisible(uD.getGuid())
                    && sourceType != SourceType.SKU;

            if (!isInRoom)
            {
                result.colors.add(itemUtils);
                result.palettes.add(uD);

                if (!TextUtils.isEmpty(patpalGUID))
                {
                    // The parsed intensity is stored as text, so a missing or unparsable attribute
                    // is stored as the parsed fallback value rather than the raw string.
                    result.patternPalettesByPalette.get(subGUID).add(new PatternPaletteInfo(patpalGUID, uD.getGuid(), sourceType.name(), 1, colorInt + "", "", "", PatternPaletteInfo.EMPTY));
                }
            }
        }
    }

    /**
     * Each texture element becomes a record with a single, version-adjusted thumbnail path, or a
     * single "" when the attribute is empty.
     */
    private void parseTextures(final Element section, final float version )
    {
        NodeList textureList = section.getElementsByTagName("texture");
        for (int i = 0; i < textureList.getLength(); i++)
        {
            Element eleTexture = (Element) textureList.item(i);
            String textureGUID = eleTexture.getAttribute("guid");
            String thumbPath = adjustThumbPath(eleTexture.getAttribute("thumbnail"), version);
            String path = !TextUtils.isEmpty(thumbPath) ? (root + thumbPath) : "";
            List<String> latestThumbnails = Collections.singletonList(path);

            TemplateRecord t = new TemplateRecord(textureGUID, latestThumbnails, "");

            result.textures.add(t);
        }
    }

    /**
     * Turns one preset effect into one layer entry: it creates the preset's color items under a
     * fresh layer GUID, possibly a new palette and edge style, and the layer's effect and style
     * JSON. When called for a pattern and palette pair from a patterns group, it also appends a
     * mask-indexed pattern link to the caller's list for mergeLastPairs.
     */
    private void parseLookPreset(Element effect,
                                 final String guid,
                                 float version,
                                 int i2,
                                 Element elePattern,
                                 Element elePalette,
                                 List<Pair<Integer, PatternPaletteInfo>> patternMaskIndexedLook)
    {
        final NodeList presetNameList = effect.getElementsByTagName("name");
        final String colorLayerGUID = TemplateBundle.newGuid();
        final String newPaletteGUID = TemplateBundle.newGuid();
        // The layer index is the effect's 1-based position within its preset; every pattern and
        // palette pair of the same effect gets the same index.
        final String index = String.valueOf(i2 + 1);
        List<String> textureGuids = Collections.emptyList();

        final NodeList patternList      = effect.getElementsByTagName("pattern_guid");
        final NodeList paletteList      = effect.getElementsByTagName("palette_guid");
        final NodeList categoryList     = effect.getElementsByTagName("effect_type");
        final NodeList intensityList    = effect.getElementsByTagName("global_intensity");
        final NodeList colorsList       = effect.getElementsByTagName("color");
        final NodeList colorIntensities = effect.getElementsByTagName("color_intensity");
        final NodeList colorIsShimmers  = effect.getElementsByTagName("color_is_shimmer");
        final NodeList shimmerIntensities = effect.getElementsByTagName("shimmer_intensity");
        final NodeList intensityListLipstick = effect.getElementsByTagName("intensity");
        final NodeList intensityListPattern = effect.getElementsByTagName("hidden_intensity");
        final NodeList intensityListMask = effect.getElementsByTagName("shine_intensity");
        final NodeList radiusList       = effect.getElementsByTagName("radius");
        final NodeList levelColorList   = effect.getElementsByTagName("level_color");
        final NodeList featherStrList   = effect.getElementsByTagName("feather_strength");
        final NodeList innerRatioList   = effect.getElementsByTagName("inner_ratio");
        final NodeList coloredMaskIndex   = effect.getElementsByTagName("colored_mask_index");
        final NodeList positionList   = effect.getElementsByTagName("position");
        final NodeList foundationModeList = effect.getElementsByTagName("foundation_intensity_mode");
        final NodeList browDefinitionList = effect.getElementsByTagName("browdefinition");
        final NodeList browcurvatureList = effect.getElementsByTagName("browcurvature");
        final NodeList browthicknessList = effect.getElementsByTagName("browthickness");
        final NodeList browpositionxList = effect.getElementsByTagName("browpositionx");
        final NodeList browpositionyList = effect.getElementsByTagName("browpositiony");
        final NodeList browheadlocationList = effect.getElementsByTagName("browheadlocation");
        final NodeList browtaillocationList = effect.getElementsByTagName("browtaillocation");
        final NodeList skusetList           = effect.getElementsByTagName("sku_set");
        final NodeList omreRangeList        = effect.getElementsByTagName("ombre_range");
        final NodeList omreLineOffsetList   = effect.getElementsByTagName("ombre_line_offset");
        final NodeList texturesList         = effect.getElementsByTagName("textures");
        final NodeList thicknessList        = effect.getElementsByTagName("thickness") ;
        final NodeList smoothnessList       = effect.getElementsByTagName("smoothness") ;
        // Stays null unless the effect has both feather_strength and inner_ratio, in which case a
        // new edge style is created.
        String styleGUID = null;

        final String patternGUID;
        final String maskIndexFromPattern;
        // A pattern element from a patterns group supplies the pattern GUID and mask index;
        // otherwise the first pattern_guid text is used and no mask index exists.
        if (elePattern != null)
        {
            patternGUID = elePattern.getAttribute("pattern_guid");
            maskIndexFromPattern = elePattern.getAttribute("pattern_mask_index");
        }
        else
        {
            patternGUID = (patternList.getLength() > 0)? patternList.item(0).getTextContent().trim() : null;
            maskIndexFromPattern = null;
        }

        String paletteGUID;
        final String paletteCursorFromPalette;
        // Likewise a palette element supplies the palette GUID and color index; paletteGUID is not
        // final because colors with mask GUIDs and new palettes replace it below.
        if (elePalette != null)
        {
            paletteGUID = elePalette.getAttribute("palette_guid");
            paletteCursorFromPalette = elePalette.getAttribute("palette_color_index");
        }
        else
        {
            paletteGUID = (paletteList.getLength() > 0)? paletteList.item(0).getTextContent().trim() : null;
            paletteCursorFromPalette = null;
        }

        final String categoryString = (categoryList.getLength() > 0)? categoryList.item(0).getTextContent().trim() : null;
        final String intensityString = (intensityList.getLength() > 0)? intensityList.item(0).getTextContent().trim() : "";

        final String coloredMaskIndexString = coloredMaskIndex.getLength() > 0 ? coloredMaskIndex.item(0).getTextContent().trim() : "";
        final String position = (positionList.getLength() > 0)? positionList.item(0).getTextContent().trim() : "";

        final String skuSetString = (skusetList.getLength() > 0)? skusetList.item(0).getTextContent().trim() : null;
        final String omreRangeString = (omreRangeList.getLength() > 0)? omreRangeList.item(0).getTextContent().trim() : null;
        final String omreLineOffsetString = (omreLineOffsetList.getLength() > 0)? omreLineOffsetList.item(0).getTextContent().trim() : null;

        final String thicknessString = (thicknessList.getLength() > 0)? thicknessList.item(0).getTextContent().trim() : "";
        final String smoothnessString = (smoothnessList.getLength() > 0)? smoothnessList.item(0).getTextContent().trim() : "";

        final String intensityPaletteString = (intensityListLipstick.getLength() > 0)? intensityListLipstick.item(0).getTextContent().trim() : "";
        final String intensityPatternString = (intensityListPattern.getLength() > 0)? intensityListPattern.item(0).getTextContent().trim() : "";
        final String radiusString = (radiusList.getLength() > 0) ? radiusList.item(0).getTextContent().trim() : "";
        final String intensityMaskString = (intensityListMask.getLength() > 0)? intensityListMask.item(0).getTextContent().trim() : "";
        // hidden_intensity takes precedence; shine_intensity is used only when hidden_intensity is
        // absent or empty.
        final String maskIntensityString = !TextUtils.isEmpty(intensityPatternString) ? intensityPatternString : intensityMaskString;
        final String foundationModeString = (foundationModeList.getLength() > 0) ? foundationModeList.item(0).getTextContent().trim() : "";
        final String browDefinitionString = (browDefinitionList.getLength() > 0) ? browDefinitionList.item(0).getTextContent().trim() : "";
        final String browcurvatureString = (browcurvatureList.getLength() > 0) ? browcurvatureList.item(0).getTextContent().trim() : "";
        final String browthicknessString = (browthicknessList.getLength() > 0) ? browthicknessList.item(0).getTextContent().trim() : "";
        final String browpositionxString = (browpositionxList.getLength() > 0) ? browpositionxList.item(0).getTextContent().trim() : "";
        final String browpositionyString = (browpositionyList.getLength() > 0) ? browpositionyList.item(0).getTextContent().trim() : "";
        final String browheadlocationString = (browheadlocationList.getLength() > 0) ? browheadlocationList.item(0).getTextContent().trim() : "";
        final String browtaillocationString = (browtaillocationList.getLength() > 0) ? browtaillocationList.item(0).getTextContent().trim() : "";

        if (colorIsShimmers.getLength() != 0 && colorIsShimmers.getLength() != colorsList.getLength())
        {
            Logger.warn("TemplateParser", "parse() warning. colorCount(" + 0 + ") != isShimmerCount(" + colorIsShimmers.getLength() + ") (presetGUID=" + guid + ")");
        }

        boolean newColor = false;
        String colorCount = null;
        String concatenatedColorIntensity = null;
        int colorLength = 0;
        // The color list is registered before any color is read, so every layer has a presetColors
        // entry, empty when the effect has no colors.
        result.presetColors.put(colorLayerGUID, new ArrayList<ItemUtils>());
        if (colorsList.getLength() > 0)
        {
            colorLength = colorsList.getLength();
            colorCount = String.valueOf(colorLength);
            NodeList engineColorsList = effect.getElementsByTagName("engine_color");
            // Each color is created under the fresh palette GUID, with intensity truncated from
            // float text or -1 when there are fewer color_intensity elements.
            for (int i = 0; i < colorsList.getLength(); i++)
            {
                int colorIntensity = -1;
                if (colorIntensities.getLength() > i)
                    colorIntensity = (int) Float.parseFloat(colorIntensities.item(i).getTextContent().trim());

                boolean isShimmer = TemplateBundle.isTrueAt(colorIsShimmers, i);

                int shimmerIntensity = readShimmerIntensity(shimmerIntensities, i);

                String engineColorString = "";
                if (engineColorsList.getLength() > i)
                    engineColorString = engineColorsList.item(i).getTextContent();
                // A missing or empty engine_color falls back to the color stored for the same
                // position in the referenced palette, which yields a value only for wig;
                // paletteGUID may already hold a mask GUID set by an earlier color.
                if (engineColorString.isEmpty())
                    engineColorString = lookupEngineColor(paletteGUID, categoryString, i);
                Node node = colorsList.item(i);
                final ItemUtils itemUtils = createColorItem(newPaletteGUID, node, colorIntensity, isShimmer, shimmerIntensity, -1, categoryString, engineColorString, null, sourceType.name());

                concatenatedColorIntensity = (concatenatedColorIntensity == null) ? itemUtils.getIntensity() : (concatenatedColorIntensity + "," + itemUtils.getIntensity());
                if (!itemUtils.getMaskGuid().isEmpty())
                {
                    // The last color with a non-empty mask GUID decides the palette GUID used for
                    // the layer.
                    paletteGUID = itemUtils.getMaskGuid();
                }
                result.presetColors.get(colorLayerGUID).add(itemUtils);
            }

            // A palette counts as new only when it was neither added in this parse nor visible on
            // the device; a null paletteGUID also counts as new.
            newColor = !hasLook(paletteGUID) && !isVisible(paletteGUID);
        }

        // When both color kinds are present, level colors override the count and recompute the
        // new-palette decision.
        if (levelColorList.getLength() > 0)
        {
            colorLength = levelColorList.getLength();
            colorCount = String.valueOf(colorLength);
            for (int i = 0; i < levelColorList.getLength(); i++)
            {
                int colorIntensity = -1;
                if (colorIntensities.getLength() > i)
                    colorIntensity = (int) Float.parseFloat(colorIntensities.item(i).getTextContent().trim());
                Node node = levelColorList.item(i);
                final ItemUtils itemUtils = createLevelColor(newPaletteGUID, colorIntensity, node, categoryString);
                if (!itemUtils.getMaskGuid().isEmpty())
                {
                    paletteGUID = itemUtils.getMaskGuid();
                }
                result.presetColors.get(colorLayerGUID).add(itemUtils);
            }

            newColor = !hasLook(paletteGUID) && !isVisible(paletteGUID);
        }

        if (featherStrList.getLength() > 0 &&
                innerRatioList.getLength() > 0)
        {
            styleGUID = TemplateBundle.newGuid();
            String featherStrength = featherStrList.item(0).getTextContent().trim();
            String innerRatio = innerRatioList.item(0).getTextContent().trim();
            EdgeEntry style = new EdgeEntry(styleGUID, "", innerRatio, featherStrength, "", "", "");
            result.styles.add(style);

            // The style is attached to the current palette GUID, or to the fresh palette GUID when
            // no palette is known yet; the outer radius is always 100.
            EdgeParams pe = new EdgeParams(paletteGUID != null ? paletteGUID : newPaletteGUID, styleGUID, TemplateHelper.parseIntOrMinusOne(innerRatio), TemplateHelper.parseIntOrMinusOne(featherStrength), TemplateHelper.parseIntOrMinusOne("100"));
            result.paletteStyles.add(pe);
        }

        // Texture GUIDs are collected from every textures descendant's text; without any, the
        // layer gets an empty list.
        if (texturesList.getLength() > 0)
        {
            textureGuids = new LinkedList<String>();
            for (int i = 0; i < texturesList.getLength(); i++)
            {
                Node node = texturesList.item(i);
                String textureGuid = node.getTextContent().trim();
                textureGuids.add(textureGuid);
            }
        }

        TemplateLook presetNewDesigned = null;
        if (newColor)
        {
            // A referenced or mask-derived GUID becomes the new palette's GUID; without one the
            // fresh GUID is used for the palette and then becomes the layer's palette GUID.
            if (paletteGUID != null)
            {
                presetNewDesigned = new TemplateLook(paletteGUID, newPaletteGUID, colorLength, extractLookNameJson(presetNameList).toString(), "", sourceType.name(), version, sourceType == SourceType.DOWNLOAD, "", categoryString, "", "");
                result.palettes.add(presetNewDesigned);
            }
            else
            {
                presetNewDesigned = new TemplateLook(newPaletteGUID, newPaletteGUID, colorLength, extractLookNameJson(presetNameList).toString(), "", sourceType.name(), version, sourceType == SourceType.DOWNLOAD, "", categoryString, "", "");
                result.palettes.add(presetNewDesigned);
                paletteGUID = newPaletteGUID;
            }
            // The new palette starts with an empty pattern link list, replacing any earlier list
            // under the same GUID.
            result.patternPalettesByPalette.put(paletteGUID, new ArrayList<PatternPaletteInfo>());
        }

        // Brow definition falls back through parseIntOrMinusOne while the other brow values pass
        // -1000 as their fallback.
        final TemplateLayer.LayerEffect le = new TemplateLayer.LayerEffect.LayerEffectBuilder()
                .intensity(TemplateHelper.parseIntOrMinusOne(intensityPaletteString))
                .maskIntensity(TemplateHelper.parseIntOrMinusOne(maskIntensityString))
                .radius(TemplateHelper.parseIntOrMinusOne(radiusString))
                .brow(TemplateHelper.parseIntOrMinusOne(browDefinitionString),
                        TemplateHelper.parseIntOrDefault(browcurvatureString, -1000),
                        TemplateHelper.parseIntOrDefault(browthicknessString, -1000),
                        TemplateHelper.parseIntOrDefault(browpositionxString, -1000),
                        TemplateHelper.parseIntOrDefault(browpositionyString, -1000),
                        TemplateHelper.parseIntOrDefault(browheadlocationString, -1000),
                        TemplateHelper.parseIntOrDefault(browtaillocationString, -1000)
                ).build();
        final TemplateLayer.LayerStyle.LayerStyleBuilder builder = new TemplateLayer.LayerStyle.LayerStyleBuilder()
                .paletteGuid(paletteGUID)
                .version(version)
                .globalIntensity(TemplateHelper.parseIntOrMinusOne(intensityString))
                .coloredMaskIndex(TemplateHelper.parseIntOrMinusOne(coloredMaskIndexString))
                .position(position)
                .foundationMode(foundationModeString);

        // Both values are non-null only when called with pattern and palette elements, since
        // getAttribute returns "" rather than null for a missing attribute.
        if(maskIndexFromPattern != null && paletteCursorFromPalette != null)
        {
            builder.patternMaskIndex(TemplateHelper.parseIntOrMinusOne(maskIndexFromPattern))
                    .paletteColorIndex(TemplateHelper.parseIntOrMinusOne(paletteCursorFromPalette));

            final PatternPaletteInfo patternPaletteInfo = new PatternPaletteInfo(
                    patternGUID,
                    paletteGUID,
                    paletteCursorFromPalette,
                    sourceType.name(),
                    colorLength,
                    concatenatedColorIntensity,
                    "",
                    "",
                    null);

            // The mask index is parsed again as the pair's key; mergeLastPairs sorts by it when
            // merging.
            patternMaskIndexedLook.add(new Pair <Integer, PatternPaletteInfo>(TemplateHelper.parseIntOrMinusOne(maskIndexFromPattern),
                    patternPaletteInfo));
        }

        final TemplateLayer.LayerStyle ls = builder.skuSet(skuSetString)
                .ombreRange(omreRangeString)
                .ombreLineOffset(omreLineOffsetString)
                .textures(textureGuids)
                .thickness(TemplateHelper.parseIntOrMinusOne(thicknessString))
                .smoothness(TemplateHelper.parseIntOrMinusOne(smoothnessString))
                .build();

        // The layer GUID is the same key used for presetColors, tying the layer to its color
        // items; colors references the fresh palette GUID and color count, which stays null for an
        // effect without colors.
        result.layers.add((new TemplateLayer.LayerEntry(colorLayerGUID, guid, patternGUID, categoryString))
                .colors(newPaletteGUID, colorCount)
                .effect(le.toJson().toString())
                .index(index)
                .style(ls.toJson().toString())
                .styleGuid(styleGUID)
                .build());

        // The layer's pattern is registered as a resource when it was not parsed from this
        // template.
        addPatternIfMissing(patternGUID, categoryString);
        onPaletteAdded(paletteGUID, categoryString);
    }

    /**
     * Each Translation element yields one record per Language, pairing the language name with the
     * default-language text and the localized text; missing languages give "".
     */
    private void parseTranslations(final NodeList translations)
    {
        for (int o = 0; o < translations.getLength(); o++)
        {
            final Map<Language, String> maps = readLookFields(translations.item(o));
            for (final Language l: maps.keySet())
            {
                // The default-language text is the lookup key shared by all records of one
                // translation element, including the record for the default language itself.
                final String ena = maps.get(Language.def);
                final String value = maps.get(l);
                SettingRecord settingDB = new SettingRecord(l.name(), ena, value);
                result.translations.add(settingDB);
            }
        }
    }

    /**
     * For each preset it records the look categories with their translations, turns every effect
     * into layers, and finally adds one LookInfo. An effect with a patterns group yields one layer
     * per pattern and palette pair followed by one mergeLastPairs call for that effect; an effect
     * without one yields a single layer.
     */
    private void parsePresets(final NodeList presets, float version)
    {
        for (int index = 0; index < presets.getLength(); index++)
        {
            final Element eleStyle = (Element)presets.item(index);
            final NodeList styleInfoList = eleStyle.getElementsByTagName("effect");
            final NodeList nameList = eleStyle.getElementsByTagName("name");
            final NodeList stylesList = eleStyle.getElementsByTagName("look_category");
            final NodeList descList = eleStyle.getElementsByTagName("description");
            final String guid = eleStyle.getAttribute("guid");

            final String thumbPath = adjustThumbPath(eleStyle.getAttribute("thumbnail"), version);
            final String previewPath = eleStyle.getAttribute("preview_image");
            final String platform = eleStyle.getAttribute("supported_mode");
            final String lookType = eleStyle.getAttribute("look_type");

            // The look info is keyed by the preset's own GUID.
            final String subGUID = guid;

            final String lookName = extractLookNameJson(nameList).toString();
            final String lookDesc  = extractDescriptionJson(descList).toString();

            for (int i1 = 0; i1 < stylesList.getLength(); i1++)
            {
                Node eleStyleGuide = stylesList.item(i1);
                Map<Language, String> fields = readLookFields(eleStyleGuide);
                for (final Language l: fields.keySet())
                {
                    final String ena = fields.get(Language.def);
                    final String value = fields.get(l);
                    SettingRecord settingDB = new SettingRecord(l.name(), ena, value);
                    result.translations.add(settingDB);
                }
                // One look category entry is added per look_category element, named by its
                // default-language text.
                LookEntry lookEntry = new LookEntry(guid, lookType, fields.get(Language.def), null, null, null, null);
                result.lookCategories.add(lookEntry);
            }

            for (int i = 0; i < styleInfoList.getLength(); i++)
            {
                final Element eleEffect = (Element) styleInfoList.item(i);
                final NodeList patternGroupList = eleEffect.getElementsByTagName("patterns");

                if (patternGroupList.getLength() > 0)
                {
                    final List<List<Pair<Integer, PatternPaletteInfo>>> patternMaskIndexedLook = new ArrayList<List<Pair<Integer, PatternPaletteInfo>>>();

                    // Only the first patterns element of the effect is read.
                    NodeList patternList = ((Element) patternGroupList.item(0)).getElementsByTagName("pattern");
                    for (int i2 = 0; i2 < patternList.getLength(); i2++)
                    {
                        Element elePattern = (Element) patternList.item(i2);
                        NodeList paletteGroupList = elePattern.getElementsByTagName("palettes");
                        // Each pattern in the group must contain a palettes element; without one
                        // item(0) is null and the resulting exception ends the parse.
                        NodeList palettesList = ((Element) paletteGroupList.item(0)).getElementsByTagName("palette");

                        final List<Pair<Integer, PatternPaletteInfo>> patternPaletteList = new ArrayList<Pair<Integer, PatternPaletteInfo>>();
                        // The pair list is added before it is filled so that a pattern with no
                        // palettes still contributes an empty list, which prevents merging for
                        // this effect.
                        patternMaskIndexedLook.add(patternPaletteList);

                        for (int i3 = 0; i3 < palettesList.getLength(); i3++)
                        {
                            Element elePalette = (Element) palettesList.item(i3);
                            parseLookPreset(eleEffect, guid, version, i, elePattern, elePalette, patternPaletteList);
                        }
                    }
                    mergeLastPairs(result, patternMaskIndexedLook);
                }
                else
                {
                    // Null arguments make parseLookPreset read pattern and palette GUIDs from the
                    // effect and skip the mask-indexed link.
                    parseLookPreset(eleEffect, guid, version, i, null, null, null);
                }
            }

            // User-made looks support every panel mode; other looks take the mode named by
            // supported_mode.
            final PanelDataCenter.PanelMode supportMode = PanelDataCenter.LookCategory.fromLabel(lookType) == PanelDataCenter.LookCategory.USERMADE
                    ? PanelDataCenter.PanelMode.ALL
                    : PanelDataCenter.PanelMode.fromString(platform);
            final boolean fileNeedCopyToUserData = sourceType ==  SourceType.DOWNLOAD;

            final LookInfo lookInfo = new LookInfo.LookInfoBuilder(subGUID)
                    .version(version)
                    .name(lookName)
                    .description(lookDesc)
                    .thumbnail(toFullPath(thumbPath))
                    .previewImage(toFullPath(previewPath))
                    .source(sourceType.name())
                    .supportMode(supportMode.name())
                    .needCopyToUserData(fileNeedCopyToUserData)
                    .extra("")
                    .build();

            // The look info is added after all its layers, so a preset failing partway leaves
            // layers without a look info when parse() catches the exception.
            result.lookInfos.add(lookInfo);
        }
    }

    /**
     * Empty or null GUIDs are never visible and do not reach the database.
     */
    private boolean isVisible(String guid) {
        return !TextUtils.isEmpty(guid) && PaletteInfoDao.existsVisible(database, guid);
    }

    /**
     * Linear scan returning the first palette with the GUID; equals is called on each stored GUID,
     * so a null argument simply finds nothing.
     */
    private TemplateLook findLook(String guid)
    {
        for (TemplateLook palette: context.result.palettes)
        {
            if (palette.getGuid().equals(guid))
            {
                return palette;
            }
        }

        return null;
    }

    /**
     * Starts from the JSON produced by the holder and adds the name for each language that has a
     * non-empty text; an error for one language is logged and the others still run, and the object
     * is returned even when no name was found.
     */
    private static JSONObject extractLookNameJson(final NodeList presetNameList)
    {
        final Language[] LANGUAGES = Language.values();
        final JSONObject langList = new DeprecatedJsonHolderB().toJson();
        if (presetNameList.getLength() > 0)
        {
            Element eleStylePresetName = (Element) presetNameList.item(0);
            for (Language l : LANGUAGES)
            {
                try
                {
                    final NodeList languageList = eleStylePresetName.getElementsByTagName(l.name());
                    if (languageList.getLength() > 0)
                    {
                        String name = languageList.item(0).getTextContent().trim();

                        if (!TextUtils.isEmpty(name))
                        {
                            langList.put(l.name(), name);
                        }
                    }
                }
                catch (Throwable t)
                {
                    Logger.error("TemplateParser",
                            "[extractLookNameToJSON] error occur on assign a name to JSON from a field: " + l.name() + ", exception: " + t.getMessage(),
                            t
                    );
                }
            }
        }
        return langList; //even it's empty, we will not assign null value
    }

    // registers the resources referenced by the parsed pattern/palette links
    private void resolveReferences()
    {
        // First pass: for every palette-keyed pattern link whose palette was added in this parse,
        // registers the linked pattern as a resource when it was not parsed, using that palette's
        // category.
        for (List<PatternPaletteInfo> patternPalettes: result.patternPalettesByPalette.values())
        {
            for (PatternPaletteInfo patternPalette: patternPalettes)
            {
                for (TemplateLook palette: result.palettes)
                {
                    if (palette.getGuid().equals(patternPalette.getPaletteGuid()))
                    {
                        addPatternIfMissing(patternPalette.getPatternGuid(), palette.getCategory());
                    }
                }
            }
        }

        // Second pass: for every pattern-keyed link whose pattern was parsed, passes the palette
        // GUID and the pattern's category on.
        for (List<PatternPaletteInfo> patternPalettes: result.patternPalettesByPattern.values())
        {
            for (PatternPaletteInfo patternPalette: patternPalettes)
            {
                for (PatternTemplate pattern: result.patterns)
                {
                    if (pattern.getGuid().equals(patternPalette.getPatternGuid()))
                    {
                        onPaletteAdded(patternPalette.getPaletteGuid(), pattern.getCategory());
                    }
                }
            }
        }

        // Third pass: every texture linked from a parsed palette is registered as a resource
        // unless a texture record with that GUID exists; each pass compares all pairs, so its cost
        // grows with the product of the list sizes.
        for (TextureInfo textureInfo: result.paletteTextures)
        {
            for (TemplateLook drawableInfo: result.palettes)
            {
                if (drawableInfo.getGuid().equals(textureInfo.getPaletteGuid()))
                {
                    addRecordIfMissing(textureInfo.getTextureGuid(), drawableInfo.getCategory());
                }
            }
        }
    }

    /**
     * Skips empty GUIDs and patterns parsed from this template, so only patterns stored elsewhere
     * become resources.
     */
    private void addPatternIfMissing(String patternId, String category)
    {
        if (!TextUtils.isEmpty(patternId) && !hasPattern(patternId))
        {
            addResource(patternId, category);
        }
    }

    private void onPaletteAdded(String s, String s1)
    {
    }

    /**
     * Builds one pattern with its pattern, tattoo and colored masks, its palette links and extra
     * data. The pattern and its pattern and tattoo masks are added only when every required mask
     * file exists and the pattern's own file, if any, exists; a failed check stops reading further
     * masks.
     */
    private void parsePattern(String category, Element section, float version) throws JSONException
    {
        final String patternGUID = section.getAttribute("guid");
        final String editMode = PanelDataCenter.PanelMode.EDIT.name();

        final String thumbPath = adjustThumbPath(section.getAttribute("thumbnail"), version);
        final String supportedMode = section.getAttribute("texture_supported_mode");
        final String hiddenInRoom = section.getAttribute("hidden_in_room");
        final String wigColoringMode = section.getAttribute("wig_coloring_mode");
        final String faceArtLayer2 = section.getAttribute("face_art_layer2");
        final String wigModelMode = section.getAttribute("wig_model_mode");
        final String type = section.getAttribute("type");
        final String omreRange =  section.getAttribute("ombre_range");
        final String omreLineOffset =  section.getAttribute("ombre_line_offset");
        final String sku_guid = section.getAttribute("sku_guid");
        final String enlargeWidth = section.getAttribute("width_enlarge");
        final String enlargeUpper = section.getAttribute("upper_enlarge");
        final String enlargeLower = section.getAttribute("lower_enlarge");
        // The SKU GUID is collected before validation, so it is kept even when the pattern is
        // rejected.
        result.skuGuids.add(sku_guid);
        final List<MaskRecord> maskstoAppend = new ArrayList<MaskRecord>();
        final List<TattooLayerRecord> tattoos = new ArrayList<TattooLayerRecord>();

        String lookName = extractLookNameJson(section.getElementsByTagName("name")).toString();

        // Bit flags of every mask position, combined with OR; for example masks at two different
        // positions set both flags.
        int direction = 0;
        boolean validUD = true;

        final NodeList patternMaskList = section.getElementsByTagName("pattern_mask");
        final NodeList tattooMaskList = section.getElementsByTagName("tattoo_mask");
        final NodeList lipstickProfileList = section.getElementsByTagName("lipstick_profile");
        final NodeList coloredMaskList = section.getElementsByTagName("colored_mask");
        final NodeList colorsList = section.getElementsByTagName("color");
        final NodeList palettesList = section.getElementsByTagName("palettes");

        final NodeList eyebrowModeList = section.getElementsByTagName("eyebrow_mode");
        final NodeList eyebrowMode3dList = section.getElementsByTagName("eyebrow_mode_3d");

        String paletteSrc = "";
        String paletteGUID = "";

        // The validity flag is part of each outer loop condition, so once a mask fails no later
        // mask group is read.
        for (int i4 = 0; i4 < patternMaskList.getLength() && validUD; i4++)
        {
            final NodeList maskList = ((Element) patternMaskList.item(i4)).getElementsByTagName("mask");
            for (int i5 = 0; i5 < maskList.getLength(); i5++)
            {
                final Element maskElement = (Element) maskList.item(i5);
                String src = maskElement.getAttribute("src");
                String maskPath =  toFullPath(src);
                String imageSrc = maskElement.getAttribute("imagesrc");
                String imgPath = toFullPath(imageSrc);
                String obbPath = toFullPath(maskElement.getAttribute("obb_path"));
                String occluderPath = toFullPath(maskElement.getAttribute("occluder_path"));
                direction |= TextureDirection.fromLabel(maskElement.getAttribute("position")).getFlag();

                // A missing mask file is not fatal: the path is moved to the download root with
                // the same relative source.
                if (!TextUtils.isEmpty(src) && !TemplateBundle.fileExists(maskPath))
                {
                    maskPath = DownloadPaths.getRoot() + src;
                }

                // A missing image file, by contrast, rejects the whole pattern.
                if (!TextUtils.isEmpty(imageSrc) && !TemplateBundle.fileExists(imgPath))
                {
                    validUD = false;
                    break;
                }

                // Default color and its GUID are overwritten by each mask, so the last mask read
                // supplies them, "" when it has no such attributes.
                paletteSrc = maskElement.getAttribute("defaultcolor");
                paletteGUID = maskElement.getAttribute("defaultcolorguid");
                int warpingStrength = TemplateHelper.parseIntOrMinusOne(maskElement.getAttribute("hair_warping_strength"));

                final JSONObject jsonString = new JSONObject();
                jsonString.put("position", maskElement.getAttribute("position"));
                jsonString.put("eyeleft", maskElement.getAttribute("eyeleft"));
                jsonString.put("eyetop", maskElement.getAttribute("eyetop"));
                jsonString.put("eyeright", maskElement.getAttribute("eyeright"));
                jsonString.put("eyebottom", maskElement.getAttribute("eyebottom"));
                jsonString.put("eyeshadowside", maskElement.getAttribute("eyeshadowside"));
                jsonString.put("shapesrc", StringListJson.toJsonArray(toFullPath(maskElement.getAttribute("shapesrc"))));
                jsonString.put("browhead", maskElement.getAttribute("browhead"));
                jsonString.put("browtop", maskElement.getAttribute("browtop"));
                jsonString.put("browtail", maskElement.getAttribute("browtail"));
                jsonString.put("basicbrowhead", maskElement.getAttribute("basicbrowhead"));
                jsonString.put("basicbrowtop", maskElement.getAttribute("basicbrowtop"));
                jsonString.put("basicbrowtail", maskElement.getAttribute("basicbrowtail"));
                jsonString.put("basiceyehead", maskElement.getAttribute("basiceyehead"));
                jsonString.put("basiceyetop", maskElement.getAttribute("basiceyetop"));
                jsonString.put("basiceyetail", maskElement.getAttribute("basiceyetail"));
                jsonString.put("shapesrc3d", StringListJson.toJsonArray(toFullPath(maskElement.getAttribute("shapesrc3d"))));
                jsonString.put("browhead3d", maskElement.getAttribute("browhead3d"));
                jsonString.put("browtop3d", maskElement.getAttribute("browtop3d"));
                jsonString.put("browtail3d", maskElement.getAttribute("browtail3d"));
                jsonString.put("browcurvature", maskElement.getAttribute("browcurvature"));
                jsonString.put("browthickness", maskElement.getAttribute("browthickness"));
                jsonString.put("browpositionx", maskElement.getAttribute("browpositionx"));
                jsonString.put("browpositiony", maskElement.getAttribute("browpositiony"));
                jsonString.put("browdefinition", maskElement.getAttribute("browdefinition"));
                jsonString.put("oversizedratio", maskElement.getAttribute("oversizedratio"));
                jsonString.put("upperhead3d", maskElement.getAttribute("upperhead3d"));
                jsonString.put("uppermiddle3d", maskElement.getAttribute("uppermiddle3d"));
                jsonString.put("uppertail3d", maskElement.getAttribute("uppertail3d"));
                jsonString.put("lowerhead3d", maskElement.getAttribute("lowerhead3d"));
                jsonString.put("lowermiddle3d", maskElement.getAttribute("lowermiddle3d"));
                jsonString.put("lowertail3d", maskElement.getAttribute("lowertail3d"));
                jsonString.put("feathersrc3d", toFullPath(maskElement.getAttribute("feathersrc3d")));
                jsonString.put("browgoldenratio", maskElement.getAttribute("browgoldenratio"));
                jsonString.put("browmatchthickness", maskElement.getAttribute("browmatchthickness"));
                jsonString.put("browheadlocation", maskElement.getAttribute("browheadlocation"));
                jsonString.put("browtaillocation", maskElement.getAttribute("browtaillocation"));
                jsonString.put("imagesrc", StringListJson.toJsonArray(imgPath));
                jsonString.put("modelanchorleft", maskElement.getAttribute("modelanchorleft"));
                jsonString.put("modelanchorright", maskElement.getAttribute("modelanchorright"));
                jsonString.put("modelanchorlefttop", maskElement.getAttribute("modelanchorlefttop"));
                jsonString.put("modelanchorleftbottom", maskElement.getAttribute("modelanchorleftbottom"));
                jsonString.put("modelanchorrighttop", maskElement.getAttribute("modelanchorrighttop"));
                jsonString.put("modelanchorrightbottom", maskElement.getAttribute("modelanchorrightbottom"));
                jsonString.put("eyewearwidth", maskElement.getAttribute("eyewearwidth"));
                jsonString.put("secondsrc", StringListJson.toJsonArray(toFullPath(maskElement.getAttribute("secondsrc"))));
                jsonString.put("modelanchorlefteye", maskElement.getAttribute("modelanchorlefteye"));
                jsonString.put("modelanchorrighteye", maskElement.getAttribute("modelanchorrighteye"));
                jsonString.put("modelanchorleftface", maskElement.getAttribute("modelanchorleftface"));
                jsonString.put("modelanchorrightface", maskElement.getAttribute("modelanchorrightface"));
                jsonString.put("wigshadowstrength", maskElement.getAttribute("wigshadowstrength"));

                String extras = jsonString.toString();

                // The mask index is 1-based within its pattern_mask element, so two pattern_mask
                // groups each start again at "1".
                final MaskRecord bean = new MaskRecord(patternGUID, String.valueOf(i5 + 1), Collections.singletonList(maskPath), extras, Collections.singletonList(""), "", Collections.singletonList(obbPath), Collections.singletonList(occluderPath), warpingStrength);
                maskstoAppend.add(bean);
            }
        }

        //tattoo mask
        for (int i6 = 0; i6 < tattooMaskList.getLength() && validUD; i6++)
        {
            final NodeList maskList = ((Element) tattooMaskList.item(i6)).getElementsByTagName("mask");
            for (int i7 = 0; i7 < maskList.getLength(); i7++)
            {
                final Element maskElement = (Element) maskList.item(i7);
                String maskPath = toFullPath(maskElement.getAttribute("src"));

                JSONObject jsonString = new JSONObject();
                jsonString.put("eyeleft", maskElement.getAttribute("eyeleft"));
                jsonString.put("eyetop", maskElement.getAttribute("eyetop"));
                jsonString.put("eyeright", maskElement.getAttribute("eyeright"));
                jsonString.put("eyebottom", maskElement.getAttribute("eyebottom"));
                jsonString.put("browhead", maskElement.getAttribute("browhead"));
                jsonString.put("browtop", maskElement.getAttribute("browtop"));
                jsonString.put("browtail", maskElement.getAttribute("browtail"));
                jsonString.put("side", maskElement.getAttribute("side"));
                jsonString.put("position", maskElement.getAttribute("position"));
                jsonString.put("blend_mode", maskElement.getAttribute("blend_mode"));
                jsonString.put("intensity", maskElement.getAttribute("intensity"));

                String templateParam = jsonString.toString();

                // A missing tattoo file rejects the pattern and stops this loop; masks collected
                // so far are kept only in the local lists, which are discarded.
                if (TemplateBundle.fileExists(maskPath))
                {
                    final TattooLayerRecord bean = new TattooLayerRecord(patternGUID, String.valueOf(i7 + 1), Collections.singletonList(maskPath), templateParam, "",  "");
                    tattoos.add(bean);
                }
                else
                {
                    validUD = false;
                    break;
                }
            }
        }

        for (int i7 = 0; i7 < coloredMaskList.getLength() && validUD; i7++)
        {
            final NodeList maskList = ((Element) coloredMaskList.item(i7)).getElementsByTagName("mask");

            // The index advances only after a mask is accepted; a rejected mask breaks out, so the
            // loop cannot repeat the same mask.
            for (int i5 = 0; i5 < maskList.getLength(); )
            {
                final Element coloredMaskElement = (Element) maskList.item(i5);
                String maskPath = toFullPath(coloredMaskElement.getAttribute("src"));
                String secondPath = coloredMaskElement.getAttribute("secondsrc");

                String imgPath = toFullPath(coloredMaskElement.getAttribute("thumbnail"));
                String fullSecondPath = toFullPath(secondPath);
                int warpingStrength = TemplateHelper.parseIntOrMinusOne(coloredMaskElement.getAttribute("hair_warping_strength"));

                // The mask file must exist, and the second file must exist when one is named.
                if (TemplateBundle.fileExists(maskPath) && (TextUtils.isEmpty(secondPath) || TemplateBundle.fileExists(fullSecondPath)))
                {
                    // The colored mask's full path doubles as its palette layer GUID.
                    final String paletteLayerGUID = maskPath;
                    JSONObject jsonString = new JSONObject();
                    jsonString.put("modelanchorleft", coloredMaskElement.getAttribute("modelanchorleft"));
                    jsonString.put("modelanchorright", coloredMaskElement.getAttribute("modelanchorright"));
                    jsonString.put("modelanchorlefttop", coloredMaskElement.getAttribute("modelanchorlefttop"));
                    jsonString.put("modelanchorleftbottom", coloredMaskElement.getAttribute("modelanchorleftbottom"));
                    jsonString.put("modelanchorrighttop", coloredMaskElement.getAttribute("modelanchorrighttop"));
                    jsonString.put("modelanchorrightbottom", coloredMaskElement.getAttribute("modelanchorrightbottom"));
                    jsonString.put("eyewearwidth", coloredMaskElement.getAttribute("eyewearwidth"));
                    jsonString.put("secondsrc", StringListJson.toJsonArray(TextUtils.isEmpty(secondPath) ? "" : fullSecondPath));

                    String templateParam = jsonString.toString();
                    // A fresh group GUID ties this mask's colors to the mask record; these colors
                    // go into the result at once, before the final validity check.
                    String paletteGroupGuid = TemplateBundle.newGuid();
                    final NodeList colors = coloredMaskElement.getElementsByTagName("color");
                    for (int i9 = 0; i9 < colors.getLength(); i9++)
                    {
                        final ItemUtils itemUtils = createColorItem(paletteGroupGuid, colors.item(i9), -1, false, -1, -1, category, null, null, sourceType.name());
                        result.colors.add(itemUtils);
                    }

                    final MaskRecord bean = new MaskRecord(patternGUID, String.valueOf(i5 + 1), Collections.singletonList(paletteLayerGUID), templateParam, Collections.singletonList(imgPath), paletteGroupGuid, Collections.singletonList(""), Collections.singletonList(""), warpingStrength );
                    maskstoAppend.add(bean);
                    ++i5;
                }
                else
                {
                    validUD = false;
                    break;
                }
            }
        }

        // When several lipstick_profile elements exist the last one's type is kept; the two
        // eyebrow mode loops below follow the same rule.
        String lipstickType = "";
        for (int i8 = 0; i8 < lipstickProfileList.getLength(); i8++)
        {
            final Element ele = (Element) lipstickProfileList.item(i8);
            lipstickType = ele.getAttribute("type");
        }

        String browdefinitionType = "";
        for (int i8 = 0; i8 < eyebrowModeList.getLength();i8++)
        {
            final Element ele = (Element) eyebrowModeList.item(i8);
            final String definition = ele.getAttribute("type");
            browdefinitionType = definition;
        }

        String browpositionyType = "";
        for (int i8 = 0; i8 < eyebrowMode3dList.getLength();i8++)
        {
            final Element ele = (Element) eyebrowMode3dList.item(i8);
            final String vertical = ele.getAttribute("type");
            browpositionyType = vertical;
        }

        // The pattern's link list is created fresh, replacing any earlier list for the same GUID,
        // including one added by mergeLastPairs for an earlier preset.
        result.patternPalettesByPattern.put(patternGUID, new ArrayList<PatternPaletteInfo>());
        for (int i7 = 0; i7 < colorsList.getLength(); i7++)
        {
            final Element ele = (Element) colorsList.item(i7);
            final String guid0 = (ele.getAttribute("guid"));
            // Color elements without a guid attribute are not linked.
            if (TextUtils.isEmpty(guid0))
            {
                continue;
            }

            result.patternPalettesByPattern.get(patternGUID).add(new PatternPaletteInfo(patternGUID, guid0, sourceType.name(), 1, null, "", "", PatternPaletteInfo.EMPTY));
        }

        if (palettesList.getLength() > 0)
        {
            final Element elePalettes = (Element) palettesList.item(0); // pattern.palettes
            final NodeList paletteGuidList = elePalettes.getElementsByTagName("palette_guid");
            for (int i7 = 0; i7 < paletteGuidList.getLength(); i7++)
            {
                final Element ele = (Element) paletteGuidList.item(i7);  // pattern.palettes.palette_guid
                String guid0 = (ele.getTextContent().trim());

                final String colorIntensities = ele.getAttribute("color_intensities");

                // The color count is the number of comma-separated intensities; "50,60,70" gives 3
                // and an empty attribute gives 0.
                String[] items = colorIntensities.isEmpty() ? new String[0] : colorIntensities.split(",");
                int length = items != null ? items.length : 0;

                String radius = ele.getAttribute("radius");
                result.patternPalettesByPattern.get(patternGUID).add(new PatternPaletteInfo(patternGUID, guid0, sourceType.name(), length, colorIntensities, radius, "", PatternPaletteInfo.EMPTY));
            }
        }

        final PatternTemplate.ExtraData.ExtraDataBuilder ecb = new PatternTemplate.ExtraData.ExtraDataBuilder()
                .lipstickType(lipstickType)
                .eyebrowMode(browdefinitionType)
                .eyebrowMode3d(browpositionyType)
                .wigColoringMode(wigColoringMode)
                .faceArtLayer2(faceArtLayer2)
                .type(type)
                .ombreRange(omreRange)
                .ombreLineOffset(omreLineOffset)
                .wigMode(wigModelMode)
                .widthEnlarge(enlargeWidth)
                .upperEnlarge(enlargeUpper)
                .lowerEnlarge(enlargeLower);

        final PatternTemplate p = new PatternTemplate(patternGUID,
                                                      category,
                                                      lookName,
                                                      Collections.singletonList(!TextUtils.isEmpty(thumbPath)? (root + thumbPath) : "-_-"),
                                                      sourceType.name(),
                                                      editMode,
                                                      version,
                                                      sourceType == SourceType.DOWNLOAD,
                                                      sku_guid,
                                                      ecb.build(),
                                                      !TextUtils.isEmpty(paletteSrc)? TemplateBundle.normalizeColor(paletteSrc): "",
                                                      paletteGUID,
                                                      !TextUtils.isEmpty(supportedMode)? supportedMode: "",
                                                      !TextUtils.isEmpty(hiddenInRoom)? hiddenInRoom: "",
                                                      direction);

        // A pattern with no file path counts as present; otherwise the file must exist.
        final boolean hasSourceFile = !TextUtils.isEmpty(p.getFilePath()) ? TemplateBundle.fileExists(p.getFilePath()): true;
        // an invalid pattern is skipped together with its masks
        if (validUD & hasSourceFile)
        {
            for (final MaskRecord bean: maskstoAppend)
            {
                result.masks.add(bean);
            }
            for (final TattooLayerRecord bean: tattoos)
            {
                result.tattooMasks.add(bean);
            }

            result.patterns.add(p);
        }
    }

    /**
     * Each style element becomes an edge entry from its guid, inner_ratio and feather_strength
     * text as given.
     */
    private void parseStyles(final Element section)
    {
        NodeList styles = section.getElementsByTagName("style");
        for (int i2 = 0; i2 < styles.getLength(); i2++)
        {
            Element e = (Element) styles.item(i2);
            final String id = e.getAttribute("guid");
            final String innerRadius = e.getAttribute("inner_ratio");
            final String featherStrength = e.getAttribute("feather_strength");
            result.styles.add(new EdgeEntry(id, "", innerRadius, featherStrength, "", "", ""));
        }
    }

    /**
     * Linear scan of the parsed texture records for the first with the GUID.
     */
    private TemplateRecord findRecord(String id)
    {
        for (final TemplateRecord displayedLook: context.result.textures)
        {
            if (displayedLook.getGuid().equals(id))
            {
                return displayedLook;
            }
        }

        return null;
    }

    /**
     * Unlike the name extractor, every language is written, with "" when the description has no
     * element for it; an error for one language is logged and the rest continue.
     */
    private static JSONObject extractDescriptionJson(final NodeList descList)
    {
        final Language[] LANGUAGES = Language.values();
        final JSONObject lang = new DeprecatedJsonHolderA().toJson();
        if (descList.getLength() > 0)
        {
            Element eleHelp = (Element) descList.item(0);
            for (Language l: LANGUAGES)
            {
                try
                {
                    final NodeList languageList = eleHelp.getElementsByTagName(l.name());
                    String description = (languageList.getLength() > 0)
                            ? languageList.item(0).getTextContent().trim()
                            : "";

                    lang.put(l.name(), description);
                }
                catch (Throwable t)
                {
                    Logger.error("TemplateParser",
                            "[extractDescriptionToJSON] error occur on assign a description to JSON from a field: " + l.name() + ", exception: " + t.getMessage(),
                            t
                    );
                }
            }
        }

        return lang;
    }

    /**
     * Opens the template, parses the DOM and runs the section, preset, reference and translation
     * steps in that order; every exception is caught, logged and stored as context.error, and
     * records added before the failure stay in the result.
     */
    protected void parse()
    {
        InputStream in = null;
        try
        {
            // The prefix must start the path; it is stripped and the rest is opened through the
            // application's asset manager.
            if (filePath.indexOf("assets://") == 0)
            {
                in = SdkApplication.getInstance().getAssets().open(filePath.substring("assets://".length()));
            }
            else
            {
                in = new FileInputStream(filePath);
            }
            DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // external entities are never resolved
            dBuilder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            Document doc = dBuilder.parse(in);
            // Normalizing merges adjacent text nodes so each text content read below comes from
            // one node.
            doc.getDocumentElement().normalize();

            // Only the first makeup element is read; a template without one fails on the next line
            // and the error is stored.
            final Element eleMakeup = (Element)doc.getElementsByTagName("makeup").item(0);
            final float version = TemplateHelper.parseFloatOrMinusOne(eleMakeup.getAttribute("version"));
            // Sections are parsed in the order of the category name list, and for each category
            // only its first element is used.
            for (final String category: TemplateHelper.CATEGORY_NAMES)
            {
                NodeList categoryList = eleMakeup.getElementsByTagName(category);
                if (categoryList.getLength() != 0)
                {
                    parseSection(category, (Element) categoryList.item(0), version);
                }
            }

            // Presets come after all sections because they check palettes parsed above and look up
            // stored engine colors.
            parsePresets(eleMakeup.getElementsByTagName("preset"), version);

            // Reference resolution needs both sections and presets parsed, since it matches links
            // against the final palette, pattern and texture lists.
            resolveReferences();

            parseTranslations(eleMakeup.getElementsByTagName("Translation"));
        }
        catch (Throwable t)
        {
            Logger.critical("TemplateParser", "TemplateParser.parse()", t);
            // Callers detect failure through this field; the method itself neither throws nor
            // returns a status.
            context.error = t;
        }
        finally
        {
            // Closes the stream whether or not parsing succeeded, including when opening it failed
            // and it is still null.
            IoUtils.closeQuietly(in);
        }
    }
}
