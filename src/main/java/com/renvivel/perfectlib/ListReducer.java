package com.renvivel.perfectlib;

import java.util.List;

/**
 * Same mapping as ListTransformer; the private constructor keeps this one shared instance the only
 * one.
 */
final class ListReducer implements Holder.Mapper {

    private static final ListReducer INSTANCE = new ListReducer();

    private ListReducer() {
    }

    public static Holder.Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return ProductMappingUtility.mapEffectIds((List) value);
    }
}
