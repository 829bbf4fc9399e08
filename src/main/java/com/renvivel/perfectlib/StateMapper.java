package com.renvivel.perfectlib;

/**
 * Stateless shared instance that reduces an AppliedEffect to its guid via extractGuid.
 */
final class StateMapper implements Functions.ThrowingFunction {
    private static final StateMapper INSTANCE = new StateMapper();

    private StateMapper() {
    }

    public static Functions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return MakeupCamInternal.extractGuid((MakeupCamInternal.EffectResult.AppliedEffect) o);
    }
}
