/*
 * Singleton Guava Function that casts each input to TemplateData and passes it to
 * DownloadHelper.mapTemplateData; inputs of other types throw ClassCastException.
 */
package com.renvivel.perfectlib.ymk.template;

import com.google.common.base.Function;

final class TemplateDataMapper implements Function {
    private static final TemplateDataMapper INSTANCE = new TemplateDataMapper();

    private TemplateDataMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object object) {
        return DownloadHelper.mapTemplateData((TemplateData) object);
    }
}
