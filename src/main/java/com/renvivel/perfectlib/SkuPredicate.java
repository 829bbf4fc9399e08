/*
 * Stateless filter that keeps an Sku only when ContentPreloader.access$4600 returns true for it;
 * one shared instance serves all callers.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import util.function.Filter;

final class SkuPredicate implements Filter {

    private static final SkuPredicate INSTANCE = new SkuPredicate();

    private SkuPredicate() {}

    public static Filter getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean matches(Object _object) {
        return ContentPreloader.access$4600((Sku) _object);
    }

}
