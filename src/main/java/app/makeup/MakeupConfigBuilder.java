package app.makeup;

import android.text.TextUtils;

import app.makeup.state.MakeupState;

import app.prefs.CollectionUtils;

import com.renvivel.perfectlib.jniproxy.aj_2;
import com.renvivel.perfectlib.makeupcam.camera.d0_2;
import com.renvivel.perfectlib.makeupcam.camera.f_2;
import com.renvivel.perfectlib.makeupcam.camera.s_2;
import com.renvivel.perfectlib.ymk.database.ymk.sku.l_2;
import com.renvivel.perfectlib.ymk.template.u_2;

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

public class MakeupConfigBuilder {

    /**
     * Keyed by the d0_2.b() instance, so each instance keeps its own feature map; entries are
     * never removed.
     */
    private static final Map<d0_2, Map<BeautyFeature, Map<ContourMode, l_2>>> cache = new HashMap<>();

    /**
     * Creates and registers an empty map on first access, so callers never get null.
     */
    private static Map<BeautyFeature, Map<ContourMode, l_2>> getDataMap() {
        d0_2 state = d0_2.b();
        Map<BeautyFeature, Map<ContourMode, l_2>> dataMap = cache.get(state);
        if (dataMap == null) {
            dataMap = new EnumMap<>(BeautyFeature.class);
            cache.put(state, dataMap);
        }
        return dataMap;
    }

    /**
     * Default data is whatever is stored under ContourMode.NONE.
     */
    public static void setDefaultData(BeautyFeature feature, l_2 data) {
        storeData(feature, data, ContourMode.NONE);
    }

    public static void storeData(BeautyFeature feature, l_2 data, ContourMode contourMode) {
        Map<BeautyFeature, Map<ContourMode, l_2>> dataMap = getDataMap();
        Map<ContourMode, l_2> subMap = dataMap.get(feature);
        if (subMap == null) {
            subMap = new EnumMap<>(ContourMode.class);
        }
        // Replaces earlier data for the same feature and mode; the put below registers a newly
        // created submap.
        subMap.put(contourMode, data);
        dataMap.put(feature, subMap);
    }

    public static l_2 getCachedData(BeautyFeature feature, ContourMode contourMode) {
        Map<ContourMode, l_2> map = getDataMap().get(feature);
        // Null when nothing is stored for the feature or the mode.
        if (map == null) return null;
        return map.get(contourMode);
    }

    public static l_2 getDefaultData(BeautyFeature feature) {
        return getCachedData(feature, ContourMode.NONE);
    }

    public static MakeupState.MakeupSetting buildEyeLinesConfig() {
        return buildBaseConfig(BeautyFeature.EYE_LINES);
    }

    public static MakeupState.MakeupSetting buildEyeLashesConfig() {
        return buildBaseConfig(BeautyFeature.EYE_LASHES);
    }

    /**
     * Null unless K gives a non-null list for EYE_SHADOW and M gives an f_2.
     */
    public static MakeupState.EyeShadowSetting buildEyeShadowConfig() {
        if (d0_2.b().K(BeautyFeature.EYE_SHADOW) != null) {
            if (d0_2.b().M(BeautyFeature.EYE_SHADOW) instanceof f_2) {
                // Each element becomes a ShadowLayer through MakeupEffectMapper.
                List layers = Lists.transform(((f_2) d0_2.b().M(BeautyFeature.EYE_SHADOW)).b(), MakeupEffectMapper.getInstance());
                return new MakeupState.EyeShadowSetting(getDefaultData(BeautyFeature.EYE_SHADOW), layers);
            }
            return null;
        }
        return null;
    }

    /**
     * Only LIP_STICK gets a name; other features, and styles that u_2.Q does not find, give null.
     */
    private static String getLipstickName(BeautyFeature feature, String name) {
        if (feature != BeautyFeature.LIP_STICK) {
            return null;
        }
        final MakeupData.StyleInfo styleInfo = u_2.Q(name);
        return styleInfo != null ? styleInfo.getName() : null;
    }

