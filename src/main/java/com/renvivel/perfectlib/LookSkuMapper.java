/*
 * Stateless RxJava Function, shared as a single INSTANCE, that maps a
 * NetworkManager.QueryTask.Response through LookHandler.access$9300; any other input type fails
 * the cast.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class LookSkuMapper implements Function {
    private static final LookSkuMapper INSTANCE = new LookSkuMapper();

    private LookSkuMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return LookHandler.access$9300((NetworkManager.QueryTask.Response) value);
    }
}
