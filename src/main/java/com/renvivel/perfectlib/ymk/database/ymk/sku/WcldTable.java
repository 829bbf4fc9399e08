package com.renvivel.perfectlib.ymk.database.ymk.sku;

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
     * Package-private. A null initializer is not a compile-time constant, so reads are not inlined
     * and values set reflectively after construction are still seen.
     */
    WcldTable() {
    }

    @Override
    public String toString() {
        return hj.m_2.c("WcldTable")
                .g("warmer", warmer)
                .g("cooler", cooler)
                .g("lighter", lighter)
                .g("darker", darker)
                .toString();
    }
}
