/*
 * Singleton Guava Function that casts its input to String, rejects null through checkNotNull,
 * trims surrounding whitespace and returns Integer.parseInt's result, so " 12 " gives 12.
 */
package palette;

import com.google.common.base.Function;

import com.google.common.base.Preconditions;

final class IntValueMapper implements Function {
    private static final IntValueMapper INSTANCE = new IntValueMapper();

    private IntValueMapper() {}

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return Integer.parseInt(Preconditions.checkNotNull((String) value).trim());
    }
}
