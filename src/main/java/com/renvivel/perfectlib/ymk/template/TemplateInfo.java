/*
 * Holds a parsed template's version string and its SKU lists, both starting empty; EMPTY is one
 * shared instance with these defaults.
 */
package com.renvivel.perfectlib.ymk.template;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
@Gsonlizable
public final class TemplateInfo {
    public static final TemplateInfo EMPTY = new TemplateInfo();

    public final String attr_version;
    public final List<SkuList> skus;

    private TemplateInfo() {
        attr_version = "";
        skus = Collections.emptyList();
    }
}
