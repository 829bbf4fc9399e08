/*
 * A shared Filter that matches a Guava Optional only when it holds a value, rejecting absent ones;
 * inputs of other types fail the cast.
 */
package com.renvivel.perfectlib;

import util.function.Filter;
import com.google.common.base.Optional;

final class ResultSuccessPredicate implements Filter {
    private static final ResultSuccessPredicate INSTANCE = new ResultSuccessPredicate();

    private ResultSuccessPredicate() {
    }

    public static Filter getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean matches(Object o) {
        return ((Optional) o).isPresent();
    }
}