    public static MakeupState.LipStickSetting buildLipstickConfig() {
        List<MakeupData.ColorValue> colors = new ArrayList<>();
        final d0_2 state = d0_2.b();
        final BeautyFeature feature = BeautyFeature.LIP_STICK;
        final List<MakeupData.ColorValue> items = state.K(feature);
        int intensity;
        // A null list from K leaves colors empty.
        if (items != null) {
            colors.addAll(items);
        }
        // Intensity comes from the first color; a null or empty list uses d0_2.U(feature). Below,
        // only -1 is replaced, so a first intensity of 0 stays 0 here but not in buildBaseConfig.
        if (!CollectionUtils.isNullOrEmpty(items)) {
            intensity = items.get(0).getIntensity();
        } else {
            intensity = d0_2.U(feature);
        }
        String fallbackName = d0_2.b().G(feature);
        String styleId = d0_2.b().C(feature);
        String subStyleId = d0_2.b().J(feature);
        // The last two arguments are fixed: 0 and a LipEffect of four zeros.
        return new MakeupState.LipStickSetting(getDefaultData(feature), styleId, subStyleId, fallbackName, getLipstickName(feature, d0_2.b().J(feature)), colors, intensity == -1 ? d0_2.U(feature) : intensity, 0, new MakeupState.LipEffect(0, 0, 0, 0));
    }

    public static MakeupState.MakeupSetting buildBlushConfig() {
        return buildBaseConfig(BeautyFeature.BLUSH);
    }

    public static MakeupState.EyebrowSetting buildEyeBrowConfig() {
        final MakeupState.MakeupSetting base = buildBaseConfig(BeautyFeature.EYE_BROW);
        return new MakeupState.EyebrowSetting(base.getSku(), base.getPatternId(), base.getPaletteId(), base.getVariant(), base.getColors(), base.getStrength(), d0_2.b().F());
    }

    public static MakeupState.EyeColorSetting buildEyeContactConfig() {
        final MakeupState.MakeupSetting base = buildBaseConfig(BeautyFeature.EYE_CONTACT);
        // The ArrayList copy needs K to return non-null here, unlike buildBaseConfig, which
        // accepts null.
        return new MakeupState.EyeColorSetting(base.getSku(), base.getPatternId(), base.getPaletteId(), base.getVariant(), new ArrayList<>(d0_2.b().K(BeautyFeature.EYE_CONTACT)), base.getStrength(), d0_2.b().B());
    }

    public static MakeupState.EyeWearSetting buildEyeWearConfig() {
        final MakeupState.MakeupSetting base = buildBaseConfig(BeautyFeature.EYE_WEAR);
        // Only sku and pattern id come from the base setting; the rest is a new aj_2 and false.
        return new MakeupState.EyeWearSetting(base.getSku(), base.getPatternId(), new aj_2(), false);
    }

    public static MakeupState.SkinTonerSetting buildSkinTonerConfig() {
        final MakeupState.MakeupSetting base = buildBaseConfig(BeautyFeature.SKIN_TONER);
        return new MakeupState.SkinTonerSetting(base.getSku(), base.getPaletteId(), base.getVariant(), base.getColors(), base.getStrength(), MakeupData.WearMode.NORMAL);
    }

    public static MakeupState.HairDyeSetting buildHairDyeConfig() {
        final BeautyFeature feature = BeautyFeature.HAIR_DYE;
        final MakeupState.MakeupSetting base = buildBaseConfig(feature);
        final Object effect = d0_2.b().M(feature);
        // Any other effect, including null, uses the base-only constructor.
        if (effect instanceof s_2) {
            return new MakeupState.HairDyeSetting(base, (s_2) effect);
        } else {
            return new MakeupState.HairDyeSetting(base);
        }
    }

    public static MakeupState.ContourSetting buildFaceContourShape() {
        return buildFaceContourConfig(com.renvivel.perfectlib.internal.f_2.d());
    }

    public static MakeupState.ContourSetting buildFaceContourDetail() {
        return buildFaceContourConfig(com.renvivel.perfectlib.internal.f_2.g());
    }

