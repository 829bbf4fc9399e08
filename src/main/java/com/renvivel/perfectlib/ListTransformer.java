/*
 * A stateless Guava Function with one shared INSTANCE that passes a List to
 * ProductMappingUtility.mapEffectIds; its apply body matches ListReducer's.
 */
package com.renvivel.perfectlib;

import java.util.List;
import com.google.common.base.Function;

final class ListTransformer implements Function {

    private static final ListTransformer INSTANCE = new ListTransformer();

    private ListTransformer() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return ProductMappingUtility.mapEffectIds((List) value);
    }
}
