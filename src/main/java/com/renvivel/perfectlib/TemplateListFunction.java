/*
 * Shared stateless ThrowingFunction that passes each List to
 * TemplateParser.SkuSetHelper.loadSkuSets and returns its result; the list is cast raw, so element
 * types are not checked here.
 */
package com.renvivel.perfectlib;

import java.util.List;

import com.renvivel.perfectlib.ymk.template.TemplateParser;

final class TemplateListFunction implements util.function.ThrowingFunction {
    private static final TemplateListFunction INSTANCE = new TemplateListFunction();

    private TemplateListFunction() {
    }

    public static util.function.ThrowingFunction instance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object obj) {
        return TemplateParser.SkuSetHelper.loadSkuSets((List) obj);
    }
}
