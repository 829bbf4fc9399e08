/*
 * Defers downloading and applying one image until something calls call, such as an executor that
 * accepts a Callable. The factory captures the guid, callback, image source and cancel context.
 * call passes all four unchanged to ApplyEffectUtility.downloadAndApplyImage and returns its
 * result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import java.util.concurrent.Callable;

final class ApplyImageCallable implements Callable {

    private final String guid;
    private final MakeupCam.DownloadAndApplyCallback callback;
    private final Configuration.ImageSource source;
    private final DownloadCancelable context;

    private ApplyImageCallable(
            String guid,
            MakeupCam.DownloadAndApplyCallback callback,
            Configuration.ImageSource source,
            DownloadCancelable context) {
        this.guid = guid;
        this.callback = callback;
        this.source = source;
        this.context = context;
    }

    /**
     * The constructor is private, so this is the only way to build an instance; it returns the raw
     * Callable type.
     */
    public static Callable create(
            String guid,
            MakeupCam.DownloadAndApplyCallback callback,
            Configuration.ImageSource source,
            DownloadCancelable context) {
        return new ApplyImageCallable(guid, callback, source, context);
    }

    @Override
    public Object call() {
        return ApplyEffectUtility.downloadAndApplyImage(
                guid, callback, source, context);
    }
}
