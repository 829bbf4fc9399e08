package com.renvivel.perfectlib;

import holder.Mapper;
import makeup.pattern.MakeupData;

/**
 * Stateless Mapper extracting metadata from each MakeupData.ColorValue via getColorValueMetadata;
 * one shared instance.
 */
final class ServerResponseFunction implements Mapper {
    private static final ServerResponseFunction INSTANCE = new ServerResponseFunction();

    private ServerResponseFunction() {
    }

    public static Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return ApplyEffectUtility.getColorValueMetadata((MakeupData.ColorValue) o);
    }
}
