package makeup.render;

/**
 * How strongly a wearable accessory is rendered.
 */
public enum WearLevel {
    NORMAL(0),
    EXTREME(1);

    public final int value;

    WearLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
