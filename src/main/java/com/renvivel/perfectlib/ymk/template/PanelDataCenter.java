package com.renvivel.perfectlib.ymk.template;

import makeup.pattern.MakeupData;

import java.util.List;

/**
 * The look and pattern data the panels read: TemplateResolver's queries.
 */
public final class PanelDataCenter extends TemplateResolver {

    private PanelDataCenter() {
    }

    /**
     * The masks of a pattern.
     */
    public static List<MakeupData.FaceMask> loadFaceMasks(String patternId) {
        return TemplateBundle.getFaceMasks(patternId);
    }
}