    public static MakeupState.ContourSetting buildFaceContourConfig(com.renvivel.perfectlib.makeupcam.camera.l_2.b_2 data) {
        final BeautyFeature feature = BeautyFeature.FACE_CONTOUR;
        final MakeupState.MakeupSetting base = buildBaseConfig(feature);
        // Null data gives empty strings, an empty list, zeros, and -1 for the last two values.
        if (data == null) {
            return new MakeupState.ContourSetting(base.getSku(), "", "", "", Collections.emptyList(), 0, 0, -1, -1);
        }
        // Cached data is looked up under data.k() rather than ContourMode.NONE; strength comes
        // from the base setting.
        final MakeupState.ContourSetting builder = new MakeupState.ContourSetting(getCachedData(feature, data.k()), data.g(), data.h(), data.e(), data.j(), base.getStrength(), 0, data.l(), data.m());
        builder.setHighlightLevel(data.a());
        return builder;
    }

    public static MakeupState buildMakeupResult() {
        final MakeupState state = new MakeupState();

        // Set before the w check, so smoothness survives the early return.
        if (SmoothingDefaults.isEnabled()) {
            state.setSmoothness(70);
        }

        if (d0_2.b().w) {
            return state;
        }
        if (!TextUtils.isEmpty(d0_2.b().I())) {
            state.setName(d0_2.b().I());
        }
        // Enabled and visible are always opposite; enabled only when the look is not EMPTY.
        state.setEnabled(d0_2.b().L() != MakeupData.MakeupLook.EMPTY);
        state.setVisible(d0_2.b().L() == MakeupData.MakeupLook.EMPTY);

        for (final BeautyFeature feature : BeautyFeature.values()) {
            // Features for which A is false are skipped entirely.
            if (!d0_2.b().A(feature)) continue;
            // Adjustable features, features whose C is non-null, and FACE_CONTOUR enter the
            // switch; any other enabled feature is skipped.
            if (isAdjustable(feature) || d0_2.b().C(feature) != null || feature == BeautyFeature.FACE_CONTOUR) {
                switch (feature) {
                    case FACE_RESHAPER:
                        state.setLipGloss(d0_2.b().O(BeautyFeature.FACE_RESHAPER));
                        break;
                    case EYE_ENLARGER:
                        state.setBlurLevel(d0_2.b().O(BeautyFeature.EYE_ENLARGER));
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
                        state.setEyeShadow(buildEyeShadowConfig());
                        break;
                    case EYE_LINES:
                        state.setEyeLiner(buildEyeLinesConfig());
                        break;
                    case LIP_STICK:
                        state.setLipStick(buildLipstickConfig());
                        break;
                    case FACE_CONTOUR:
                        // FACE_CONTOUR fills two settings: highlight from f_2.d() and contour from
                        // f_2.g().
                        state.setHighlight(buildFaceContourShape());
                        state.setContour(buildFaceContourDetail());
                        break;
                    case LIP_LINER:
                        state.setLipLiner(buildLipLinerConfig());
                        break;
                    // Features without a case are left unset in the state.
                    default:
                        break;
                }
            }
        }
        return state;
    }

    public static MakeupState.LipLinerSetting buildLipLinerConfig() {
        final d0_2 state = d0_2.b();
        final BeautyFeature feature = BeautyFeature.LIP_LINER;
        // Null unless K gives a non-null list and M gives a camera u_2.
        if (state.K(feature) != null) {
            if (d0_2.b().M(feature) instanceof com.renvivel.perfectlib.makeupcam.camera.u_2) {
                final List units = Lists.transform(((com.renvivel.perfectlib.makeupcam.camera.u_2) d0_2.b().M(feature)).b(), FaceFeatureMapper.getInstance());
                return new MakeupState.LipLinerSetting(getDefaultData(feature), units);
            }
            return null;
        }
        return null;
    }

    /**
     * These four features enter the switch in buildMakeupResult even when C is null.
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
        final List<MakeupData.ColorValue> colors = new ArrayList<>();
        // A null list from K counts as empty.
        final List<MakeupData.ColorValue> temp = CollectionUtils.nullToEmptyList(d0_2.b().K(feature));
        colors.addAll(temp);

        // Example: a first intensity of 0, or an empty list, gives d0_2.U(feature).
        final int intensity = !temp.isEmpty() ? temp.get(0).getIntensity() : d0_2.U(feature);
        return new MakeupState.MakeupSetting(getDefaultData(feature), d0_2.b().C(feature), d0_2.b().J(feature), d0_2.b().G(feature), getLipstickName(feature, d0_2.b().J(feature)), colors, intensity <= 0 ? d0_2.U(feature) : intensity);
    }

}
