package com.renvivel.perfectlib;

import java.util.List;

final class ListTransformer implements Holder.Mapper {

    private static final ListTransformer INSTANCE = new ListTransformer();

    private ListTransformer() {
    }

    public static Holder.Mapper getInstance() {
        return INSTANCE;
    }

    /**
     * Stateless shared instance; maps a raw List of effect ids through
     * ProductMappingUtility.mapEffectIds.
     */
    @Override
    public Object apply(Object value) {
        return ProductMappingUtility.mapEffectIds((List) value);
    }
}
