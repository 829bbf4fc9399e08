package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.Maybe;

/**
 * Captures the apply arguments for later use per stream input. The caller keeps the same
 * AtomicReference, so anything stored in it during apply is visible there.
 */
final class PhotoMakeupApplyFunction implements Function<Single, Maybe> {
    private final PhotoMakeupInternal owner;

    private final int effectId;
    private final boolean applyFlag;
    private final AtomicReference resultRef;
    private final PhotoMakeup.ApplyCallback callback;

    private PhotoMakeupApplyFunction(PhotoMakeupInternal owner, int effectId, boolean applyFlag, AtomicReference resultRef, PhotoMakeup.ApplyCallback callback) {
        this.owner = owner;
        this.effectId = effectId;
        this.applyFlag = applyFlag;
        this.resultRef = resultRef;
        this.callback = callback;
    }

    public static Function create(PhotoMakeupInternal owner, int effectId, boolean applyFlag, AtomicReference resultRef, PhotoMakeup.ApplyCallback callback) {
        return new PhotoMakeupApplyFunction(owner, effectId, applyFlag, resultRef, callback);
    }

    @Override
    public Maybe apply(Single input) {
        // Every captured value is forwarded unchanged, followed by the stream input.
        return PhotoMakeupInternal.access$7100(owner, effectId, applyFlag, resultRef, callback, input);
    }
}
