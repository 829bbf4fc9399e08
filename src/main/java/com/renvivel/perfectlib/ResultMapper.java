package com.renvivel.perfectlib;

/**
 * Stateless mapper from CameraState through CallbackHelper.access$9000. Only one instance exists.
 */
final class ResultMapper implements operators.Mapper {
    private static final ResultMapper INSTANCE = new ResultMapper();

    private ResultMapper() {
    }

    public static operators.Mapper instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        return CallbackHelper.access$9000((camera.state.CameraState) obj);
    }
}
