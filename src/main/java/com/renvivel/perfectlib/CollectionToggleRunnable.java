/*
 * Runnable that calls CacheCleaner.deleteRows with a flag and a collection fixed at creation.
 */
package com.renvivel.perfectlib;

import java.util.Collection;

final class CollectionToggleRunnable implements Runnable {
    private final boolean enabled;

    /**
     * The reference is stored, not copied, so changes made to the collection before run are what
     * deleteRows sees.
     */
    private final Collection items;

    private CollectionToggleRunnable(boolean enabled, Collection items) {
        this.enabled = enabled;
        this.items = items;
    }

    public static Runnable create(boolean enabled, Collection items) {
        return new CollectionToggleRunnable(enabled, items);
    }

    @Override public void run() {
        CacheCleaner.deleteRows(enabled, items);
    }
}
