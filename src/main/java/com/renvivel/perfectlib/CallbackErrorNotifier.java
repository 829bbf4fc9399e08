/*
 * Packages a callback and a throwable into a Runnable, so MakeupCamInternal.notifyCallbackError
 * runs only when run is called, on whatever thread calls it.
 */
package com.renvivel.perfectlib;

final class CallbackErrorNotifier implements Runnable {
    private final MakeupCam.Callback callback;

    private final Throwable t;

    private CallbackErrorNotifier(final MakeupCam.Callback callback, final Throwable t) {
        this.callback = callback;
        this.t = t;
    }

    public static Runnable create(final MakeupCam.Callback callback, final Throwable t) {
        return new CallbackErrorNotifier(callback, t);
    }

    @Override
    public void run() {
        // Each run repeats the notification with the same callback and throwable.
        MakeupCamInternal.notifyCallbackError(callback, t);
    }
}
