package makeup.pattern;

import app.makeup.common.CacheMode;

/**
 * The makeup and beauty features of the engine. Each one knows the SKU type of its products
 * ({@link FeatureKind}; UNDEFINED for the features that have no products, such as the retouches),
 * whether it is an accessory worn over the face, the cache mode of a render that changes only it,
 * and the name its analytics events give it. UNDEFINED is declared last: a lookup by kind that
 * lets the last match win gives UNDEFINED for the kind UNDEFINED. The order is fixed by code that
 * switches on ordinals: MakeupState.apply (a look's effects: 0 blush, 1 foundation, 3 smoothness,
 * 7 contour, 9 face art, 10 the mustache's colour map, 11 to 13 liner, lashes and shadow, 17 to 19
 * eyebrow, eye colour and double eyelid, 21 lipstick, 25 hair dye) and SubItemInfo.shouldSkipSubItem
 * (7, 9, 17, 26 to 29 and 31: the features whose patterns must be 3D, the accessories among them).
 */
public enum BeautyFeature {
    BLUSH(FeatureKind.BLUSH, false, CacheMode.CACHE_NONE, EventFeature.Blush),
    SKIN_TONER(FeatureKind.SKIN_TONE, false, CacheMode.CACHE_NONE, EventFeature.Foundation),
    FACE_RESHAPER(FeatureKind.UNDEFINED, false, CacheMode.CACHE_FACE_RESHAPE, EventFeature.FaceReshaper),
    SKIN_SMOOTHER(FeatureKind.UNDEFINED, false, CacheMode.CACHE_SKIN_SMOOTH, EventFeature.SkinSmoothener),
    EYE_ENLARGER(FeatureKind.UNDEFINED, false, CacheMode.CACHE_EYE_ENLARGE, EventFeature.EyeEnlarger),
    TEETH_WHITENER(FeatureKind.UNDEFINED, false, CacheMode.CACHE_NONE, EventFeature.Retouch),
    SHINE_REMOVAL(FeatureKind.UNDEFINED, false, CacheMode.CACHE_NONE, EventFeature.Retouch),
    FACE_CONTOUR(FeatureKind.FACE_CONTOUR_PATTERN, false, CacheMode.CACHE_NONE, EventFeature.FaceContourPattern),
    RED_EYE_REMOVAL(FeatureKind.UNDEFINED, false, CacheMode.CACHE_NONE, EventFeature.Retouch),
    FACE_ART(FeatureKind.FACE_ART, false, CacheMode.CACHE_NONE, EventFeature.FaceArt),
    MUSTACHE(FeatureKind.MUSTACHE, false, CacheMode.CACHE_NONE, EventFeature.Mustache),
    EYE_LINES(FeatureKind.EYE_LINE, false, CacheMode.CACHE_NONE, EventFeature.EyeLiner),
    EYE_LASHES(FeatureKind.EYE_LASH, false, CacheMode.CACHE_NONE, EventFeature.Eyelashes),
    EYE_SHADOW(FeatureKind.EYE_SHADOW, false, CacheMode.CACHE_NONE, EventFeature.EyeShadow),
    EYE_SPARKLE(FeatureKind.UNDEFINED, false, CacheMode.CACHE_NONE, EventFeature.Retouch),
    EYE_BAG_REMOVAL(FeatureKind.UNDEFINED, false, CacheMode.CACHE_NONE, EventFeature.Retouch),
    BLEMISH_REMOVAL(FeatureKind.UNDEFINED, false, CacheMode.CACHE_NONE, EventFeature.Retouch),
    EYE_BROW(FeatureKind.EYE_BROW, false, CacheMode.CACHE_NONE, EventFeature.Eyebrows),
    EYE_CONTACT(FeatureKind.EYE_CONTACT, false, CacheMode.CACHE_NONE, EventFeature.EyeColor),
    DOUBLE_EYELID(FeatureKind.EYE_LID, false, CacheMode.CACHE_NONE, EventFeature.DoubleEyelid),
    FACE_ART_LAYER_2(FeatureKind.UNDEFINED, false, CacheMode.CACHE_NONE, EventFeature.FaceArt),
    LIP_STICK(FeatureKind.LIPSTICK, false, CacheMode.CACHE_NONE, EventFeature.LipColor),
    LIP_LINER(FeatureKind.LIP_LINER, false, CacheMode.CACHE_NONE, EventFeature.LipLiner),
    CONTOUR_NOSE(FeatureKind.UNDEFINED, false, CacheMode.CACHE_NONE, EventFeature.Retouch),
    CONTOUR_FACE(FeatureKind.UNDEFINED, false, CacheMode.CACHE_NONE, EventFeature.Retouch),
    HAIR_DYE(FeatureKind.HAIR_DYE, false, CacheMode.CACHE_NONE, EventFeature.HairDye),
    EYE_WEAR(FeatureKind.EYE_WEAR, true, CacheMode.CACHE_NONE, EventFeature.EyeWear),
    HAIR_BAND(FeatureKind.HAIR_BAND, true, CacheMode.CACHE_NONE, EventFeature.HairBand),
    NECKLACE(FeatureKind.NECKLACE, true, CacheMode.CACHE_NONE, EventFeature.Necklace),
    EARRINGS(FeatureKind.EARRINGS, true, CacheMode.CACHE_NONE, EventFeature.Earrings),
    WIG(FeatureKind.WIG, true, CacheMode.CACHE_NONE, EventFeature.Wig),
    HAT(FeatureKind.HAT, true, CacheMode.CACHE_NONE, EventFeature.Hat),
    UNDEFINED(FeatureKind.UNDEFINED, false, CacheMode.CACHE_NONE, EventFeature.Retouch);

    private final FeatureKind featureType;
    private final boolean accessory;
    private final CacheMode makeupCacheMode;
    private final EventFeature eventFeature;

    BeautyFeature(FeatureKind featureType, boolean accessory, CacheMode makeupCacheMode, EventFeature eventFeature) {
        this.featureType = featureType;
        this.accessory = accessory;
        this.makeupCacheMode = makeupCacheMode;
        this.eventFeature = eventFeature;
    }

    /**
     * The SKU type of this feature's products.
     */
    public FeatureKind getFeatureType() {
        return featureType;
    }

    public boolean isAccessory() {
        return accessory;
    }

    public CacheMode getMakeupCacheMode() {
        return makeupCacheMode;
    }

    public EventFeature getEventFeature() {
        return eventFeature;
    }

    /**
     * The feature whose SKU type is named type (ignoring case); UNDEFINED for a null, empty or
     * unknown type and for a type that no feature has products of.
     */
    public static BeautyFeature valueOfSkuFeatureType(String type) {
        for (BeautyFeature feature : values()) {
            if (feature.featureType != FeatureKind.UNDEFINED && feature.featureType.name().equalsIgnoreCase(type)) {
                return feature;
            }
        }
        return UNDEFINED;
    }
}
