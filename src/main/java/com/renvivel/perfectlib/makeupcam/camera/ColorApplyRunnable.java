/*
 * Wraps one applyColor call as a Runnable, so the call can be handed over and performed later: run
 * passes the stored entry, index and color to the CameraState listener unchanged.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import makeup.pattern.MakeupData.ColorValue;

/*package*/ class ColorApplyRunnable implements Runnable {
    final CameraHandler.CameraState listener;
    final CameraHandler.CameraEntry view;
    final int index;
    final ColorValue color;
    ColorApplyRunnable(CameraHandler.CameraState listener, CameraHandler.CameraEntry view, int index, ColorValue color) {
        this.listener = listener;
        this.view = view;
        this.index = index;
        this.color = color;
    }
    @Override
    public void run() {
        listener.applyColor(view, index, color);
    }
}
