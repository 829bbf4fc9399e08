/*
 * A stateless, single shared ThrowingFunction. map casts its input to String, so other types throw
 * ClassCastException, and returns LookHandler.getLookDownloadedFileNameFunction's result.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class LookNameMapper implements ThrowingFunction {
    private static final LookNameMapper INSTANCE = new LookNameMapper();

    private LookNameMapper() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(final Object source) {
        return LookHandler.getLookDownloadedFileNameFunction((String) source);
    }
}
