package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.SkuGuidQuery;

final class SkuDetailExtractor implements Holder.Mapper {
    private SkuDetailExtractor() {
    }

    private static final SkuDetailExtractor instance = new SkuDetailExtractor();

    public static Holder.Mapper getInstance() {
        return instance;
    }

    @Override
    public Object map(Object entry) {
        return SkuHandler.extractSkuGuid((SkuGuidQuery.SkuGuidEntry) entry);
    }
}
