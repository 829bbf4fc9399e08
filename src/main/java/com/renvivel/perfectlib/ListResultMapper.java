package com.renvivel.perfectlib;

import java.util.List;

/**
 * Stateless, so a single shared instance is used. Input must be a List, and element types are not
 * checked here.
 */
final class ListResultMapper implements Functions.ThrowingFunction {
    private static final ListResultMapper INSTANCE = new ListResultMapper();

    private ListResultMapper() {
    }

    public static Functions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object wrappers) {
        return MakeupCamInternal.toMakeupList((List) wrappers);
    }
}
