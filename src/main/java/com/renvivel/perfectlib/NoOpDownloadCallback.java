/*
 * Download-and-apply callback whose four methods all do nothing, for callers that must pass a
 * callback but need no progress, result or error.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

final class NoOpDownloadCallback implements PhotoMakeup.DownloadAndApplyCallback
{
    @Override
    public void applyProgress(final double d)
    {
    }

    @Override
    public void downloadProgress(final double d)
    {
    }

    @Override
    public void onFailure(final Throwable throwable)
    {
    }

    @Override
    public void onSuccess(final Bitmap bitmap)
    {
    }

}
