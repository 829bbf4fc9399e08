/*
 * Maps each Throwable to whatever PerfectLib.onClearTemplateSettingError returns for it; with no
 * state, one instance is shared by every caller.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class ErrorMapper2 implements ThrowingFunction {
    private static final ErrorMapper2 INSTANCE = new ErrorMapper2();

    private ErrorMapper2() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object instance) {
        return PerfectLib.onClearTemplateSettingError((Throwable) instance);
    }
}
