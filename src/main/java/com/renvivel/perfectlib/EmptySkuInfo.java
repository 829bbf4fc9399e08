/*
 * Returns empty strings for the name, color number and thumbnail URI and an immutable empty colors
 * list. getVtoDetail still returns the inherited vtoDetail field.
 */
package com.renvivel.perfectlib;

import java.util.Collections;
import java.util.List;

/**
 * The class to represent an empty Sku.
 */
final class EmptySkuInfo extends SkuInfo {

    EmptySkuInfo() {
        super();
    }

    @Override
    public String getThumbnailURI() {
        return "";
    }

    @Override
    public String getColorNumber() {
        return "";
    }

    @Override
    public List<Integer> getColors() {
        return Collections.emptyList();
    }

    @Override
    public VtoDetail getVtoDetail() {
        return vtoDetail;
    }

    @Override
    public String getName() {
        return "";
    }
}
