/*
 * Maps a SKU string to the result of PerfectLib.findConfiguration for the captured Configuration;
 * input that is not a String throws ClassCastException at the cast.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class ConfigLookup implements ThrowingFunction {
    private final Configuration configuration;

    private ConfigLookup(Configuration configuration) {
        this.configuration = configuration;
    }

    public static ThrowingFunction create(Configuration configuration) {
        return new ConfigLookup(configuration);
    }

    @Override public Object map(Object sku) {
        return PerfectLib.findConfiguration(configuration, (String) sku);
    }
}
