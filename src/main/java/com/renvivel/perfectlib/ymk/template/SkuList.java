/*
 * Wraps the list of SKU templates in a parsed template; the list starts empty rather than null.
 */
package com.renvivel.perfectlib.ymk.template;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
@Gsonlizable
public final class SkuList {
    public final List<SkuTemplate> sku = Collections.emptyList();

    private SkuList() {
    }
}
