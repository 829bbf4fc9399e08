/*
 * Wraps one effect application as a Callable. The controller and MakeupEffect are fixed at
 * creation, and each call runs MakeupCamInternal.applyEffect with them and returns its result.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class MakeupEffectCallable implements Callable {
    private final MakeupCamInternal controller;
    private final MakeupEffect effect;

    private MakeupEffectCallable(MakeupCamInternal controller, MakeupEffect effect) {
        this.controller = controller;
        this.effect = effect;
    }

    public static Callable create(MakeupCamInternal controller, MakeupEffect effect) {
        return new MakeupEffectCallable(controller, effect);
    }

    @Override
    public Object call() {
        return MakeupCamInternal.applyEffect(controller, effect);
    }
}
