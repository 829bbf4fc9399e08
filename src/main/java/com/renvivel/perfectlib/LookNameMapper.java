package com.renvivel.perfectlib;

/**
 * Stateless, so one shared instance serves all callers. Input must be a String.
 */
final class LookNameMapper implements Functions.ThrowingFunction {
    private static final LookNameMapper INSTANCE = new LookNameMapper();

    private LookNameMapper() {
    }

    public static Functions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(final Object source) {
        return LookHandler.getLookDownloadedFileNameFunction((String) source);
    }
}
