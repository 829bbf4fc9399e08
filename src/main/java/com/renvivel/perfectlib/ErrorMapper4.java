package com.renvivel.perfectlib;

/**
 * Maps a Throwable to whatever PhotoMakeupInternal.handleError returns; stateless and shared.
 */
final class ErrorMapper4 implements Functions.ThrowingFunction {

    private static final ErrorMapper4 INSTANCE =
            new ErrorMapper4();

    private ErrorMapper4() {
    }

    public static Functions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object value) {
        return PhotoMakeupInternal.handleError((Throwable) value);
    }
}
