package com.renvivel.perfectlib;

import java.util.List;
import java.util.Map;

/**
 * Binds the map and callback so each later emitted value reaches SkuHandler together with them;
 * the value must be a List, or the cast throws ClassCastException.
 */
final class CheckUpdateWithGuidsConsumer implements bk.f_2 {

    private final Map map;
    private final SkuHandler.CheckNeedToUpdateWithGuidsCallback callback;

    private CheckUpdateWithGuidsConsumer(final Map map, final SkuHandler.CheckNeedToUpdateWithGuidsCallback callback) {
        this.map = map;
        this.callback = callback;
    }

    @Override
    public void a(final Object value) {
        SkuHandler.access$12100(map, callback, (List)value);
    }

    public static bk.f_2 create(final Map map, final SkuHandler.CheckNeedToUpdateWithGuidsCallback callback) {
        return new CheckUpdateWithGuidsConsumer(map, callback);
    }
}
