/*
 * Runnable counterpart of ApplyMakeupTask for the secondary apply handler: it captures the target
 * parameters, index and colour at construction and calls the handler's apply with them when run.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import makeup.pattern.MakeupData.ColorValue;

class ApplyMakeupTaskSecond implements Runnable {
    final MakeupCtrl.SecondaryApplyHandler owner;
    final MakeupCtrl.EffectParams target;
    final int index;
    final ColorValue color;

    ApplyMakeupTaskSecond(final MakeupCtrl.SecondaryApplyHandler owner, final MakeupCtrl.EffectParams target, final int index, final ColorValue color) {
        this.owner = owner;
        this.target = target;
        this.index = index;
        this.color = color;
    }

    @Override
    public void run() {
        owner.apply(target, index, color);
    }
}
