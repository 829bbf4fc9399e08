package com.renvivel.perfectlib;

import makeup.pattern.BeautyFeature;

import com.renvivel.perfectlib.makeupcam.camera.MakeupCamState;

/**
 * The filter task for face makeup: the filter draws all of it, after the eye model of an eye
 * shadow is loaded when there is one.
 */
final class TaskReduceRunnable implements Runnable {
    private final MakeupCamLiveAdapter adapter;

    private TaskReduceRunnable(MakeupCamLiveAdapter adapter) {
        this.adapter = adapter;
    }

    static Runnable create(MakeupCamLiveAdapter adapter) {
        return new TaskReduceRunnable(adapter);
    }

    @Override
    public void run() {
        if (MakeupCamState.getInstance().isActive(BeautyFeature.EYE_SHADOW)) {
            adapter.getController().loadEyeModel(() -> MakeupCamLiveAdapter.enableFullMakeupMode(adapter));
        } else {
            MakeupCamLiveAdapter.enableFullMakeupMode(adapter);
        }
    }
}
