/*
 * Captures a clear-layer handler, the effect parameters and a layer index so that clearing that
 * layer can be queued and run later as a Runnable.
 */
package com.renvivel.perfectlib.makeupcam.camera;

class ClearLayerTask implements Runnable {
    final MakeupCtrl.ClearLayerHandler renderer;
    final MakeupCtrl.EffectParams target;
    final int index;

    ClearLayerTask(final MakeupCtrl.ClearLayerHandler renderer, final MakeupCtrl.EffectParams target, final int index) {
        this.renderer = renderer;
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        renderer.clear(target, index);
    }
}
