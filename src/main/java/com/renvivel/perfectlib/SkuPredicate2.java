/*
 * Filter that captures one string and accepts a ProductMappingRecord only when
 * SkuHandler.access$15100 returns true for that string and record.
 */
package com.renvivel.perfectlib;

import util.function.Filter;

final class SkuPredicate2 implements Filter {
    private final String value;

    private SkuPredicate2(final String value) {
        this.value = value;
    }

    public static Filter create(final String value) {
        return new SkuPredicate2(value);
    }

    @Override
    public boolean matches(final Object input) {
        return SkuHandler.access$15100(this.value, (ProductMappings.Store.ProductMappingRecord) input);
    }
}
