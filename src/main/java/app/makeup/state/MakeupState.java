/*
 * Holds one makeup state: a setting object per feature (eye shadow, lipstick, contour, hair dye,
 * accessories and more) plus integer levels and flags, and builds those settings from a
 * MakeupLook. apply walks the look's effects and turns each into a setting through a private
 * create method, which reads colors from the effect and SKU details from the database. Effects
 * that share one setting (shadows, face art, color maps, hair dye) are gathered first and built
 * after the loop. Each nested Setting class extends MakeupSetting, directly or through
 * AccessorySetting; MakeupSetting owns a list of copied colors and an unmodifiable SKU list, and
 * most setters and copy constructors here copy deeply. applyTo reports the state into a capture
 * event, getGeneralSetting maps a BeautyFeature to its setting, and a shared instance with reset
 * lets one state be reused.
 */
package app.makeup.state;

import android.text.TextUtils;

import analytics.BaseEvent;
import analytics.CaptureEvent;

import app.core.DatabaseAccess;
import app.makeup.common.CacheMode;
import makeup.render.HairDyeMode;
import makeup.render.WearLevel;
import app.prefs.CollectionUtils;
import app.prefs.Logger;

import com.renvivel.perfectlib.ApplyEffectUtility;
import com.renvivel.perfectlib.jniproxy.NativeColor;
import com.renvivel.perfectlib.jniproxy.NativeSetting;
import com.renvivel.perfectlib.makeupcam.camera.CameraEffectParams;
import com.renvivel.perfectlib.makeupcam.camera.HairDyePayload;
import com.renvivel.perfectlib.makeupcam.camera.MakeupCamState;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDao;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDbHelper;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import com.renvivel.perfectlib.ymk.template.FeatureUtils;
import com.renvivel.perfectlib.ymk.template.InitHelper;
import com.renvivel.perfectlib.ymk.template.PanelDataCenter;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import com.renvivel.perfectlib.ymk.template.TemplateHelper;
import com.renvivel.perfectlib.ymk.template.TemplateLayer;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;

import com.google.common.collect.Lists;
import com.google.common.collect.ImmutableList;

import makeup.pattern.BeautyFeature;
import makeup.pattern.EventFeature;
import makeup.pattern.MakeupData.ColorStyle;
import makeup.pattern.MakeupData.ColorValue;
import makeup.pattern.MakeupData.EyebrowMode;
import makeup.pattern.MakeupData.FaceMask;
import makeup.pattern.MakeupData.LookEffect;
import makeup.pattern.MakeupData.MakeupLook;
import makeup.pattern.MakeupData.Palette;
import makeup.pattern.MakeupData.Pattern2;
import makeup.pattern.MakeupData.WearMode;

import palette.PatternPaletteInfo;
import palette.PatternPaletteInfoDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields are plain and are read and written without locking; the static INSTANCE near the end is a
 * single object that every caller of getInstance shares.
 */
public final class MakeupState {

    /**
     * This uses Guava's overload with twelve fixed arguments plus varargs, so the list holds the
     * twelve named features followed by the six in the array, eighteen in all. Each of them has a
     * case in getGeneralSetting, so looking up any entry there returns without throwing.
     */
    public static Iterable<BeautyFeature> defaultTypes = ImmutableList.of(
            BeautyFeature.EYE_SHADOW,
            BeautyFeature.EYE_LINES,
            BeautyFeature.EYE_LASHES,
            BeautyFeature.EYE_BROW,
            BeautyFeature.EYE_CONTACT,
            BeautyFeature.LIP_STICK,
            BeautyFeature.BLUSH,
            BeautyFeature.SKIN_TONER,
            BeautyFeature.FACE_CONTOUR,
            BeautyFeature.WIG,
            BeautyFeature.HAIR_DYE,
            BeautyFeature.DOUBLE_EYELID,
            new BeautyFeature[]{
                    BeautyFeature.FACE_ART,
                    BeautyFeature.EYE_WEAR,
                    BeautyFeature.HAIR_BAND,
                    BeautyFeature.NECKLACE,
                    BeautyFeature.EARRINGS,
                    BeautyFeature.HAT
            }
    );


    /**
     * Holds the same eighteen features in the same order as defaultTypes, built as a separate
     * immutable list.
     */
    public static Iterable<BeautyFeature> visibleTypes = ImmutableList.of(
            BeautyFeature.EYE_SHADOW,
            BeautyFeature.EYE_LINES,
            BeautyFeature.EYE_LASHES,
            BeautyFeature.EYE_BROW,
            BeautyFeature.EYE_CONTACT,
            BeautyFeature.LIP_STICK,
            BeautyFeature.BLUSH,
            BeautyFeature.SKIN_TONER,
            BeautyFeature.FACE_CONTOUR,
            BeautyFeature.WIG,
            BeautyFeature.HAIR_DYE,
            BeautyFeature.DOUBLE_EYELID,
            new BeautyFeature[]{
                    BeautyFeature.FACE_ART,
                    BeautyFeature.EYE_WEAR,
                    BeautyFeature.HAIR_BAND,
                    BeautyFeature.NECKLACE,
                    BeautyFeature.EARRINGS,
                    BeautyFeature.HAT
            }
    );

    /**
     * Both constructors begin with setName(null), so this empty-string initializer does not
     * survive construction. The field also carries the look guid through getLookGuid and
     * setLookGuid.
     */
    private String name = "";
    /**
     * Starts at defaultIntensity, which is 80; the no-arg constructor and reset put it back there.
     */
    private int intensity = defaultIntensity();

    private boolean enabled;
    private boolean visible;

    /**
     * Written only through setCacheMode and put back to CACHE_NONE by reset; the copy constructor
     * leaves it at this initial value.
     */
    private CacheMode cacheMode = CacheMode.CACHE_NONE;

    /**
     * Holds the eyebrow setting: apply fills it from style ordinal 17 through createFoundation,
     * and getEyebrow and setEyebrow read and write it under that name.
     */
    private EyebrowSetting foundation;


    // Feature
    private EyeShadowSetting eyeShadow;

    private EyeColorSetting eyeColor;

    private MakeupSetting eyeLiner;

    private MakeupSetting eyelash;

    private MakeupSetting blush;

    private LipStickSetting lipStick;

    private SkinTonerSetting skinToner;

    /**
     * apply does not fill this; it is set through setLipLiner, which copies, or through the copy
     * constructor.
     */
    private LipLinerSetting lipLiner;

    /**
     * These plain levels start at 0. apply sets only smoothness, from the minimum intensity of
     * ordinal-3 effects; the eye enlarger alias writes blurLevel and the face reshaper alias
     * writes lipGloss.
     */
    private int blurLevel;
    private int brightness;
    private int whitening;
    private int smoothness;
    private int tint;
    private int cheekTint;
    private int hairLevel;

    /**
     * Boxed so that it can hold null, which is the value the constructors and reset give it; the
     * copy constructor copies the reference.
     */
    private Boolean shadowEnabled;

    private Boolean skipPreview;

    // Highlight and Contour
    private ContourSetting contour;

    /**
     * apply fills this in two ways: from a contour setting whose mask position is HIGHLIGHT, or
     * from color 0 of an effect that is split in two. setHighlight stores the object without
     * copying it.
     */
    private ContourSetting highlight;

    private int lipGloss;
    private int eyeSheen;

    private DoubleEyelidSetting doubleEyelid;

    /**
     * No setter writes this field; only the copy constructor fills it from another state's wig,
     * and apply has no wig case.
     */
    private WigSetting wig;
    /**
     * Built by createHairDye from all ordinal-25 effects of a look; setHairDye stores the object
     * as given.
     */
    private HairDyeSetting hairDye;
    /**
     * Both are built by createColorMap, faceArt from ordinal-9 effects and colorMap from
     * ordinal-10 effects, and their setters store the object as given.
     */
    private ColorMapSetting faceArt;
    private ColorMapSetting colorMap;

    /**
     * Of the five accessory settings only eyeWear has a setter; the copy constructor copies all
     * five through their copy constructors and reset clears them.
     */
    private EyeWearSetting eyeWear;

    private HairBandSetting hairBand;

    private NecklaceSetting necklace;

    private EarringsSetting earrings;

    private HatSetting hat;

    /**
     * Static helpers that carry the hair dye mode of palette colors over to the colors a look
     * sets; createHairDye uses them.
     */
    private static class HairDyeHelper {
        /**
         * Maps HAIR_DYE_SALON_MODE to "salon" and every other mode, null included, to the empty
         * string, because the comparison is an identity check on the enum.
         */
        static String modeName(HairDyeMode mode) {
            String result = "";
            if (HairDyeMode.HAIR_DYE_SALON_MODE == mode) {
                result = "salon";
            }
            return result;
        }

        /**
         * Builds a new ColorValue that passes every field of value through unchanged, except the
         * slot after shine, which gets modeName(mode). The value passed in is left as it was.
         */
        static ColorValue withMode(ColorValue value, HairDyeMode mode) {
            final String name = modeName(mode);
            return new ColorValue(value.getArgb(), value.getIntensity(), value.getName(),
                    value.getHue(), value.getLightness(),
                    value.isGlossy(), value.getLevel(), value.getEngineColors(),
                    value.getShine(), name, value.getZone(), value.getGlow(),
                    value.getCoverage());
        }

        // Carries the hair dye mode of the original colors over to the setting colors when both describe the same colors.
        static List<ColorValue> updateColors(final List<ColorValue> originColors, final List<ColorValue> settingColors) {
            // Returns settingColors itself, not a copy, when either list is null or empty or when
            // the sizes differ. For example, two palette colors against three setting colors end
            // here.
            if (CollectionUtils.isNullOrEmpty(originColors) || CollectionUtils.isNullOrEmpty(settingColors)
                    || originColors.size() != settingColors.size()) {
                Logger.warning("HairDyeSettingHelper", "[getUpdatedColors] failed, color is empty or size not match between originalColors and settingColors");
                return settingColors;
            }

            // Lists.transform gives lazy views, so each key is computed when containsAll and
            // get(0) read it.
            final List<String> originKeys = Lists.transform(originColors, ColorKeyMapper.toKey());
            final List<String> settingKeys = Lists.transform(settingColors, ColorKeyMapper.toKey());

            // The styles match only when every setting key occurs among the origin keys
            // (case-sensitive) and the first keys are equal ignoring case. For example, origin
            // keys [A, B] and setting keys [B, A] pass containsAll but fail the first-key test, so
            // the setting colors come back unchanged in a new list.
            boolean isSameColorStyle = originKeys.containsAll(settingKeys) && originKeys.get(0).equalsIgnoreCase(settingKeys.get(0));

            final List<ColorValue> updatedColors = new ArrayList<>();
            if (isSameColorStyle) {
                // Colors are paired by index: setting color i takes the mode of origin color i,
                // even when the keys after the first occur in a different order.
                for (int i = 0; i < settingColors.size(); i++) {
                    final HairDyeMode mode = originColors.get(i).getHairDyeMode();
                    updatedColors.add(withMode(settingColors.get(i), mode));
                }
            } else {
                updatedColors.addAll(settingColors);
            }
            return updatedColors;
        }
    }

