/*
 * Stateless, shared RxJava Function that casts each value to String and returns
 * PerfectLib.applyCameraInfo for it; a value that is not a String fails the cast.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class PerfectLibStringMapper implements Function {
    private static final PerfectLibStringMapper INSTANCE = new PerfectLibStringMapper();

    private PerfectLibStringMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return PerfectLib.applyCameraInfo((String) value);
    }
}
