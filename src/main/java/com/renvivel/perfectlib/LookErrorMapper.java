package com.renvivel.perfectlib;

final class LookErrorMapper implements Functions.ThrowingFunction {
    private LookErrorMapper() {}

    private static final LookErrorMapper instance = new LookErrorMapper();

    public static Functions.ThrowingFunction getInstance() {
        return instance;
    }

    /**
     * Maps a Throwable through LookHandler; one stateless instance serves all pipelines.
     */
    @Override public Object map(Object throwable) {
        return LookHandler.mapLookError((Throwable) throwable);
    }
}
