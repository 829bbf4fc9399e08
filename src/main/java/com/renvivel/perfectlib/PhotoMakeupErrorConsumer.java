/*
 * RxJava error Consumer that passes the owner, the face detect callback and each Throwable to
 * PhotoMakeupInternal.logError in one static call.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class PhotoMakeupErrorConsumer implements Consumer
{
    private final PhotoMakeupInternal owner;
    private final PhotoMakeup.DetectFaceCallback callback;

    private PhotoMakeupErrorConsumer(final PhotoMakeupInternal owner, final PhotoMakeup.DetectFaceCallback callback)
    {
        this.owner = owner;
        this.callback = callback;
    }

    public static Consumer create(final PhotoMakeupInternal owner, final PhotoMakeup.DetectFaceCallback callback)
    {
        return new PhotoMakeupErrorConsumer(owner, callback);
    }

    @Override
    public void accept(final Object input)
    {
        // A non-Throwable input throws ClassCastException, so logError is not called for it.
        PhotoMakeupInternal.logError(this.owner, this.callback, ((Throwable)input));
    }

}
