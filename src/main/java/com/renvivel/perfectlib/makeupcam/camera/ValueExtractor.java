package com.renvivel.perfectlib.makeupcam.camera;

import common.Mapper;
import makeup.pattern.MakeupData;

final class ValueExtractor implements Mapper {
    private static final Mapper INSTANCE = new ValueExtractor();
    private ValueExtractor() {}
    public static Mapper getInstance() { return INSTANCE; }
    @Override
    public Object map(Object lookEffect) {
        return ((MakeupData.LookEffect) lookEffect).getStyle();
    }
}
