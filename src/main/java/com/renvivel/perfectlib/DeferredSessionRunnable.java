/*
 * Runnable that, when run, passes its captured SkuDataForProtocol to the static
 * reloadSingleProduct, so the reload runs on whichever thread runs this task.
 */
package com.renvivel.perfectlib;

final class DeferredSessionRunnable implements Runnable
{
    private final SkuDataForProtocol owner;

    private DeferredSessionRunnable(final SkuDataForProtocol owner)
    {
        this.owner = owner;
    }

    public static Runnable create(final SkuDataForProtocol owner)
    {
        return new DeferredSessionRunnable(owner);
    }

    @Override
    public void run()
    {
        SkuDataForProtocol.reloadSingleProduct(this.owner);
    }

}
