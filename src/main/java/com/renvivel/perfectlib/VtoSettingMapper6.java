/*
 * Stateless shared mapping function that passes each VtoSetting to
 * PhotoMakeupInternal.access$11300 and returns that result; a non-VtoSetting input throws
 * ClassCastException.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class VtoSettingMapper6 implements ThrowingFunction {
    private static final VtoSettingMapper6 INSTANCE = new VtoSettingMapper6();

    private VtoSettingMapper6() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(final Object input) {
        return PhotoMakeupInternal.access$11300((VtoSetting) input);
    }
}
