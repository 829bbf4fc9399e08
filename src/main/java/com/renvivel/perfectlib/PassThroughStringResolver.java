/*
 * MappingLookup that translates nothing: getProductId returns its argument unchanged, and
 * getShadeId returns its second argument while ignoring the first.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ProductMappingUtility.MappingLookup;

final class PassThroughStringResolver implements MappingLookup {

    @Override
    public String getProductId(String string) {
        return string;
    }

    @Override
    public String getShadeId(String string, String string1) {
        return string1;
    }
}
