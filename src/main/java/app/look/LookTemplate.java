/*
 * Turns one look description into template records. fillTemplate walks the pattern, tattoo and
 * colored mask groups in that order. It resolves each asset key through the given AssetMap and
 * checks that the resolved files exist. From these it builds layers, colored TemplateItems and one
 * PatternTemplate for the look. Layers and the template reach the shared TemplateResult only if
 * every checked file is valid; otherwise the look guid goes to
 * IdSystemDataHelper.addComponentIfMissing. Palette entries are recorded either way, and the
 * public build methods differ only in the result they reuse and the asset map they pass.
 */
package app.look;

import android.text.TextUtils;

import palette.PatternPaletteInfo;

import app.prefs.CollectionUtils;

import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.ymk.template.PatternLayer;
import com.renvivel.perfectlib.ymk.template.PatternTemplate;
import com.renvivel.perfectlib.ymk.template.StringListJson;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import com.renvivel.perfectlib.ymk.template.TemplateParser.TemplateResult;
import com.renvivel.perfectlib.ymk.template.TemplateHelper;
import com.renvivel.perfectlib.ymk.template.TemplateItem;
import com.renvivel.perfectlib.ymk.template.TemplateResolver;

import tattoo.TattooLayerRecord;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.thread.ThreadChecks;

import app.download.AssetEntry;
import app.download.AssetMap;
import app.download.IdSystemDataHelper;

import makeup.pattern.MakeupData;
import makeup.pattern.MakeupData.SourceType;
import com.renvivel.perfectlib.ymk.template.InitHelper.TextureDirection;

/**
 * The look's data as public final fields that fillTemplate reads. Only name, the mask groups, the
 * three mode lists and palettes are lists; every other field is a string that is copied into the
 * template or used as an asset key.
 */
@Gsonlizable
public class LookTemplate {
    /**
     * Look guid. It is the owner argument of every AssetEntry.atomicWrite call and the first
     * argument of every layer and of the template. It is also the key of this look's list in
     * r.paletteInfos.
     */
    public final
    String attr_guid;
    /**
     * Asset-map key of the look thumbnail. fillTemplate resolves it and substitutes "-_-" when the
     * resolved path is empty.
     */
    public final String attr_thumbnail;
    public final String attr_sku_guid;
    /**
     * An empty value becomes PanelMode.EDIT. Any other value goes through PanelMode.fromString and
     * is stored as that constant's name.
     */
    public final String attr_supported_mode;
    public final String attr_texture_supported_mode;
    /**
     * Only the first entry is serialized, through LookNameText.toJsonObject, into the template's
     * name JSON; an empty list gives an empty name.
     */
    public final List<LookNameText> name;
    public final List<PatternMaskGroup> pattern_mask;
    public final List<TattooMaskGroup> tattoo_mask;
    public final List<ColoredMaskGroup> colored_mask;
    /**
     * For eyebrow_mode, eyebrow_mode_3d and lipstick_profile, only the attr_type of the last entry
     * reaches ExtraData; an empty list gives an empty type.
     */
    public final List<EyebrowMode> eyebrow_mode;
    public final List<EyebrowMode3d> eyebrow_mode_3d;
    public final List<LipstickProfile> lipstick_profile;
    public final String attr_wig_model_mode;
    public final String attr_wig_coloring_mode;
    public final String attr_hidden_in_room;
    public final String attr_face_art_layer2;
    /**
     * Each palette entry becomes a PatternPaletteInfo under attr_guid, whether or not the look
     * passes validation.
     */
    public final List<Palette> palettes;
    public final String attr_type;
    public final String attr_ombre_range;
    public final String attr_ombre_line_offset;
    public final String width_enlarge;
    public final String upper_enlarge;
    public final String lower_enlarge;

