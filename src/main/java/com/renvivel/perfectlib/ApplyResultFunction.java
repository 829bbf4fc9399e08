/*
 * Captures an owner, a position, a cache strategy, a DownloadCancelable and a failure handler,
 * then passes each incoming Sources.ItemSource with them to
 * PhotoMakeupInternal.applyDownloadedSource and returns its result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.ThrowingFunction;
import util.function.IoConsumer;

final class ApplyResultFunction implements ThrowingFunction {
    private final PhotoMakeupInternal owner;
    private final int position;
    private final DownloadCacheStrategy strategy;
    private final DownloadCancelable source;
    private final IoConsumer failureHandler;

    private ApplyResultFunction(PhotoMakeupInternal owner, int position, DownloadCacheStrategy strategy, DownloadCancelable source, IoConsumer failureHandler) {
        this.owner = owner;
        this.position = position;
        this.strategy = strategy;
        this.source = source;
        this.failureHandler = failureHandler;
    }

    public static ThrowingFunction create(PhotoMakeupInternal owner, int position, DownloadCacheStrategy strategy, DownloadCancelable source, IoConsumer failureHandler) {
        return new ApplyResultFunction(owner, position, strategy, source, failureHandler);
    }

    @Override
    public Object map(Object source) {
        // The parameter shadows the field, so this.source is the captured DownloadCancelable and
        // the bare source is the incoming item; renaming either one changes which value is passed
        // in which slot.
        return PhotoMakeupInternal.applyDownloadedSource(this.owner, this.position, this.strategy, this.source, this.failureHandler, (Sources.ItemSource) source);
    }
}
