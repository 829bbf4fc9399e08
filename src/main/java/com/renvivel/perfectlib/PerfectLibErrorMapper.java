/*
 * Shared RxJava Function that turns a Throwable into whatever PerfectLib.onDebugConfigInitError
 * returns, so an error can be mapped to a value in a stream.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class PerfectLibErrorMapper implements Function {
    private static final PerfectLibErrorMapper INSTANCE = new PerfectLibErrorMapper();

    private PerfectLibErrorMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return PerfectLib.onDebugConfigInitError((Throwable) value);
    }
}
