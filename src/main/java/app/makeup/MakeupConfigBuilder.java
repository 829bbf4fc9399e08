/*
 * Builds a MakeupState snapshot from the current MakeupCamState and holds per-feature SkuDetail
 * data alongside it. buildMakeupResult walks every BeautyFeature, skips inactive ones and calls
 * the matching builder; most builders start from buildBaseConfig for sku, names, colors and
 * strength, and some add values from the camera's effect object. SkuDetail values enter through
 * setDefaultData or storeData and come back through getDefaultData or getCachedData, keyed by the
 * current MakeupCamState instance, then feature, then contour mode, so data stored before
 * getInstance starts returning another object is not seen afterwards.
 */
package app.makeup;

import android.text.TextUtils;

import app.makeup.state.MakeupState;

import app.prefs.CollectionUtils;

import com.renvivel.perfectlib.jniproxy.NativeSetting;
import com.renvivel.perfectlib.makeupcam.camera.MakeupCamState;
import com.renvivel.perfectlib.makeupcam.camera.CameraEffectParams;
import com.renvivel.perfectlib.makeupcam.camera.EyeShadowSettings;
import com.renvivel.perfectlib.makeupcam.camera.HighlightContourSettings;
import com.renvivel.perfectlib.makeupcam.camera.LipLinerSettings;
import com.renvivel.perfectlib.makeupcam.camera.HairDyePayload;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;

import makeup.pattern.BeautyFeature;
import makeup.pattern.ContourMode;
import makeup.pattern.MakeupData;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import settings.SmoothingDefaults;

/**
 * All members are static; the only state kept here is the cache, everything else is read from
 * MakeupCamState on each call.
 */
public class MakeupConfigBuilder {

    /**
     * Keyed by the MakeupCamState.getInstance() instance, so each instance keeps its own feature map; entries are
     * never removed.
     */
    private static final Map<MakeupCamState, Map<BeautyFeature, Map<ContourMode, SkuDetail>>> cache = new HashMap<>();

    private static Map<BeautyFeature, Map<ContourMode, SkuDetail>> getDataMap() {
        MakeupCamState state = MakeupCamState.getInstance();
        Map<BeautyFeature, Map<ContourMode, SkuDetail>> dataMap = cache.get(state);
        // An empty EnumMap is created and registered the first time an instance is seen, so this
        // method never returns null.
        if (dataMap == null) {
            dataMap = new EnumMap<>(BeautyFeature.class);
            cache.put(state, dataMap);
        }
        return dataMap;
    }

    public static void setDefaultData(BeautyFeature feature, SkuDetail data) {
        // Stores under NONE, the slot that getDefaultData and therefore buildBaseConfig read.
        storeData(feature, data, ContourMode.NONE);
    }

    public static void storeData(BeautyFeature feature, SkuDetail data, ContourMode contourMode) {
        Map<BeautyFeature, Map<ContourMode, SkuDetail>> dataMap = getDataMap();
        Map<ContourMode, SkuDetail> subMap = dataMap.get(feature);
        if (subMap == null) {
            subMap = new EnumMap<>(ContourMode.class);
        }
        // A later store for the same feature and mode replaces the earlier detail; a null detail
        // is kept and reads back as null, the same as a missing one.
        subMap.put(contourMode, data);
        // Needed when subMap was just created; for an existing one it puts the same map back.
        dataMap.put(feature, subMap);
    }

    public static SkuDetail getCachedData(BeautyFeature feature, ContourMode contourMode) {
        Map<ContourMode, SkuDetail> map = getDataMap().get(feature);
        // Null when the feature was never stored; a stored feature without this mode also gives
        // null from the line below.
        if (map == null) return null;
        return map.get(contourMode);
    }

    public static SkuDetail getDefaultData(BeautyFeature feature) {
        // Reads only the NONE slot, so contour items stored under other modes are not seen here.
        return getCachedData(feature, ContourMode.NONE);
    }

    public static MakeupState.MakeupSetting buildEyeLinesConfig() {
        return buildBaseConfig(BeautyFeature.EYE_LINES);
    }

    public static MakeupState.MakeupSetting buildEyeLashesConfig() {
        return buildBaseConfig(BeautyFeature.EYE_LASHES);
    }

    /**
     * Null unless getItems gives a non-null list for EYE_SHADOW and getEffectObject gives EyeShadowSettings.
     */
    public static MakeupState.EyeShadowSetting buildEyeShadowConfig() {
        if (MakeupCamState.getInstance().getItems(BeautyFeature.EYE_SHADOW) != null) {
            if (MakeupCamState.getInstance().getEffectObject(BeautyFeature.EYE_SHADOW) instanceof EyeShadowSettings) {
                // Lists.transform gives a view, so MakeupEffectMapper builds each ShadowLayer only
                // when that element is read; getEffectObject is called twice, once for the type
                // check and once for the cast.
                List layers = Lists.transform(((EyeShadowSettings) MakeupCamState.getInstance().getEffectObject(BeautyFeature.EYE_SHADOW)).getSettings(), MakeupEffectMapper.getInstance());
                return new MakeupState.EyeShadowSetting(getDefaultData(BeautyFeature.EYE_SHADOW), layers);
            }
            return null;
        }
        return null;
    }

