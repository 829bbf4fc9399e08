/*
 * Callable that binds a ContentPreloader and a Sku at creation and, when called, returns whatever
 * ContentPreloader.access$4800 produces for that pair; the work runs only when call is invoked, on
 * whichever thread invokes it.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;

import java.util.concurrent.Callable;

final class ContentPreloaderCallable implements Callable {
    private final ContentPreloader owner;
    private final Sku query;

    private ContentPreloaderCallable(ContentPreloader owner, Sku query) {
        this.owner = owner;
        this.query = query;
    }

    public static Callable create(ContentPreloader owner, Sku query) {
        return new ContentPreloaderCallable(owner, query);
    }

    @Override
    public Object call() {
        return ContentPreloader.access$4800(owner, query);
    }
}
