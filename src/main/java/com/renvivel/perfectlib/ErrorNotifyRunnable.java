/*
 * Captures a MakeupCam.Callback and a Throwable so that MakeupCamInternal.notifyError can run
 * later as a Runnable; the same pair is passed on every run.
 */
package com.renvivel.perfectlib;

final class ErrorNotifyRunnable implements Runnable
{
    private final MakeupCam.Callback callback;
    private final Throwable error;
    
    private ErrorNotifyRunnable(MakeupCam.Callback callback, Throwable error)
    {
        this.callback = callback;
        this.error = error;
    }
    
    public static Runnable create(MakeupCam.Callback callback, Throwable error)
    {
        return new ErrorNotifyRunnable(callback, error);
    }
    
    @Override
    public void run()
    {
        MakeupCamInternal.notifyError(callback, error);
    }
}
