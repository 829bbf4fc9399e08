/*
 * Singleton Guava Function turning one String into an Integer: null fails checkNotNull, whitespace
 * is trimmed first, and non-numeric text throws NumberFormatException from parseInt.
 */
package palette;

import com.google.common.base.Function;

import com.google.common.base.Preconditions;

final class IntValueParser implements Function {
    private static final IntValueParser INSTANCE = new IntValueParser();

    private IntValueParser() {}

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return Integer.parseInt(Preconditions.checkNotNull((String) value).trim());
    }
}
