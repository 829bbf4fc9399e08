/*
 * Shared stateless Filter that keeps only Guava Optional values holding a reference. It rejects
 * absent Optionals, and a non-Optional input throws ClassCastException.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;
import util.function.Filter;

final class ResultOkPredicate implements Filter {
    private static final ResultOkPredicate instance = new ResultOkPredicate();

    private ResultOkPredicate() {
    }

    public static Filter getInstance() {
        return instance;
    }

    @Override
    public boolean matches(Object result) {
        return ((Optional) result).isPresent();
    }
}
