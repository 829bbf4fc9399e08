package com.renvivel.perfectlib;

/**
 * Defers MakeupCam.access$3800 on the captured camera until an executor runs it.
 */
final class CamStartTask implements Runnable {
    private final MakeupCam makeupCam;

    private CamStartTask(final MakeupCam makeupCam) {
        this.makeupCam = makeupCam;
    }

    public static Runnable create(MakeupCam makeupCam) {
        return new CamStartTask(makeupCam);
    }

    @Override
    public void run() {
        MakeupCam.access$3800(this.makeupCam);
    }
}
