package makeup.render;

/**
 * Lipstick finishes as the engine reads them (the profile of the lipstick configs).
 */
public enum LipstickRender {
    LIPSTICK_THICK(0),
    LIPSTICK_BRIGHT(1),
    LIPSTICK_GLOSS(2),
    LIPSTICK_HIGH_GLOSS(3),
    LIPSTICK_WET_PEARLIZED(4),
    LIPSTICK_METALLIC(5),
    LIPSTICK_HOLOGRAPHIC(6);

    private final int value;

    LipstickRender(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
