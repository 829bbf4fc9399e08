/*
 * Action that, when performed, releases the SkuSource bound at creation through
 * SkuHandler.releaseSkuSource.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class SkuCallbackRunner implements IoJsonAction
{
    private final SkuDataForProtocol.SkuSource callback;

    private SkuCallbackRunner(final SkuDataForProtocol.SkuSource source)
    {
        this.callback = source;
    }

    public static IoJsonAction create(final SkuDataForProtocol.SkuSource cb)
    {
        return new SkuCallbackRunner(cb);
    }

    @Override
    public void perform()
    {
        // Performing the same instance again passes the same source again.
        SkuHandler.releaseSkuSource(callback);
    }

}
