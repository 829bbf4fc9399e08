/*
 * RxJava Function that binds a product id, a download-and-apply callback, an image source, a
 * DownloadCancelable session and an Optional when it is created. For each input it forwards all of
 * them to ApplyEffectUtility.access$6700 and returns that result as the mapped value.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import io.reactivex.functions.Function;

final class MakeupCamApplyFunction implements Function {

    private final String productId;
    private final MakeupCam.DownloadAndApplyCallback callback;
    private final Configuration.ImageSource imageSource;
    private final DownloadCancelable session;
    /**
     * This Optional is fixed at creation, unlike the Optional that arrives with each call as the
     * apply input.
     */
    private final Optional result;

    private MakeupCamApplyFunction(final String productId, final MakeupCam.DownloadAndApplyCallback callback, final Configuration.ImageSource imageSource, final DownloadCancelable session, final Optional result) {
        this.productId = productId;
        this.callback = callback;
        this.imageSource = imageSource;
        this.session = session;
        this.result = result;
    }

    @Override
    public Object apply(final Object input) {
        // The five captured values go first and the input, cast to Optional, goes last.
        return ApplyEffectUtility.access$6700(productId, callback, imageSource, session, result, (Optional)input);
    }

    public static Function create(final String productId, final MakeupCam.DownloadAndApplyCallback callback, final Configuration.ImageSource imageSource, final DownloadCancelable session, final Optional result) {
        return new MakeupCamApplyFunction(productId, callback, imageSource, session, result);
    }
}
