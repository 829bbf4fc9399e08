package com.renvivel.perfectlib;

/**
 * Sends each Throwable, with the captured callback, to MakeupCamInternal.log; a non-Throwable
 * input throws ClassCastException.
 */
final class MakeupCamErrorConsumer3 implements Functions.IoConsumer
{
    private final MakeupCam.Callback callback;

    private MakeupCamErrorConsumer3(final MakeupCam.Callback callback)
    {
        this.callback = callback;
    }

    public static Functions.IoConsumer create(final MakeupCam.Callback callback)
    {
        return new MakeupCamErrorConsumer3(callback);
    }

    @Override
    public void accept(final Object input)
    {
        MakeupCamInternal.log(this.callback, ((Throwable)input));
    }

}
