package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.template.TemplateData;

final class TemplateMapper implements Mappers.Mapper {
    private static final TemplateMapper INSTANCE = new TemplateMapper();

    private TemplateMapper() {
    }

    public static Mappers.Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(final Object input) {
        // Input must be TemplateData; a null passes the cast unchanged.
        return CacheCleaner.CleanupItem.access$3800((TemplateData) input);
    }
}
