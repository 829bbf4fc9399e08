/*
 * A shared stateless Guava Function that casts its input to SkuSetSupportedPattern.ColorReference
 * and returns what MakeupStateHelper.createEffectFromColorReference builds from it.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetSupportedPattern;
import com.google.common.base.Function;

final class SkuSetMapper implements Function {

    private static final SkuSetMapper INSTANCE =
            new SkuSetMapper();

    private SkuSetMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return MakeupStateHelper.createEffectFromColorReference(
                (SkuSetSupportedPattern.ColorReference) value);
    }
}