    /**
     * Puts every field it names into the cleared form: null name, intensity 80, disabled,
     * invisible, null settings and zero levels. The fields it does not name, such as doubleEyelid
     * and the accessories, keep Java's null default.
     */
    public MakeupState() {
        setName(null);
        setIntensity(defaultIntensity());
        setEnabled(false);
        setVisible(false);
        foundation = null;
        eyeShadow = null;
        eyeColor = null;
        eyeLiner = null;
        lipStick = null;
        eyelash = null;
        blush = null;
        skinToner = null;
        blurLevel = 0;
        brightness = 0;
        whitening = 0;
        smoothness = 0;
        tint = 0;
        cheekTint = 0;
        hairLevel = 0;
        lipGloss = 0;
        eyeSheen = 0;
        contour = null;
        highlight = null;
        shadowEnabled = null;
        skipPreview = null;
        wig = null;
        setHairDye(null);
        setFaceArt(null);
        setColorMap(null);
        setLipLiner(null);
    }

    /**
     * Deep-copies another state. Each non-null setting goes through its own copy constructor,
     * levels are copied by value and the Boolean flags by reference. A null source leaves the
     * cleared state that this() produced.
     */
    public MakeupState(MakeupState state) {
        this();
        if (state == null) {
            return;
        }
        setName(state.name);
        setIntensity(state.intensity);
        setEnabled(state.enabled);
        setVisible(state.visible);
        // Direct assignments like this one bypass the setters; each value is already a fresh copy,
        // so it is stored as it comes.
        foundation = state.getFoundation() == null ? null : new EyebrowSetting(state.getFoundation());
        eyeShadow = state.getEyeShadow() == null ? null : new EyeShadowSetting(state.getEyeShadow());
        eyeColor = state.getEyeColor() == null ? null : new EyeColorSetting(state.getEyeColor());
        eyeLiner = state.getEyeLiner() == null ? null : new MakeupSetting(state.getEyeLiner());
        eyelash = state.getEyelash() == null ? null : new MakeupSetting(state.getEyelash());
        doubleEyelid = state.getDoubleEyelid() == null ? null : new DoubleEyelidSetting(state.getDoubleEyelid());
        blush = state.getBlush() == null ? null : new MakeupSetting(state.getBlush());
        skinToner = state.getSkinToner() == null ? null : new SkinTonerSetting(state.getSkinToner());
        lipStick = state.getLipStick() == null ? null : new LipStickSetting(state.getLipStick());
        wig = state.getWig() == null ? null : new WigSetting(state.getWig());
        contour = state.getContour() == null ? null : new ContourSetting(state.getContour());
        highlight = state.getHighlight() == null ? null : new ContourSetting(state.getHighlight());
        blurLevel = state.getBlurLevel();
        brightness = state.getBrightness();
        whitening = state.getWhitening();
        smoothness = state.getSmoothness();
        tint = state.getTint();
        cheekTint = state.getCheekTint();
        hairLevel = state.getHairLevel();
        lipGloss = state.getLipGloss();
        eyeSheen = state.getEyeSheen();
        shadowEnabled = state.getShadowEnabled();
        skipPreview = state.getSkipPreview();
        eyeWear = state.getEyeWear() != null ? new EyeWearSetting(state.getEyeWear()) : null;
        hairBand = state.getHairBand() != null ? new HairBandSetting(state.getHairBand()) : null;
        necklace = state.getNecklace() != null ? new NecklaceSetting(state.getNecklace()) : null;
        earrings = state.getEarrings() != null ? new EarringsSetting(state.getEarrings()) : null;
        hat = state.getHat() != null ? new HatSetting(state.getHat()) : null;
        // hairDye, faceArt and colorMap are copied here and then stored as given by their setters.
        // lipLiner is passed without a copy because setLipLiner makes the copy itself.
        setHairDye(state.getHairDye() == null ? null : new HairDyeSetting(state.getHairDye()));
        setFaceArt(state.getFaceArt() == null ? null : new ColorMapSetting(state.getFaceArt()));
        setColorMap(state.getColorMap() != null ? new ColorMapSetting(state.getColorMap()) : null);
        setLipLiner(state.getLipLiner());
    }

    /**
     * The single source of the default intensity, 80, shared by the field initializer, the no-arg
     * constructor and reset.
     */
    private static int defaultIntensity() {
        return 80;
    }

    /**
     * Builds the eyebrow setting from one effect. A shape value of -1000 in the effect's
     * intensities means the value is unset and falls back to the first face mask of the effect's
     * pattern. For example, a positionX of -1000 takes faceMask.getBrowPositionX(), while 15 stays
     * 15.
     */
    private static EyebrowSetting createFoundation(LookEffect effect, final float version) {
        final List<ColorValue> colors = getColors(effect);
        final String skuGuid = TemplateHelper.localizeAssetName(effect.getLayerName());
        // get(0) needs at least one face mask for the pattern; an empty list throws
        // IndexOutOfBoundsException here.
        final FaceMask faceMask = TemplateBundle.findFaceMasks(effect.getExternalPatternGuid()).get(0);
        // The SKU is null when the localized guid finds no row. The intensity slot gets
        // EyebrowMode.ORIGINAL's default size when the panel data marks the pattern as original
        // mode for this look version, and otherwise a value resolved from the first color.
        // Definition falls back in three steps: the effect's own value, then its default
        // intensity, then the face mask, with -1 meaning unset at each step.
        return new EyebrowSetting(
                SkuDao.findBySkuGuid(DatabaseAccess.getReadableDatabase2(), skuGuid, true).orNull(),
                effect.getExternalPatternGuid(),
                effect.getLayerName(),
                effect.getLayerStyle().getVariant(),
                colors,
                PanelDataCenter.isEyebrowOriginalMode(version, effect.getExternalPatternGuid()) ? EyebrowMode.ORIGINAL.getDefaultSize() : MakeupCamState.resolveEyebrowColor(colors.get(0)),
                effect.getIntensities().getPositionX() != -1000 ? effect.getIntensities().getPositionX() : faceMask.getBrowPositionX(),
                effect.getIntensities().getPositionY() != -1000 ? effect.getIntensities().getPositionY() : faceMask.getBrowPositionY(),
                effect.getIntensities().getThickness() != -1000 ? effect.getIntensities().getThickness() : faceMask.getBrowThickness(),
                effect.getIntensities().getCurvature() != -1000 ? effect.getIntensities().getCurvature() : faceMask.getBrowCurvature(),
                effect.getIntensities().getDefinition() != -1f ? effect.getIntensities().getDefinition() : effect.getIntensityDefault() != -1f ? effect.getIntensityDefault() : faceMask.getBrowDefinition(),
                faceMask.getBrowOversizedRatio(),
                faceMask.getBrowHeadLocation(),
                faceMask.getBrowTailLocation(),
                faceMask.isBrowGoldenRatio(),
                faceMask.isBrowMatchThickness()
        );
    }

    /**
     * createBlush and createEyelash have the same shape. The SKU is looked up by the localized
     * layer name (null when missing), the label becomes the style id, and the first color's
     * intensity becomes the setting intensity. getColors supplies a one-entry default when the
     * effect has no colors, so colors.get(0) finds an entry in that case.
     */
    private static MakeupSetting createEyeLiner(LookEffect effect) {
        final List<ColorValue> colors = getColors(effect);
        final String skuGuid = TemplateHelper.localizeAssetName(effect.getLayerName());
        return new MakeupSetting(SkuDao.findBySkuGuid(DatabaseAccess.getReadableDatabase2(), skuGuid, true).orNull(),
                effect.getExternalPatternGuid(), effect.getLayerName(), effect.getLayerStyle().getVariant(),
                effect.getLabel(), colors, colors.get(0).getIntensity());
    }

    private static LipStickSetting createLipStick(LookEffect effect) {
        final List<ColorValue> colors = getColors(effect);
        final String skuGuid = TemplateHelper.localizeAssetName(effect.getLayerName());
        // The gloss value and the four shimmer parameters come from the palette info stored for
        // this pattern and layer; extra is dereferenced below, so getExtra must return an object.
        final PatternPaletteInfo.LookParams extra = PatternPaletteInfoDao.getExtra(DatabaseAccess.getReadableDatabase2(),
                effect.getExternalPatternGuid(), effect.getLayerName());
        return new LipStickSetting(
                SkuDao.findBySkuGuid(DatabaseAccess.getReadableDatabase2(), skuGuid, true).orNull(),
                effect.getExternalPatternGuid(), effect.getLayerName(), effect.getLayerStyle().getVariant(),
                effect.getLabel(), colors, colors.get(0).getIntensity(),
                extra.getGlossValue(),
                new LipEffect(
                        extra.getShimmerColorValue(),
                        extra.getShimmerIntensity(),
                        extra.getShimmerDensity(),
                        extra.getShimmerGranularity()
                )
        );
    }

    /**
     * Same construction as createEyeLiner, kept separate for the blush feature.
     */
    private static MakeupSetting createBlush(LookEffect effect) {
        final List<ColorValue> colors = getColors(effect);
        final String skuGuid = TemplateHelper.localizeAssetName(effect.getLayerName());
        return new MakeupSetting(SkuDao.findBySkuGuid(DatabaseAccess.getReadableDatabase2(), skuGuid, true).orNull(),
                effect.getExternalPatternGuid(), effect.getLayerName(), effect.getLayerStyle().getVariant(),
                effect.getLabel(), colors, colors.get(0).getIntensity());
    }

    private static MakeupSetting createEyelash(LookEffect effect) {
        final List<ColorValue> colors = getColors(effect);
        final String skuGuid = TemplateHelper.localizeAssetName(effect.getLayerName());
        return new MakeupSetting(SkuDao.findBySkuGuid(DatabaseAccess.getReadableDatabase2(), skuGuid, true).orNull(),
                effect.getExternalPatternGuid(), effect.getLayerName(), effect.getLayerStyle().getVariant(),
                effect.getLabel(), colors, colors.get(0).getIntensity());
    }

    /**
     * Uses only the first color. When the localized SKU guid is empty, the SKU is looked up with
     * the layer name as an item guid; otherwise it is looked up by SKU guid. The display mode is
     * the effect's template type.
     */
    private static SkinTonerSetting createSkinToner(LookEffect effect) {
        final ColorValue color = getColorAt(effect, 0);
        final String skuGuid = TemplateHelper.localizeAssetName(effect.getLayerName());
        final SkuDetail sku = TextUtils.isEmpty(skuGuid)
                ? SkuDbHelper.getSkuByItemGuidOrEmpty(effect.getLayerName())
                : SkuDao.getSkuOrEmpty(DatabaseAccess.getReadableDatabase2(), skuGuid, true);
        return new SkinTonerSetting(sku, effect.getLayerName(), effect.getLayerStyle().getVariant(),
                Collections.singletonList(color), color.getIntensity(), effect.getTemplateType());
    }

