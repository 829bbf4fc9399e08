/*
 * An RxJava Function from Single to Maybe. It passes each input Single, with the owner and index
 * captured at creation, to MakeupCamInternal.processFrameInput and returns the Maybe it gives.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.Maybe;

final class ConfiguredRequestFactory implements Function<Single, Maybe> {

    private final MakeupCamInternal owner;
    private final int index;

    private ConfiguredRequestFactory(MakeupCamInternal owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    /**
     * Returns the raw Function type, so callers get no generic type checking.
     */
    public static Function create(MakeupCamInternal owner, int index) {
        return new ConfiguredRequestFactory(owner, index);
    }

    @Override
    public Maybe apply(Single input) {
        return MakeupCamInternal.processFrameInput(owner, index, input);
    }
}
