/*
 * Shared, stateless filter that matches a String exactly when ContentPreloader.access$6700 returns
 * true for it.
 */
package com.renvivel.perfectlib;

import util.function.Filter;

final class StringPredicate implements Filter {

    private static final StringPredicate INSTANCE = new StringPredicate();

    private StringPredicate() {}

    public static Filter getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean matches(Object _object) {
        return ContentPreloader.access$6700((String) _object);
    }

}