    /**
     * Only LIP_STICK gets a name; other features, and styles that getCustomStyleInfo does not find, give null.
     */
    private static String getLipstickName(BeautyFeature feature, String name) {
        if (feature != BeautyFeature.LIP_STICK) {
            return null;
        }
        // Looked up by the secondary name, which both callers pass as getSecondaryName(feature).
        final MakeupData.StyleInfo styleInfo = TemplateBundle.getCustomStyleInfo(name);
        return styleInfo != null ? styleInfo.getName() : null;
    }

    public static MakeupState.LipStickSetting buildLipstickConfig() {
        List<MakeupData.ColorValue> colors = new ArrayList<>();
        final MakeupCamState state = MakeupCamState.getInstance();
        final BeautyFeature feature = BeautyFeature.LIP_STICK;
        final List<MakeupData.ColorValue> items = state.getItems(feature);
        int intensity;
        // A null list from getItems leaves colors empty.
        if (items != null) {
            colors.addAll(items);
        }
        // Intensity comes from the first color; a null or empty list uses MakeupCamState.getDefaultIntensity(feature). Below,
        // only -1 is replaced, so a first intensity of 0 stays 0 here but not in buildBaseConfig.
        if (!CollectionUtils.isNullOrEmpty(items)) {
            intensity = items.get(0).getIntensity();
        } else {
            intensity = MakeupCamState.getDefaultIntensity(feature);
        }
        // Fallback, primary and secondary names are read separately; the secondary name is fetched
        // a second time for getLipstickName.
        String fallbackName = MakeupCamState.getInstance().getFallbackName(feature);
        String styleId = MakeupCamState.getInstance().getPrimaryName(feature);
        String subStyleId = MakeupCamState.getInstance().getSecondaryName(feature);
        // The last two arguments, 0 and a LipEffect of four zeros, are fixed and never read from
        // the camera state; a first intensity of 35, for example, passes 35 unchanged.
        return new MakeupState.LipStickSetting(getDefaultData(feature), styleId, subStyleId, fallbackName, getLipstickName(feature, MakeupCamState.getInstance().getSecondaryName(feature)), colors, intensity == -1 ? MakeupCamState.getDefaultIntensity(feature) : intensity, 0, new MakeupState.LipEffect(0, 0, 0, 0));
    }

    public static MakeupState.MakeupSetting buildBlushConfig() {
        return buildBaseConfig(BeautyFeature.BLUSH);
    }

    public static MakeupState.EyebrowSetting buildEyeBrowConfig() {
        final MakeupState.MakeupSetting base = buildBaseConfig(BeautyFeature.EYE_BROW);
        // The strength copied here has already had buildBaseConfig's default replacement applied;
        // CameraEffectParams.Result.Values.NONE is added as the final value.
        return new MakeupState.EyebrowSetting(base.getSku(), base.getPatternId(), base.getPaletteId(), base.getVariant(), base.getColors(), base.getStrength(), CameraEffectParams.Result.Values.NONE);
    }

    public static MakeupState.EyeColorSetting buildEyeContactConfig() {
        // Strength comes from the base setting, but the final intensity is read straight from
        // getIntensity, without the default replacement buildBaseConfig applies.
        final MakeupState.MakeupSetting base = buildBaseConfig(BeautyFeature.EYE_CONTACT);
        // The ArrayList copy treats a null list from getItems as empty, as buildBaseConfig
        // does.
        return new MakeupState.EyeColorSetting(base.getSku(), base.getPatternId(), base.getPaletteId(), base.getVariant(), new ArrayList<>(CollectionUtils.nullToEmptyList(MakeupCamState.getInstance().getItems(BeautyFeature.EYE_CONTACT))), base.getStrength(), MakeupCamState.getInstance().getIntensity(BeautyFeature.EYE_CONTACT));
    }

    public static MakeupState.EyeWearSetting buildEyeWearConfig() {
        final MakeupState.MakeupSetting base = buildBaseConfig(BeautyFeature.EYE_WEAR);
        // Only sku and pattern id come from the base setting; the rest is a new NativeSetting and false.
        return new MakeupState.EyeWearSetting(base.getSku(), base.getPatternId(), new NativeSetting(), false);
    }

