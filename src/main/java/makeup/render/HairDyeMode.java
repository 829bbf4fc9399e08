package makeup.render;

/**
 * Hair dye modes as the engine reads them (the mode of UIVenusPipelineSettings.configHairDye).
 */
public enum HairDyeMode {
    HAIR_DYE_GENERIC_MODE(0),
    HAIR_DYE_SALON_MODE(1);

    private final int value;

    HairDyeMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
