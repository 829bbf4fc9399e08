/*
 * Defers MakeupCam.applyScaleType for a given view and flag. Nothing runs at creation, and each
 * call invocation runs applyScaleType again and returns its result.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class CameraViewCallable implements Callable {
    private final CameraView view;
    private final boolean enabled;

    private CameraViewCallable(CameraView view, boolean enabled) {
        this.view = view;
        this.enabled = enabled;
    }

    public static Callable create(CameraView view, boolean enabled) {
        return new CameraViewCallable(view, enabled);
    }

    @Override
    public Object call() {
        return MakeupCam.applyScaleType(view, enabled);
    }
}
