/*
 * Stateless ThrowingFunction that maps a SkuGuidEntry from a SKU digest response through
 * SkuHandler.extractSkuGuid; one instance, created with the class, is shared by every getInstance
 * caller.
 */
package com.renvivel.perfectlib;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.SkuDigestResponse.SkuGuidEntry;
import util.function.ThrowingFunction;

final class SkuDetailExtractor implements ThrowingFunction {
    private SkuDetailExtractor() {
    }

    private static final SkuDetailExtractor instance = new SkuDetailExtractor();

    public static ThrowingFunction getInstance() {
        return instance;
    }

    @Override
    public Object map(Object entry) {
        return SkuHandler.extractSkuGuid((SkuGuidEntry) entry);
    }
}
