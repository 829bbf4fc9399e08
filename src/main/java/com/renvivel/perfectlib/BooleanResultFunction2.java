/*
 * Maps a ColorList to PhotoMakeupInternal.applyEnabledFlag's result, passing a boolean fixed at
 * creation as the first argument.
 */
package com.renvivel.perfectlib;

import app.look.Palette.ColorList;
import util.function.ThrowingFunction;

final class BooleanResultFunction2 implements ThrowingFunction {

    private final boolean enabled;

    private BooleanResultFunction2(boolean enabled) {
        this.enabled = enabled;
    }

    public static ThrowingFunction create(boolean enabled) {
        return new BooleanResultFunction2(enabled);
    }

    @Override
    public Object map(Object value) {
        // A value that is not a ColorList throws ClassCastException before applyEnabledFlag runs.
        return PhotoMakeupInternal.applyEnabledFlag(
                enabled, (ColorList) value);
    }
}
