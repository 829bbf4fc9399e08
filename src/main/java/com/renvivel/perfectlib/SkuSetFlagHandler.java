package com.renvivel.perfectlib;

final class SkuSetFlagHandler implements Functions.IoConsumer {
    private final String skuSetId;

    private SkuSetFlagHandler(String skuSetId) {
        this.skuSetId = skuSetId;
    }

    public static Functions.IoConsumer create(String skuSetId) {
        return new SkuSetFlagHandler(skuSetId);
    }

    /**
     * Stores the result for the captured set id; the input must be a Boolean.
     */
    @Override public void consume(Object success) {
        SkuHandler.setSkuSetFlag(skuSetId, (Boolean) success);
    }
}
