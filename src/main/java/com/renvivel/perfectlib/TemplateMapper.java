package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.template.TemplateData;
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
        // Input must be TemplateData; a null passes the cast unchanged.
        return CacheCleaner.CleanupItem.access$3800((TemplateData) input);
    }
}
