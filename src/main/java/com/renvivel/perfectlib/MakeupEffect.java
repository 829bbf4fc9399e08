/*
 * Links each public makeup effect to an engine beauty feature, a contour sub-type and an analytics
 * event feature, and maps a feature and sub-type pair back to an effect. Four entries (the three
 * contour effects and lip liner) name their event feature directly; all the others take it from
 * their beauty feature.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import makeup.pattern.BeautyFeature;
import makeup.pattern.ContourMode;
import makeup.pattern.EventFeature;

/**
 * The makeup effect enum for {@link MakeupCam#setIntensities(java.util.Map, MakeupCam.Callback)} and {@link MakeupCam#getIntensities(MakeupCam.IntensitiesCallback)}.
 */
@Keep
@KeepPublicClassMembers
public enum MakeupEffect {
  /**
   * Eyeshadow effect
   */
  EYESHADOW (BeautyFeature.EYE_SHADOW, ContourMode.NONE),
  /**
   * Eyelashes effect
   */
  EYELASHES (BeautyFeature.EYE_LASHES, ContourMode.EYELASHES),
  /**
   * Mascara effect
   */
  MASCARA (BeautyFeature.EYE_LASHES, ContourMode.MASCARA),
  /**
   * Eyeliner effect
   */
  EYELINER (BeautyFeature.EYE_LINES, ContourMode.NONE),
  /**
   * Blush effect
   */
  BLUSH (BeautyFeature.BLUSH, ContourMode.NONE),
  /**
   * Foundation effect
   */
  FOUNDATION (BeautyFeature.SKIN_TONER, ContourMode.NONE),
  /**
   * Lipstick effect
   */
  LIPSTICK (BeautyFeature.LIP_STICK, ContourMode.NONE),
  /**
   * Hair dye effect
   */
  HAIR_DYE (BeautyFeature.HAIR_DYE, ContourMode.NONE),
  /**
   * Skin smooth effect
   */
  SKIN_SMOOTH (BeautyFeature.SKIN_SMOOTHER, ContourMode.NONE),
  /**
   * Eye color effect
   */
  EYE_COLOR (BeautyFeature.EYE_CONTACT, ContourMode.NONE),
  /**
   * Eyebrow effect
   */
  EYEBROW (BeautyFeature.EYE_BROW, ContourMode.NONE),
  /**
   * Face art effect
   */
  FACE_ART (BeautyFeature.FACE_ART, ContourMode.NONE),
  /**
   * Face shaper effect
   */
  FACE_SHAPER (BeautyFeature.FACE_RESHAPER, ContourMode.NONE),
  /**
   * Eye Enlarger effect
   */
  EYE_ENLARGER (BeautyFeature.EYE_ENLARGER, ContourMode.NONE),
  /**
   * Highlighter
   */
  HIGHLIGHTER(BeautyFeature.FACE_CONTOUR, ContourMode.HIGHLIGHT, EventFeature.FaceHighlight),
  /**
   * Contour
   */
  CONTOUR   (BeautyFeature.FACE_CONTOUR, ContourMode.CONTOUR, EventFeature.FaceContourPattern),
  /**
   * Highlighter And Contour
   */
  HIGHLIGHTER_AND_CONTOUR(BeautyFeature.FACE_CONTOUR, ContourMode.HIGHLIGHT_CONTOUR, EventFeature.HighlightContour),
  /**
   * Lip liner
   */
  LIP_LINER (BeautyFeature.LIP_LINER, ContourMode.NONE, EventFeature.LipLiner);

  /**
   * Several effects share one feature: EYELASHES and MASCARA share EYE_LASHES, and the three
   * contour effects share FACE_CONTOUR. Only the sub-type tells them apart.
   */
  final BeautyFeature mode;
  final ContourMode itemSubType;
  final EventFeature feature;

  MakeupEffect(BeautyFeature mode, ContourMode itemSubType) {
    // The event feature comes from the beauty feature. For example, LIPSTICK gets
    // LIP_STICK.getEventFeature().
    this(mode, itemSubType, mode.getEventFeature());
  }

  MakeupEffect(BeautyFeature mode, ContourMode itemSubType, EventFeature feature) {
    this.mode = mode;
    this.itemSubType = itemSubType;
    this.feature = feature;
  }

  static MakeupEffect fromModeAndSubType(BeautyFeature mode, ContourMode itemSubType) {
    // Both lash effects use EYE_LASHES. Only the EYELASHES sub-type gives EYELASHES; any other
    // sub-type, NONE included, gives MASCARA.
    if (mode == BeautyFeature.EYE_LASHES)
      return itemSubType == ContourMode.EYELASHES ? EYELASHES : MASCARA;
    else if (mode == BeautyFeature.FACE_ART_LAYER_2)
      return MakeupEffect.FACE_ART;
    else {
      // Both fields must match. For example, (FACE_CONTOUR, CONTOUR) gives CONTOUR and (BLUSH,
      // NONE) gives BLUSH. If two entries matched, the first one declared would win.
      for (MakeupEffect value : MakeupEffect.values()) {
        if (value.mode == mode && value.itemSubType == itemSubType)
          return value;
      }
    }

    // Reached for pairs that no entry declares, such as FACE_CONTOUR with NONE.
    throw new IllegalArgumentException("Unsupported mode=" + mode + ", itemSubType=" + itemSubType);
  }
}
