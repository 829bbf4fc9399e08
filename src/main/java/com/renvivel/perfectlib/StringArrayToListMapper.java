package com.renvivel.perfectlib;

import java.util.Arrays;

final class StringArrayToListMapper implements Functions.ThrowingFunction {
    private static final StringArrayToListMapper INSTANCE = new StringArrayToListMapper();

    private StringArrayToListMapper() {
    }

    public static Functions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object strArr) {
        // Arrays.asList returns a fixed-size view backed by the array. add and remove throw, and
        // element writes show through.
        return Arrays.asList((String[]) strArr);
    }
}
