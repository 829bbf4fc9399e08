/*
 * RxJava Function that turns each List into the result of
 * PhotoMakeupInternal.createFaceDetectTask. The owner, face count, cache strategy and cancel
 * handle are fixed at creation and sent with every list, so each face detect task built by this
 * function shares the same settings.
 */
package com.renvivel.perfectlib;

import java.util.List;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import io.reactivex.functions.Function;

final class PhotoMakeupFaceFunction implements Function
{
    private final PhotoMakeupInternal owner;
    /**
     * Copied as a primitive at creation, so later changes to the caller's count do not reach this
     * function.
     */
    private final int faceCount;
    /**
     * Given to createFaceDetectTask with each list; this class does not read it.
     */
    private final DownloadCacheStrategy strategy;
    private final DownloadCancelable dispatch;

    private PhotoMakeupFaceFunction(final PhotoMakeupInternal owner, final int faceCount, final DownloadCacheStrategy strategy,
                                    final DownloadCancelable dispatch)
    {
        this.owner = owner;
        this.faceCount = faceCount;
        this.strategy = strategy;
        this.dispatch = dispatch;
    }

    public static Function create(final PhotoMakeupInternal owner, final int faceCount, final DownloadCacheStrategy strategy,
                                                    final DownloadCancelable dispatch)
    {
        return new PhotoMakeupFaceFunction(owner, faceCount, strategy, dispatch);
    }

    @Override
    public Object apply(final Object input)
    {
        // A non-List input throws ClassCastException before the task is created.
        return PhotoMakeupInternal.createFaceDetectTask(this.owner, this.faceCount, this.strategy, this.dispatch,
                                                        ((List)input));
    }

}
