/*
 * Singleton function that appends an equality placeholder to a column name, turning "TagId" into
 * "TagId=?"; any non-String input fails the cast.
 */
package tag.db;

import com.google.common.base.Function;

final class EqualsSuffixMapper implements Function {

    private static final EqualsSuffixMapper INSTANCE = new EqualsSuffixMapper();

    private EqualsSuffixMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object in) {
        String column = (String) in;
        return column + "=?";
    }
}
