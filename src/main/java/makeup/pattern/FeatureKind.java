package makeup.pattern;

/**
 * The SKU types of the content server: a product's "type" is the name of one of these, and the
 * feature types stored with the SKUs and sent in requests are these names. UNDEFINED stands for a
 * type this SDK doesn't know.
 */
public enum FeatureKind {
    EYE_BROW,
    EYE_SHADOW,
    EYE_LINE,
    EYE_LASH,
    EYE_CONTACT,
    EYE_LID,
    LIPSTICK,
    BLUSH,
    SKIN_TONE,
    WIG,
    EYE_WEAR,
    HAIR_BAND,
    NECKLACE,
    EARRINGS,
    HAT,
    HAIR_DYE,
    FACE_ART,
    MUSTACHE,
    FACE_CONTOUR_PATTERN,
    LIP_LINER,
    UNDEFINED
}
