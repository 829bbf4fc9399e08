package app.makeup.state;

import com.google.common.base.Function;

import makeup.pattern.MakeupData.ColorValue;

/**
 * The key by which two colours count as the same colour: the colour's hex string.
 */
final class ColorKeyMapper implements Function<ColorValue, String> {
    private static final ColorKeyMapper INSTANCE = new ColorKeyMapper();

    private ColorKeyMapper() {
    }

    static Function<ColorValue, String> toKey() {
        return INSTANCE;
    }

    @Override
    public String apply(ColorValue color) {
        return color.getHexString();
    }
}
