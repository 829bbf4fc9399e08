/*
 * Stateless RxJava Function, shared as one INSTANCE, that casts each value to List and returns
 * SkuHandler.access$20800 for it.
 */
package com.renvivel.perfectlib;

import java.util.List;
import io.reactivex.functions.Function;

final class SkuListMapper implements Function {
    private static final SkuListMapper INSTANCE = new SkuListMapper();

    private SkuListMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return SkuHandler.access$20800((List) value);
    }
}
