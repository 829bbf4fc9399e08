/*
 * Holds four string fields that start as null and are filled when Gson deserializes the object by
 * reflection. toString prints all four values by name.
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;

import com.google.common.base.MoreObjects;
import com.renvivel.common.gson.Gsonlizable;

/**
 * Describes a WCLD table.
 */
@Gsonlizable
public final class WcldTable {
    /**
     * WCLD: warmer, cooler, lighter and darker.
     */
    public final String warmer = null, cooler = null, lighter = null, darker = null;

    /**
     * Gson can create instances through this no-argument constructor, while code outside the
     * package cannot.
     */
    WcldTable() {
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper("WcldTable")
                .add("warmer", warmer)
                .add("cooler", cooler)
                .add("lighter", lighter)
                .add("darker", darker)
                .toString();
    }
}