    /**
     * Shared worker behind build and buildWithResources. It appends to the given result, or to a
     * new one when result is null, and returns that same object. The layers are built into local
     * lists first and are only copied into r at the end if valid is still true. The palette infos,
     * the colored-mask TemplateItems and the IdSystemDataHelper calls change r whatever the
     * outcome. A JSONException from any put aborts the call after some of those changes may
     * already be in r.
     */
    private static TemplateResult fillTemplate(final LookTemplate lookTemplate,
                                               TemplateResult result,
                                               final SourceType sourceType,
                                               final String envelopeGuid,
                                               final float downloadVersion,
                                               final AssetMap assets) throws JSONException {

        // Every file check below goes through TemplateBundle.isValidFile or File.listFiles, so the
        // method is fenced to the thread kinds that ThreadChecks.assertWorkerThread accepts.
        ThreadChecks.assertWorkerThread();

        // Reusing the caller's result lets several looks accumulate in one TemplateResult. For
        // example, two calls on the same object leave both looks' templates in r.templates.
        final TemplateResult r = result == null
                ? new TemplateResult()
                : result;

        final String pgs_guid = lookTemplate.attr_guid;
        final String attrSupportedMode = !TextUtils.isEmpty(lookTemplate.attr_supported_mode)
                ? TemplateResolver.PanelMode.fromString(lookTemplate.attr_supported_mode).name()
                : TemplateResolver.PanelMode.EDIT.name();

        // Resolves the thumbnail key against the asset map. With AssetMap.EMPTY, as passed by
        // build, this and every other resolution below gets whatever entries.get returns for an
        // absent key.
        final String thumb_path = AssetEntry.atomicWrite(pgs_guid, assets.entries.get(lookTemplate.attr_thumbnail));

        final String attr_texture_supported_mode = lookTemplate.attr_texture_supported_mode;
        final String attr_hidden_in_room = lookTemplate.attr_hidden_in_room;
        final String attr_wig_coloring_mode = lookTemplate.attr_wig_coloring_mode;
        final String attr_face_art_layer2 = lookTemplate.attr_face_art_layer2;
        final String attr_wig_model_mode = lookTemplate.attr_wig_model_mode;
        final String attr_type = lookTemplate.attr_type;
        final String attr_ombre_range = lookTemplate.attr_ombre_range;
        final String attr_ombre_line_offset = lookTemplate.attr_ombre_line_offset;
        final String width_enlarge = lookTemplate.width_enlarge;
        final String upper_enlarge = lookTemplate.upper_enlarge;
        final String lower_enlarge = lookTemplate.lower_enlarge;

        final List<PatternLayer> patternLayers = new ArrayList<>();
        final List<TattooLayerRecord> tattooLayers = new ArrayList<>();

        // These three values are overwritten as pattern mask items are accepted, so the template
        // receives the values from the last accepted item, not the first.
        String attr_defaultcolor = "";
        String attr_defaultcolorguid = "";
        // Holds a bitwise OR of the TextureDirection flags of all pattern mask items and is passed
        // as the last PatternTemplate argument. For example, items whose positions map to flags 1
        // and 2 give 3.
        int recursionDepth = 0;

        final String json_name = !CollectionUtils.isNullOrEmpty(lookTemplate.name)
                ? LookNameText.toJsonObject(lookTemplate.name.get(0)).toString()
                : "";

        // Turns false at the first failed file check. The inner loop then breaks, and each later
        // outer loop breaks at its first group. As a result, one bad file skips all remaining
        // pattern, tattoo and colored items.
        boolean valid = true;
        for (PatternMaskGroup group : lookTemplate.pattern_mask) {
            if (!valid) {
                break;
            }

            // The index restarts for every group and is stored 1-based as the layer's second
            // argument. A group of three items gives "1", "2", "3", and a second group starts
            // again at "1".
            for (int i = 0, size = group.mask.size(); i < size; i++) {
                final MaskItem item = group.mask.get(i);
                final String s_src = item.attr_src;
                final String src = AssetEntry.atomicWrite(pgs_guid, assets.entries.get(s_src));
                final String s_imagesrc = item.attr_imagesrc;
                final String imagesrc = AssetEntry.atomicWrite(pgs_guid, assets.entries.get(s_imagesrc));
                final String s_obb_path = pgs_guid;
                // The obb asset key resolves to a directory. The two lookups below pick files from
                // that directory by name.
                final String obb_path_dir = AssetEntry.atomicWrite(s_obb_path, assets.entries.get(item.attr_obb_path));
                // Both lookups take the occluder file name. obb_path is the file whose name equals
                // it, ignoring case. When the occluder key is not in the asset map, occluder_path
                // is another .obb file from the same directory. When the key is in the map,
                // occluder_path is its resolved path.
                final String obb_path = findObbFile(obb_path_dir, item.attr_occluder_path);
                final String occluder_path = assets.entries.containsKey(item.attr_occluder_path)
                        ? AssetEntry.atomicWrite(pgs_guid, assets.entries.get(item.attr_occluder_path))
                        : findOccluderFile(obb_path_dir, item.attr_occluder_path);
                // The flag is ORed in before the file check below, so an item that fails
                // validation still contributes its direction bit.
                recursionDepth |= TextureDirection.fromLabel(item.attr_position).getFlag();

                // src and imagesrc are checked only when their keys are non-empty. An item with no
                // image key passes on src alone, while a named but missing file rejects the whole
                // look.
                if ((!TextUtils.isEmpty(s_src) && !TemplateBundle.isValidFile(src)) ||
                        (!TextUtils.isEmpty(s_imagesrc) && !TemplateBundle.isValidFile(imagesrc))) {
                    valid = false;
                    break;
                }

                // Reached only by items that passed the check. After the loops these hold the last
                // accepted pattern item's default color and color guid.
                attr_defaultcolor = item.attr_defaultcolor;
                attr_defaultcolorguid = item.attr_defaultcolorguid;

                // The warping strength is parsed by TemplateHelper.parseIntOrMinusOne and passed
                // unchanged as the layer's last argument.
                final int hair_warping_strength = TemplateHelper.parseIntOrMinusOne(item.attr_hair_warping_strength);
                final String shapesrc = AssetEntry.atomicWrite(pgs_guid, assets.entries.get(item.attr_shapesrc));
                final String shapesrc3d = AssetEntry.atomicWrite(pgs_guid, assets.entries.get(item.attr_shapesrc3d));
                final String feathersrc3d = AssetEntry.atomicWrite(pgs_guid, assets.entries.get(item.attr_feathersrc3d));
                final String secondsrc = AssetEntry.atomicWrite(pgs_guid, assets.entries.get(item.attr_secondsrc));

                // Style JSON for the layer. Plain attributes are copied as strings. The four
                // resolved paths, shapesrc, shapesrc3d, feathersrc3d, imagesrc and secondsrc, are
                // wrapped by StringListJson.toJsonArray. Of these, only imagesrc is checked for
                // existence; the others are stored unchecked.
                final JSONObject jJsonObject = new JSONObject();
                jJsonObject.put("position", item.attr_position);
                jJsonObject.put("eyeleft", item.attr_eyeleft);
                jJsonObject.put("eyetop", item.attr_eyetop);
                jJsonObject.put("eyeright", item.attr_eyeright);
                jJsonObject.put("eyebottom", item.attr_eyebottom);
                jJsonObject.put("eyeshadowside", item.attr_eyeshadowside);
                jJsonObject.put("shapesrc", StringListJson.toJsonArray(shapesrc));
                jJsonObject.put("browhead", item.attr_browhead);
                jJsonObject.put("browtop", item.attr_browtop);
                jJsonObject.put("browtail", item.attr_browtail);
                jJsonObject.put("basicbrowhead", item.attr_basicbrowhead);
                jJsonObject.put("basicbrowtop", item.attr_basicbrowtop);
                jJsonObject.put("basicbrowtail", item.attr_basicbrowtail);
                jJsonObject.put("basiceyehead", item.attr_basiceyehead);
                jJsonObject.put("basiceyetop", item.attr_basiceyetop);
                jJsonObject.put("basiceyetail", item.attr_basiceyetail);
                jJsonObject.put("shapesrc3d", StringListJson.toJsonArray(shapesrc3d));
                jJsonObject.put("browhead3d", item.attr_browhead3d);
                jJsonObject.put("browtop3d", item.attr_browtop3d);
                jJsonObject.put("browtail3d", item.attr_browtail3d);
                jJsonObject.put("browpositionx", item.attr_browpositionx);
                jJsonObject.put("browpositiony", item.attr_browpositiony);
                jJsonObject.put("browthickness", item.attr_browthickness);
                jJsonObject.put("browcurvature", item.attr_browcurvature);
                jJsonObject.put("browdefinition", item.attr_browdefinition);
                jJsonObject.put("oversizedratio", item.attr_oversizedratio);
                jJsonObject.put("upperhead3d", item.attr_upperhead3d);
                jJsonObject.put("uppermiddle3d", item.attr_uppermiddle3d);
                jJsonObject.put("uppertail3d", item.attr_uppertail3d);
                jJsonObject.put("lowerhead3d", item.attr_lowerhead3d);
                jJsonObject.put("lowermiddle3d", item.attr_lowermiddle3d);
                jJsonObject.put("lowertail3d", item.attr_lowertail3d);
                jJsonObject.put("feathersrc3d", StringListJson.toJsonArray(feathersrc3d));
                jJsonObject.put("browgoldenratio", item.attr_browgoldenratio);
                jJsonObject.put("browmatchthickness", item.attr_browmatchthickness);
                jJsonObject.put("browheadlocation", item.attr_browheadlocation);
                jJsonObject.put("browtaillocation", item.attr_browtaillocation);
                jJsonObject.put("imagesrc", StringListJson.toJsonArray(imagesrc));
                jJsonObject.put("modelanchorleft", item.attr_modelanchorleft);
                jJsonObject.put("modelanchorright", item.attr_modelanchorright);
                jJsonObject.put("modelanchorlefttop", item.attr_modelanchorlefttop);
                jJsonObject.put("modelanchorleftbottom", item.attr_modelanchorleftbottom);
                jJsonObject.put("modelanchorrighttop", item.attr_modelanchorrighttop);
                jJsonObject.put("modelanchorrightbottom", item.attr_modelanchorrightbottom);
                jJsonObject.put("eyewearwidth", item.attr_eyewearwidth);
                jJsonObject.put("secondsrc", StringListJson.toJsonArray(secondsrc));
                jJsonObject.put("modelanchorlefteye", item.attr_modelanchorlefteye);
                jJsonObject.put("modelanchorrighteye", item.attr_modelanchorrighteye);
                jJsonObject.put("modelanchorleftface", item.attr_modelanchorleftface);
                jJsonObject.put("modelanchorrightface", item.attr_modelanchorrightface);
                jJsonObject.put("wigshadowstrength", item.attr_wigshadowstrength);
                final String attr_style = jJsonObject.toString();

                // A plain pattern layer. It has an empty thumbnail entry and an empty flag guid,
                // and carries the obb and occluder paths chosen above. The colored branch below
                // fills these slots the other way round.
                final PatternLayer patternLayer = new PatternLayer(
                        pgs_guid,
                        String.valueOf(i + 1),
                        Collections.singletonList(src),
                        attr_style,
                        Collections.singletonList(""),
                        "",
                        Collections.singletonList(obb_path),
                        Collections.singletonList(occluder_path),
                        hair_warping_strength);
                patternLayers.add(patternLayer);
            }
        }
        // Tattoo items become TattooLayerRecords, numbered 1-based within their group like the
        // pattern layers. Their style JSON holds positioning, side, blend mode and intensity
        // copied verbatim.
        for (TattooMaskGroup pagroup : lookTemplate.tattoo_mask) {
            if (!valid) {
                break;
            }
            for (int tai = 0, tas = pagroup.mask.size(); tai < tas; tai++) {
                final MaskItem item = pagroup.mask.get(tai);
                final String src = AssetEntry.atomicWrite(pgs_guid, assets.entries.get(item.attr_src));
                final JSONObject jJsonObject = new JSONObject();
                jJsonObject.put("eyeleft", item.attr_eyeleft);
                jJsonObject.put("eyetop", item.attr_eyetop);
                jJsonObject.put("eyeright", item.attr_eyeright);
                jJsonObject.put("eyebottom", item.attr_eyebottom);
                jJsonObject.put("browhead", item.attr_browhead);
                jJsonObject.put("browtop", item.attr_browtop);
                jJsonObject.put("browtail", item.attr_browtail);
                jJsonObject.put("side", item.attr_side);
                jJsonObject.put("position", item.attr_position);
                jJsonObject.put("blend_mode",item.attr_blend_mode);
                jJsonObject.put("intensity",item.attr_intensity);
                final String attr_style = jJsonObject.toString();

                // Unlike pattern items, a tattoo item's src is checked even when its key is empty.
                // The style JSON is built before the check, so an invalid item only wastes that
                // work.
                if (!TemplateBundle.isValidFile(src)) {
                    valid = false;
                    break;
                }
                final TattooLayerRecord tattooLayer = new TattooLayerRecord(
                        pgs_guid,
                        String.valueOf(tai + 1),
                        Collections.singletonList(src),
                        attr_style,
                        "",
                        "");
                tattooLayers.add(tattooLayer);
            }
        }
        // Colored items produce a pattern layer plus one TemplateItem per listed color, all tied
        // together by a guid generated for each item.
        for (ColoredMaskGroup colored_mask_group : lookTemplate.colored_mask) {
            if (!valid) {
                break;
            }

            for (int i = 0; i < colored_mask_group.mask.size(); i++) {
                final MaskItem item = colored_mask_group.mask.get(i);
                final String src = AssetEntry.atomicWrite(pgs_guid, assets.entries.get(item.attr_src));
                final String secondsrc = item.attr_secondsrc;
                final String thumbnail = item.attr_thumbnail;
                final String thumbnail_path = AssetEntry.atomicWrite(pgs_guid, assets.entries.get(thumbnail));
                final String secondsrc_path = AssetEntry.atomicWrite(pgs_guid, assets.entries.get(secondsrc));
                final int hair_warping_strength = TemplateHelper.parseIntOrMinusOne(item.attr_hair_warping_strength);

                // src is always checked; secondsrc is checked only when its key is non-empty. The
                // thumbnail and feather paths are never checked.
                if (!TemplateBundle.isValidFile(src) ||
                        (!TextUtils.isEmpty(secondsrc) && !TemplateBundle.isValidFile(secondsrc_path))) {
                    valid = false;
                    break;
                }

                final JSONObject jJsonObject = new JSONObject();
                jJsonObject.put("modelanchorleft", item.attr_modelanchorleft);
                jJsonObject.put("modelanchorright", item.attr_modelanchorright);
                jJsonObject.put("modelanchorlefttop", item.attr_modelanchorlefttop);
                jJsonObject.put("modelanchorleftbottom", item.attr_modelanchorleftbottom);
                jJsonObject.put("modelanchorrighttop", item.attr_modelanchorrighttop);
                jJsonObject.put("modelanchorrightbottom", item.attr_modelanchorrightbottom);
                jJsonObject.put("eyewearwidth", item.attr_eyewearwidth);
                // An empty secondsrc key stores an empty entry rather than whatever the empty key
                // resolves to, so the layer's style never names an unchecked path.
                jJsonObject.put("secondsrc", StringListJson.toJsonArray(!TextUtils.isEmpty(secondsrc) ? secondsrc_path : ""));
                jJsonObject.put("browpositionx", item.attr_browpositionx);
                jJsonObject.put("browpositiony", item.attr_browpositiony);
                jJsonObject.put("browthickness", item.attr_browthickness);
                jJsonObject.put("browcurvature", item.attr_browcurvature);
                jJsonObject.put("browdefinition", item.attr_browdefinition);
                jJsonObject.put("oversizedratio", item.attr_oversizedratio);
                jJsonObject.put("upperhead3d", item.attr_upperhead3d);
                jJsonObject.put("uppermiddle3d", item.attr_uppermiddle3d);
                jJsonObject.put("uppertail3d", item.attr_uppertail3d);
                jJsonObject.put("lowerhead3d", item.attr_lowerhead3d);
                jJsonObject.put("lowermiddle3d", item.attr_lowermiddle3d);
                jJsonObject.put("lowertail3d", item.attr_lowertail3d);
                jJsonObject.put("feathersrc3d", StringListJson.toJsonArray(AssetEntry.atomicWrite(pgs_guid, assets.entries.get(item.attr_feathersrc3d))));
                jJsonObject.put("browgoldenratio", item.attr_browgoldenratio);
                jJsonObject.put("browmatchthickness", item.attr_browmatchthickness);
                jJsonObject.put("browheadlocation", item.attr_browheadlocation);
                jJsonObject.put("browtaillocation", item.attr_browtaillocation);

                final String attr_style = jJsonObject.toString();

                // A new guid for each mask item. It is shared by all of that item's TemplateItems
                // and by its PatternLayer, which is how the colors are linked to the layer.
                final String attr_flag_guid = TemplateBundle.generateGuid();

                // Colors are trimmed, and each becomes its own TemplateItem with the same
                // placeholder attribute JSON. These items are added to r straight away, before the
                // look's overall validity is known, so they remain even when the look is later
                // rejected.
                for (final String color : item.color) {
                    final String attr_data = MakeupData.ColorValue.ColorAttributes.buildJsonObject("", "",
                            String.valueOf(-1), String.valueOf(-1), "", String.valueOf(-1), null, "", "", "").toString();
                    final TemplateItem ti = new TemplateItem(
                            attr_flag_guid,
                            envelopeGuid,
                            color.trim(),
                            String.valueOf(-1),
                            sourceType.name(),
                            attr_data,
                            "",
                            "");
                    r.templateItems.add(ti);
                }

                // A colored layer. It carries the item's thumbnail path and the flag guid, with
                // empty obb and occluder entries.
                final PatternLayer patternLayer = new PatternLayer(
                        pgs_guid,
                        String.valueOf(i + 1),
                        Collections.singletonList(src),
                        attr_style,
                        Collections.singletonList(thumbnail_path),
                        attr_flag_guid,
                        Collections.singletonList(""),
                        Collections.singletonList(""),
                        hair_warping_strength);
                patternLayers.add(patternLayer);
            }
        }

        // A plain overwrite loop, so the last profile's type wins. The two eyebrow loops below
        // follow the same rule.
        String attr_lipstick_profile_type = "";
        for (LipstickProfile lipstickProfile : lookTemplate.lipstick_profile) {
            attr_lipstick_profile_type = lipstickProfile.attr_type;
        }

        String attr_eyebrow_mode_type = "";
        for (EyebrowMode eyebrowMode : lookTemplate.eyebrow_mode) {
            attr_eyebrow_mode_type = eyebrowMode.attr_type;
        }

        String eyebrow_mode_3d_type = "";
        for (EyebrowMode3d eyebrowMode3d : lookTemplate.eyebrow_mode_3d) {
            eyebrow_mode_3d_type = eyebrowMode3d.attr_type;
        }

        // Collect palette info if any.
        r.paletteInfos.put(pgs_guid, new ArrayList<>());
        // put replaces any list already stored for this guid in a reused result. The list is
        // filled even for an invalid look, and entries from several palettes are merged into one
        // list.
        for (Palette palette : lookTemplate.palettes) {
            for (PaletteEntry p : palette.palette_guid) {
                final String guid = p.inner_text;
                final String attr_color_intensities = p.attr_color_intensities;
                // The level count is the number of comma-separated intensities. "10,20,30" gives
                // 3, an empty string gives 0, and "10,20," gives 2 because split drops trailing
                // empty parts.
                final String[] intensities = attr_color_intensities.isEmpty()
                        ? new String[0]
                        : attr_color_intensities.split(",");
                final int levels = intensities.length;
                final String attr_radius = p.attr_radius;
                r.paletteInfos.get(pgs_guid).add(new PatternPaletteInfo(pgs_guid,
                        guid,
                        sourceType.name(),
                        levels,
                        attr_color_intensities,
                        attr_radius,
                        "",
                        PatternPaletteInfo.EMPTY));
            }
        }

        // ExtraData gathers the mode and ombre strings unchanged, including empty values.
        final PatternTemplate.ExtraData.Builder builder = new PatternTemplate.ExtraData.Builder()
                .setLipstickProfileType(attr_lipstick_profile_type)
                .setEyebrowModeType(attr_eyebrow_mode_type)
                .setEyebrowMode3dType(eyebrow_mode_3d_type)
                .setWigColoringMode(attr_wig_coloring_mode)
                .setFaceArtLayer2(attr_face_art_layer2)
                .setType(attr_type)
                .setOmbreRange(attr_ombre_range)
                .setOmbreLineOffset(attr_ombre_line_offset)
                .setWigModelMode(attr_wig_model_mode)
                .setWidthEnlarge(width_enlarge)
                .setUpperEnlarge(upper_enlarge)
                .setLowerEnlarge(lower_enlarge);

        // The template records the download version, and a download flag that is true only for
        // SourceType.DOWNLOAD. The default color is normalized only when non-empty, and empty
        // texture and hidden-in-room values are passed as "".
        final PatternTemplate patternTemplate = new PatternTemplate(pgs_guid,
                envelopeGuid,
                json_name,
                Collections.singletonList(TextUtils.isEmpty(thumb_path) ? "-_-" : thumb_path),
                sourceType.name(),
                attrSupportedMode,
                downloadVersion,
                sourceType == SourceType.DOWNLOAD,
                lookTemplate.attr_sku_guid,
                builder.build(),
                !TextUtils.isEmpty(attr_defaultcolor) ? TemplateBundle.normalizeColor(attr_defaultcolor) : "",
                attr_defaultcolorguid,
                TextUtils.isEmpty(attr_texture_supported_mode)? "" : attr_texture_supported_mode,
                !TextUtils.isEmpty(attr_hidden_in_room)? attr_hidden_in_room : "",
                recursionDepth
        );

        // The final check uses the path the template reports for its thumbnail. An empty path
        // passes; any other path must name a valid file, or the whole look is rejected here even
        // if every layer passed.
        valid &= TextUtils.isEmpty(patternTemplate.getThumbnailPath())
                || TemplateBundle.isValidFile(patternTemplate.getThumbnailPath());

        // The only place layers and the template enter r, so a rejected look leaves no layers or
        // template behind.
        if (valid) {
            r.patternLayers.addAll(patternLayers);
            r.tattooLayers.addAll(tattooLayers);
            r.templates.add(patternTemplate);
        } else {
            // A rejected look's guid is handed to IdSystemDataHelper.addComponentIfMissing
            // together with the envelope guid and source type.
            IdSystemDataHelper.addComponentIfMissing(r, pgs_guid, envelopeGuid, sourceType);
        }
        // Handle every palette collected in the result.
        for (List<PatternPaletteInfo> infoList : r.paletteInfos.values()) {
            // This iterates every palette list in r, not just this look's. With a reused result,
            // palettes recorded by earlier calls are passed to addNonExcludedComponent again on
            // each call.
            for (PatternPaletteInfo info : infoList) {
                IdSystemDataHelper.addNonExcludedComponent(r, info.getPaletteGuid(), envelopeGuid, sourceType);
            }
        }
        // The same object as result when one was supplied.
        return r;
    }

