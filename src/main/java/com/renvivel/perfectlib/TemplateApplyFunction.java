/*
 * Carries the inputs that PhotoMakeupInternal.downloadAndApplyTemplate needs: the owner, a request
 * ID, a style ID, a DownloadCacheStrategy, a DownloadAndApplyCallback and a DownloadCancelable.
 * With these, a mapping step can start that work once an earlier result arrives.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.ThrowingFunction;

final class TemplateApplyFunction implements ThrowingFunction {
    private final PhotoMakeupInternal owner;
    private final int requestId;
    private final String styleId;
    private final DownloadCacheStrategy cacheStrategy;
    private final PhotoMakeup.DownloadAndApplyCallback callback;
    private final DownloadCancelable executor;

    private TemplateApplyFunction(PhotoMakeupInternal owner, int requestId, String styleId, DownloadCacheStrategy cacheStrategy, PhotoMakeup.DownloadAndApplyCallback callback, DownloadCancelable executor) {
        this.owner = owner;
        this.requestId = requestId;
        this.styleId = styleId;
        this.cacheStrategy = cacheStrategy;
        this.callback = callback;
        this.executor = executor;
    }

    public static ThrowingFunction createTemplateApply(PhotoMakeupInternal owner, int requestId, String styleId, DownloadCacheStrategy cacheStrategy, PhotoMakeup.DownloadAndApplyCallback callback, DownloadCancelable executor) {
        return new TemplateApplyFunction(owner, requestId, styleId, cacheStrategy, callback, executor);
    }

    @Override
    public Object map(Object result) {
        // The earlier step's result is passed uncast as the last argument, and all six captured
        // values go through unchanged. The mapped value is whatever downloadAndApplyTemplate
        // returns.
        return PhotoMakeupInternal.downloadAndApplyTemplate(owner, requestId, styleId, cacheStrategy, callback, executor, result);
    }
}
