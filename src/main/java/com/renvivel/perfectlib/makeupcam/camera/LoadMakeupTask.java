/*
 * Runs a load handler for one entry of the effect parameters and then publishes that entry's
 * progress value to the shared MakeupCamState.
 */
package com.renvivel.perfectlib.makeupcam.camera;

class LoadMakeupTask implements Runnable {
    final MakeupCtrl.LoadMakeupHandler renderer;
    final MakeupCtrl.EffectParams target;
    final int index;

    LoadMakeupTask(final MakeupCtrl.LoadMakeupHandler renderer, final MakeupCtrl.EffectParams target, final int index) {
        this.renderer = renderer;
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        renderer.load(target, index);
        // Read after load returns, so the published progress reflects the load that just finished.
        MakeupCamState.getInstance().setProgress(target.get(index).progress);
    }
}
