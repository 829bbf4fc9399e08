/*
 * Forwards a failure from a hair-detection step to PhotoMakeupInternal.handleDetectHairError,
 * along with the PhotoMakeupInternal instance and DetectHairCallback captured at construction.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class DetectHairErrorConsumer implements IoConsumer
{
    private final PhotoMakeupInternal helper;
    private final PhotoMakeup.DetectHairCallback callback;

    private DetectHairErrorConsumer(PhotoMakeupInternal helper, PhotoMakeup.DetectHairCallback callback)
    {
        this.helper = helper;
        this.callback = callback;
    }
    
    public static IoConsumer create(PhotoMakeupInternal helper, PhotoMakeup.DetectHairCallback callback)
    {
        return new DetectHairErrorConsumer(helper, callback);
    }
    
    @Override
    public void consume(Object throwable)
    {
        // The received object must be a Throwable; any other type fails the cast before the
        // handler runs.
        PhotoMakeupInternal.handleDetectHairError(helper, callback, (Throwable)throwable);
    }
}
