package com.renvivel.perfectlib;

final class ResultErrorHandler implements Functions.IoConsumer {
    private ResultErrorHandler() {}

    private static final ResultErrorHandler instance = new ResultErrorHandler();

    public static Functions.IoConsumer getInstance() {
        return instance;
    }

    /**
     * The consumed value is cast to AppliedEffect, not Throwable; other types throw
     * ClassCastException.
     */
    @Override public void consume(Object throwable) {
        MakeupCamInternal.handleAppliedEffect((MakeupCamInternal.EffectResult.AppliedEffect) throwable);
    }
}
