/*
 * RxJava Consumer that captures a Map and a SkuHandler.CheckNeedToUpdateWithGuidsCallback when
 * created. For each emitted value it passes both, together with the value cast to List, to
 * SkuHandler.access$12100.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.Map;
import io.reactivex.functions.Consumer;

final class CheckUpdateWithGuidsConsumer implements Consumer {

    private final Map map;
    private final SkuHandler.CheckNeedToUpdateWithGuidsCallback callback;

    private CheckUpdateWithGuidsConsumer(final Map map, final SkuHandler.CheckNeedToUpdateWithGuidsCallback callback) {
        this.map = map;
        this.callback = callback;
    }

    @Override
    public void accept(final Object value) {
        // The cast throws ClassCastException if upstream emits anything that is not a List.
        SkuHandler.access$12100(map, callback, (List)value);
    }

    public static Consumer create(final Map map, final SkuHandler.CheckNeedToUpdateWithGuidsCallback callback) {
        return new CheckUpdateWithGuidsConsumer(map, callback);
    }
}
