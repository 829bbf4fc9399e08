package com.renvivel.perfectlib;

/**
 * Binds owner and value when created, so the task can be run later by any executor.
 */
final class ResourceLoadTask implements Runnable {
    private final ProductMappingOwner owner;
    private final String value;

    private ResourceLoadTask(final ProductMappingOwner owner, final String value) {
        this.owner = owner;
        this.value = value;
    }

    public static Runnable create(ProductMappingOwner owner, String value) {
        return new ResourceLoadTask(owner, value);
    }

    @Override
    public void run() {
        ProductMappingOwner.access$4100(this.owner, this.value);
    }
}