    public static MakeupState.SkinTonerSetting buildSkinTonerConfig() {
        final MakeupState.MakeupSetting base = buildBaseConfig(BeautyFeature.SKIN_TONER);
        // Only sku, palette id, variant, colors and strength are kept from the base; the wear mode
        // is fixed to NORMAL.
        return new MakeupState.SkinTonerSetting(base.getSku(), base.getPaletteId(), base.getVariant(), base.getColors(), base.getStrength(), MakeupData.WearMode.NORMAL);
    }

    public static MakeupState.HairDyeSetting buildHairDyeConfig() {
        final BeautyFeature feature = BeautyFeature.HAIR_DYE;
        final MakeupState.MakeupSetting base = buildBaseConfig(feature);
        final Object effect = MakeupCamState.getInstance().getEffectObject(feature);
        // instanceof is false for null, so a missing effect object takes the one-argument
        // constructor.
        if (effect instanceof HairDyePayload) {
            return new MakeupState.HairDyeSetting(base, (HairDyePayload) effect);
        } else {
            return new MakeupState.HairDyeSetting(base);
        }
    }

    public static MakeupState.ContourSetting buildFaceContourShape() {
        // Shape uses the highlight item and detail the contour item, both through
        // buildFaceContourConfig.
        return buildFaceContourConfig(contourItem(true));
    }

    public static MakeupState.ContourSetting buildFaceContourDetail() {
        return buildFaceContourConfig(contourItem(false));
    }

    public static MakeupState.ContourSetting buildFaceContourConfig(HighlightContourSettings.MakeupItem data) {
        final BeautyFeature feature = BeautyFeature.FACE_CONTOUR;
        // Built even when data is null, because its sku fills the empty result and its strength
        // the full one.
        final MakeupState.MakeupSetting base = buildBaseConfig(feature);
        if (data == null) {
            // With no item, ids and colors are empty, strength and the next value are 0 and both
            // offsets are -1; the sku is the NONE-mode detail from buildBaseConfig, not a
            // contour-mode one.
            return new MakeupState.ContourSetting(base.getSku(), "", "", "", Collections.emptyList(), 0, 0, -1, -1);
        }
        // Cached data is looked up under data.getSettingType() rather than ContourMode.NONE; strength comes
        // from the base setting.
        final MakeupState.ContourSetting builder = new MakeupState.ContourSetting(getCachedData(feature, data.getSettingType()), data.getPatternId(), data.getPaletteId(), data.getSubPaletteId(), data.getColors(), base.getStrength(), 0, data.getOffsetX(), data.getOffsetY());
        // The highlight level is set after construction from the item's assigned id.
        builder.setHighlightLevel(data.getAssignedId());
        return builder;
    }

    public static MakeupState buildMakeupResult() {
        // A new MakeupState is made on every call; nothing from earlier results is reused.
        final MakeupState state = new MakeupState();

        // Set before the dirty check, so smoothness survives the early return.
        if (SmoothingDefaults.isEnabled()) {
            state.setSmoothness(70);
        }

        // A dirty camera state returns here with nothing read from the camera, so name, enabled,
        // visible and every feature setting stay unset.
        if (MakeupCamState.getInstance().dirty) {
            return state;
        }
        // TextUtils.isEmpty covers both a null and an empty id, leaving the name unset.
        if (!TextUtils.isEmpty(MakeupCamState.getInstance().getCurrentId())) {
            state.setName(MakeupCamState.getInstance().getCurrentId());
        }
        // Enabled and visible are always opposite: an EMPTY layout gives enabled false and visible
        // true, any other layout gives enabled true and visible false.
        state.setEnabled(MakeupCamState.getInstance().getLayout() != MakeupData.MakeupLook.EMPTY);
        state.setVisible(MakeupCamState.getInstance().getLayout() == MakeupData.MakeupLook.EMPTY);

        // Each case writes different fields and the builders read only the camera state, so enum
        // order does not change the result.
        for (final BeautyFeature feature : BeautyFeature.values()) {
            // Features for which isActive is false are skipped entirely.
            if (!MakeupCamState.getInstance().isActive(feature)) continue;
            // Adjustable features, features whose primary name is non-null, and FACE_CONTOUR enter the
            // switch; any other enabled feature is skipped.
            if (isAdjustable(feature) || MakeupCamState.getInstance().getPrimaryName(feature) != null || feature == BeautyFeature.FACE_CONTOUR) {
                switch (feature) {
                    // FACE_RESHAPER and EYE_ENLARGER contribute only their raw intensity, not a
                    // built setting.
                    case FACE_RESHAPER:
                        state.setLipGloss(MakeupCamState.getInstance().getIntensity(BeautyFeature.FACE_RESHAPER));
                        break;
                    case EYE_ENLARGER:
                        state.setBlurLevel(MakeupCamState.getInstance().getIntensity(BeautyFeature.EYE_ENLARGER));
                        break;
                    case BLUSH:
                        state.setBlush(buildBlushConfig());
                        break;
                    case HAIR_DYE:
                        state.setHairDye(buildHairDyeConfig());
                        break;
                    case SKIN_TONER:
                        state.setSkinToner(buildSkinTonerConfig());
                        break;
                    case EYE_WEAR:
                        state.setEyeWear(buildEyeWearConfig());
                        break;
                    case EYE_CONTACT:
                        state.setEyeColor(buildEyeContactConfig());
                        break;
                    case EYE_BROW:
                        state.setFoundation(buildEyeBrowConfig());
                        break;
                    case EYE_LASHES:
                        state.setEyelash(buildEyeLashesConfig());
                        break;
                    case EYE_SHADOW:
                        // buildEyeShadowConfig may return null, which is passed on as is; the same
                        // holds for buildLipLinerConfig below.
                        state.setEyeShadow(buildEyeShadowConfig());
                        break;
                    case EYE_LINES:
                        state.setEyeLiner(buildEyeLinesConfig());
                        break;
                    case LIP_STICK:
                        state.setLipStick(buildLipstickConfig());
                        break;
                    case FACE_CONTOUR:
                        // FACE_CONTOUR fills two settings: highlight from contourItem(true) and contour
                        // from contourItem(false).
                        state.setHighlight(buildFaceContourShape());
                        state.setContour(buildFaceContourDetail());
                        break;
                    case LIP_LINER:
                        state.setLipLiner(buildLipLinerConfig());
                        break;
                    // Features without a case here add nothing even when they pass the filter.
                    default:
                        break;
                }
            }
        }
        return state;
    }

