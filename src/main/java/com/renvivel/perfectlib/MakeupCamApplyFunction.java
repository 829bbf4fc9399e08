package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;

/**
 * Carries the product id, callback, image source, download session and earlier result into
 * ApplyEffectUtility. The mapped input is cast to the same type as result and passed after it.
 */
final class MakeupCamApplyFunction implements bk.g_2 {

    private final String productId;
    private final MakeupCam.DownloadAndApplyCallback callback;
    private final Configuration.ImageSource imageSource;
    private final DownloadCancelable session;
    private final hj.p_2 result;

    private MakeupCamApplyFunction(final String productId, final MakeupCam.DownloadAndApplyCallback callback, final Configuration.ImageSource imageSource, final DownloadCancelable session, final hj.p_2 result) {
        this.productId = productId;
        this.callback = callback;
        this.imageSource = imageSource;
        this.session = session;
        this.result = result;
    }

    @Override
    public Object a(final Object input) {
        return ApplyEffectUtility.access$6700(productId, callback, imageSource, session, result, (hj.p_2)input);
    }

    public static bk.g_2 create(final String productId, final MakeupCam.DownloadAndApplyCallback callback, final Configuration.ImageSource imageSource, final DownloadCancelable session, final hj.p_2 result) {
        return new MakeupCamApplyFunction(productId, callback, imageSource, session, result);
    }
}
