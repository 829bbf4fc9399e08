/*
 * Shared stateless Guava Function that passes each camera.state.CameraState to
 * CallbackHelper.access$9000 and returns its result; instance() always returns one object.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Function;

final class ResultMapper implements Function {
    private static final ResultMapper INSTANCE = new ResultMapper();

    private ResultMapper() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        return CallbackHelper.access$9000((camera.state.CameraState) obj);
    }
}
