/*
 * Stateless shared Guava Function that maps each TemplateContent.Unit through
 * ContentPreloader.access$7200; a single INSTANCE is enough because it holds no fields.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.template.TemplateContent;
import com.google.common.base.Function;

final class TemplateUnitMapper implements Function {
    private static final TemplateUnitMapper INSTANCE = new TemplateUnitMapper();

    private TemplateUnitMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(final Object input) {
        return ContentPreloader.access$7200((TemplateContent.Unit) input);
    }
}
