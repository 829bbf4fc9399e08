/*
 * Error consumer that passes each Throwable from a stream to ApplyEffectUtility.logSkuError,
 * together with the SkuDetail captured at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import io.reactivex.functions.Consumer;

final class SkuErrorConsumer6 implements Consumer {
    private final SkuDetail skuRepository;

    private SkuErrorConsumer6(SkuDetail skuRepository) {
        this.skuRepository = skuRepository;
    }

    public static Consumer create(SkuDetail skuRepository) {
        return new SkuErrorConsumer6(skuRepository);
    }

    @Override
    public void accept(Object throwable) {
        ApplyEffectUtility.logSkuError(this.skuRepository, (Throwable) throwable);
    }
}
