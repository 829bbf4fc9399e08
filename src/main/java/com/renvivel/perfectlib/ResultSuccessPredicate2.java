/*
 * Shared Filter that passes a Guava Optional only when isPresent is true. Its test matches
 * ResultOkPredicate, though the two singletons are distinct objects.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;
import util.function.Filter;

final class ResultSuccessPredicate2 implements Filter {
    private static final ResultSuccessPredicate2 instance = new ResultSuccessPredicate2();

    private ResultSuccessPredicate2() {
    }

    public static Filter getInstance() {
        return instance;
    }

    @Override
    public boolean matches(Object result) {
        return ((Optional) result).isPresent();
    }
}
