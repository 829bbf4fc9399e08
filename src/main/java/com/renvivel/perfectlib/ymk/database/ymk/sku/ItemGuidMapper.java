package com.renvivel.perfectlib.ymk.database.ymk.sku;

import util.function.ThrowingFunction;

/**
 * Stateless singleton that maps a SkuItemRow to its item guid, shared by every stream that needs
 * it.
 */
final class ItemGuidMapper implements ThrowingFunction<SkuItemRow, String> {
    private static final ItemGuidMapper INSTANCE = new ItemGuidMapper();

    private ItemGuidMapper() {
    }

    public static ThrowingFunction<SkuItemRow, String> getInstance() {
        return INSTANCE;
    }

    @Override
    public String apply(SkuItemRow skuItemRow) {
        return skuItemRow.getItemGuid();
    }
}
