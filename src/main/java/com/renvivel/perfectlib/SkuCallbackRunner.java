package com.renvivel.perfectlib;

/**
 * Holds one SKU source so that releasing it can run later as a no-argument action.
 */
final class SkuCallbackRunner implements Functions.IoJsonAction
{
    private final SkuDataForProtocol.SkuSource callback;

    private SkuCallbackRunner(final SkuDataForProtocol.SkuSource source)
    {
        this.callback = source;
    }

    public static Functions.IoJsonAction create(final SkuDataForProtocol.SkuSource cb)
    {
        return new SkuCallbackRunner(cb);
    }

    @Override
    public void perform()
    {
        SkuHandler.releaseSkuSource(callback);
    }

}
