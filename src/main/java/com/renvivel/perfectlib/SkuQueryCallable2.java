/*
 * Defers ContentPreloader.access$6200 for one preloader and one Sku until call(); each call runs
 * the helper again rather than reusing an earlier result.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;

final class SkuQueryCallable2 implements Callable {
    private final Sku sku;
    private final ContentPreloader preloader;

    private SkuQueryCallable2(ContentPreloader contentPreloader, Sku sku) {
        this.preloader = contentPreloader;
        this.sku = sku;
    }

    public static Callable create(ContentPreloader contentPreloader, Sku sku) {
        return new SkuQueryCallable2(contentPreloader, sku);
    }

    @Override
    public Object call() {
        // The preloader is passed first, then the Sku.
        return ContentPreloader.access$6200(this.preloader, this.sku);
    }
}
