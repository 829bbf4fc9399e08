/*
 * Adapts one stored Configuration into a ThrowingFunction: each input is cast to Boolean and
 * passed with that configuration to PerfectLib.handleConfiguration, whose result becomes the
 * mapped value.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class ConfigurationMapper implements ThrowingFunction {
    private final Configuration configuration;

    private ConfigurationMapper(Configuration configuration) {
        this.configuration = configuration;
    }

    public static ThrowingFunction create(Configuration configuration) {
        return new ConfigurationMapper(configuration);
    }

    /** ThrowingFunction */
    @Override
    public Object map(Object success) {
        // An input that is not a Boolean fails the cast with ClassCastException.
        return PerfectLib.handleConfiguration(configuration, (Boolean) success);
    }
}
