/*
 * A shared Guava Function that casts its input to List and returns
 * ProductMappingUtility.mapEffectIds for it, the same call ListTransformer makes.
 */
package com.renvivel.perfectlib;

import java.util.List;
import com.google.common.base.Function;

final class ListReducer implements Function {

    private static final ListReducer INSTANCE = new ListReducer();

    private ListReducer() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return ProductMappingUtility.mapEffectIds((List) value);
    }
}
