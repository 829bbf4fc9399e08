/*
 * Consumer that pairs each received SkuDetail with the SkuDetail captured at creation and passes
 * both to ApplyEffectUtility.updateSkuDetail, the captured one first.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import util.function.IoConsumer;

final class SkuConsumer implements IoConsumer {
    private final SkuDetail skuDetail;

    private SkuConsumer(SkuDetail skuDetail) {
        this.skuDetail = skuDetail;
    }

    public static IoConsumer create(SkuDetail skuDetail) {
        return new SkuConsumer(skuDetail);
    }

    @Override
    public void consume(Object o) {
        ApplyEffectUtility.updateSkuDetail(skuDetail, (SkuDetail) o);
    }
}
