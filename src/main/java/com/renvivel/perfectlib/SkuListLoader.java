/*
 * ThrowingFunction that captures a DownloadCancelable and maps each incoming List of skus to the
 * result of LookHandler.loadSkuList with that source.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;

import java.util.List;
import util.function.ThrowingFunction;

final class SkuListLoader implements ThrowingFunction {
    private final DownloadCancelable source;

    private SkuListLoader(DownloadCancelable source) {
        this.source = source;
    }

    public static ThrowingFunction create(DownloadCancelable source) {
        return new SkuListLoader(source);
    }

    @Override
    public Object map(Object skus) {
        return LookHandler.loadSkuList(source, (List) skus);
    }
}
