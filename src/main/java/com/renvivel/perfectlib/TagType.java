package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import makeup.pattern.ContourMode;
import makeup.pattern.FeatureKind;

/**
 * The type of makeup look refers to makeup type.
 *
 * <p>The following constants are used in {@code TagType}:</p>
 *
 * <ul>
 * <li>{@link #BLUSH}: Blush.
 * <li>{@link #EYELINER}: Eyeliner.
 * <li>{@link #EYESHADOW}: Eyeshadow.
 * </ul>
 */
@Keep
@KeepPublicClassMembers
public enum TagType
{
    /**
     * Application Look.
     */
    LOOK("look", ""),

    /**
     * Application Blush.
     */
    BLUSH(FeatureKind.BLUSH.toString(), ""),

    /**
     * Application Eyeline.
     */
    EYELINER(FeatureKind.EYE_LINE.toString(), ""),

    /**
     * Application Eyeshadow.
     */
    EYESHADOW(FeatureKind.EYE_SHADOW.toString(), ""),

    /**
     * Application Eyebrow.
     */
    EYEBROW(FeatureKind.EYE_BROW.toString(), ""),

    /**
     * Application Highlighter.
     */
    HIGHLIGHTER(FeatureKind.FACE_CONTOUR_PATTERN.toString(), ContourMode.HIGHLIGHT.getValue()),

    /**
     * Application Contour.
     */
    CONTOUR(FeatureKind.FACE_CONTOUR_PATTERN.toString(), ContourMode.CONTOUR.getValue()),

    /**
     * Application Highlighter & Contour.
     */
    HIGHLIGHTER_AND_CONTOUR(FeatureKind.FACE_CONTOUR_PATTERN.toString(), ContourMode.HIGHLIGHT_CONTOUR.getValue()),

    /**
     * Application Foundation.
     */
    FOUNDATION(FeatureKind.SKIN_TONE.toString(), ""),

    /**
     * Application Lipstick.
     */
    LIPSTICK(FeatureKind.LIPSTICK.toString(), ""),

    /**
     * Application Mascara.
     */
    MASCARA(FeatureKind.EYE_LASH.toString(), ""),

    /**
     * Application Hair Dye.
     */
    HAIR_DYE(FeatureKind.HAIR_DYE.toString(), "");

    /**
     * LOOK is the only constant whose typeId is a fixed string rather than a feature kind name.
     * HIGHLIGHTER, CONTOUR and HIGHLIGHTER_AND_CONTOUR share one typeId, so typeId alone cannot
     * tell them apart.
     */
    final String typeId;
    /**
     * Empty for every constant except the three face contour ones, where it carries the contour
     * mode value.
     */
    final String styleId;

    TagType(String typeId, String styleId)
    {
        this.typeId = typeId;
        this.styleId = styleId;
    }
}
