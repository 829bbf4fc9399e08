/*
 * Face-detection callback that ignores both success and failure, for callers that must pass a
 * callback but need no result.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class EmptyDetectFaceCallback implements PhotoMakeup.DetectFaceCallback
{
    @Override
    public void onSuccess(List<FaceData> result)
    {

    }

    @Override
    public void onFailure(Throwable throwable)
    {

    }
}
