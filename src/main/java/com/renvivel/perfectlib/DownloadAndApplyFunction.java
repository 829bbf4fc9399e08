/*
 * Captures a MakeupCamInternal owner, a position, a cache strategy, a DownloadCancelable and a
 * failure handler; each map call casts its input to VtoSetting and returns what
 * MakeupCamInternal.downloadAndApplyLook yields for that setting.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.ThrowingFunction;
import util.function.IoConsumer;

final class DownloadAndApplyFunction implements ThrowingFunction {
    private final MakeupCamInternal owner;
    private final int position;
    private final DownloadCacheStrategy strategy;
    private final DownloadCancelable source;
    private final IoConsumer failureHandler;

    private DownloadAndApplyFunction(MakeupCamInternal owner, int position, DownloadCacheStrategy strategy, DownloadCancelable source, IoConsumer failureHandler) {
        this.owner = owner;
        this.position = position;
        this.strategy = strategy;
        this.source = source;
        this.failureHandler = failureHandler;
    }

    public static ThrowingFunction create(MakeupCamInternal owner, int position, DownloadCacheStrategy strategy, DownloadCancelable source, IoConsumer failureHandler) {
        return new DownloadAndApplyFunction(owner, position, strategy, source, failureHandler);
    }

    @Override
    public Object map(Object setting) {
        // A non-VtoSetting input fails the cast before downloadAndApplyLook runs; the captured
        // values stay the same on every call, so one instance can map many settings.
        return MakeupCamInternal.downloadAndApplyLook(owner, position, strategy, source, failureHandler, (VtoSetting) setting);
    }
}
