/*
 * Shared stateless Runnable that turns off product mapping mode by calling
 * ProductMappingUtility.disableMappingMode each time it runs.
 */
package com.renvivel.perfectlib;

final class PendingReleaseRunnable implements Runnable
{
    private static final PendingReleaseRunnable INSTANCE = new PendingReleaseRunnable();

    private PendingReleaseRunnable()
    {

    }

    public static Runnable getInstance()
    {
        return INSTANCE;
    }

    @Override
    public void run()
    {
        ProductMappingUtility.disableMappingMode();
    }
}
