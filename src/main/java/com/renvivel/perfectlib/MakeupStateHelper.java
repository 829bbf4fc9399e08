/*
 * Builds, clears and reads per-feature makeup settings inside a MakeupState. createEffect resolves
 * an SKU detail, from a SKU-set GUID or else from the local database, into an ApplySkuInfo.
 * appendToMakeupState and appendAllToMakeupState switch on that info's BeautyFeature, set the
 * state's cache mode and call a feature-specific builder. Each builder turns the info's colors,
 * pattern and palette data into a setting, stores it in the state and hands it to the info through
 * replaceListeners. A builder that returns false has stored nothing, and the caller then cancels
 * the info; removeFromMakeupState and getGeneralSetting clear or read the same slots.
 */
package com.renvivel.perfectlib;

import android.text.TextUtils;
import android.util.Pair;

import com.renvivel.perfectlib.exceptions.SkuNotFoundException;
import com.renvivel.perfectlib.makeupcam.camera.MakeupCamState;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDao;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetSupportedPattern;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import app.core.DatabaseAccess;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import palette.PatternPaletteInfo;
import palette.PatternPaletteInfoDao;
import makeup.pattern.BeautyFeature;
import makeup.pattern.MakeupData;
import app.prefs.CollectionUtils;
import app.prefs.Logger;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Lists;
import sku.set.SkuSetUnit;
import app.makeup.state.MakeupState;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MakeupStateHelper {

  /**
   * The SKU-set, product and SKU GUIDs are taken straight from the VtoSetting, while the sub-item
   * and pattern GUIDs are resolved for the detail's feature type. The intensity list is always
   * empty on this path.
   */
  static ApplyEffectUtility.ApplySkuInfo createEffectFromVtoSetting(Pair<VtoSetting, SkuDetail> vtoSetting_skuDetail) {
    VtoSetting setting = vtoSetting_skuDetail.first;
    SkuDetail skuDetail = vtoSetting_skuDetail.second;
    return createEffect(
        setting.skuSetGuid,
        setting.productGuid,
        setting.skuGuid,
        setting.resolveGuidForFeature(skuDetail.getFeatureType()),
        setting.resolvePatternGuidForFeature(skuDetail.getFeatureType()),
        Collections.<Integer>emptyList());
  }

  /**
   * Passes every EffectId field through in order, including its intensity list, whereas the
   * VtoSetting path sends an empty list.
   */
  static ApplyEffectUtility.ApplySkuInfo createEffectFromEffectId(EffectId effectId) {
    return createEffect(
        effectId.skuSetGuid,
        effectId.productGuid,
        effectId.skuGuid,
        effectId.subItemGuid,
        effectId.subSubItemGuid,
        effectId.intensities);
  }

  /**
   * Must run on a worker thread, because checkWorkerThread is called first. A valid SKU-set GUID
   * takes precedence: its detail comes from SkuSetUnit and no database lookup happens. Otherwise
   * the active SKU is looked up by productGuid in the readable database, and SkuNotFoundException
   * is thrown when none is found. All six inputs and the resolved detail then go to
   * generateApplySkuInfo.
   */
  private static ApplyEffectUtility.ApplySkuInfo createEffect(
      String skuSetGuid,
      String productGuid,
      String skuGuid,
      String subItemGuid,
      String subSubItemGuid,
      List<Integer> intensities) {

    PerfectLib.checkWorkerThread();

    SkuDetail skuDetail;
    if (SkuSetUnit.isValidSkuSetId(skuSetGuid)) {
      skuDetail = SkuSetUnit.getSkuSet(skuSetGuid);
    } else {
      Optional<SkuDetail> optional = SkuDao.findActiveBySkuGuid(DatabaseAccess.getReadableDatabase2(), productGuid);
      if (!optional.isPresent()) {
        throw new SkuNotFoundException("SKU-SET guid is invalid and SKU not found in local, try download this SKU first. skuSetGuid=" + skuSetGuid + ", skuGuid=" + productGuid);
      }
      skuDetail = optional.get();
    }

    return ApplyEffectUtility.generateApplySkuInfo(
        skuSetGuid,
        productGuid,
        skuGuid,
        subItemGuid,
        subSubItemGuid,
        skuDetail,
        intensities
    );
  }

  /**
   * Throws NullPointerException through checkNotNull on a null color rather than returning null.
   */
  static Integer getColorIntensity(MakeupData.ColorValue colorValue) {
    return Preconditions.checkNotNull(colorValue).getIntensity();
  }

  /**
   * A null reference throws NullPointerException; otherwise the reference's paletteGuid field is
   * returned as it is.
   */
  static String getPaletteGuid(SkuSetSupportedPattern.ColorReference colorReference) {
    return Preconditions.checkNotNull(colorReference).paletteGuid;
  }

  /**
   * The cache mode is set from the feature before dispatch, so it changes even when the builder
   * later fails or the mode is rejected. EYE_SHADOW reads its colors itself, HAIR_DYE needs
   * effectConfig, and the other supported features take the color list read above. An unsupported
   * feature is logged and throws IllegalArgumentException without cancelling the info.
   */
  static void appendToMakeupState(MakeupState makeupState, ApplyEffectUtility.ApplySkuInfo info, EffectConfig effectConfig) {
    BeautyFeature feature = info.getBeautyMode();
    List<MakeupData.ColorValue> colors = info.getColors();

    makeupState.setCacheMode(feature.getMakeupCacheMode());

    boolean appended;
    switch (feature) {
      case EYE_SHADOW:
        appended = MakeupStateHelper.appendEyeShadow(makeupState, info);
        break;
      case EYE_LASHES:
        appended = appendEyelashes(makeupState, info, colors);
        break;
      case EYE_LINES:
        appended = appendEyeliner(makeupState, info, colors);
        break;
      case BLUSH:
        appended = appendBlush(makeupState, info, colors);
        break;
      case SKIN_TONER:
        appended = appendFoundation(makeupState, info, colors);
        break;
      case LIP_STICK:
        appended = appendLipstick(makeupState, info, colors);
        break;
      case HAIR_DYE:
        appended = appendHairDye(makeupState, info, effectConfig);
        break;
      case EYE_CONTACT:
        appended = appendEyeColor(makeupState, info, colors);
        break;
      case EYE_BROW:
        appended = appendEyebrow(makeupState, info, colors);
        break;
      default:
        Logger.log("EditSettingControl", "[appendToMakeupState] failed. Mode not matched, mode=" + feature);
        throw new IllegalArgumentException("Unsupported mode=" + feature);
    }

    // False means the builder stored no setting, so the info is cancelled instead of being left
    // pending.
    if (!appended) {
      info.cancel();
    }
  }

  /**
   * The feature is read from the first element only, so an empty list throws
   * IndexOutOfBoundsException, and the features of later items are never checked. Only HAIR_DYE is
   * accepted; if its builder fails, every info in the list is cancelled. Any other mode logs the
   * items mapped through RecordValueMapper and throws IllegalArgumentException.
   */
  static void appendAllToMakeupState(MakeupState makeupState, List<ApplyEffectUtility.ApplySkuInfo> infoList, EffectConfig effectConfig) {
    BeautyFeature feature = infoList.get(0).getBeautyMode();
    makeupState.setCacheMode(feature.getMakeupCacheMode());

    switch (feature) {
      case HAIR_DYE:
        if (!MakeupStateHelper.appendHairDyes(makeupState, infoList, effectConfig)) {
          for (ApplyEffectUtility.ApplySkuInfo info : infoList) {
            info.cancel();
          }
        }
        break;
      default:
        Logger.log("EditSettingControl", "[appendToMakeupState] failed. Mode not matched, mode=" + feature + " skuGuidList=" + Lists.transform(infoList, RecordValueMapper.getInstance()));
        throw new IllegalArgumentException("Unsupported mode=" + feature);
    }
  }

  /**
   * Builds one shadow layer per palette color index parsed from the palette and sub-palette GUIDs.
   * It returns false and stores nothing when no index is parsed or the info has no colors. Every
   * layer shares the same colors list and IDs; layers differ only in their color index and layer
   * position.
   */
  private static boolean appendEyeShadow(MakeupState makeupState, ApplyEffectUtility.ApplySkuInfo applySkuInfo) {
    String patternId = applySkuInfo.getPatternGuid();
    String paletteId = applySkuInfo.getPaletteGuid();
    String subPaletteId = applySkuInfo.getFinalSubItemGuid();
    List<Integer> paletteIndices = ApplyEffectUtility.extractPaletteColorIndexes(paletteId, subPaletteId);
    if (paletteIndices.isEmpty()) {
      Logger.log("EditSettingControl", "Invalid sub-palette GUID. paletteGuid=" + paletteId + ", subPaletteGuid=" + subPaletteId);
      return false;
    }

    List<MakeupData.ColorValue> colors = applySkuInfo.getColors();
    if (CollectionUtils.isNullOrEmpty(colors)) {
      Logger.log("EditSettingControl", "[appendEyeShadow] colors is empty");
      return false;
    }

    List<MakeupState.EyeShadowSetting.ShadowLayer> layers = new ArrayList<>();
    // Example: indices [-1] with three colors give layers with (color index, position) pairs
    // (0,0), (1,1) and (2,2).
    if (paletteIndices.size() == 1 && paletteIndices.get(0) == -1) {
      // A single -1 index applies every color in order
      for (int i = 0; i < colors.size(); i++) {
        layers.add(new MakeupState.EyeShadowSetting.ShadowLayer(
            patternId, paletteId, subPaletteId,
            i, i,
            colors));
      }
    } else {
      // Out-of-range indexes fall back to the layer position
      for (int i = 0; i < paletteIndices.size(); i++) {
        int idx = paletteIndices.get(i);
        // Example: indices [2, 7, -3] with three colors give color indices 2, 1 and 2 at positions
        // 0, 1 and 2, since 7 and -3 are out of range and fall back to their positions.
        if (idx < 0 || idx >= colors.size()) {
          idx = i;
        }

        layers.add(new MakeupState.EyeShadowSetting.ShadowLayer(
            patternId, paletteId, subPaletteId,
            idx, i,
            colors));
      }
    }

    MakeupState.EyeShadowSetting setting = new MakeupState.EyeShadowSetting(applySkuInfo.getSku(), layers);
    makeupState.setEyeShadow(setting);
    // The new setting replaces the info's listeners, tying the info to the setting now held in the
    // state; every successful builder ends this way.
    applySkuInfo.replaceListeners(Collections.singletonList(setting));
    return true;
  }

  /**
   * Returns false on a null or empty color list. Otherwise it builds a MakeupSetting from the
   * info's GUIDs, with a null fifth argument, and uses the first color's intensity as the
   * setting's intensity.
   */
  private static boolean appendEyelashes(MakeupState makeupState, ApplyEffectUtility.ApplySkuInfo applySkuInfo, List<MakeupData.ColorValue> colors) {
    if (CollectionUtils.isNullOrEmpty(colors)) {
      Logger.log("EditSettingControl", "[appendEyelashes] colors is empty");
      return false;
    }

    MakeupState.MakeupSetting setting = new MakeupState.MakeupSetting(
        applySkuInfo.getSku(),
        applySkuInfo.getPatternGuid(),
        applySkuInfo.getPaletteGuid(),
        applySkuInfo.getSkuSetGuid(),
        null,
        colors,
        colors.get(0).getIntensity());
    makeupState.setEyelash(setting);
    applySkuInfo.replaceListeners(Collections.singletonList(setting));
    return true;
  }

  /**
   * Serves ONE_COLOR and ONE_COLOR_OMBRE hair patterns. It starts from the first color's intensity
   * and shine, then lets the first entries of the stored color-intensity and shine-intensity lists
   * for this palette and pattern override them when present. Only ONE_COLOR_OMBRE copies the ombre
   * range, line offset and a top-alignment flag into alpha, opacity and active.
   */
  private static boolean appendHairDyeOneColor(MakeupState makeupState, ApplyEffectUtility.ApplySkuInfo applySkuInfo, MakeupData.Pattern2 pattern) {
    if (CollectionUtils.isNullOrEmpty(applySkuInfo.getColors())) {
      Logger.log("EditSettingControl", "[appendHairDyeOneColor] colors is empty");
      return false;
    }

    MakeupData.ColorValue colorValue = applySkuInfo.getColors().get(0);

    // The four string fields are built empty here; the pattern ID and the palette GUID are set
    // separately further down.
    MakeupState.HairDyeSetting setting = new MakeupState.HairDyeSetting(new MakeupState.MakeupSetting(
        Collections.singletonList(applySkuInfo.getSku()),
        "", "", "", "",
        Collections.singletonList(colorValue),
        colorValue.getIntensity()));

    MakeupData.ColorStyle style = pattern.getGradientType();
    Optional<PatternPaletteInfo> optional = PatternPaletteInfoDao.findByPaletteAndPattern(DatabaseAccess.getReadableDatabase2(), applySkuInfo.getPaletteGuid(), pattern.getPatternId());

    int intensityColor = colorValue.getIntensity();
    int intensityShine = colorValue.getShine();
    // Example: color intensity 60 and shine 30, with stored lists [80] and [], give color 80 and
    // shine 30, because only a non-empty list replaces its value.
    if (optional.isPresent()) {
      List<Integer> l1 = optional.get().getColorIntensityList();
      List<Integer> l2 = optional.get().getShineIntensityList();
      if (!l1.isEmpty()) {
        intensityColor = l1.get(0);
      }
      if (!l2.isEmpty()) {
        intensityShine = l2.get(0);
      }

      if (style == MakeupData.ColorStyle.ONE_COLOR_OMBRE) {
        PatternPaletteInfo.LookParams param = optional.get().getExtra();
        setting.setAlpha(param.getOmbreRange());
        setting.setOpacity(param.getOmbreLineOffset());
        // Active is true only when the coloring section equals the TOP alignment's value;
        // TextUtils.equals also counts two nulls as equal.
        setting.setActive(TextUtils.equals(param.getColoringSection(), PatternPaletteInfo.Alignment.TOP.getValue()));
      }
    }

    setting.setPatternId(pattern.getPatternId());
    setting.setMode(style);
    setting.setSkus(Collections.singletonList(applySkuInfo.getPaletteGuid()));
    // Shine goes to indices and color intensity to altIndices, the same split the other hair-dye
    // builders use.
    setting.setIndices(Collections.singletonList(intensityShine));
    setting.setAltIndices(Collections.singletonList(intensityColor));

    makeupState.setHairDye(setting);
    applySkuInfo.replaceListeners(Collections.singletonList(setting));
    return true;
  }

  /**
   * Color features are cleared by setting their slot to null, while SKIN_SMOOTHER, FACE_RESHAPER
   * and EYE_ENLARGER are set to 0. Any other feature, including FACE_CONTOUR and LIP_LINER, which
   * getGeneralSetting can read, is logged and returns false.
   */
  static boolean removeFromMakeupState(MakeupState makeupState, BeautyFeature feature) {
    switch (feature) {
      case EYE_SHADOW:
        makeupState.setEyeShadow(null);
        return true;
      case EYE_LASHES:
        makeupState.setEyelash(null);
        return true;
      case EYE_LINES:
        makeupState.setEyeLiner(null);
        return true;
      case BLUSH:
        makeupState.setBlush(null);
        return true;
      case SKIN_TONER:
        makeupState.setSkinToner(null);
        return true;
      case LIP_STICK:
        makeupState.setLipStick(null);
        return true;
      case HAIR_DYE:
        makeupState.setHairDye(null);
        return true;
      case EYE_CONTACT:
        makeupState.setEyeColor(null);
        return true;
      case EYE_BROW:
        makeupState.setEyebrow(null);
        return true;
      case SKIN_SMOOTHER:
        makeupState.setSmoothness(0);
        return true;
      case FACE_RESHAPER:
        makeupState.setFaceReshaper(0);
        return true;
      case EYE_ENLARGER:
        makeupState.setEyeEnlarger(0);
        return true;
    }

    Logger.log("EditSettingControl", "[removeFromMakeupState] failed. Mode not matched, mode=" + feature);
    return false;
  }

  /**
   * Wraps the slot for the feature in Optional, so an empty slot and an unsupported feature both
   * give absent, and only the unsupported case is logged. SKIN_SMOOTHER, FACE_RESHAPER and
   * EYE_ENLARGER are not covered here.
   */
  static Optional<MakeupState.MakeupSetting> getGeneralSetting(MakeupState makeupState, BeautyFeature mode) {
    switch (mode) {
      case EYE_SHADOW:
        return Optional.fromNullable(makeupState.getEyeShadow());
      case EYE_LASHES:
        return Optional.fromNullable(makeupState.getEyelash());
      case EYE_LINES:
        return Optional.fromNullable(makeupState.getEyeLiner());
      case BLUSH:
        return Optional.fromNullable(makeupState.getBlush());
      case SKIN_TONER:
        return Optional.fromNullable(makeupState.getSkinToner());
      case LIP_STICK:
        return Optional.fromNullable(makeupState.getLipStick());
      case HAIR_DYE:
        return Optional.fromNullable(makeupState.getHairDye());
      case EYE_CONTACT:
        return Optional.fromNullable(makeupState.getEyeColor());
      case EYE_BROW:
        return Optional.fromNullable(makeupState.getEyebrow());
      case FACE_CONTOUR:
        return Optional.fromNullable(makeupState.getContour());
      case LIP_LINER:
        return Optional.fromNullable(makeupState.getLipLiner());
    }

    Logger.log("EditSettingControl", "[getGeneralSetting] Unsupported mode=" + mode);
    return Optional.absent();
  }

  /**
   * Null-checked like getColorIntensity; below, it fills the hair-dye shine indices one color at a
   * time.
   */
  static Integer getColorShine(MakeupData.ColorValue colorValue) {
    return Preconditions.checkNotNull(colorValue).getShine();
  }

  /**
   * Builds the hair dye for a single info. With a valid SKU-set GUID, the first supported
   * pattern's metadata, which must be non-null, supplies the ombre range, the line offset and the
   * palette GUIDs of its color references, and every color contributes its shine and a KeyMapper
   * value. Otherwise the effectConfig hair-dye values are used, and the first color's values
   * become one-element lists.
   */
  private static boolean appendHairDye(MakeupState makeupState, ApplyEffectUtility.ApplySkuInfo applySkuInfo, EffectConfig effectConfig) {
    List<MakeupData.ColorValue> colors = applySkuInfo.getColors();
    if (CollectionUtils.isNullOrEmpty(colors)) {
      Logger.log("EditSettingControl", "[appendHairDye] colors is empty");
      return false;
    }

    int intensityColor = colors.get(0).getIntensity();
    int intensityShine = colors.get(0).getShine();

    MakeupState.HairDyeSetting setting = new MakeupState.HairDyeSetting(new MakeupState.MakeupSetting(
        applySkuInfo.getSku(),
        applySkuInfo.getPatternGuid(),
        applySkuInfo.getPaletteGuid(),
        applySkuInfo.getSkuSetGuid(),
        null,
        colors,
        intensityColor));

    if (SkuSetUnit.isValidSkuSetId(applySkuInfo.getSkuSetGuid())) {
      SkuSetSupportedPattern.PatternMetadata meta = Preconditions.checkNotNull(ApplyEffectUtility.findFirstSkuSetPattern(applySkuInfo.getSkuSetGuid()).getMetadata());
      setting.setAlpha(meta.getOmbreRange());
      setting.setOpacity(meta.getOmbreLineOffset());
      setting.setSkus(Lists.transform(meta.colorReferences, SkuSetMapper.getInstance()));
      setting.setIndices(FluentIterable.from(colors).transform(new Function<MakeupData.ColorValue, Integer>() {
        @Override
        public Integer apply(MakeupData.ColorValue colorValue) {
          return getColorShine(colorValue);
        }
      }).toList());
      // altIndices holds KeyMapper's result for each color, in the same order as the shine list in
      // indices.
      setting.setAltIndices(FluentIterable.from(colors).transform(KeyMapper.getInstance()).toList());
    } else {
      HairDyeEffectConfig hairDyeEffectConfig = effectConfig.getHairDye();
      // Blend strength is divided by 100.0f, so 75 becomes an alpha of 0.75f, while the coverage
      // ratio goes to opacity unscaled.
      setting.setAlpha(hairDyeEffectConfig.getBlendStrength() / 100.0f);
      setting.setOpacity(hairDyeEffectConfig.getCoverageRatio());
      setting.setSkus(Collections.singletonList(applySkuInfo.getPaletteGuid()));
      setting.setAltIndices(Collections.singletonList(intensityColor));
      setting.setIndices(Collections.singletonList(intensityShine));
    }

    makeupState.setHairDye(setting);
    applySkuInfo.replaceListeners(Collections.singletonList(setting));
    return true;
  }

  /**
   * Same construction as appendEyelashes, stored in the eye-liner slot instead.
   */
  private static boolean appendEyeliner(MakeupState makeupState, ApplyEffectUtility.ApplySkuInfo applySkuInfo, List<MakeupData.ColorValue> colors) {
    if (CollectionUtils.isNullOrEmpty(colors)) {
      Logger.log("EditSettingControl", "[appendEyeliner] colors is empty");
      return false;
    }

    MakeupState.MakeupSetting setting = new MakeupState.MakeupSetting(
        applySkuInfo.getSku(),
        applySkuInfo.getPatternGuid(),
        applySkuInfo.getPaletteGuid(),
        applySkuInfo.getSkuSetGuid(),
        null,
        colors,
        colors.get(0).getIntensity());
    makeupState.setEyeLiner(setting);
    applySkuInfo.replaceListeners(Collections.singletonList(setting));
    return true;
  }

  /**
   * The one-color path is taken only when the first info's pattern is found and is ONE_COLOR or
   * ONE_COLOR_OMBRE; the rest of the list is then ignored. An empty list, a missing pattern or any
   * other gradient type goes to the multi-color builder.
   */
  private static boolean appendHairDyes(MakeupState makeupState, List<ApplyEffectUtility.ApplySkuInfo> applyList, EffectConfig effectConfig) {
    if (!CollectionUtils.isNullOrEmpty(applyList)) {
      ApplyEffectUtility.ApplySkuInfo apply = applyList.get(0);
      MakeupData.Pattern2 pattern = TemplateBundle.findPattern(apply.getPatternGuid());
      if (pattern != null && (pattern.getGradientType() == MakeupData.ColorStyle.ONE_COLOR_OMBRE
          || pattern.getGradientType() == MakeupData.ColorStyle.ONE_COLOR)) {
        return appendHairDyeOneColor(makeupState, apply, pattern);
      }
    }

    return appendHairDyeMultiColor(makeupState, applyList, effectConfig);
  }

  /**
   * Same construction as appendEyelashes, stored in the blush slot.
   */
  private static boolean appendBlush(MakeupState makeupState, ApplyEffectUtility.ApplySkuInfo applySkuInfo, List<MakeupData.ColorValue> colors) {
    if (CollectionUtils.isNullOrEmpty(colors)) {
      Logger.log("EditSettingControl", "[appendBlush] colors is empty");
      return false;
    }

    MakeupState.MakeupSetting setting = new MakeupState.MakeupSetting(
        applySkuInfo.getSku(),
        applySkuInfo.getPatternGuid(),
        applySkuInfo.getPaletteGuid(),
        applySkuInfo.getSkuSetGuid(),
        null,
        colors,
        colors.get(0).getIntensity());
    makeupState.setBlush(setting);
    applySkuInfo.replaceListeners(Collections.singletonList(setting));
    return true;
  }

  /**
   * Collects one entry per info: its SKU, its palette GUID and its first color, whose shine goes
   * to indices and whose intensity goes to altIndices, with every list kept in input order. Each
   * info needs at least one color, as only the first is read. The single setting built from these
   * lists becomes the listener of every info.
   */
  private static boolean appendHairDyeMultiColor(MakeupState makeupState, List<ApplyEffectUtility.ApplySkuInfo> applyInfoList, EffectConfig effectConfig) {
    List<SkuDetail> appledSkus = new ArrayList<>();
    List<String> paletteIds = new ArrayList<>();
    List<MakeupData.ColorValue> colorValues = new ArrayList<>();
    List<Integer> indices = new ArrayList<>();
    List<Integer> altIndices = new ArrayList<>();

    for (ApplyEffectUtility.ApplySkuInfo applyInfo : applyInfoList) {
      appledSkus.add(applyInfo.getSku());
      paletteIds.add(applyInfo.getPaletteGuid());
      MakeupData.ColorValue color = applyInfo.getColors().get(0);
      colorValues.add(color);
      indices.add(color.getShine());
      altIndices.add(color.getIntensity());
    }

    // True only for an empty input list, since every loop pass adds exactly one color.
    if (CollectionUtils.isNullOrEmpty(colorValues)) {
      Logger.log("EditSettingControl", "[appendHairDyeMultiColor] colors is empty");
      return false;
    }

    // Example: two infos with colors of intensity 70, shine 20 and intensity 50, shine 40 give
    // indices [20, 40], altIndices [70, 50] and a base intensity of 70.
    MakeupState.HairDyeSetting setting = new MakeupState.HairDyeSetting(new MakeupState.MakeupSetting(
        appledSkus,
        "", "", "", "",
        colorValues,
        colorValues.get(0).getIntensity()));

    HairDyeEffectConfig hairDyeEffectConfig = effectConfig.getHairDye();
    setting.setAlpha(hairDyeEffectConfig.getBlendStrength() / 100.0f);
    setting.setOpacity(hairDyeEffectConfig.getCoverageRatio());
    setting.setSkus(paletteIds);
    setting.setIndices(indices);
    setting.setAltIndices(altIndices);

    makeupState.setHairDye(setting);

    for (ApplyEffectUtility.ApplySkuInfo info : applyInfoList) {
      info.replaceListeners(Collections.singletonList(setting));
    }
    return true;
  }

  /**
   * Foundation uses a SkinTonerSetting with no pattern GUID, a fixed NORMAL wear mode and the
   * first color's intensity.
   */
  private static boolean appendFoundation(MakeupState makeupState, ApplyEffectUtility.ApplySkuInfo applySkuInfo, List<MakeupData.ColorValue> colors) {
    if (CollectionUtils.isNullOrEmpty(colors)) {
      Logger.log("EditSettingControl", "[appendFoundation] colors is empty");
      return false;
    }

    MakeupState.SkinTonerSetting setting = new MakeupState.SkinTonerSetting(
        applySkuInfo.getSku(),
        applySkuInfo.getPaletteGuid(),
        applySkuInfo.getSkuSetGuid(),
        colors,
        colors.get(0).getIntensity(),
        MakeupData.WearMode.NORMAL);
    makeupState.setSkinToner(setting);

    applySkuInfo.replaceListeners(Collections.singletonList(setting));
    return true;
  }

  /**
   * The gloss value and the four shimmer parameters of the lip effect are read from the extras
   * stored for this pattern and palette before the setting is built.
   */
  private static boolean appendLipstick(MakeupState makeupState, ApplyEffectUtility.ApplySkuInfo applySkuInfo, List<MakeupData.ColorValue> colors) {
    if (CollectionUtils.isNullOrEmpty(colors)) {
      Logger.log("EditSettingControl", "[appendLipstick] colors is empty");
      return false;
    }

    PatternPaletteInfo.LookParams extra = PatternPaletteInfoDao.getExtra(DatabaseAccess.getReadableDatabase2(), applySkuInfo.getPatternGuid(), applySkuInfo.getPaletteGuid());
    int intensityGloss = extra.getGlossValue();
    MakeupState.LipEffect lipEffect = new MakeupState.LipEffect(
        extra.getShimmerColorValue(),
        extra.getShimmerIntensity(),
        extra.getShimmerDensity(),
        extra.getShimmerGranularity()
    );

    MakeupState.LipStickSetting setting = new MakeupState.LipStickSetting(
        applySkuInfo.getSku(),
        applySkuInfo.getPatternGuid(),
        applySkuInfo.getPaletteGuid(),
        applySkuInfo.getSkuSetGuid(),
        null,
        colors,
        colors.get(0).getIntensity(),
        intensityGloss,
        lipEffect
    );
    makeupState.setLipStick(setting);

    applySkuInfo.replaceListeners(Collections.singletonList(setting));
    return true;
  }

  /**
   * Built like the simple builders, except that the last argument is the info's radius intensity.
   */
  private static boolean appendEyeColor(MakeupState makeupState, ApplyEffectUtility.ApplySkuInfo applySkuInfo, List<MakeupData.ColorValue> colors) {
    if (CollectionUtils.isNullOrEmpty(colors)) {
      Logger.log("EditSettingControl", "[appendEyeColor] colors is empty");
      return false;
    }

    MakeupState.EyeColorSetting setting = new MakeupState.EyeColorSetting(
        applySkuInfo.getSku(),
        applySkuInfo.getPatternGuid(),
        applySkuInfo.getPaletteGuid(),
        applySkuInfo.getSkuSetGuid(),
        colors,
        colors.get(0).getIntensity(),
        applySkuInfo.getRadiusIntensity()
    );
    makeupState.setEyeColor(setting);

    applySkuInfo.replaceListeners(Collections.singletonList(setting));
    return true;
  }

  /**
   * The pattern must have at least one face mask, because the first one supplies every fallback
   * value. The oversized ratio and both boolean flags always come from the face mask, and the
   * separate color argument is resolved from the first color by MakeupCamState. Example: a stored
   * thickness of 40 is used as it is, while a stored curvature of -1000 takes the face mask's
   * curvature.
   */
  private static boolean appendEyebrow(MakeupState makeupState, ApplyEffectUtility.ApplySkuInfo applySkuInfo, List<MakeupData.ColorValue> colors) {
    if (CollectionUtils.isNullOrEmpty(colors)) {
      Logger.log("EditSettingControl", "[appendEyebrow] colors is empty");
      return false;
    }

    String patternId = applySkuInfo.getPatternGuid();
    String paletteId = applySkuInfo.getPaletteGuid();
    String skuId = applySkuInfo.getSkuSetGuid();
    PatternPaletteInfo.LookParams lookParams = PatternPaletteInfoDao.getExtra(DatabaseAccess.getReadableDatabase2(), patternId, paletteId);
    MakeupData.FaceMask faceMask = TemplateBundle.getPatternParams(patternId).get(0);
    // -1000 (-1 for the definition) marks an unset value; the pattern's own value is used instead
    MakeupState.EyebrowSetting setting = new MakeupState.EyebrowSetting(
        applySkuInfo.getSku(),
        patternId,
        paletteId,
        skuId,
        colors,
        MakeupCamState.resolveEyebrowColor(colors.get(0)),
        lookParams.getEyebrowPositionX() != -1000 ? lookParams.getEyebrowPositionX() : faceMask.getBrowPositionX(),
        lookParams.getEyebrowPositionY() != -1000 ? lookParams.getEyebrowPositionY() : faceMask.getBrowPositionY(),
        lookParams.getEyebrowThickness() != -1000 ? lookParams.getEyebrowThickness() : faceMask.getBrowThickness(),
        lookParams.getEyebrowCurvature() != -1000 ? lookParams.getEyebrowCurvature() : faceMask.getBrowCurvature(),
        lookParams.getEyebrowDefinition() != -1 ? lookParams.getEyebrowDefinition() : faceMask.getBrowDefinition(),
        faceMask.getBrowOversizedRatio(),
        lookParams.getEyebrowHeadPosition() != -1000 ? lookParams.getEyebrowHeadPosition() : faceMask.getBrowHeadLocation(),
        lookParams.getEyebrowTailPosition() != -1000 ? lookParams.getEyebrowTailPosition() : faceMask.getBrowTailLocation(),
        faceMask.isBrowGoldenRatio(),
        faceMask.isBrowMatchThickness());
    makeupState.setEyebrow(setting);

    applySkuInfo.replaceListeners(Collections.singletonList(setting));
    return true;
  }


  // The names PhotoMakeupInternal and the one-method mappers call these helpers by.

  static ApplyEffectUtility.ApplySkuInfo fromSkuPair(Pair<VtoSetting, SkuDetail> vtoSetting_skuDetail) {
    return createEffectFromVtoSetting(vtoSetting_skuDetail);
  }

  static ApplyEffectUtility.ApplySkuInfo fromEffectId(EffectId effectId) {
    return createEffectFromEffectId(effectId);
  }

  static boolean removeSetting(MakeupState makeupState, BeautyFeature feature) {
    return removeFromMakeupState(makeupState, feature);
  }

  /**
   * Forwards to getColorIntensity, so it returns the color's intensity, not its shine.
   */
  static Integer mapColorValue(MakeupData.ColorValue colorValue) {
    return getColorIntensity(colorValue);
  }

  /**
   * Returns getPaletteGuid's result unchanged, so a null reference throws NullPointerException.
   */
  static String createEffectFromColorReference(SkuSetSupportedPattern.ColorReference colorReference) {
    return getPaletteGuid(colorReference);
  }
}
