/*
 * RxJava Function that passes each SkuUpdates.SkuUpdate to ApplyEffectUtility.access$6900 and
 * returns its result, together with a String, a download Priority and a DownloadCancelable
 * captured at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import io.reactivex.functions.Function;

final class SkuSyncMapper implements Function {
    private final String key;
    /**
     * Named config, but it holds the NetworkManager.DownloadTask.Priority passed in, which is
     * forwarded unchanged on every apply.
     */
    private final NetworkManager.DownloadTask.Priority config;
    private final DownloadCancelable client;

    private SkuSyncMapper(String str, NetworkManager.DownloadTask.Priority priority, DownloadCancelable cancelable) {
        this.key = str;
        this.config = priority;
        this.client = cancelable;
    }

    public static Function create(String str, NetworkManager.DownloadTask.Priority priority, DownloadCancelable cancelable) {
        return new SkuSyncMapper(str, priority, cancelable);
    }

    @Override
    public Object apply(Object value) {
        return ApplyEffectUtility.access$6900(this.key, this.config, this.client, (SkuUpdates.SkuUpdate) value);
    }
}
