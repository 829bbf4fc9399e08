/*
 * No-op PhotoMakeup callback that ignores success and drops any failure Throwable.
 */
package com.renvivel.perfectlib;

final class EmptyPhotoMakeupCallback implements PhotoMakeup.Callback
{
    @Override
    public void onSuccess()
    {

    }

    @Override
    public void onFailure(final Throwable t)
    {

    }
}
