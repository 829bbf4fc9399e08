package palette;

import function.Mapper;

import xg.a_2;

/**
 * Same mapping as IntValueMapper. It is used by parseIntensityList, which catches any failure.
 */
final class IntValueParser implements Mapper {
    private static final IntValueParser INSTANCE = new IntValueParser();

    private IntValueParser() {}

    public static Mapper instance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object value) {
        return Integer.parseInt(a_2.b((String) value).trim());
    }
}
