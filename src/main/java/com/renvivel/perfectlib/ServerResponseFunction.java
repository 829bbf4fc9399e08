package com.renvivel.perfectlib;

import com.google.common.base.Function;
import makeup.pattern.MakeupData;

/**
 * Stateless Function extracting metadata from each MakeupData.ColorValue via getColorValueMetadata;
 * one shared instance.
 */
final class ServerResponseFunction implements Function {
    private static final ServerResponseFunction INSTANCE = new ServerResponseFunction();

    private ServerResponseFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return ApplyEffectUtility.getColorValueMetadata((MakeupData.ColorValue) o);
    }
}