    /**
     * Returns the absolute path of the first file in path that the filter accepts, or "" when path
     * is empty, is not a directory, cannot be listed, or has no match. File.listFiles gives no
     * order guarantee, so with several matches the choice depends on the file system.
     */
    private static String findFirstFile(final String path,
                                        final FilenameFilter filter) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        final File dir = new File(path);
        if (dir.isDirectory()) {
            final File[] files = dir.listFiles(filter);
            if (files != null && files.length > 0) {
                return files[0].getAbsolutePath();
            }
        }
        return "";
    }

    // First file in the directory whose name equals the given file's name.
    private static String findObbFile(String obbPath, final String s_obb) {
        // Only the name part of the given path is compared, ignoring case. In a directory holding
        // a.obb and c.obb, the input x/A.obb selects a.obb.
        final File file = new File(s_obb);
        final String filename = file.getName();
        return findFirstFile(obbPath, (dir, name) -> name.equalsIgnoreCase(filename));
    }

    // First .obb file in the directory other than the one named like the given file.
    private static String findOccluderFile(String obbPath, final String s_occluder) {
        // An empty name means no occluder is searched for at all.
        if (TextUtils.isEmpty(s_occluder)) {
            return "";
        }
        final File file = new File(s_occluder);
        final String filename = file.getName();
        // The name comparison ignores case, but the ".obb" suffix test does not. In a directory
        // holding a.obb, b.OBB and c.obb, the input x/A.obb selects c.obb.
        return findFirstFile(obbPath, (dir, name) -> name.endsWith(".obb") && !name.equalsIgnoreCase(filename));
    }

    /**
     * Builds with AssetMap.EMPTY, so every asset key is looked up in an empty map.
     */
    public TemplateResult build(final TemplateResult result,
                                final SourceType sourceType,
                                final String envelopeGuid,
                                final float downloadVersion) throws JSONException {
        return fillTemplate(this, result, sourceType, envelopeGuid, downloadVersion, AssetMap.EMPTY);
    }

    /**
     * Same as build, but asset keys resolve against the given resources.
     */
    public TemplateResult buildWithResources(final TemplateResult result,
                                             final SourceType sourceType,
                                             final String envelopeGuid,
                                             final float downloadVersion,
                                             final AssetMap resources) throws JSONException {
        return fillTemplate(this, result, sourceType, envelopeGuid, downloadVersion, resources);
    }

    // Build new result and process with params provided.
    public TemplateResult buildNew(final SourceType sourceType,
                                   final String envelopeGuid,
                                   final float downloadVersion) throws JSONException {
        // Passing null makes fillTemplate allocate the result it returns.
        return build(null, sourceType, envelopeGuid, downloadVersion);
    }


    /**
     * Each group holds the mask items for one kind of layer. The empty-list initializer lets
     * fillTemplate iterate a group without a null check.
     */
    @Gsonlizable
    public static class PatternMaskGroup {
        public final List<MaskItem> mask = Collections.emptyList();

        private PatternMaskGroup() {}
    }

    @Gsonlizable
    public static class TattooMaskGroup {
        public final List<MaskItem> mask = Collections.emptyList();

        private TattooMaskGroup() {}
    }

    @Gsonlizable
    public static class ColoredMaskGroup {
        public final List<MaskItem> mask = Collections.emptyList();

        private ColoredMaskGroup() {}
    }

    /**
     * Carries only the mode type string that fillTemplate forwards to ExtraData.
     */
    @Gsonlizable
    public static class EyebrowMode {
        public final String attr_type;

        private EyebrowMode() {
            attr_type = "";
        }
    }

    @Gsonlizable
    public static class EyebrowMode3d {
        public final String attr_type;

        private EyebrowMode3d() {
            attr_type = "";
        }
    }

    @Gsonlizable
    public static class LipstickProfile {
        public final String attr_type;

        private LipstickProfile() {
            attr_type = "";
        }
    }

    /**
     * One mask entry shared by the pattern, tattoo and colored groups. Each group reads a
     * different subset of these attributes, and keys such as attr_src, attr_thumbnail and
     * attr_obb_path are looked up in the asset map rather than used directly.
     */
    @Gsonlizable
    public static class MaskItem {
        public final String attr_src;
        public final String attr_imagesrc;
        public final String attr_shapesrc;
        public final String attr_eyebottom;
        public final String attr_eyeleft;
        public final String attr_eyeright;
        public final String attr_eyetop;
        public final String attr_eyeshadowside;
        public final String attr_blend_mode;
        public final String attr_intensity;
        public final String attr_side;
        public final String attr_position;
        public final String attr_defaultcolorguid;
        public final String attr_modelanchorlefteye;
        public final String attr_modelanchorleftface;
        public final String attr_modelanchorrighteye;
        public final String attr_modelanchorrightface;
        public final String attr_wigshadowstrength;
        public final String attr_basicbrowhead;
        public final String attr_basicbrowtail;
        public final String attr_basicbrowtop;
        public final String attr_basiceyehead;
        public final String attr_basiceyetail;
        public final String attr_basiceyetop;
        public final String attr_browhead;
        public final String attr_browtail;
        public final String attr_browtop;
        public final String attr_modelanchorleft;
        public final String attr_modelanchorright;
        public final String attr_eyewearwidth;
        public final String attr_modelanchorlefttop;
        public final String attr_modelanchorleftbottom;
        public final String attr_modelanchorrighttop;
        public final String attr_modelanchorrightbottom;
        public final String attr_defaultcolor;
        public final String attr_secondsrc;
        public final String attr_thumbnail;
        /**
         * Read only for colored masks; each string becomes one TemplateItem after trimming.
         */
        public final List<String> color;
        public final String attr_hair_warping_strength;
        public final String attr_obb_path;
        public final String attr_occluder_path;
        public final String attr_browpositionx;
        public final String attr_browpositiony;
        public final String attr_browthickness;
        public final String attr_browcurvature;
        public final String attr_browdefinition;
        public final String attr_shapesrc3d;
        public final String attr_browhead3d;
        public final String attr_browtop3d;
        public final String attr_browtail3d;
        /**
         * These six basic 3d attributes are not read by fillTemplate.
         */
        public final String attr_basicbrowhead3d;
        public final String attr_basicbrowtop3d;
        public final String attr_basicbrowtail3d;
        public final String attr_basiceyehead3d;
        public final String attr_basiceyetop3d;
        public final String attr_basiceyetail3d;
        public final String attr_oversizedratio;
        public final String attr_upperhead3d;
        public final String attr_uppermiddle3d;
        public final String attr_uppertail3d;
        public final String attr_lowerhead3d;
        public final String attr_lowermiddle3d;
        public final String attr_lowertail3d;
        public final String attr_feathersrc3d;
        public final String attr_browgoldenratio;
        public final String attr_browmatchthickness;
        public final String attr_browheadlocation;
        public final String attr_browtaillocation;

        /**
         * Every string starts empty and color starts as an empty list. An empty key therefore
         * skips the optional pattern-mask file checks instead of failing them.
         */
        private MaskItem() {
            attr_src = "";
            attr_imagesrc = "";
            attr_shapesrc = "";
            attr_eyebottom = "";
            attr_eyeleft = "";
            attr_eyeright = "";
            attr_eyetop = "";
            attr_eyeshadowside = "";
            attr_blend_mode = "";
            attr_intensity = "";
            attr_side = "";
            attr_position = "";
            attr_defaultcolorguid = "";
            attr_modelanchorlefteye = "";
            attr_modelanchorleftface = "";
            attr_modelanchorrighteye = "";
            attr_modelanchorrightface = "";
            attr_wigshadowstrength = "";
            attr_basicbrowhead = "";
            attr_basicbrowtail = "";
            attr_basicbrowtop = "";
            attr_basiceyehead = "";
            attr_basiceyetail = "";
            attr_basiceyetop = "";
            attr_browhead = "";
            attr_browtail = "";
            attr_browtop = "";
            attr_modelanchorleft = "";
            attr_modelanchorright = "";
            attr_eyewearwidth = "";
            attr_modelanchorlefttop = "";
            attr_modelanchorleftbottom = "";
            attr_modelanchorrighttop = "";
            attr_modelanchorrightbottom = "";
            attr_defaultcolor = "";
            attr_secondsrc = "";
            attr_thumbnail = "";
            color = Collections.emptyList();
            attr_hair_warping_strength = "";
            attr_obb_path = "";
            attr_occluder_path = "";
            attr_browpositionx = "";
            attr_browpositiony = "";
            attr_browthickness = "";
            attr_browcurvature = "";
            attr_browdefinition = "";
            attr_shapesrc3d = "";
            attr_browhead3d = "";
            attr_browtop3d = "";
            attr_browtail3d = "";
            attr_basicbrowhead3d = "";
            attr_basicbrowtop3d = "";
            attr_basicbrowtail3d = "";
            attr_basiceyehead3d = "";
            attr_basiceyetop3d = "";
            attr_basiceyetail3d = "";
            attr_oversizedratio = "";
            attr_upperhead3d = "";
            attr_uppermiddle3d = "";
            attr_uppertail3d = "";
            attr_lowerhead3d = "";
            attr_lowermiddle3d = "";
            attr_lowertail3d = "";
            attr_feathersrc3d = "";
            attr_browgoldenratio = "";
            attr_browmatchthickness = "";
            attr_browheadlocation = "";
            attr_browtaillocation = "";
        }
    }

    @Gsonlizable
    public static class Palette {
        /**
         * Entries under one palette. fillTemplate flattens all palettes of a look into a single
         * list.
         */
        public final List<PaletteEntry> palette_guid = Collections.emptyList();

        private Palette() {}
    }

    @Gsonlizable
    public static class PaletteEntry {
        public final String attr_color_intensities;
        public final String attr_radius;
        /**
         * The palette guid. It is stored in PatternPaletteInfo and later passed to
         * IdSystemDataHelper.addNonExcludedComponent.
         */
        public final String inner_text;

        private PaletteEntry() {
            attr_color_intensities = "";
            attr_radius = "";
            inner_text = "";
        }
    }

    /**
     * All strings start empty and all lists start empty, so fillTemplate's loops simply do nothing
     * for any section left at its default.
     */
    private LookTemplate() {
        attr_guid = "";
        attr_thumbnail = "";
        attr_sku_guid = "";
        attr_supported_mode = "";
        attr_texture_supported_mode = "";
        name = Collections.emptyList();
        pattern_mask = Collections.emptyList();
        tattoo_mask = Collections.emptyList();
        colored_mask = Collections.emptyList();
        eyebrow_mode = Collections.emptyList();
        eyebrow_mode_3d = Collections.emptyList();
        lipstick_profile = Collections.emptyList();
        attr_wig_model_mode = "";
        attr_wig_coloring_mode = "";
        attr_hidden_in_room = "";
        attr_face_art_layer2 = "";
        palettes = Collections.emptyList();
        attr_type = "";
        attr_ombre_range = "";
        attr_ombre_line_offset = "";
        width_enlarge = "";
        upper_enlarge = "";
        lower_enlarge = "";
    }

    /**
     * A look with only default values. Building it yields no layers, an empty palette list stored
     * under the empty guid, and a template whose thumbnail is "-_-".
     */
    public static final LookTemplate EMPTY = new LookTemplate();
}