    /**
     * Keeps only the pattern and the first color, whose intensity becomes the setting intensity;
     * getColorAt supplies a ColorValue(0) when the effect has no colors.
     */
    private static DoubleEyelidSetting createDoubleEyelid(LookEffect effect) {
        final ColorValue color = getColorAt(effect, 0);
        return new DoubleEyelidSetting(effect.getExternalPatternGuid(), color.getIntensity(), color);
    }

    /**
     * Merges every eye shadow effect of a look into one setting, with one ShadowLayer per effect.
     * The SKU comes from the first effect's layer, and skuMap, filled by
     * ApplyEffectUtility.mapSkuValues, gives each layer its mask id by effect id.
     */
    private static EyeShadowSetting createEyeShadow(List<LookEffect> effects) {
        final String skuGuid = TemplateHelper.localizeAssetName(effects.get(0).getLayerName());
        final SkuDetail sku = SkuDao.findBySkuGuid(DatabaseAccess.getReadableDatabase2(), skuGuid, true).orNull();
        final List<EyeShadowSetting.ShadowLayer> layers = new ArrayList<>();
        final Map<String, String> skuMap = new HashMap<>();
        ApplyEffectUtility.mapSkuValues(skuMap, effects);
        // A lone effect with no rotation (-1) becomes a single layer at palette color index 0 and
        // mask index 0, holding the effect's own clamped colors.
        if (effects.size() == 1 && effects.get(0).getLayerRotation() == -1) {
            final List<ColorValue> colors = getColors(effects.get(0));
            InitHelper.IntensityUtil.clampIntensities(colors, 0);
            return new EyeShadowSetting(sku,
                    Collections.singletonList(
                            new EyeShadowSetting.ShadowLayer(
                                    effects.get(0).getExternalPatternGuid(),
                                    effects.get(0).getLayerName(),
                                    skuMap.get(effects.get(0).getId()),
                                    0, 0, colors)));
        }
        // The cache is built anew on each call, so effects that share a layer name within this
        // call load that palette's colors once.
        final LoadingCache<String, List<ColorValue>> handle = CacheBuilder.newBuilder().build(new PatternColorLoader());
        for (int i = 0; i < effects.size(); i += 1) {
            final LookEffect effect = effects.get(i);
            final List<ColorValue> colors = getColors(effect);
            final List<ColorValue> previewColors = new ArrayList<>();
            // Each loaded color is copied, so the preview edits below do not touch the cached
            // list.
            for (ColorValue color : handle.getUnchecked(effects.get(i).getLayerName())) {
                previewColors.add(new ColorValue(color));
            }
            // When no palette colors were loaded, the preview falls back to the effect's own
            // colors.
            if (previewColors.isEmpty()) {
                previewColors.addAll(colors);
            }
            // Effect color i replaces the preview entry at the effect's rotation when that index
            // lies inside the preview, and at position i otherwise. For example, i=1 with rotation
            // 2, four preview colors and two effect colors sets previewColors[2]. A rotation past
            // the preview falls back to position i, and an i past the effect's colors changes
            // nothing.
            if (effect.getLayerRotation() != -1f && effect.getLayerRotation() < previewColors.size() && i < colors.size()) {
                previewColors.set(effect.getLayerRotation(), getColorAt(effect, i));
            } else {
                if (i < previewColors.size() && i < colors.size()) {
                    previewColors.set(i, getColorAt(effect, i));
                }
            }
            InitHelper.IntensityUtil.clampIntensities(colors, 0);
            // An unset rotation or offset (-1) falls back to the effect's position i, so the first
            // effect then gets palette index 0 and mask index 0.
            final EyeShadowSetting.ShadowLayer layer = new EyeShadowSetting.ShadowLayer(
                    effect.getExternalPatternGuid(),
                    effect.getLayerName(),
                    skuMap.get(effect.getId()),
                    effect.getLayerRotation() != -1f ? effect.getLayerRotation() : i,
                    effect.getLayerOffset() != -1f ? effect.getLayerOffset() : i,
                    previewColors);
            layers.add(layer);
        }
        return new EyeShadowSetting(sku, layers);
    }

    /**
     * Unlike the other creators, this one localizes the pattern guid rather than the layer name to
     * find the SKU. The effect's maximum intensity becomes the lens size strength, and the first
     * color's intensity becomes the setting intensity, or 40 when there is no color.
     */
    private static EyeColorSetting createEyeColor(LookEffect effect) {
        final List<ColorValue> colors = getColors(effect);
        final String skuGuid = TemplateHelper.localizeName(effect.getExternalPatternGuid());
        return new EyeColorSetting(SkuDao.getSkuOrEmpty(DatabaseAccess.getReadableDatabase2(), skuGuid, true),
                effect.getExternalPatternGuid(), effect.getLayerName(), effect.getLayerStyle().getVariant(),
                colors,
                (colors == null || colors.isEmpty()) ? 40 : colors.get(0).getIntensity(),
                effect.getIntensityMax());
    }

    /**
     * Returns the effect's color at index. When the effect, its color list or that index is
     * missing, it returns a new ColorValue(0) and logs the current stack so the caller can be
     * traced. For example, index 2 of a two-color effect gives the default.
     */
    private static ColorValue getColorAt(LookEffect effect, int index) {
        ColorValue color = null;
        final List<ColorValue> colors;
        if (effect != null && (colors = effect.getColors()) != null) {
            if (index >= 0 && index < colors.size()) {
                color = colors.get(index);
            }
        }
        if (color == null) {
            color = new ColorValue(0);
            Logger.info("getEffectMakeupColor", "Create a default color." + '\n' + Arrays.toString(Thread.currentThread().getStackTrace()));
        }
        return color;
    }

    /**
     * Returns the effect's own list when getColorCount is positive. Otherwise it returns a fresh,
     * mutable one-entry list holding ColorValue(0), so a caller that reads get(0) on the fallback
     * finds an entry.
     */
    private static List<ColorValue> getColors(final LookEffect effect) {
        if (effect != null && effect.getColorCount() > 0) {
            return effect.getColors();
        } else {
            final List<ColorValue> colors = new ArrayList<>();
            colors.add(new ColorValue(0));
            Logger.info("getEffectMakeupColor", "Create a default color." + '\n' + Arrays.toString(Thread.currentThread().getStackTrace()));
            return colors;
        }
    }

    /**
     * Keys each effect's first color, or null when it has none, by the effect's pattern guid. A
     * repeated pattern guid adds the key twice, and the later color replaces the earlier one in
     * the map.
     */
    private static ColorMapSetting createColorMap(Iterable<LookEffect> all) {
        final ColorMapSetting setting = new ColorMapSetting();
        for (final LookEffect effect : all) {
            final List<ColorValue> colors = effect.getColors();
            ColorValue color = null;
            if (!colors.isEmpty()) {
                color = colors.get(0);
            }
            setting.put(effect.getExternalPatternGuid(), color);
        }
        return setting;
    }

    /**
     * Builds one contour or highlight setting from an effect and a color index. With a rotation
     * set, the colors are the full look palette loaded for the layer, waited on synchronously
     * through blockingGet. Without a rotation, they are the effect's own colors.
     */
    private static ContourSetting createContour(LookEffect effect, final int index) {
        final List<ColorValue> values = getColors(effect);
        final List<ColorValue> looks = (List) PanelDataCenter.getLookItemsObservable(PanelDataCenter.loadLookData(effect.getLayerName())).blockingGet();
        final String skuGuid = TemplateHelper.localizeAssetName(effect.getLayerName());
        // The palette entry at the rotation takes the intensity of the chosen effect color, so the
        // selected shade carries the look's strength.
        if (effect.getLayerRotation() != -1f) {
            looks.get(effect.getLayerRotation()).setIntensity(getColorAt(effect, index).getIntensity());
        }
        // The arguments map as follows: layer size goes to level, offset (or index) to
        // strengthIndex, which getPosition uses to pick the face mask, and rotation (or index) to
        // positionIndex. For example, index 1 with offset and rotation both -1 gives strengthIndex
        // 1 and positionIndex 1.
        return new ContourSetting(SkuDao.getBySkuGuid(DatabaseAccess.getReadableDatabase2(), skuGuid),
                effect.getExternalPatternGuid(),
                effect.getLayerName(),
                effect.getLayerStyle().getVariant(),
                effect.getLayerRotation() != -1f ? looks : values,
                getColorAt(effect, index).getIntensity(),
                effect.getLayerSize(),
                effect.getLayerOffset() != -1f ? effect.getLayerOffset() : index,
                effect.getLayerRotation() != -1f ? effect.getLayerRotation() : index);
    }

    /**
     * Fills this state from a look's effects. Features the look lacks keep whatever this state
     * already held, and a later effect of a single-setting style replaces an earlier one of the
     * same style.
     */
    public final void apply(MakeupLook look, final MakeupState paramSetting) {
        final List<LookEffect> lookItems = PanelDataCenter.getLookItems(look);
        // Counts the contour effects placed so far and serves as each one's color index, and
        // fallback indices, in createContour.
        int wigIndex = 0;
        List<LookEffect> shadows = new ArrayList<>();
        List<LookEffect> faceArts = new ArrayList<>();
        List<LookEffect> colorMaps = new ArrayList<>();
        List<LookEffect> hairDyes = new ArrayList<>();
        for (final LookEffect effect : lookItems) {
            // effects are dispatched by the ordinal of their style
            switch (effect.getStyle().ordinal()) {
                // The case numbers are enum ordinals, so they depend on the order of the style
                // enum's constants; reordering that enum changes which branch an effect takes.
                case 0:
                    setBlush(createBlush(effect));
                    break;
                case 21:
                    setLipStick(createLipStick(effect));
                    break;
                case 9:
                    faceArts.add(effect);
                    break;
                case 11:
                    setEyeLiner(createEyeLiner(effect));
                    break;
                case 12:
                    setEyelash(createEyelash(effect));
                    break;
                case 13:
                    shadows.add(effect);
                    break;
                case 18:
                    setEyeColor(createEyeColor(effect));
                    break;
                case 19:
                    setDoubleEyelid(createDoubleEyelid(effect));
                    break;
                case 1:
                    setSkinToner(createSkinToner(effect));
                    break;
                case 3:
                    // Smoothness takes the effect's minimum intensity, not a color value.
                    setSmoothness(effect.getIntensityMin());
                    break;
                case 7:
                    // Because && binds tighter than ||, this builds one setting per effect when
                    // both offset and rotation are set, or when the effect has exactly one color.
                    // Otherwise the effect's first two colors are split into a highlight (index 0)
                    // and a contour (index 1).
                    if (effect.getLayerOffset() != -1f && effect.getLayerRotation() != -1f
                            || (effect.getColors().size() == 1)) {
                        final ContourSetting contourSetting = createContour(effect, wigIndex);
                        final FaceMask.MaskPosition position = contourSetting.getPosition();
                        if (position == null) {
                            Logger.warning("MakeupState", "fromLook. position is null. pattern:" + effect.getExternalPatternGuid());
                            // This break leaves the whole switch, so an effect without a mask
                            // position sets nothing and does not advance wigIndex.
                            break;
                        }
                        if (position == FaceMask.MaskPosition.HIGHLIGHT) {
                            setHighlight(contourSetting);
                        } else {
                            setContour(contourSetting);
                        }
                        wigIndex += 1;
                    } else {
                        // For example, a two-color effect with offset -1 yields a highlight from
                        // color 0 with strengthIndex 0 and a contour from color 1 with
                        // strengthIndex 1.
                        setHighlight(createContour(effect, 0));
                        setContour(createContour(effect, 1));
                    }
                    break;
                case 25:
                    hairDyes.add(effect);
                    break;
                case 10:
                    colorMaps.add(effect);
                    break;
                case 17:
                    setFoundation(createFoundation(effect, look.getVersion()));
                    break;
                default:
                    break;
            }
        }
        // extra step - to save all shadow patterns into singe shadow setting
        if (!shadows.isEmpty()) {
            setEyeShadow(createEyeShadow(shadows));
        }
        // extra step - to save all face art patterns into single face art setting
        if (!faceArts.isEmpty()) {
            setFaceArt(createColorMap(faceArts));
        }
        // extra step - to save all color map patterns into one color map
        if (!colorMaps.isEmpty()) {
            setColorMap(createColorMap(colorMaps));
        }
        // extra step - to save all hair dye patterns into single hair dye
        if (!hairDyes.isEmpty()) {
            setHairDye(createHairDye(hairDyes));
        }
    }

