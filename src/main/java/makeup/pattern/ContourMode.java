package makeup.pattern;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The subtype of a makeup item within its feature, as the SKUs' "subType" names it: eyelashes or
 * mascara for eyelashes, highlight, contour or both for face contour. Every other item has NONE.
 */
public enum ContourMode {
    NONE(""),
    EYELASHES("eyelashes"),
    MASCARA("mascara"),
    HIGHLIGHT("highlight"),
    CONTOUR("contour"),
    HIGHLIGHT_CONTOUR("highlight_contour");

    private final String value;

    ContourMode(String value) {
        this.value = value;
    }

    /**
     * The subtype's name as the SKUs carry it; "" for NONE.
     */
    public String getValue() {
        return value;
    }

    /**
     * The SKU subtypes that this mode covers when SKUs are queried by it: its own name, and for
     * MASCARA also the empty subtype (an eyelash item without a known subtype is mascara, as
     * {@link #of(BeautyFeature, String)} reads it). NONE covers none.
     */
    public List<String> getFeatureSubtypes() {
        if (this == NONE) {
            return Collections.emptyList();
        }
        return this == MASCARA ? Arrays.asList(value, "") : Collections.singletonList(value);
    }

    /**
     * The subtype of an item of the feature. Only eyelashes and face contour have subtypes: an
     * eyelash item without a known one is mascara, a contour item without one is NONE, and the
     * items of every other feature are NONE whatever they carry. Names match ignoring case.
     */
    public static ContourMode of(BeautyFeature feature, String subType) {
        if (feature == BeautyFeature.EYE_LASHES) {
            return EYELASHES.value.equalsIgnoreCase(subType) ? EYELASHES : MASCARA;
        }
        if (feature == BeautyFeature.FACE_CONTOUR) {
            for (ContourMode mode : values()) {
                if (mode != NONE && mode != EYELASHES && mode != MASCARA && mode.value.equalsIgnoreCase(subType)) {
                    return mode;
                }
            }
        }
        return NONE;
    }

    /**
     * Same as {@link #of(BeautyFeature, String)}.
     */
    public static ContourMode resolve(BeautyFeature feature, String subType) {
        return of(feature, subType);
    }
}
