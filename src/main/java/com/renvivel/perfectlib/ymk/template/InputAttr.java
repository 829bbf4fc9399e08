/*
 * Holds one input attribute read from a SKU template; every field starts as an empty string rather
 * than null.
 */
package com.renvivel.perfectlib.ymk.template;

import com.renvivel.common.gson.Gsonlizable;

@SuppressWarnings("unused")
@Gsonlizable
public final class InputAttr {
    public final String attr_item_guid;
    public final String attr_name;
    public final String attr_hidden;

    private InputAttr() {
        attr_item_guid = "";
        attr_name = "";
        attr_hidden = "";
    }
}