    /**
     * Merges hair dye effects into one setting. The first effect supplies the colors, the layer
     * style and the pattern, while the palettes loaded by layer name supply the modes and SKUs.
     * layerNames and skus are kept parallel, one entry per color, for the payload loop below.
     */
    private static HairDyeSetting createHairDye(List<LookEffect> effects) {

        List<ColorValue> settingColors = getColors(effects.get(0));
        final TemplateLayer.LayerStyle style = effects.get(0).getLayerStyle();
        String variant = style.getVariant();
        List<SkuDetail> skus = new ArrayList<>();
        List<String> layerNames = new ArrayList<>();

        // With one effect, the palette's entries are compared with the effect's colors only when
        // both are non-empty and the same size. A single color takes the palette color's mode
        // directly, and several colors go through updateColors.
        if (effects.size() == 1) {
            String layerName = effects.get(0).getLayerName();
            List<ColorValue> allColor = new ArrayList<>();
            Palette palette = PanelDataCenter.loadLookData(layerName);
            if (Palette.EMPTY != palette) {
                allColor = PanelDataCenter.getLookEntries(palette);
            }
            if (!CollectionUtils.isNullOrEmpty(settingColors) && !CollectionUtils.isNullOrEmpty(allColor) && settingColors.size() == allColor.size()) {
                if (settingColors.size() == 1) {
                    final ColorValue hairColor = HairDyeHelper.withMode(settingColors.get(0), allColor.get(0).getHairDyeMode());
                    // Replaces the single entry in place rather than building a new list.
                    settingColors.clear();
                    settingColors.add(hairColor);
                } else {
                    settingColors = HairDyeHelper.updateColors(allColor, settingColors);
                }
            }
            layerNames.add(layerName);
            final String skuGuid = TemplateHelper.localizeAssetName(layerName);
            skus.add(SkuDao.getSkuOrEmpty(DatabaseAccess.getReadableDatabase2(), skuGuid, true));
        } else {

            // With several effects, every palette entry is appended to allColors together with its
            // layer name and SKU, so index i of allColors, layerNames and skus refers to the same
            // color. For example, palettes of 2 and 3 entries give five of each, and updateColors
            // then changes modes only if the first effect has five colors.
            List<ColorValue> allColors = new ArrayList<>();
            for (int j = 0; j < effects.size(); j++) {
                final String id = effects.get(j).getLayerName();
                List<ColorValue> allColor = new ArrayList<>();
                Palette palette = PanelDataCenter.loadLookData(id);
                if (Palette.EMPTY != palette) {
                    allColor = PanelDataCenter.getLookEntries(palette);
                }

                for (ColorValue color : allColor) {
                    allColors.add(color);
                    layerNames.add(id);
                    final String skuGuid = TemplateHelper.localizeAssetName(id);
                    skus.add(SkuDao.getSkuOrEmpty(DatabaseAccess.getReadableDatabase2(), skuGuid, true));
                }
            }

            settingColors = HairDyeHelper.updateColors(allColors, settingColors);
        }
        // The palette id is left empty and the first effect's label becomes the style id; the
        // setting's intensity is the first setting color's intensity.
        MakeupSetting setting = new MakeupSetting(
                skus,
                effects.get(0).getExternalPatternGuid(),
                "",
                variant,
                effects.get(0).getLabel(),
                settingColors,
                settingColors.get(0).getIntensity());
        // fromColorSpecs pairs layer names with colors. The loop then indexes skus and layerNames
        // by payload position, so the payload must not hold more colors than those lists. Each
        // color gets its SKU guid as palette id and its layer name as hex value.
        List<HairDyePayload.HairDyeColor> colors = HairDyePayload.fromColorSpecs(layerNames, settingColors);
        for (int i = 0; i < colors.size(); i++) {
            HairDyePayload.HairDyeColor hairDyeColor = colors.get(i);
            hairDyeColor.setPaletteId(skus.get(i).getSkuGuid());
            hairDyeColor.setHexValue(layerNames.get(i));
        }
        Pattern2 pattern = TemplateBundle.findPattern(effects.get(0).getExternalPatternGuid());
        HairDyePayload.HairDyePayloadBuilder builder = new HairDyePayload.HairDyePayloadBuilder();
        // The payload is enabled only when the layer style's alignment equals the TOP alignment
        // value. Its mode is the pattern's gradient type, or NONE when findPattern returns null.
        // The HairDyeSetting constructor then unpacks the payload.
        return new HairDyeSetting(
                setting,
                builder.setColors(colors)
                        .setEndIntensity(style.getEndIntensity())
                        .setStartIntensity(style.getStartIntensity())
                        .setEnabled(!TextUtils.isEmpty(style.getAlignment()) && TextUtils.equals(style.getAlignment(), PatternPaletteInfo.Alignment.TOP.getValue()))
                        .setMode(null != pattern ? pattern.getGradientType() : ColorStyle.NONE).build()
        );
    }

    /**
     * Reports each feature's setting into the capture event and sends the event's params once at
     * the end; the calls before send only fill the event.
     */
    public void applyTo(final CaptureEvent e) {
        CaptureEvent.reportCapture(EventFeature.Foundation, getSkinToner(), e);
        CaptureEvent.reportCapture(EventFeature.Blush, getBlush(), e);
        CaptureEvent.reportCapture(EventFeature.Eyelashes, getEyelash(), e);
        CaptureEvent.reportCapture(EventFeature.EyeLiner, getEyeLiner(), e);

        CaptureEvent.reportCapture(EventFeature.EyeColor, getEyeColor(), e);
        CaptureEvent.reportCapture(EventFeature.EyeShadow, getEyeShadow(), e);
        CaptureEvent.reportCapture(EventFeature.LipColor, getLipStick(), e);

        CaptureEvent.reportCapture(EventFeature.EyeWear, getEyeWear(), e);

        // Smoothness is a plain level, so it is written by setting the feature and then the value.
        // The feature is cleared afterwards, leaving no current feature on the event for the calls
        // that follow.
        e.setFeature(EventFeature.SkinSmoothener);
        e.setValue(String.valueOf(getSmoothness()));
        e.setFeature(null);

        CaptureEvent.reportCapture(EventFeature.HairDye, getHairDye(), e);
        CaptureEvent.reportCapture(EventFeature.Eyebrows, getFoundation(), e);

        // Highlight and contour go into one multi-setting report, in that order, and either of
        // them may be null.
        BaseEvent.reportMulti(EventFeature.HighlightContour, Arrays.asList(new MakeupSetting[]{getHighlight(), getContour()}), e);
        BaseEvent.reportSetting(EventFeature.LipLiner, getLipLiner(), e);
        e.getParams().send();
    }

    /**
     * The getters return the stored objects, not copies, so changes made through a returned
     * setting change this state.
     */
    public ContourSetting getContour() {
        return this.contour;
    }

    public ContourSetting getHighlight() {
        return this.highlight;
    }

    public int getHairLevel() {
        return this.hairLevel;
    }

    public int getLipGloss() {
        return this.lipGloss;
    }

    public int getEyeSheen() {
        return this.eyeSheen;
    }

