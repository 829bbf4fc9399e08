package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

/**
 * Sends each Throwable, with the captured callback, to MakeupCamInternal.onClearEffectFailed; a
 * non-Throwable input throws ClassCastException.
 */
final class MakeupCamErrorConsumer3 implements Consumer
{
    private final MakeupCam.Callback callback;

    private MakeupCamErrorConsumer3(final MakeupCam.Callback callback)
    {
        this.callback = callback;
    }

    public static Consumer create(final MakeupCam.Callback callback)
    {
        return new MakeupCamErrorConsumer3(callback);
    }

    @Override
    public void accept(final Object input)
    {
        MakeupCamInternal.onClearEffectFailed(this.callback, ((Throwable)input));
    }

}
