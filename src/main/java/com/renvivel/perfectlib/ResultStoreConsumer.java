/*
 * Stateless shared two-argument consumer that passes a Map and a SkuSetInfo to
 * SkuHandler.access$10300; the first argument must be the Map and the second the SkuSetInfo, and
 * swapping them fails the casts.
 */
package com.renvivel.perfectlib;

import java.util.Map;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;
import util.function.IoBiConsumer;

final class ResultStoreConsumer implements IoBiConsumer {
    private static final ResultStoreConsumer INSTANCE = new ResultStoreConsumer();

    private ResultStoreConsumer() {
    }

    public static IoBiConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(final Object key, final Object value) {
        SkuHandler.access$10300((Map) key, (SkuTreeResponse.SkuSetInfo) value);
    }
}
