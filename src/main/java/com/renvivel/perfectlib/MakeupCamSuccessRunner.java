/*
 * Runnable that invokes onSuccess on the stored MakeupCam.Callback each time it is run, so the
 * notice is delivered on whichever thread runs it.
 */
package com.renvivel.perfectlib;

final class MakeupCamSuccessRunner implements Runnable {
    private final MakeupCam.Callback callback;

    private MakeupCamSuccessRunner(MakeupCam.Callback callback) {
        this.callback = callback;
    }

    public static Runnable create(MakeupCam.Callback callback) {
        return new MakeupCamSuccessRunner(callback);
    }

    @Override
    public void run() {
        this.callback.onSuccess();
    }
}
