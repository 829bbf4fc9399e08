/*
 * Holds a map and a CheckNeedToUpdateWithGuidsCallback so that a list arriving later can be
 * checked: consume casts its argument to List and calls SkuHandler.checkNeedToUpdateWithGuids with
 * the map, the callback and that list.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.Map;
import util.function.IoConsumer;

final class CheckNeedToUpdateConsumer implements IoConsumer {
    private final Map skuMap;
    private final SkuHandler.CheckNeedToUpdateWithGuidsCallback callback;

    private CheckNeedToUpdateConsumer(Map skuMap, SkuHandler.CheckNeedToUpdateWithGuidsCallback callback) {
        this.skuMap = skuMap;
        this.callback = callback;
    }

    public static IoConsumer createCheckNeedToUpdateConsumer(Map skuMap, SkuHandler.CheckNeedToUpdateWithGuidsCallback callback) {
        return new CheckNeedToUpdateConsumer(skuMap, callback);
    }

    @Override
    public void consume(Object arg) {
        SkuHandler.checkNeedToUpdateWithGuids(skuMap, callback, (List) arg);
    }
}