    public void setBlurLevel(final int level) {
        this.blurLevel = level;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public void setCacheMode(CacheMode mode) {
        this.cacheMode = mode;
    }

    public MakeupSetting getBlush() {
        return this.blush;
    }

    public MakeupSetting getEyeLiner() {
        return this.eyeLiner;
    }

    public void setLipGloss(int gloss) {
        this.lipGloss = gloss;
    }

    public LipLinerSetting getLipLiner() {
        return this.lipLiner;
    }

    public LipStickSetting getLipStick() {
        return this.lipStick;
    }

    public MakeupSetting getEyelash() {
        return this.eyelash;
    }

    public SkinTonerSetting getSkinToner() {
        return this.skinToner;
    }

    public String getName() {
        return this.name;
    }

    public EyebrowSetting getFoundation() {
        return this.foundation;
    }

    public EyeShadowSetting getEyeShadow() {
        return this.eyeShadow;
    }

    public EyeColorSetting getEyeColor() {
        return this.eyeColor;
    }

    public int getBlurLevel() {
        return this.blurLevel;
    }

    public int getBrightness() {
        return this.brightness;
    }

    public int getWhitening() {
        return this.whitening;
    }

    public int getTint() {
        return this.tint;
    }

    public int getCheekTint() {
        return this.cheekTint;
    }

    public Boolean getShadowEnabled() {
        return this.shadowEnabled;
    }

    public final void setName(String next) {
        this.name = next;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Setters that wrap the argument in a copy constructor keep this state apart from the caller's
     * object, and passing null clears the feature.
     */
    public void setFoundation(EyebrowSetting setting) {
        this.foundation = setting == null ? null : new EyebrowSetting(setting);
    }

    public void setEyeShadow(EyeShadowSetting setting) {
        this.eyeShadow = setting == null ? null : new EyeShadowSetting(setting);
    }

    public void setEyeColor(EyeColorSetting setting) {
        this.eyeColor = setting == null ? null : new EyeColorSetting(setting);
    }

    public void setEyeLiner(MakeupSetting setting) {
        this.eyeLiner = setting == null ? null : new MakeupSetting(setting);
    }

    /**
     * Stores the given object itself, unlike most setters here, so the caller and this state share
     * it; setHighlight, setColorMap, setHairDye and setEyeWear do the same.
     */
    public void setFaceArt(ColorMapSetting setting) {
        this.faceArt = setting;
    }

    public void setBlush(MakeupSetting setting) {
        this.blush = setting == null ? null : new MakeupSetting(setting);
    }

    public void setEyelash(MakeupSetting setting) {
        this.eyelash = setting == null ? null : new MakeupSetting(setting);
    }

    public void setSmoothness(final int level) {
        this.smoothness = level;
    }

    public int getSmoothness() {
        return this.smoothness;
    }

    public void setLipLiner(LipLinerSetting setting) {
        this.lipLiner = setting == null ? null : new LipLinerSetting(setting);
    }

    public void setLipStick(LipStickSetting setting) {
        this.lipStick = setting == null ? null : new LipStickSetting(setting);
    }

    public void setSkinToner(SkinTonerSetting setting) {
        this.skinToner = setting == null ? null : new SkinTonerSetting(setting);
    }

    public void setContour(ContourSetting setting) {
        this.contour = setting == null ? null : new ContourSetting(setting);
    }

    /**
     * No copy is made here, while setContour copies its argument.
     */
    public void setHighlight(ContourSetting setting) {
        this.highlight = setting;
    }

    public Boolean getSkipPreview() {
        return skipPreview;
    }

    public void setColorMap(ColorMapSetting setting) {
        this.colorMap = setting;
    }

    public WigSetting getWig() {
        return wig;
    }

    public DoubleEyelidSetting getDoubleEyelid() {
        return doubleEyelid;
    }

    public void setDoubleEyelid(DoubleEyelidSetting setting) {
        this.doubleEyelid = setting != null ? new DoubleEyelidSetting(setting) : null;
    }

    /**
     * Maps a feature to its setting, which is null when that feature is unset. FACE_CONTOUR
     * returns only the contour, not the highlight, and a feature without a case throws
     * IllegalArgumentException.
     */
    public MakeupSetting getGeneralSetting(BeautyFeature feature) {
        final MakeupSetting setting;
        switch (feature) {
            case FACE_CONTOUR:
                setting = getContour();
                break;
            case EYE_SHADOW:
                setting = getEyeShadow();
                break;
            case EYE_LINES:
                setting = getEyeLiner();
                break;
            case EYE_LASHES:
                setting = getEyelash();
                break;
            case EYE_BROW:
                setting = getFoundation();
                break;
            case EYE_CONTACT:
                setting = getEyeColor();
                break;
            case SKIN_TONER:
                setting = getSkinToner();
                break;
            case BLUSH:
                setting = getBlush();
                break;
            case LIP_STICK:
                setting = getLipStick();
                break;
            case WIG:
                setting = getWig();
                break;
            case HAIR_DYE:
                setting = getHairDye();
                break;

            case EYE_WEAR:
                setting = getEyeWear();
                break;

            case HAIR_BAND:
                setting = getHairBand();
                break;

            case NECKLACE:
                setting = getNecklace();
                break;

            case EARRINGS:
                setting = getEarrings();
                break;

            case HAT:
                setting = getHat();
                break;

            case DOUBLE_EYELID:
                setting = getDoubleEyelid();
                break;

            case FACE_ART:
                setting = getFaceArt();
                break;

            default:
                throw new IllegalArgumentException("getGeneralSetting" + feature + " doesn't have general setting.");
        }
        return setting;
    }

    public HairDyeSetting getHairDye() {
        return hairDye;
    }

    public void setHairDye(HairDyeSetting hairDye) {
        this.hairDye = hairDye;
    }

    public ColorMapSetting getColorMap() {
        return colorMap;
    }

    public ColorMapSetting getFaceArt() {
        return faceArt;
    }

    public EyeWearSetting getEyeWear() {
        return eyeWear;
    }

    public void setEyeWear(EyeWearSetting setting) {
        this.eyeWear = setting;
    }

    public HatSetting getHat() {
        return hat;
    }

    public HairBandSetting getHairBand() {
        return hairBand;
    }


    public EarringsSetting getEarrings() {
        return earrings;
    }

    public NecklaceSetting getNecklace() {
        return necklace;
    }

    /**
     * Adds a gloss level and shimmer parameters to the base setting.
     */
    public static final class LipStickSetting extends MakeupSetting {
        private int level;

        private LipEffect adjustment;

        public LipStickSetting(SkuDetail sku, String pattern, String palette, String variant, String style, Iterable<ColorValue> colors, int intensity, int glossValue, LipEffect adjustment) {
            super(sku, pattern, palette, variant, style, colors, intensity);
            this.level = glossValue;
            this.adjustment = adjustment;
        }

        public int getLevel() {
            return level;
        }

        public LipEffect getAdjustment() {
            return adjustment;
        }

        /**
         * The copy shares the LipEffect object with the source; all of LipEffect's fields are
         * final.
         */
        public LipStickSetting(LipStickSetting setting) {
            super(setting);
            this.level = setting.level;
            this.adjustment = setting.adjustment;
        }

        /** The guid of the lipstick's own style (kept as the style id). */
        public String getCustomStyleGuid() {
            return getStyleId();
        }

        /** This setting keeps no second level: -1, unset. */
        public int getSecondaryLevel() {
            return -1;
        }
    }

    /**
     * Holds wig data with on, mirrored and flipped flags and a level. Its only constructor copies
     * another wig and, given null, yields null data, false flags and level 40.
     */
    public static class WigSetting extends MakeupSetting {
        private String wigName;
        private NativeSetting wigData;

        private boolean wigOn;
        private boolean wigMirrored;
        private int wigLevel;
        private boolean wigFlipped;

        public WigSetting(WigSetting setting) {
            super(setting);
            this.wigName = setting == null ? null : setting.getWigName();
            this.wigData = setting != null ? NativeSetting.copyOf(setting.getWigData()) : null;
            this.wigOn = setting != null && setting.isWigOn();
            this.wigMirrored = setting != null && setting.isWigMirrored();
            this.wigLevel = setting != null ? setting.getWigLevel() : 40;
            this.wigFlipped = setting != null && setting.isWigFlipped();
        }

        public String getWigName() {
            return wigName;
        }

        public NativeSetting getWigData() {
            return wigData;
        }

        public boolean isWigOn() {
            return wigOn;
        }

        public boolean isWigMirrored() {
            return wigMirrored;
        }

        public int getWigLevel() {
            return wigLevel;
        }

        public boolean isWigFlipped() {
            return wigFlipped;
        }
    }

    /**
     * Extends the base setting with per-color SKU ids, two integer lists unpacked from a
     * HairDyePayload, alpha and opacity floats that hold -1000 until set, and a gradient mode.
     */
    public static class HairDyeSetting extends MakeupSetting {
        private boolean active;
        private final List<String> skus = new ArrayList<>();
        private final List<Integer> indices = new ArrayList<>();
        private final List<Integer> altIndices = new ArrayList<>();
        private float alpha = -1000;
        private float opacity = -1000;
        private ColorStyle mode = ColorStyle.NONE;

        /**
         * Keeps only the base fields: the lists stay empty, alpha and opacity stay at -1000 and
         * the mode stays NONE.
         */
        public HairDyeSetting(MakeupSetting setting) {
            super(setting);
        }

        /**
         * A null source gives the same defaults as the constructor above; otherwise the lists are
         * copied through the setters, which clear and then add.
         */
        public HairDyeSetting(HairDyeSetting setting) {
            super(setting);
            if (null == setting) {
                return;
            }
            this.setSkus(setting.getSkus3());
            this.setIndices(setting.getIndices());
            this.setAltIndices(setting.getAltIndices());
            this.alpha = setting.getAlpha();
            this.opacity = setting.getOpacity();
            this.setActive(setting.active);
            this.setMode(setting.getMode());
        }

        /**
         * Walks the payload colors once, collecting the color id, intensity and saturation of each
         * color in payload order. The payload's minimum intensity becomes opacity and its maximum
         * intensity becomes alpha.
         */
        public HairDyeSetting(MakeupSetting setting, HairDyePayload payload) {
            super(setting);
            List<HairDyePayload.HairDyeColor> colors = payload.getColors();
            List<String> strings = new ArrayList<>();
            List<Integer> indexList = new ArrayList<>();
            List<Integer> altIndexList = new ArrayList<>();
            for (HairDyePayload.HairDyeColor hairDyeColor : colors) {
                strings.add(hairDyeColor.getColorId());
                indexList.add(hairDyeColor.getIntensity());
                altIndexList.add(hairDyeColor.getSaturation());
            }
            setSkus(strings);
            // Indices carry the saturation (shine) and altIndices the intensity, as MakeupStateHelper
            // fills them and PhotoMakeupInternal reads them.
            setIndices(altIndexList);
            setAltIndices(indexList);
            setOpacity(payload.getMinIntensity());
            setAlpha(payload.getMaxIntensity());
            setActive(payload.isEnabled());
            setMode(payload.getMode());
        }

        public final void setAlpha(float alphaIn) {
            alpha = alphaIn;
        }

        /**
         * Replaces the contents rather than the list, so the final field keeps its identity and
         * the caller's list is not kept; setIndices and setAltIndices work the same way.
         */
        public final void setSkus(List<String> skus) {
            this.skus.clear();
            this.skus.addAll(skus);
        }

        public final void setMode(ColorStyle mode2) {
            mode = mode2;
        }

        public final void setActive(final boolean active) {
            this.active = active;
        }

        public final void setOpacity(float opacity) {
            this.opacity = opacity;
        }

        public final void setIndices(List<Integer> indices) {
            this.indices.clear();
            this.indices.addAll(indices);
        }

        public final void setAltIndices(List<Integer> altIndices) {
            this.altIndices.clear();
            this.altIndices.addAll(altIndices);
        }

        public float getAlpha() {
            return alpha;
        }

        public float getOpacity() {
            return opacity;
        }

        public final boolean isActive() {
            return active;
        }

        /**
         * Returns the live list, unlike getSkus3, so callers can change it; getAltIndices does the
         * same.
         */
        public List<Integer> getIndices() {
            return this.indices;
        }

        public List<Integer> getAltIndices() {
            return this.altIndices;
        }

        /**
         * Returns a read-only view, so changes made through setSkus show through views handed out
         * earlier.
         */
        public List<String> getSkus3() {
            return Collections.unmodifiableList(skus);
        }

        public ColorStyle getMode() {
            return mode;
        }

        /** The SKU items of the dye, one a colour. */
        public List<String> getSkuSetGuid() {
            return getSkus3();
        }
    }

    /**
     * Holds eyebrow shape values alongside the base setting; both building constructors pass null
     * as the style id.
     */
    public static class EyebrowSetting extends MakeupSetting {
        private int positionX;
        private int positionY;
        private int thickness;
        private int curvature;
        private int definition;
        private int oversizedRatio;
        private int headLocation;
        private int tailLocation;
        private boolean goldenRatio;
        private boolean matchThickness;

        public EyebrowSetting(
                SkuDetail metadata,
                String pattern,
                String palette,
                String variant,
                List<ColorValue> all,
                int intensity,
                int positionX, int positionY, int thickness, int curvature, int definition, int oversizedRatio,
                int headLocation, int tailLocation, boolean goldenRatio, boolean matchThickness) {
            super(metadata, pattern, palette, variant, null, all, intensity);
            this.positionX = positionX;
            this.positionY = positionY;
            this.thickness = thickness;
            this.curvature = curvature;
            this.definition = definition;
            this.oversizedRatio = oversizedRatio;
            this.headLocation = headLocation;
            this.tailLocation = tailLocation;
            this.goldenRatio = goldenRatio;
            this.matchThickness = matchThickness;
        }

        /**
         * Takes the shape from camera effect result values instead of from separate ints.
         */
        public EyebrowSetting(SkuDetail sku, String pattern, String palette, String variant, Iterable<ColorValue> colors, int intensity, CameraEffectParams.Result.Values values) {
            super(sku, pattern, palette, variant, null, colors, intensity);
            this.positionX = values.getPositionX();
            this.positionY = values.getPositionY();
            this.thickness = values.getThickness();
            this.curvature = values.getCurvature();
            this.definition = values.getDefinition();
            this.oversizedRatio = values.getOversizedRatio();
            this.headLocation = values.getHeadLocation();
            this.tailLocation = values.getTailLocation();
            this.goldenRatio = values.isGoldenRatio();
            this.matchThickness = values.isMatchThickness();
        }

        public int getPositionX() {
            return positionX;
        }

        public int getPositionY() {
            return positionY;
        }

        public int getThickness() {
            return thickness;
        }

        public int getCurvature() {
            return curvature;
        }

        public int getDefinition() {
            return definition;
        }

        public int getOversizedRatio() {
            return oversizedRatio;
        }

        public int getHeadLocation() {
            return headLocation;
        }

        public int getTailLocation() {
            return tailLocation;
        }

        public boolean isGoldenRatio() {
            return goldenRatio;
        }

        public boolean isMatchThickness() {
            return matchThickness;
        }

        /**
         * A null source is accepted: it gives null ids, no colors, intensity 0, and shape values
         * of 0 and false.
         */
        public EyebrowSetting(EyebrowSetting setting) {
            super(
                    setting == null ? null : setting.getSku(),
                    setting == null ? null : setting.getPatternId(),
                    setting == null ? null : setting.getPaletteId(),
                    setting == null ? null : setting.getVariant(),
                    setting == null ? null : setting.getStyleId(),
                    setting == null ? Collections.<ColorValue>emptyList() : setting.getColors(),
                    setting == null ? 0 : setting.getIntensity()
            );
            if (setting != null) {
                positionX = setting.positionX;
                positionY = setting.positionY;
                thickness = setting.thickness;
                curvature = setting.curvature;
                definition = setting.definition;
                oversizedRatio = setting.oversizedRatio;
                headLocation = setting.headLocation;
                tailLocation = setting.tailLocation;
                goldenRatio = setting.goldenRatio;
                matchThickness = setting.matchThickness;
            }
        }
    }

    /**
     * Adds the lens size strength, which createEyeColor takes from the effect's maximum intensity;
     * a null source in the copy constructor gives 0.
     */
    public static class EyeColorSetting extends MakeupSetting {
        private int sizeStrength;

        public EyeColorSetting(SkuDetail sku, String pattern, String palette, String variant, List<ColorValue> colors, int intensity, int sizeStrength) {
            super(sku, pattern, palette, variant, null, colors, intensity);
            this.sizeStrength = sizeStrength;
        }

        public int getSizeStrength() {
            return sizeStrength;
        }

        @Override
        public String toString() {
            return super.toString() + ", getSizeStrength=" + getSizeStrength();
        }

        public EyeColorSetting(EyeColorSetting setting) {
            super(setting);
            sizeStrength = setting == null ? 0 : setting.getSizeStrength();
        }

        /** The lenses' size (kept as the size strength). */
        public int getLevel() {
            return sizeStrength;
        }
    }

    /**
     * Holds its colors in shadow layers instead of the base color list: the pattern and palette
     * ids come from the first layer, getColors picks one color per layer, and getFirstColor is not
     * supported.
     */
    public static final class EyeShadowSetting extends MakeupSetting {
        private final List<ShadowLayer> shadowLayers = new ArrayList<>();

        public EyeShadowSetting(SkuDetail sku, List<ShadowLayer> color_units) {
            super(sku);
            this.setColorUnits(color_units);
        }

        @Override
        public String getPatternId() {
            // Returns null when there are no layers, and getPaletteId behaves the same way.
            if (!shadowLayers.isEmpty()) {
                return shadowLayers.get(0).getPatternId();
            } else {
                return null;
            }
        }

        @Override
        public String getPaletteId() {
            if (!shadowLayers.isEmpty()) {
                return shadowLayers.get(0).getPaletteId();
            } else {
                return null;
            }
        }

        /**
         * Throws because the colors live in the layers; getColors gives the selected color of each
         * layer.
         */
        @Override
        @Deprecated
        public ColorValue getFirstColor() {
            throw new UnsupportedOperationException();
        }

        /**
         * Builds a new list on each call, taking each layer's color at its palette index and
         * skipping layers whose index lies past their color list. For example, index 2 over three
         * colors and index 4 over three colors give one color.
         */
        @Override
        public List<ColorValue> getColors() {
            final List<ColorValue> colors = new ArrayList<>();
            for (ShadowLayer shadowLayer : shadowLayers) {
                if (shadowLayer.getPaletteColorIndex() < shadowLayer.getColors().size()) {
                    colors.add(shadowLayer.getColors().get(shadowLayer.getPaletteColorIndex()));
                }
            }
            return colors;
        }

        public List<ShadowLayer> getColorUnits() {
            return Collections.unmodifiableList(shadowLayers);
        }

        /**
         * Rebuilds every layer, and the layer constructor makes a new ColorValue for each color,
         * so this setting holds none of the source units' ColorValue objects.
         */
        public void setColorUnits(List<ShadowLayer> color_units) {
            shadowLayers.clear();
            for (ShadowLayer color_unit : color_units) {
                shadowLayers.add(new ShadowLayer(
                        color_unit.getPatternId(),
                        color_unit.getPaletteId(),
                        color_unit.getMaskId(),
                        color_unit.getPaletteColorIndex(),
                        color_unit.getPatternMaskIndex(),
                        color_unit.getColors()));
            }
        }

        // Tells whether any layer's selected color differs from the palette's stored color.
        public boolean hasChanges() {
            // A fresh cache is built on each call, keyed by palette id, so layers that share a
            // palette load it once; it is emptied before either return.
            LoadingCache<String, List<ColorValue>> cache = CacheBuilder.newBuilder().build(new EyeShadowLoader(this));
            for (ShadowLayer shadowLayer : shadowLayers) {
                List<ColorValue> value = cache.getUnchecked(shadowLayer.getPaletteId());
                // A layer counts as changed when its palette index lies past the stored colors, or
                // when the stored and selected colors differ by equals or by gloss. For example,
                // index 3 against a two-color palette returns true at once.
                if (shadowLayer.getPaletteColorIndex() >= value.size()
                        || !value.get(shadowLayer.getPaletteColorIndex()).equals(shadowLayer.getColors().get(shadowLayer.getPaletteColorIndex()))
                        || value.get(shadowLayer.getPaletteColorIndex()).isGlossy() != shadowLayer.getColors().get(shadowLayer.getPaletteColorIndex()).isGlossy()) {
                    cache.invalidateAll();
                    return true;
                }
            }
            cache.invalidateAll();
            return false;
        }

        @Override
        public String toString() {
            return "Sku guid=" + (getSku() == null ? "NULL metadata" : getSku().getSkuGuid()) + ", getColorUnits=" + getColorUnits();
        }

        /**
         * A null source gives a setting with a null SKU and no layers.
         */
        public EyeShadowSetting(EyeShadowSetting setting) {
            this(setting == null ? null : setting.getSku(), setting == null ? Collections.<ShadowLayer>emptyList() : setting.getColorUnits());
        }

        /**
         * Describes one eye shadow layer: pattern, palette and mask ids, the palette color it
         * selects, the mask slot and its own copies of the palette colors. Every field is final,
         * and getColors returns a read-only view.
         */
        public static class ShadowLayer {
            private final String patternId;
            private final String paletteId;
            private final String maskId;
            private final int paletteColorIndex;
            private final int patternMaskIndex;
            private final List<ColorValue> colors;

            public ShadowLayer(String pattern, String color, String sku, int color_index, int location, List<ColorValue> all) {
                this.patternId = pattern;
                this.paletteId = color;
                this.maskId = sku;
                this.paletteColorIndex = color_index;
                this.patternMaskIndex = location;
                colors = new ArrayList<>();
                for (ColorValue color2 : all) {
                    colors.add(new ColorValue(color2));
                }
            }

            public String getPatternId() {
                return patternId;
            }

            public String getPaletteId() {
                return paletteId;
            }

            public String getMaskId() {
                return maskId;
            }

            public int getPaletteColorIndex() {
                return paletteColorIndex;
            }

            public int getPatternMaskIndex() {
                return patternMaskIndex;
            }

            public List<ColorValue> getColors() {
                return Collections.unmodifiableList(colors);
            }

            @Override
            public String toString() {
                String result = "patternId=" + patternId;
                result += ", paletteId=" + paletteId;
                result += ", paletteColorIndex=" + paletteColorIndex;
                result += ", patternMaskIndex=" + patternMaskIndex;
                result += ", colors=" + colors;
                return result;
            }

            public String getPatternGuid() {
                return patternId;
            }

            public int getMaskIndex() {
                return patternMaskIndex;
            }
        } // class ShadowLayer

        public List<ShadowLayer> getLayers() {
            return getColorUnits();
        }

        public List<ShadowLayer> getShadowLayers() {
            return getColorUnits();
        }
    } // class EyeShadowSetting

    /**
     * Follows the same layout and rules as EyeShadowSetting, with ColorUnit in place of
     * ShadowLayer and LipLinerLoader as the palette source for hasChanges.
     */
    public static class LipLinerSetting extends MakeupSetting {
        private final List<ColorUnit> colorUnits = new ArrayList<>();

        public LipLinerSetting(SkuDetail sku, List<ColorUnit> color_units) {
            super(sku);
            setColorUnits(color_units);
        }

        @Override
        public String getPatternId() {
            if (!colorUnits.isEmpty()) {
                return colorUnits.get(0).getPatternId();
            } else {
                return null;
            }
        }

        @Override
        public String getPaletteId() {
            if (!colorUnits.isEmpty()) {
                return colorUnits.get(0).getPaletteId();
            } else {
                return null;
            }
        }

        @Override
        @Deprecated
        public ColorValue getFirstColor() {
            throw new UnsupportedOperationException();
        }

        @Override
        public List<ColorValue> getColors() {
            final List<ColorValue> colors = new ArrayList<>();
            for (ColorUnit colorUnit : colorUnits) {
                if (colorUnit.getPaletteColorIndex() < colorUnit.getColors().size()) {
                    colors.add(colorUnit.getColors().get(colorUnit.getPaletteColorIndex()));
                }
            }
            return colors;
        }

        public List<ColorUnit> getColorUnits() {
            return Collections.unmodifiableList(colorUnits);
        }

        /**
         * Reads the unit's private fields directly, which the enclosing class may do, and rebuilds
         * each unit so that its colors are copied.
         */
        public void setColorUnits(List<ColorUnit> color_units) {
            colorUnits.clear();
            for (ColorUnit color_unit : color_units) {
                colorUnits.add(new ColorUnit(
                        color_unit.patternId,
                        color_unit.paletteId,
                        color_unit.maskId,
                        color_unit.paletteColorIndex,
                        color_unit.patternMaskIndex,
                        color_unit.colors));
            }
        }

        // Tells whether any unit's selected color differs from the palette's stored color.
        public boolean hasChanges() {
            // Applies the same check as EyeShadowSetting.hasChanges, with a fresh cache per call
            // that is emptied before either return.
            LoadingCache<String, List<ColorValue>> cache = CacheBuilder.newBuilder().build(new LipLinerLoader(this));
            for (ColorUnit colorUnit : colorUnits) {
                List<ColorValue> value = cache.getUnchecked(colorUnit.getPaletteId());
                if (colorUnit.getPaletteColorIndex() >= value.size()
                        || !value.get(colorUnit.getPaletteColorIndex()).equals(colorUnit.getColors().get(colorUnit.getPaletteColorIndex()))
                        || value.get(colorUnit.getPaletteColorIndex()).isGlossy() != colorUnit.getColors().get(colorUnit.getPaletteColorIndex()).isGlossy()) {
                    cache.invalidateAll();
                    return true;
                }
            }
            cache.invalidateAll();
            return false;
        }

        @Override
        public String toString() {
            return "Sku guid=" + (getSku() == null ? "NULL metadata" : getSku().getSkuGuid()) + ", getColorUnits=" + getColorUnits();
        }

        public LipLinerSetting(LipLinerSetting setting) {
            this(setting == null ? null : setting.getSku(), setting == null ? Collections.<ColorUnit>emptyList() : setting.getColorUnits());
        }

        /**
         * Has the same fields as ShadowLayer; maskId and patternMaskIndex have no getters and are
         * read only through field access and toString.
         */
        public static class ColorUnit {
            private final String patternId;
            private final String  paletteId;
            private final String  maskId;
            private final int paletteColorIndex;
            private final int patternMaskIndex;
            private final List<ColorValue> colors;

            public ColorUnit(String pattern, String color, String sku, int color_index, int location, List<ColorValue> all) {
                this.patternId = pattern;
                this.paletteId = color;
                this.maskId = sku;
                this.paletteColorIndex = color_index;
                this.patternMaskIndex = location;
                colors = new ArrayList<>();
                for (ColorValue color2 : all) {
                    colors.add(new ColorValue(color2));
                }
            }

            public String getPatternId() {
                return patternId;
            }

            public String getPaletteId() {
                return paletteId;
            }

            public int getPaletteColorIndex() {
                return paletteColorIndex;
            }

            public List<ColorValue> getColors() {
                return Collections.unmodifiableList(colors);
            }

            @Override
            public String toString() {
                String result = "patternId=" + patternId;
                result += ", paletteId=" + paletteId;
                result += ", paletteColorIndex=" + paletteColorIndex;
                result += ", patternMaskIndex=" + patternMaskIndex;
                result += ", colors=" + colors;
                return result;
            }
        } // class ColorUnit
    } // class LipLinerSetting

    /**
     * Carries only a pattern, one copied color and an intensity, with the empty SKU; palette,
     * variant and style id stay null.
     */
    public static class DoubleEyelidSetting extends MakeupSetting {

        public DoubleEyelidSetting(String pattern, int intensity, ColorValue color) {
            super(SkuDetail.EMPTY, pattern, color, intensity);
        }

        public DoubleEyelidSetting(DoubleEyelidSetting setting) {
            super(setting);
        }

    }

    /**
     * Uses the empty pattern's id as its pattern id and adds a wear display mode; getToneMode
     * reads that mode's style level.
     */
    public static class SkinTonerSetting extends MakeupSetting {
        private WearMode displayMode = WearMode.NORMAL;

        public SkinTonerSetting(SkuDetail sku, String palette, String variant, Iterable<ColorValue> values, int intensityDefault, WearMode displayMode) {
            super(sku, Pattern2.EMPTY.getPatternId(), palette, variant, null, values, intensityDefault);
            this.displayMode = displayMode;
        }

        public WearMode getDisplayMode() {
            return displayMode;
        }

        /**
         * Reads setting.displayMode directly, so it needs a non-null source, unlike the base copy
         * constructor.
         */
        public SkinTonerSetting(SkinTonerSetting setting) {
            super(setting);
            displayMode = setting.displayMode;
        }

        public WearLevel getToneMode() {
            return displayMode.styleLevel;
        }
    }

    /**
     * Serves as the base of every setting: SKUs, pattern, palette and style ids, a variant, an
     * intensity and its own list of copied colors. Each constructor leaves skus unmodifiable (a
     * singleton, an unmodifiable copy, an empty list or the source's list), while getColors
     * returns the live color list.
     */
    public static class MakeupSetting {
        private final List<ColorValue> colors = new ArrayList<>();
        private final List<SkuDetail> skus;
        private String patternId;
        private String paletteId;
        private String styleId;
        private int intensity;
        private String variant;

        /**
         * Starts with the empty SKU as the only entry, null ids and no colors.
         */
        public MakeupSetting() {
            skus = Collections.singletonList(SkuDetail.EMPTY);
        }

        public void setPatternId(String patternId) {
            this.patternId = patternId;
        }

        public void setIntensity(int intensity) {
            this.intensity = intensity;
        }

        public String getPatternId() {
            return patternId;
        }

        public String getPaletteId() {
            return paletteId;
        }

        public ColorValue getFirstColor() {
            return !colors.isEmpty() ? colors.get(0) : null;
        }

        /**
         * Returns the first SKU, or null when the list is empty, as it is after copying from null.
         */
        public SkuDetail getSku() {
            return CollectionUtils.isNullOrEmpty(skus) ? null : skus.get(0);
        }

        public List<ColorValue> getColors() {
            return colors;
        }

        public List<SkuDetail> getSkus() {
            return skus;
        }

        public String getStyleId() {
            return styleId;
        }

        public int getIntensity() {
            return intensity;
        }

        public String getVariant() {
            return variant;
        }

        @Override
        public String toString() {
            String result = "Skus=" + skus;
            result += ", getStyleID=" + getStyleId();
            result += ", getPatternID=" + getPatternId();
            result += ", getPaletteID=" + getPaletteId();
            result += ", getStrength=" + getIntensity();
            result += ", getColors=" + getColors();
            return result;
        }

        /**
         * Wraps one SKU, which may be null, in a one-entry list.
         */
        public MakeupSetting(SkuDetail sku) {
            this(Collections.singletonList(sku));
        }

        /**
         * Copies the given list before wrapping it, so later changes to the caller's list do not
         * reach this setting.
         */
        public MakeupSetting(List<SkuDetail> skus) {
            this.skus = Collections.unmodifiableList(new ArrayList<>(skus));
        }

        /**
         * A null color leaves the color list empty; AccessorySetting passes null here.
         */
        public MakeupSetting(SkuDetail sku, String pattern, ColorValue color, int intensity) {
            this(sku);
            this.patternId = pattern;
            this.intensity = intensity;
            if (color != null) {
                colors.add(new ColorValue(color));
            }
        }

        public MakeupSetting(SkuDetail sku, String pattern, String palette, String variant, String style,
                             Iterable<ColorValue> all, int intensity) {
            this(sku);
            this.patternId = pattern;
            this.paletteId = palette;
            this.styleId = style;
            this.intensity = intensity;
            this.variant = variant;
            for (ColorValue color : all) {
                colors.add(new ColorValue(color));
            }
        }

        public MakeupSetting(List<SkuDetail> skus, String pattern, String palette, String variant, String style,
                             Iterable<ColorValue> all, int intensity) {
            this(skus);
            this.patternId = pattern;
            this.paletteId = palette;
            this.styleId = style;
            this.intensity = intensity;
            this.variant = variant;
            for (ColorValue color : all) {
                colors.add(new ColorValue(color));
            }
        }

        /**
         * Rebuilds the colors one by one but shares the source's unmodifiable SKU list. It reads
         * the colors field rather than getColors, so an override such as EyeShadowSetting's does
         * not change what is copied, while the id getters do go through overrides. A null source
         * gives no SKUs, null ids and intensity 0.
         */
        public MakeupSetting(MakeupSetting setting) {
            skus = setting == null ? Collections.<SkuDetail>emptyList() : setting.getSkus();
            patternId = setting == null ? null : setting.getPatternId();
            paletteId = setting == null ? null : setting.getPaletteId();
            variant = setting == null ? null : setting.getVariant();
            styleId = setting != null ? setting.getStyleId() : null;
            intensity = setting == null ? 0 : setting.getIntensity();
            if (setting != null) {
                for (ColorValue color : setting.colors) {
                    colors.add(new ColorValue(color));
                }
            }
        }

        // The names the stylist reads a setting by.

        public ColorValue getColor() {
            return getFirstColor();
        }

        public String getPaletteGuid() {
            return getPaletteId();
        }

        public String getPatternGuid() {
            return getPatternId();
        }

        public int getStrength() {
            return getIntensity();
        }
    }

    /**
     * Adds a level, the pattern id kept as the position key, and strength and position indices
     * that default to -1; getPosition turns the strength index into a face mask position.
     */
    public static final class ContourSetting extends MakeupSetting {
        private int level;
        private String position;
        private int strengthIndex = -1;
        private int positionIndex = -1;
        private int extraLevel = -1;

        /**
         * This constructor is package-private and needs a non-null source. The position is taken
         * from the source's pattern id, and extraLevel is not carried over, so a copy holds -1.
         */
        ContourSetting(ContourSetting setting) {
            super(setting);
            this.level = setting.level;
            this.position = setting.getPatternId();
            this.strengthIndex = setting.getStrengthIndex();
            this.positionIndex = setting.getPositionIndex();
        }

        public ContourSetting(SkuDetail sku, String pattern, String palette, String variant, List<ColorValue> colors, int intensity, int level, int strengthIndex, int positionIndex) {
            super(sku, pattern, palette, variant, "", colors, intensity);
            this.level = level;
            this.strengthIndex = strengthIndex;
            this.positionIndex = positionIndex;
            this.position = pattern;
        }

        public int getLevel() {
            return level;
        }

        public void setHighlightLevel(int high_light_level) {
            extraLevel = high_light_level;
        }

        public int getStrengthIndex() {
            return strengthIndex;
        }

        public int getPositionIndex() {
            return positionIndex;
        }

        public int getExtraLevel() {
            return extraLevel;
        }

        /**
         * Loads the face masks for the position key and returns the position of the mask at
         * strengthIndex. An empty key or a strengthIndex of -1 gives null, which apply logs before
         * skipping the effect. For example, strengthIndex 1 reads the second mask.
         */
        public FaceMask.MaskPosition getPosition() {
            if (TextUtils.isEmpty(position)) {
                return null;
            }
            final List<FaceMask> masks = PanelDataCenter.loadPatternsFor(position);
            return strengthIndex > -1 ? masks.get(strengthIndex).getPosition() : null;
        }
    } // class ContourSetting

    /**
     * An accessory setting with native render data and an on flag; it is the only accessory here
     * with a constructor from parts, and that constructor passes no accessory look.
     */
    public static class EyeWearSetting extends AccessorySetting {
        private NativeSetting eyeWearData;
        private boolean eyeWearOn;

        public EyeWearSetting(SkuDetail sku, String pattern, final NativeSetting setting, boolean on) {
            super(EventFeature.EyeWear, sku, pattern, null);
            this.eyeWearData = NativeSetting.copyOf(setting);
            this.eyeWearOn = on;
        }

        public NativeSetting getEyeWearData() {
            return eyeWearData;
        }

        public boolean isEyeWearOn() {
            return eyeWearOn;
        }

        /**
         * Needs a non-null source, and the event feature is fixed to EyeWear, as each accessory
         * copy constructor fixes its own feature.
         */
        public EyeWearSetting(EyeWearSetting setting) {
            super(EventFeature.EyeWear, setting.getSku(), setting.getPatternId(), setting.getAccessoryLook());
            this.eyeWearData = NativeSetting.copyOf(setting.getEyeWearData());
            this.eyeWearOn = setting.isEyeWearOn();
        }
    }

    public static class HatSetting extends AccessorySetting {
        private NativeSetting hatData;
        private boolean hatMasked;

        public HatSetting(HatSetting setting) {
            super(EventFeature.Hat, setting.getSku(), setting.getPatternId(), setting.getAccessoryLook());
            this.hatData = NativeSetting.copyOf(setting.getHatData());
            this.hatMasked = setting.isHatMasked();
        }

        public NativeSetting getHatData() {
            return hatData;
        }

        public boolean isHatMasked() {
            return hatMasked;
        }
    }

    /**
     * Holds four placement flags; upperOn and rightOn start true, and the only constructor
     * overwrites all four from a source that must not be null.
     */
    public static class EarringsSetting extends AccessorySetting {
        private NativeSetting leftData;
        private NativeSetting rightData;
        private boolean leftOn;
        private boolean lowerOn;
        private boolean upperOn = true;
        private boolean rightOn = true;

        public EarringsSetting(EarringsSetting setting) {
            super(EventFeature.Earrings, setting.getSku(), setting.getPatternId(), setting.getAccessoryLook());
            this.leftData = NativeSetting.copyOf(setting.getLeftData());
            this.rightData = NativeSetting.copyOf(setting.getRightData());
            this.leftOn = setting.isLeftOn();
            this.lowerOn = setting.isLowerOn();
            this.upperOn = setting.isUpperOn();
            this.rightOn = setting.isRightOn();
        }

        public NativeSetting getLeftData() {
            return leftData;
        }

        public NativeSetting getRightData() {
            return rightData;
        }

        public boolean isLeftOn() {
            return leftOn;
        }

        public boolean isUpperOn() {
            return upperOn;
        }

        public boolean isLowerOn() {
            return lowerOn;
        }

        public boolean isRightOn() {
            return rightOn;
        }
    }

    public static class NecklaceSetting extends AccessorySetting {
        private NativeSetting necklaceData;
        private boolean necklaceOn;

        public NecklaceSetting(NecklaceSetting setting) {
            super(EventFeature.Necklace, setting.getSku(), setting.getPatternId(), setting.getAccessoryLook());
            this.necklaceData = NativeSetting.copyOf(setting.getNecklaceData());
            this.necklaceOn = setting.isNecklaceOn();
        }

        public NativeSetting getNecklaceData() {
            return necklaceData;
        }

        public boolean isNecklaceOn() {
            return necklaceOn;
        }
    }

    public static class HairBandSetting extends AccessorySetting {
        private NativeSetting hairBandData;
        private boolean hairBandOn;

        public HairBandSetting(HairBandSetting setting) {
            super(EventFeature.HairBand, setting.getSku(), setting.getPatternId(), setting.getAccessoryLook());
            this.hairBandData = NativeSetting.copyOf(setting.getHairBandData());
            this.hairBandOn = setting.isHairBandOn();
        }

        public NativeSetting getHairBandData() {
            return hairBandData;
        }

        public boolean isHairBandOn() {
            return hairBandOn;
        }
    }

    /**
     * The base of the accessories: an event feature tag, an optional face mask look, and a base
     * setting with a pattern, no color and intensity 0.
     */
    public static class AccessorySetting extends MakeupSetting {
        private EventFeature feature;
        private FaceMask accessoryLook;


        AccessorySetting(EventFeature feature, SkuDetail sku, String pattern, FaceMask look) {
            super(sku, pattern, null, 0);
            this.feature = feature;
            if (look != null) {
                this.accessoryLook = look;
            }
        }

        public final FaceMask getAccessoryLook() {
            return accessoryLook;
        }
    }

    /**
     * Maps pattern guids to colors while keeping an ordered key list; the base color list stays
     * empty, so getFirstColor returns null.
     */
    public static class ColorMapSetting extends MakeupSetting {
        private List<String> keys = new ArrayList<>();
        private Map<String, ColorValue> colorMap = new HashMap<>();

        public ColorMapSetting() {
        }

        /**
         * Returns a copy, so callers cannot change the stored key order.
         */
        public List<String> getKeys() {
            return new ArrayList<>(keys);
        }

        /**
         * Appends the key even when it is already present, while the map keeps only the latest
         * color for that key.
         */
        public void put(String key, ColorValue color) {
            this.keys.add(key);
            this.colorMap.put(key, new ColorValue(color));
        }

        public ColorValue get2(String key) {
            return colorMap.get(key);
        }

        /**
         * Copies the key list and the map entries; putAll copies references, so the ColorValue
         * objects are shared with the source.
         */
        public ColorMapSetting(ColorMapSetting setting) {
            this();
            if (setting != null) {
                this.keys.addAll(setting.keys);
                this.colorMap.putAll(setting.colorMap);
            }
        }

        public List<String> getGuids() {
            return getKeys();
        }

        public ColorValue getColorFor(String key) {
            return get2(key);
        }
    }

    /**
     * Holds immutable shimmer parameters; toColorParams builds a new NativeColor on each call, in
     * the order color, intensity, density, granularity.
     */
    public static final class LipEffect {
        private final int shimmerColor;
        private final int shimmerIntensity;
        private final int shimmerDensity;
        private final int shimmerGranularity;

        public LipEffect(int shimmerColor, int shimmerIntensity,
                         int shimmerDensity, int shimmerGranularity) {
            this.shimmerColor = shimmerColor;
            this.shimmerIntensity = shimmerIntensity;
            this.shimmerDensity = shimmerDensity;
            this.shimmerGranularity = shimmerGranularity;
        }

        public NativeColor toColorParams() {
            return new NativeColor(shimmerColor, shimmerIntensity, shimmerDensity, shimmerGranularity);
        }

    }

    // The names the stylist and the photo makeup read and write the state by.

    /** The blush setting, which the stylist renders as the eye colour feature. */
    public MakeupSetting getEyeColorSetting() {
        return getBlush();
    }

    /** The eye colour setting, which the stylist renders as its second eye shadow. */
    public EyeColorSetting getEyeShadow2() {
        return getEyeColor();
    }

    /**
     * Returns the skin toner setting under the foundation name.
     */
    public SkinTonerSetting getFoundationSetting() {
        return getSkinToner();
    }

    /** The eyebrow (kept under foundation). */
    public EyebrowSetting getEyebrow() {
        return getFoundation();
    }

    /**
     * Copies the argument through setFoundation, so the stored eyebrow is independent of the
     * object passed in.
     */
    public void setEyebrow(EyebrowSetting setting) {
        setFoundation(setting);
    }

    /** The eye enlarger's level (kept as the blur level). */
    public void setEyeEnlarger(int level) {
        setBlurLevel(level);
    }

    /** The face reshaper's level (kept as the lip gloss level). */
    public void setFaceReshaper(int level) {
        setLipGloss(level);
    }

    /**
     * Throws IllegalArgumentException for features without a case in getGeneralSetting.
     */
    public MakeupSetting getSettingFor(BeautyFeature feature) {
        return getGeneralSetting(feature);
    }

    /** The guid of the look the state was made from (kept as its name). */
    public String getLookGuid() {
        return getName();
    }

    public void setLookGuid(String lookGuid) {
        setName(lookGuid);
    }

    public final void applyLook(MakeupLook look, final MakeupState paramSetting) {
        apply(look, paramSetting);
    }

    /** The state the SDK keeps across its makeup sessions; release resets it. */
    private static final MakeupState INSTANCE = new MakeupState();

    /**
     * Returns the same object on every call, so all callers share its fields and a reset clears
     * them for everyone.
     */
    public static MakeupState getInstance() {
        return INSTANCE;
    }

    /**
     * Back to the state of a new MakeupState: no settings, no name, the default intensity and
     * cache mode, every level 0.
     */
    public void reset() {
        setName(null);
        setIntensity(defaultIntensity());
        setEnabled(false);
        setVisible(false);
        // Besides what the no-arg constructor clears, reset also returns cacheMode, doubleEyelid,
        // lipLiner and the five accessory settings to their starting values, so a reused instance
        // keeps none of them.
        cacheMode = CacheMode.CACHE_NONE;
        foundation = null;
        eyeShadow = null;
        eyeColor = null;
        eyeLiner = null;
        eyelash = null;
        blush = null;
        lipStick = null;
        skinToner = null;
        lipLiner = null;
        contour = null;
        highlight = null;
        shadowEnabled = null;
        skipPreview = null;
        doubleEyelid = null;
        wig = null;
        hairDye = null;
        faceArt = null;
        colorMap = null;
        eyeWear = null;
        hairBand = null;
        necklace = null;
        earrings = null;
        hat = null;
        blurLevel = 0;
        brightness = 0;
        whitening = 0;
        smoothness = 0;
        tint = 0;
        cheekTint = 0;
        hairLevel = 0;
        lipGloss = 0;
        eyeSheen = 0;
    }
}
