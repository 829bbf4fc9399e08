package makeup.pattern;

/**
 * The feature names that the SDK's analytics events report (try-out and capture events).
 */
public enum EventFeature {
    Looks,
    Foundation,
    Blush,
    Eyelashes,
    EyeLiner,
    EyeColor,
    EyeShadow,
    Eyebrows,
    LipColor,
    LipLiner,
    HairDye,
    SkinSmoothener,
    FaceReshaper,
    EyeEnlarger,
    DoubleEyelid,
    FaceArt,
    Mustache,
    Wig,
    EyeWear,
    HairBand,
    Necklace,
    Earrings,
    Hat,
    FaceContourPattern,
    FaceHighlight,
    HighlightContour,
    Retouch
}
