/*
 * Holds two string attributes that Gson fills from keys of the same names; both read as "" when
 * absent.
 */
package com.renvivel.perfectlib.ymk.template;

import com.renvivel.common.gson.Gsonlizable;

@Gsonlizable
public final class ItemAttributes
{
    public final String attr_item_guid;
    public final String attr_color_list;

    private ItemAttributes()
    {
        attr_item_guid = "";
        attr_color_list = "";
    }
}
