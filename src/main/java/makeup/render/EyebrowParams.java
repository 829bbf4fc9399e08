package makeup.render;

/**
 * Eyebrow modes as the engine reads them (the mode of UIVenusPipelineSettings.configEyebrow).
 */
public enum EyebrowParams {
    EYEBROW_ORIGINAL_MODE(0),
    EYEBROW_ART_DESIGN_MODE(1);

    private final int value;

    EyebrowParams(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
