package palette;

import function.Mapper;

import xg.a_2;

/**
 * Stateless, so one shared instance serves all callers. Parse failures propagate to the caller.
 */
final class IntValueMapper implements Mapper {
    private static final IntValueMapper INSTANCE = new IntValueMapper();

    private IntValueMapper() {}

    public static Mapper instance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object value) {
        return Integer.parseInt(a_2.b((String) value).trim());
    }
}
