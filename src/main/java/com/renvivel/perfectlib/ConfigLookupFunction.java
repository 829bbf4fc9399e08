/*
 * Binds one Configuration when created, then for each String input returns what a PerfectLib
 * static helper gives for that configuration and string.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class ConfigLookupFunction implements ThrowingFunction {
    private final Configuration configuration;

    private ConfigLookupFunction(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Each call makes a new instance, so functions built for different configurations never share
     * one.
     */
    public static ThrowingFunction create(Configuration configuration) {
        return new ConfigLookupFunction(configuration);
    }

    @Override
    public Object map(Object instance) {
        return PerfectLib.access$7100(configuration, (String) instance);
    }
}
