/*
 * Callable that loads a source image by passing the captured SourceImageLoader.Request to
 * ApplyEffectUtility.loadSourceImage when call runs, returning that result.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class SourceLoadCallable implements Callable {
    private final SourceImageLoader.Request source;

    private SourceLoadCallable(SourceImageLoader.Request source) {
        this.source = source;
    }

    public static Callable create(SourceImageLoader.Request source) {
        return new SourceLoadCallable(source);
    }

    @Override public Object call() {
        return ApplyEffectUtility.loadSourceImage(source);
    }
}
