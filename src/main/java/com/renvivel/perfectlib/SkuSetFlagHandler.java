/*
 * IoConsumer that casts a consumed value to Boolean and passes it, with the captured SKU-set id,
 * to SkuHandler.setSkuSetFlag.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class SkuSetFlagHandler implements IoConsumer {
    private final String skuSetId;

    private SkuSetFlagHandler(String skuSetId) {
        this.skuSetId = skuSetId;
    }

    public static IoConsumer create(String skuSetId) {
        return new SkuSetFlagHandler(skuSetId);
    }

    @Override public void consume(Object success) {
        SkuHandler.setSkuSetFlag(skuSetId, (Boolean) success);
    }
}
