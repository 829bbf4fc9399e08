/*
 * Runnable that calls apply on the captured ColorHandler when run, passing the captured target, a
 * fixed 0 and the captured color, in that order.
 */
package com.renvivel.perfectlib.makeupcam.camera;
import makeup.pattern.MakeupData.ColorValue;

class ColorTask implements Runnable {
    final MakeupCamera.Target target;
    final ColorValue color;
    final MakeupCamera.ColorHandler task;

    ColorTask(MakeupCamera.ColorHandler task, MakeupCamera.Target target, ColorValue color) {
        this.task = task;
        this.target = target;
        this.color = color;
    }

    @Override
    public void run() {
        task.apply(this.target, 0, this.color);
    }
}
