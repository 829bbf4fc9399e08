/*
 * ThrowingFunction that captures a MakeupCamInternal and maps each String to what
 * MakeupCamInternal.resolveStringLookup returns for that owner.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class StringLookupFunction2 implements ThrowingFunction {
    private final MakeupCamInternal owner;

    private StringLookupFunction2(MakeupCamInternal owner) {
        this.owner = owner;
    }

    public static ThrowingFunction create(MakeupCamInternal owner) {
        return new StringLookupFunction2(owner);
    }

    @Override
    public Object map(Object payload) {
        return MakeupCamInternal.resolveStringLookup(owner, (String) payload);
    }
}
