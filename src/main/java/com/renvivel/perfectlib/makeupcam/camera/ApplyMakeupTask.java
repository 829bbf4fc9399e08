/*
 * Holds a handler, effect parameters, an index and a colour so that the handler's apply call can
 * be queued as a Runnable and run whenever an executor picks it up.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import makeup.pattern.MakeupData.ColorValue;

class ApplyMakeupTask implements Runnable {
    final MakeupCtrl.ApplyHandler owner;
    final MakeupCtrl.EffectParams target;
    final int index;
    final ColorValue color;

    ApplyMakeupTask(final MakeupCtrl.ApplyHandler owner, final MakeupCtrl.EffectParams target, final int index, final ColorValue color) {
        this.owner = owner;
        this.target = target;
        this.index = index;
        this.color = color;
    }

    @Override
    public void run() {
        // Hands the captured arguments through unchanged, so the values seen are those from
        // construction time.
        owner.apply(target, index, color);
    }
}
