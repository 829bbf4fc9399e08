/*
 * Callable that defers owner.buildIntensityParams(map) until call runs; because it calls an
 * instance method, a null owner throws NullPointerException only when call is invoked, not at
 * creation.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import java.util.concurrent.Callable;

final class MapCallable implements Callable {
    private final MakeupCamInternal owner;

    private final Map map;

    private MapCallable(MakeupCamInternal owner, Map map) {
        this.owner = owner;
        this.map = map;
    }

    public static Callable create(MakeupCamInternal owner, Map map) {
        return new MapCallable(owner, map);
    }

    @Override public Object call() {
        return owner.buildIntensityParams(map);
    }
}
