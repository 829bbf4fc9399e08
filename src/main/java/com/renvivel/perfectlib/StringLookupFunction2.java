package com.renvivel.perfectlib;

/**
 * Holds the owning MakeupCamInternal, so a String payload can be resolved against it later.
 */
final class StringLookupFunction2 implements Functions.ThrowingFunction {
    private final MakeupCamInternal owner;

    private StringLookupFunction2(MakeupCamInternal owner) {
        this.owner = owner;
    }

    public static Functions.ThrowingFunction create(MakeupCamInternal owner) {
        return new StringLookupFunction2(owner);
    }

    @Override
    public Object map(Object payload) {
        return MakeupCamInternal.resolveStringLookup(owner, (String) payload);
    }
}