    public static MakeupState.LipLinerSetting buildLipLinerConfig() {
        final MakeupCamState state = MakeupCamState.getInstance();
        final BeautyFeature feature = BeautyFeature.LIP_LINER;
        // Null unless getItems gives a non-null list and getEffectObject gives LipLinerSettings.
        if (state.getItems(feature) != null) {
            if (MakeupCamState.getInstance().getEffectObject(feature) instanceof LipLinerSettings) {
                // As in buildEyeShadowConfig, the list is a lazy view: FaceFeatureMapper builds
                // each ColorUnit when that element is read.
                final List units = Lists.transform(((LipLinerSettings) MakeupCamState.getInstance().getEffectObject(feature)).getPatterns(), FaceFeatureMapper.getInstance());
                return new MakeupState.LipLinerSetting(getDefaultData(feature), units);
            }
            return null;
        }
        return null;
    }

    /**
     * These four features enter the switch in buildMakeupResult even when the primary name is null.
     */
    private static boolean isAdjustable(BeautyFeature feature) {
        switch (feature) {
            case FACE_RESHAPER:
            case EYE_ENLARGER:
            case SKIN_TONER:
            case HAIR_DYE:
                return true;
            default:
                return false;
        }
    }

    public static MakeupState.MakeupSetting buildBaseConfig(BeautyFeature feature) {
        // A fresh list, so later changes to these colors do not touch the camera's list, and
        // changes to the camera's list do not reach them.
        final List<MakeupData.ColorValue> colors = new ArrayList<>();
        // A null list from getItems counts as empty.
        final List<MakeupData.ColorValue> temp = CollectionUtils.nullToEmptyList(MakeupCamState.getInstance().getItems(feature));
        colors.addAll(temp);

        // Example: a first intensity of 0, or an empty list, gives MakeupCamState.getDefaultIntensity(feature).
        final int intensity = !temp.isEmpty() ? temp.get(0).getIntensity() : MakeupCamState.getDefaultIntensity(feature);
        // Example: a first intensity of 40 passes 40, while 0, -1 or an empty list give the
        // default. The name arguments are primary, secondary, fallback, then the lipstick display
        // name, which is null for every feature but LIP_STICK.
        return new MakeupState.MakeupSetting(getDefaultData(feature), MakeupCamState.getInstance().getPrimaryName(feature), MakeupCamState.getInstance().getSecondaryName(feature), MakeupCamState.getInstance().getFallbackName(feature), getLipstickName(feature, MakeupCamState.getInstance().getSecondaryName(feature)), colors, intensity <= 0 ? MakeupCamState.getDefaultIntensity(feature) : intensity);
    }

    /**
     * The highlight (true) or contour (false) item of the camera's face contour, or null when the
     * camera holds none.
     */
    private static HighlightContourSettings.MakeupItem contourItem(boolean highlight) {
        final Object settings = MakeupCamState.getInstance().getEffectObject(BeautyFeature.FACE_CONTOUR);
        if (!(settings instanceof HighlightContourSettings)) {
            return null;
        }
        return highlight ? ((HighlightContourSettings) settings).getHighlight() : ((HighlightContourSettings) settings).getContour();
    }

}
