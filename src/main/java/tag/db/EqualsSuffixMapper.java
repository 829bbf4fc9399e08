package tag.db;

import common.functional.Mapper;

/**
 * Turns a column name into an equality placeholder, e.g. "TagId" becomes "TagId=?". Any input that
 * is not a String throws ClassCastException.
 */
final class EqualsSuffixMapper implements Mapper {

    private static final EqualsSuffixMapper INSTANCE = new EqualsSuffixMapper();

    private EqualsSuffixMapper() {
    }

    public static Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object in) {
        String column = (String) in;
        return column + "=?";
    }
}
