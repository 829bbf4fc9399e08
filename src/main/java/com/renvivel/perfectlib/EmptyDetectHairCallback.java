package com.renvivel.perfectlib;

import android.graphics.Bitmap;

/**
 * Ignores both success and failure, for callers that need a callback but no result.
 */
final class EmptyDetectHairCallback implements PhotoMakeup.DetectHairCallback
{
    @Override
    public void onSuccess(Bitmap hairSegmentImage)
    {

    }

    @Override
    public void onFailure(Throwable throwable)
    {

    }
}
