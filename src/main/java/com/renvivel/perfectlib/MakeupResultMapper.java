/*
 * Maps each emitted MakeupItems.ItemSource to what MakeupCamInternal.applySyncResult returns for
 * the owner captured at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class MakeupResultMapper implements Function {
    private final MakeupCamInternal owner;

    private MakeupResultMapper(MakeupCamInternal owner) {
        this.owner = owner;
    }

    public static Function create(MakeupCamInternal owner) {
        return new MakeupResultMapper(owner);
    }

    @Override
    public Object apply(Object itemSource) {
        return MakeupCamInternal.applySyncResult(this.owner, (MakeupItems.ItemSource) itemSource);
    }
}
