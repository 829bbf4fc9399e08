/*
 * Shared, stateless Function that wraps each emitted String array as a List.
 */
package com.renvivel.perfectlib;

import java.util.Arrays;
import io.reactivex.functions.Function;

final class StringArrayToListMapper implements Function {
    private static final StringArrayToListMapper INSTANCE = new StringArrayToListMapper();

    private StringArrayToListMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object strArr) {
        return Arrays.asList((String[]) strArr);
    }
}
