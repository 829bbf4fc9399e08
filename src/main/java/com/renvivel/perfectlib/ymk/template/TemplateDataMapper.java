package com.renvivel.perfectlib.ymk.template;

/**
 * Stateless singleton. Any argument other than a TemplateData fails the cast with
 * ClassCastException.
 */
final class TemplateDataMapper implements hj.j_2 {
    private static final TemplateDataMapper INSTANCE = new TemplateDataMapper();

    private TemplateDataMapper() {
    }

    public static hj.j_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object object) {
        return DownloadHelper.mapTemplateData((TemplateData) object);
    }
}
