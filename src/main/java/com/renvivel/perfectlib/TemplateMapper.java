package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.template.MaskInfo;
import com.google.common.base.Function;

final class TemplateMapper implements Function {
    private static final TemplateMapper INSTANCE = new TemplateMapper();

    private TemplateMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(final Object input) {
        // A mask row to the id of its pattern (MaskInfoDao deletes by pattern id).
        return ((MaskInfo) input).getPatternId();
    }
}
