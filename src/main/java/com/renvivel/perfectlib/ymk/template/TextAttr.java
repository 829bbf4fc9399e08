/*
 * Holds one text attribute of a SKU template: item and subitem guids, name, path and value, each
 * starting as an empty string rather than null.
 */
package com.renvivel.perfectlib.ymk.template;

import com.renvivel.common.gson.Gsonlizable;

@SuppressWarnings("unused")
@Gsonlizable
public final class TextAttr {
    public final String attr_item_guid;
    public final String attr_subitem_guid;
    public final String attr_name;
    public final String attr_path;
    public final String attr_value;

    private TextAttr() {
        attr_item_guid = "";
        attr_subitem_guid = "";
        attr_name = "";
        attr_path = "";
        attr_value = "";
    }
}
