package com.renvivel.perfectlib;

/**
 * Defers MakeupCam.startPreview on the captured camera until an executor runs it.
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
        MakeupCam.startPreview(this.makeupCam);
    }
}
