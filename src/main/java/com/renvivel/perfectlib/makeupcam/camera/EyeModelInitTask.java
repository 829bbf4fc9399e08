/*
 * Completes eye-model initialisation for a loader. It first takes and clears the loader's pending
 * task atomically, so that task is handed over only once. It then initialises the eye model and
 * notifies the loader while holding MakeupCtrl.renderLock, so rendering cannot run against a
 * half-built model.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import app.prefs.Logger;

class EyeModelInitTask implements Runnable {
    final LiveMakeupCtrl.EyeModelLoader eyeModel;

    EyeModelInitTask(final LiveMakeupCtrl.EyeModelLoader eyeModel) {
        this.eyeModel = eyeModel;
    }

    @Override
    public void run() {
        final LiveMakeupCtrl.PendingTask pendingTask = eyeModel.pendingTask.getAndSet(null);
        MakeupCtrl.renderLock.lock();
        try {
            try {
                eyeModel.initEyeModel();
            } catch (OutOfMemoryError e) {
                Logger.error("LiveMakeupCtrl", "Out of memory when init eye model", e);
            }
            eyeModel.onEyeModelReady(pendingTask);
        } finally {
            MakeupCtrl.renderLock.unlock();
        }
    }
}
