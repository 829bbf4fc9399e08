package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;

final class SkuErrorMapper2 implements Functions.ThrowingFunction {
    private final DownloadCancelable cancelable;

    private SkuErrorMapper2(final DownloadCancelable cancelable) {
        this.cancelable = cancelable;
    }

    public static Functions.ThrowingFunction create(DownloadCancelable cancelable) {
        return new SkuErrorMapper2(cancelable);
    }

    @Override
    public Object map(final Object input) {
        // Despite the class name, the input is a SkuSource, not an error; it is mapped together
        // with the captured cancelable.
        return SkuHandler.access$20700(this.cancelable, (SkuDataForProtocol.SkuSource) input);
    }
}
