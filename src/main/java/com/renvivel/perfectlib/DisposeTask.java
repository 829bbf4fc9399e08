package com.renvivel.perfectlib;

/**
 * Defers ProductMappingOwner.releaseOwner for the bound owner until this runnable executes.
 */
final class DisposeTask implements Runnable
{
    private final ProductMappingOwner owner;

    private DisposeTask(final ProductMappingOwner owner)
    {
        this.owner = owner;
    }

    public static Runnable create(final ProductMappingOwner o)
    {
        return new DisposeTask(o);
    }

    @Override
    public void run()
    {
        ProductMappingOwner.releaseOwner(owner);
    }
}
