package com.renvivel.perfectlib;

import common.Mapper;

final class RecordValueMapper implements Mapper {
    private static final RecordValueMapper INSTANCE = new RecordValueMapper();

    private RecordValueMapper() {
    }

    public static Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object input) {
        // Maps an ApplySkuInfo to its SKU GUID. Any other input throws ClassCastException.
        return ((ApplyEffectUtility.ApplySkuInfo) input).getSkuGuid();
    }
}
