/*
 * Stateless RxJava function mapping a SkuItemRow to its item GUID; one shared instance from
 * getInstance serves every caller, such as SkuDao2.getItemGuids.
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;

import io.reactivex.functions.Function;

final class ItemGuidMapper implements Function<SkuItemRow, String> {
    private static final ItemGuidMapper INSTANCE = new ItemGuidMapper();

    private ItemGuidMapper() {
    }

    public static Function<SkuItemRow, String> getInstance() {
        return INSTANCE;
    }

    @Override
    public String apply(SkuItemRow skuItemRow) {
        return skuItemRow.getItemGuid();
    }
}
