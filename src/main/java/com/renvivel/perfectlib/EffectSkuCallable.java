/*
 * Callable that defers SkuHandler.buildEffectSku for a captured effect and name, so the work runs
 * on whichever thread later invokes call, and its result becomes the callable's value.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class EffectSkuCallable implements Callable {
    private final MakeupEffect effect;

    private final String name;

    private EffectSkuCallable(MakeupEffect effect, String name) {
        this.effect = effect;
        this.name = name;
    }

    public static Callable create(MakeupEffect effect, String name) {
        return new EffectSkuCallable(effect, name);
    }

    @Override public Object call() {
        return SkuHandler.buildEffectSku(effect, name);
    }
}
